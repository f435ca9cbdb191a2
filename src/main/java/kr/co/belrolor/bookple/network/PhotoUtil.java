/*
 * Handles photo files: decoding a Uri into a Bitmap, turning a Uri into a file path, building
 * timestamped JPEG paths under the external files cache/write/ folder, saving a Uri as a JPEG,
 * making thumbnails and deleting cache folders. For file provider Uris, getPathFromUri2 makes a
 * temp path and copies the image there.
 */
package kr.co.belrolor.bookple.network;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import app.logging.Logger;
import kr.co.belrolor.bookple.R;

/**
 * 사진 관련 유틸리티
 */
public class PhotoUtil {
    /**
     * Decodes the whole image at full size; the descriptor is closed after decoding, and errors
     * while opening propagate as IOException.
     */
    public static Bitmap getBitmapFromUri2(Context appContext, Uri uri)
            throws IOException {

        Logger.traceWith("PhotoUtil getBitmapFromUri()", "");

        ParcelFileDescriptor parcelFileDescriptor = appContext.getContentResolver().openFileDescriptor(uri, "r");

        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);

        parcelFileDescriptor.close();

        return bitmap;
    }

    // 파일 Uri 로 부터 path 얻기(FilePath)
    public static String getPathFromUri2(Context context, Uri uri) {
        if(uri == null || uri.getPath() == null)return null;

        String imagePath = null;
        String uriStr = uri.toString();
        Logger.error("PhotoCacheUtil", "getPathFromUri uri:"+uriStr);

        // Any Uri whose text contains "content" takes this branch. One naming a file provider is
        // copied to a new _temp.jpg path, and since saveUriToFile reports nothing, the returned
        // path may name a file that was never written; other content Uris resolve through the
        // _data column.
        if(uriStr.contains("content")) {
            if(uriStr.toLowerCase().contains(".fileprovider/")) {
                imagePath = makeTempImagePath(context);
                saveUriToFile(context, uri, imagePath);
            }
            else {
                imagePath = getRealPathFromUri(context, uri);
                Logger.traceWith("PhotoCacheUtil getPathFromUri()", "imagePath = " + imagePath);
            }
        }
        else {
            // Other Uris give their path part, such as /sdcard/a.jpg for a file Uri.
            imagePath = uri.getPath();
        }

        return imagePath;
    }

    /**
     * Reads the _data column of the first row; no row, no such column or any query error gives
     * null, and the cursor is closed in every case.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String realPath = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndexOrThrow("_data");
                realPath = cursor.getString(idx);
            }

        } catch (Exception e) {
            Logger.error("", "getRealPathFromURI e" + e.getMessage());

        } finally {
            if (cursor != null) cursor.close();
        }


        return realPath;
    }

    public static void deleteCacheDir(Context c) {
        String dir = AppUtils.getExternalFilesPath(c) + "cache/write/";
        deleteFilesRecursive(dir);
    }

    /**
     * Walks every file under deleteDir, logs and deletes each one; the folders stay. A missing or
     * unlistable dir only logs and returns.
     */
    public static void deleteFilesRecursive(String deleteDir){
        try {
            File dir = new File(deleteDir);
            if(!dir.exists()) {
                Logger.error("PhotoCacheUtil", "없는파일");
                return;
            }
            // listFiles is null when the path is not a readable directory, so a plain file given
            // here is left alone.
            File[] files = dir.listFiles();
            if(files==null) {
                Logger.error("PhotoCacheUtil", "삭제할 파일:"+dir.getAbsolutePath());
                return;
            }
            for(int i=0, n=files.length; i<n; i++){
                File file = files[i];
                if(file.isDirectory()) deleteFilesRecursive(file.getAbsolutePath());
                else {
                    Logger.error("PhotoCacheUtil", "삭제할 파일:"+file.getAbsolutePath());
                    file.delete();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check is a substring match on the package name anywhere in the path, so a path under the
     * app's data folder passes and one without that name is ignored.
     */
    public static void deleteAppCacheDir(String deleteDir){
        if(deleteDir!=null && deleteDir.contains("kr.co.belrolor.bookple")) // 앱 폴더에서만 삭제 해야함
        deleteDirectoryRecursive(deleteDir);
    }

    /**
     * Deletes depth first, files and subfolders before the folder itself, because File.delete
     * removes only empty directories. A plain file path lands in the null listFiles case and is
     * deleted directly.
     */
    public static void deleteDirectoryRecursive(String deleteDir){
        try {
            File dir = new File(deleteDir);
            if(!dir.exists())
                return;
            File[] files = dir.listFiles();
            if(files==null) {
                dir.delete();
                return;
            }
            for(int i=0, n=files.length; i<n; i++){
                File file = files[i];
                if(file.isDirectory()) deleteDirectoryRecursive(file.getAbsolutePath());
                else file.delete();
            }
            dir.delete();
            Logger.error("PhotoCacheUtil", "삭제할 됨:"+dir.getAbsolutePath());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns cache/write/ plus the current millis and .jpg, such as .../cache/write/123456.jpg;
     * two calls in the same millisecond give the same path.
     */
    public static String makeNewImagePath(Context context) {
        String dir = AppUtils.getExternalFilesPath(context) + "cache/write/";
        // mkdirs on the .nomedia child also creates cache/write/, so the returned path's folder
        // exists.
        File folder = new File(dir+"/.nomedia");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String imagePath = dir + Calendar.getInstance().getTimeInMillis() +".jpg";
        return imagePath;
    }

    public static String getNewImagePath(Context context) {
        return makeNewImagePath(context);
    }

    // 임시 이미지 경로 생성기
    public static String makeTempImagePath(Context context) {
        // Inserts _temp before the last .jpg, so .../123456.jpg becomes .../123456_temp.jpg.
        String imagePath = makeNewImagePath(context);
        int lastDot = imagePath.lastIndexOf(".jpg");
        String newPath = imagePath.substring(0, lastDot);
        return newPath+"_temp"+imagePath.substring(lastDot);
    }

    // 이미지 미리보기 경로 생성기
    public static String makeThumbImagePath(String originalImagePath) {
        // Same pattern with _thumb: a.jpg becomes a_thumb.jpg. The path must contain .jpg in lower
        // case, or lastIndexOf gives -1 and substring throws.
        int lastDot = originalImagePath.lastIndexOf(".jpg");
        String newPath = originalImagePath.substring(0, lastDot);
        return newPath+"_thumb"+originalImagePath.substring(lastDot);
    }

    //입력된 Uri파일을 선택된 파일이름으로 저장한다,
    public static void saveUriToFile(Context context, Uri selectedImage, String pathToFile) {
        // Re-encodes whatever the resolver returns as JPEG at quality 100, so the target is a JPEG
        // whatever the source format. Nothing is written when the stream cannot be decoded, and
        // the bitmap is recycled either way.
        Logger.traceWith(context, "image path = " + pathToFile);

        File tempFile = new File(pathToFile);
        ContentResolver cr = context.getContentResolver();

        Bitmap b = null;
        try {
            InputStream in = cr.openInputStream(selectedImage);
            try {
                b = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) in.close();
            }
            if (b != null) {
                FileOutputStream fOut = new FileOutputStream(tempFile.getPath());
                b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (b != null) b.recycle();
        }

    }

    public static void saveThumbnail(Context context, String pathToOrigFile, String pathToThumbnail) {
        Logger.traceWith(context, "oriPath = " + pathToOrigFile);
        Logger.traceWith(context, "thumbPath = " + pathToThumbnail);

        int maxWidth =  context.getResources().getDimensionPixelSize(R.dimen.editPhoto_previewPhotoButton_w);
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.editPhoto_previewPhotoButton_h);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into options, without pixels.
        options.inJustDecodeBounds = true;
        Bitmap thumbnail = BitmapFactory.decodeFile(pathToOrigFile, options);
        final int imageWidthOrig = options.outWidth;
        final int imageHeightOrig = options.outHeight;
        if(thumbnail != null)
            thumbnail.recycle();

        final int widthRatio = imageWidthOrig / maxWidth;
        final int heightRatio = imageHeightOrig / maxHeight;

        // The smaller integer ratio keeps both sides near or above the target: 4000x3000 for a
        // 200x150 box gives 20, which the decoder rounds down to the power of two 16, about
        // 250x187. 1000x300 gives 5 and 2, so 500x150. A smaller photo gives 0, treated as 1. Both
        // dimension resources must be nonzero or the division throws.
        int ratio = Math.min(widthRatio, heightRatio);

        options.inJustDecodeBounds = false;
        options.inSampleSize = ratio;
        options.inPurgeable = true;
        thumbnail = BitmapFactory.decodeFile(pathToOrigFile, options);
        // An undecodable original ends here without writing a thumbnail.
        if (thumbnail == null) return;

        try {
            FileOutputStream out = new FileOutputStream(pathToThumbnail);
            // Written as JPEG at quality 95; the bitmap is recycled in finally whether or not the
            // write worked.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            thumbnail.recycle();
        }
    }
}
