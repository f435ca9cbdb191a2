/*
 * Manages photo files under the app's external files path plus cache/write/. It resolves
 * picked-image URIs to filesystem paths, builds timestamped JPEG paths and their thumbnail
 * siblings, and writes down-sampled thumbnails. It can also delete or log that directory tree
 * recursively. returnPath creates the directory before naming a file, so its parent exists before
 * saveThumbImage or other writers use the path.
 */
package kr.co.belrolor.bookple.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.util.Log;

public class PhotoCacheUtil {
	private static final String TAG = "PhotoCacheUtil";

	private static final String DIR_CACHE = "cache/write/";
	private static final String EXTENTION = ".jpg";
	private static final String THUMB_NAIL = "_thumb";

	public static String getPathFromUri(Context context, Uri uri) {
		String result;
		if(uri != null && uri.getPath() !=null){
			Log.e(TAG, "getPathFromUri uri:"+uri.toString());
			// Any URI whose string contains "content" anywhere is resolved through the MediaStore
			// DATA column; every other URI uses its path as-is.
			if(uri.toString().indexOf("content") != -1){
				result = getRealPathFromURI(context, uri);
			} else {
				result = uri.getPath();
			}
		} else {
			result = null;
		}
		
		return result;
	}

	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		String returnStr = null;
		try {
			cursor = context.getContentResolver().query(contentUri,
					null, // all columns
					null, // WHERE clause; which rows to return (all rows)
					null, // WHERE clause selection arguments (none)
					null); // default sort order
			// Only the first row is read. A null or empty cursor leaves the result null, and any
			// exception is logged and also yields null.
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				returnStr = cursor.getString(column_index);
				// Closing and nulling here keeps the finally block from closing the cursor a
				// second time.
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			Log.e("", "getRealPathFromURI e" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return returnStr;
	}

	public static String returnPath(Context context) {
		String path = AppUtils.getExternalFilesPath(context) + DIR_CACHE;
		// mkdirs on this path creates the cache directory and also a .nomedia directory inside it.
		File file = new File(path + "/.nomedia");
		if (!file.exists())
			file.mkdirs();

		Calendar c = Calendar.getInstance();

		// The file name is the current epoch milliseconds, as in cache/write/<millis>.jpg, so two
		// calls in the same millisecond return the same path.
		long current = c.getTimeInMillis();
		
		path += current;
		return path + EXTENTION;
	}
	
	public static String returnThumbNailPath(String imagePath){
		// The suffix goes before the last ".jpg", so "a/b.jpg" becomes "a/b_thumb.jpg". The path
		// must contain ".jpg", otherwise p is -1 and substring throws.
		int p = imagePath.lastIndexOf(EXTENTION);
		return imagePath.substring(0, p) + THUMB_NAIL +imagePath.substring(p, imagePath.length());
	}

	public static String returnPathBPPath(Context context) {
		String path = returnPath(context);
		return path;
	}

	public static void removeAppPackageFiles(Context context) {
		String removePath = AppUtils.getExternalFilesPath(context)
				+ DIR_CACHE;
		removePathFile(removePath);
	}
	
	public static void saveThumbImage(Context context, String oriPath, String thumbPath){
		int targetW = context.getResources().getDimensionPixelSize(R.dimen.editPhoto_previewPhotoButton_w);
		int targetH = context.getResources().getDimensionPixelSize(R.dimen.editPhoto_previewPhotoButton_h);
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// The first decode reads only the dimensions and returns null, so the recycle below only
		// runs if a bitmap came back.
		bmOptions.inJustDecodeBounds = true;

		Bitmap oriBitmap = BitmapFactory.decodeFile(oriPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		if(oriBitmap != null) oriBitmap.recycle();
		
		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		// The sample size is the smaller integer ratio, so the image still covers the target. For
		// example, a 4000x3000 photo with a 200x150 target gives min(20, 20) = 20, which requests
		// a decode of about 200x150.
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(oriPath, bmOptions);
		if (bitmap == null) return;
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(thumbPath);
			// The thumbnail is written as JPEG at quality 95. A missing parent directory makes the
			// stream constructor throw FileNotFoundException, which is only logged.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The decoded bitmap is recycled even when opening the output file failed.
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * bookple 으로 시작하는 패키지만 지운다.
	 * 
	 * 혹시라도 외부 폴더의 파일을 지우게 될 염려가있다.
	 * 
	 * @param photoPath
	 */
	public static void removeFile_onlyBP(String photoPath) {
		// remove path check
		if (photoPath != null) {
			// The package name must appear anywhere in the path string before anything is removed.
			if (photoPath.contains("kr.co.belrolor.bookple")) {
				removePathFile(photoPath);
			}
		}
	}

	/**
	 * Deletes depth-first: files and subdirectories go first, then the directory itself, since
	 * File.delete does not remove a non-empty directory. A path with no child list is deleted
	 * directly. A missing path, failed deletes and exceptions are all silently ignored.
	 */
	public static void removePathFile(String path){
		try {
			File tempFile = new File(path);
			if (tempFile.exists()) {
				File[] childFileList = tempFile.listFiles();
				if (childFileList != null) {
					for (File childFile : childFileList) {
						if (childFile.isDirectory()) {
							removePathFile(childFile.getAbsolutePath());
						} else {
							childFile.delete();
						}
					}
					tempFile.delete();
					Log.e(TAG, "삭제할 됨:" + tempFile.getAbsolutePath());
				} else {
					tempFile.delete();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the same tree as removePathFile but only logs each file path.
	 */
	public static void printFileList(String path){
		try {
			File tempFile = new File(path);
			if (tempFile.exists()) {
				File[] childFileList = tempFile.listFiles();
				// A null child list means the path is not a listable directory, so the path itself
				// is logged.
				if (childFileList == null) {
					Log.e(TAG, "삭제할 파일:" + tempFile.getAbsolutePath());
				} else {
					for (File childFile : childFileList) {
						if (childFile.isDirectory()) {
							printFileList(childFile.getAbsolutePath());
						} else {
							Log.e(TAG, "삭제할 파일:" + childFile.getAbsolutePath());
						}
					}
				}
			} else {
				Log.e(TAG, "없는파일");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void printAllFiles(Context context) {
		String path = AppUtils.getExternalFilesPath(context)
				+ DIR_CACHE;
		printFileList(path);
	}
}
