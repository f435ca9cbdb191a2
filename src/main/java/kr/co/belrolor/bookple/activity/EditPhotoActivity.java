/*
 * Gets one photo from the camera, a gallery picker or the newest MediaStore image, as the TYPE
 * launch extra chooses, decodes it under a width cap with EXIF rotation, and lets the user rotate,
 * crop, draw highlighter strokes, undo and reset before handing back a result. Outside text
 * conversion the done button saves a JPEG and a thumbnail and returns their paths with RESULT_OK.
 * In text conversion mode it first runs a 45:14 crop and then sends the bitmap to an OCR call
 * whose text opens WriteContentActivity. The working image lives in defaultBitmap and is backed by
 * two files: cameraUri for camera and crop output, and cameraBackupUri for the first loaded image.
 * The flags isReset, isCropped, isRotated and hasRotation, together with exifDegree and
 * basicDegree, decide which turn applyExifRotation makes on each reload, while undoCount and the
 * inner DrawView track undo steps and strokes.
 */
package kr.co.belrolor.bookple.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import app.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.BPMessageManager.BPOcrVisionManager;
import kr.co.belrolor.bookple.activity.note.WriteContentActivity;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.PhotoUtil;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.widget.button.ButtonTextIcon;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.layout.WriteHeaderButtonGroup;
import kr.co.belrolor.gallery.crop.Crop;

public class EditPhotoActivity extends Activity {

    /**
     * Assigned only in onCreate and returned by getInstance, so it keeps referring to the last
     * created activity even after that activity is destroyed.
     */
    private static EditPhotoActivity instance;

    /**
     * Copied from the UNDERLINE, PEN and CONVERT_TEXT launch extras in onCreate. PEN shows the pen
     * button and CONVERT_TEXT turns the done button into a crop-then-OCR flow. saveAndReturn
     * echoes all three back in its result.
     */
    public boolean underlineEnabled = false;
    public boolean penEnabled = false;
    public boolean convertTextEnabled = false;

    /**
     * Comes from the VIEW_MODE_CROPSTART extra. A value of 1 starts a square crop and 2 starts a
     * 45:14 crop as soon as an image arrives; other values show the image directly. onCreate
     * forces 0 in text conversion mode.
     */
    public int viewModeCropStart = 0;
    /**
     * Comes from CROP_NOMAINTAIN. It is passed as the flag of withAspectNoMaintain for the initial
     * 45:14 crop, and when it is false onCreate hides the pen button.
     */
    public boolean cropNoMaintain = true;

    /**
     * True while a DrawView is on screen; undo and the done button then act on the strokes instead
     * of on the bitmap.
     */
    public boolean isDrawing = false;
    /**
     * Tracks whether the page number panel is open; the page button toggles it through
     * setPageMode.
     */
    public boolean isPageMode = false;

    private Context appContext;

    private ButtonTextIcon penButton;
    private ButtonTextIcon undoButton;
    private ButtonTextIcon resetButton;
    private ButtonTextIcon pageButton;
    private ButtonTextIcon rotateButton;

    private RelativeLayout rootLayout;
    private RelativeLayout drawLayout;
    private RelativeLayout pageLayout;

    private ImageView imageView;

    private EditText pageInput;

    private WriteHeaderButtonGroup headerButtons;

    private ProgressTaskRunner loadingDialog;

    private DrawView drawView;

    /**
     * Holds the TYPE extra that picks the image source in onCreate: 2 is the camera, 6 the camera
     * with reward, 1 a single gallery pick, 4 a multiple gallery pick and 3 the newest gallery
     * image. Any other value finishes the activity.
     */
    private int viewType;

    /**
     * The image that edits currently start from. It moves between the picked URI, cameraUri,
     * cameraBackupUri and the temp files written by saveBitmapToTemp.
     */
    private Uri currentImageUri;
    /**
     * The working file from AppUtils.getCacheFileUri. The camera writes here, crops write their
     * output here, and deleteTempFile removes it when the activity gives up.
     */
    private Uri cameraUri = null;
    /**
     * A backup that sits beside cameraUri, built by renaming getCamera.jpg to getCamera2.jpg in
     * its path. It receives a copy of the first loaded image and feeds reset and crop while
     * nothing has been edited.
     */
    private Uri cameraBackupUri = null;

    /**
     * The view-to-bitmap scale measured when draw mode starts; DrawView inverts it to map strokes
     * from screen pixels onto bitmap pixels.
     */
    float scale_ratio;
    /**
     * Counts undoable steps outside draw mode, meaning rotations plus one step for a baked
     * drawing. Inside draw mode the first stroke adds one step and clearing every stroke removes
     * it.
     */
    int undoCount = 0;

    /**
     * Edit state read by applyExifRotation and by the crop and reset handlers. isCropped changes
     * only through setCropped, isRotated is set by the rotate button, and isReset starts true and
     * is cleared by rotation.
     */
    private boolean isCropped = false;
    private boolean hasRotation = false;
    private boolean isRotated = false;
    private boolean isReset = true;

    // crop '취소'되었는지 여부 확인
    public boolean cancelCrop = false;

    // exif 각도
    private int exifDegree = 0;
    /**
     * The EXIF rotation captured on the first untouched load. applyExifRotation reuses it after a
     * reset so that the reloaded original is turned upright again.
     */
    private int basicDegree = 0;

    // 페이지 번호
    private int pageNumber = -1;

    // 비트맵 용량 제한. 화면 크기보다 작게 조절
    int maxSize = 1280;
    /**
     * While true, the undo button does nothing outside draw mode. updateUndoCount sets it when the
     * count reaches zero, and setDrawMode sets it on entering drawing.
     */
    private boolean undoEmpty = false;

    /**
     * Mirrors draw mode for the rotate button, which ignores clicks while this is true.
     */
    private boolean penMode = false;

    /**
     * The working image shown in imageView; rotation, stroke baking, OCR and saving all read or
     * replace this one bitmap.
     */
    private Bitmap defaultBitmap;
    // the image under the strokes baked by the pen button: the bottom undo step, dropped when the undo count empties
    private Bitmap drawBaseBitmap;

    /**
     * Set true each time a crop is launched from the crop button or from the done button.
     */
    public boolean cropRequested = false;

    /**
     * Turns the working bitmap 90 degrees clockwise as one undo step. Clearing isReset and setting
     * isRotated makes later crops start from a temp copy of this bitmap instead of from the backup
     * original.
     */
    private View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!penMode) {
                isReset = false;
                isRotated = true;
                // rotateBitmap recycles the old bitmap, so defaultBitmap must be reassigned before
                // anything else uses it.
                defaultBitmap = rotateBitmap(defaultBitmap, 90);
                imageView.setImageBitmap(defaultBitmap);
                updateUndoCount(true);
            }
        }
    };
    private View.OnClickListener undoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // In draw mode undo removes a stroke. Otherwise undo turns back one 90 degree rotation,
            // or, as the last step, takes out the strokes baked by the pen button; it is blocked
            // once the count is empty.
            if (isDrawing) {
                drawView.undo();
            } else {
                if (!undoEmpty) {
                    // With a count of 1 and a saved pre-drawing image, the step being undone is
                    // the bake, so that image comes back whole; any other step is a rotation and
                    // is turned back by -90. Example: bake (count 1), then rotate twice (count 3).
                    // Two undos rotate back to the baked image at count 1, and a third restores
                    // the pre-stroke image and drops the count to 0, which also drops
                    // drawBaseBitmap.
                    defaultBitmap = undoCount == 1 && drawBaseBitmap != null ? drawBaseBitmap : rotateBitmap(defaultBitmap, -90);
                    imageView.setImageBitmap(defaultBitmap);
                    updateUndoCount(false);
                }
            }
        }
    };

    /**
     * Outside text conversion, reset drops any DrawView and reloads currentImageUri with force
     * set, so the backup copy is left as it is. In text conversion mode it restores the next-step
     * header, empties undo, and reloads the backup original only when the image was rotated or
     * cropped.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!convertTextEnabled) {
                if (drawLayout.getChildAt(0) != null) {
                    drawLayout.removeViewAt(0);
                }
                drawView = null;
                isReset = true;
                setDrawMode(false);
                // Because isReset is now true, applyExifRotation can take its reset case on this
                // reload and reapply basicDegree when it is 90 or 270.
                setImageFromUriWithCheck(currentImageUri, isReset);
            } else {
                isReset = true;
                nextMode = true;
                updateHeader();
                resetUndo();

                // A reload happens only when a rotation or crop changed the image. Both flags are
                // then cleared, so the next crop starts from the backup again.
                if (isRotated || isCropped) {
                    setImageFromUri(cameraBackupUri);
                    isRotated = false;
                    isCropped = false;
                }
            }
        }
    };

    /**
     * Toggles the page panel; closing the panel also reads the typed page number.
     */
    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setPageMode(!isPageMode);
        }
    };

    /**
     * Created along with the activity on its thread. The OCR and save tasks post through it to do
     * UI work and finish.
     */
    private Handler handler = new Handler();

    // draw view
    public DrawListener drawListener = new DrawListener() {
        @Override
        public void onStrokeStarted() {
            updateUndoCount(true);
        }

        @Override
        public void onStrokesCleared() {
            updateUndoCount(false);
        }
    };

    /**
     * Callbacks from DrawView that keep the activity's undo count in step with the strokes.
     */
    public interface DrawListener {
        void onStrokeStarted();

        void onStrokesCleared();
    }

    /**
     * The first click enters draw mode by sizing a DrawView to the area the bitmap fills and
     * centring it in drawLayout. The second click bakes the strokes into the bitmap.
     */
    View.OnClickListener penClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isDrawing == false) {
                // Starting a drawing session drops earlier undo steps, so rotations made before it
                // can no longer be undone.
                undoCount = 0;
                int tempWidth = imageView.getWidth();
                int tempHeight = imageView.getHeight();
                int bitmap_w = defaultBitmap.getWidth();
                int bitmap_h = defaultBitmap.getHeight();
                float viewRatio = 0;
                int drawWidth;
                int drawHeight;
                // Fits the bitmap by height when it is taller than the view, and by width
                // otherwise. Example: in a 1080x1500 view, a 1000x2000 bitmap gives ratio 0.75 and
                // a 750x1500 draw area, while a 1200x600 bitmap gives ratio 0.9 and 1080x540.
                if (bitmap_h > tempHeight) {
                    viewRatio = (float) tempHeight / bitmap_h;
                    drawWidth = (int) (viewRatio * bitmap_w);
                    drawHeight = tempHeight;
                } else {
                    viewRatio = (float) tempWidth / bitmap_w;
                    drawHeight = (int) (viewRatio * bitmap_h);
                    drawWidth = tempWidth;
                }
                scale_ratio = viewRatio;
                Logger.error("EditPhotoActivity", "al_review_imgbt_pen 이미지 뷰 getWidth:" + tempWidth + ", getHeight: " + tempHeight);
                Logger.error("EditPhotoActivity", "al_review_imgbt_pen 이미지 뷰 bitmapw:" + bitmap_w + ", bitmaph: " + bitmap_h);
                Logger.error("EditPhotoActivity", "al_review_imgbt_pen 이미지 뷰 ratio:" + viewRatio);
                drawView = new DrawView(appContext, drawListener);
                // setBitmap must come before addView, because the canvas is created in
                // onSizeChanged and needs the bitmap copy to be set already.
                drawView.setBitmap(defaultBitmap, scale_ratio);

                // The explicit size keeps touch coordinates proportional to bitmap pixels through
                // scale_ratio.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(drawWidth, drawHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                drawView.setLayoutParams(params);
                drawLayout.addView(drawView);
                setDrawMode(true);
            } else {
                Logger.error("EditPhotoActivity", "저장하기 0: ");

                // Bakes the strokes into a new bitmap and leaves draw mode. setDrawMode(false)
                // first clears the undo count through resetUndo, so the bake ends up as a single
                // undo step, which puts back the image from before the strokes.
                Bitmap drawBase = defaultBitmap;
                // renderToBitmap draws the scaled strokes into DrawView's copy of the bitmap and
                // returns that copy, while drawBase keeps the pre-drawing bitmap.
                defaultBitmap = drawView.renderToBitmap(scale_ratio);
                Logger.error("EditPhotoActivity", "저장하기 mDefatultBitmap: " + defaultBitmap);
                imageView.setImageBitmap(defaultBitmap);
                drawLayout.removeViewAt(0);
                drawView = null;
                setDrawMode(false);
                // Assigned after setDrawMode, because resetUndo empties the count and that clears
                // drawBaseBitmap; if it were set earlier it would be dropped at once.
                drawBaseBitmap = drawBase;

                updateUndoCount(true);
            }
        }
    };

    /**
     * Matters only in text conversion mode. When true, the done button starts a crop and is
     * labelled as next; when false, it runs OCR and is labelled as convert.
     */
    public boolean nextMode = true;

    // pen이 아니라 crop을 위한 함수
    View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cropRequested = true;
            // After a crop or rotation, the current bitmap is written to a temp JPEG so the crop
            // starts from the edited image; otherwise the crop starts from the untouched backup.
            // Either way the crop writes into cameraUri at a 45:14 aspect.
            if (isCropped || isRotated) {
                currentImageUri = saveBitmapToTemp(defaultBitmap);
                Crop.of(currentImageUri, cameraUri).withAspectNoMaintain(45, 14, true).start(EditPhotoActivity.this);
            } else {
                Crop.of(cameraBackupUri, cameraUri).withAspectNoMaintain(45, 14, true).start(EditPhotoActivity.this);
            }
        }
    };

    /**
     * Set only by the reward camera source, and passed to WriteContentActivity as INTENT_REWARD.
     */
    public boolean rewardEnabled = false;

    /**
     * Returns the activity stored by the last onCreate, or null if none has been created yet.
     */
    public static EditPhotoActivity getInstance() {
        return instance;
    }

    // 최신 이미지를 불러와서 회전시키고, 그 이미지를 불러옴
    private void loadLatestImage() {

        // Used by the newest-image source. It hides the page button, and when no image is found it
        // finishes the activity with a toast.
        pageButton.setVisibility(View.GONE);

        Uri uri = null;
        uri = getLatestImageUri();
        if (uri == null) {
            finish();
            Toast.makeText(appContext, "이미지를 불러오지 못했습니다. 다시 불러오시기 바랍니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        currentImageUri = uri;

        loadBitmapFromUri(uri);
    }

    /**
     * Decodes the URI through PhotoUtil, then opens the URI a second time just to read its EXIF
     * tag. A null bitmap finishes the activity with a toast, and an EXIF read error leaves the
     * degree at 0.
     */
    private void loadBitmapFromUri(Uri uri) {
        try {
            defaultBitmap = PhotoUtil.getBitmapFromUri2(EditPhotoActivity.this, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (defaultBitmap == null) {
            finish();
            Toast.makeText(appContext, "이미지를 불러오지 못했습니다. 다시 불러오시기 바랍니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // This local shadows the field, so the value read here reaches the field only through the
        // untouched-image check below.
        int exifDegree = 0;
        Logger.error("EditPhotoActivity", "setCropAndSetImage mDefaultBitmap2 count: " + defaultBitmap);
        Logger.error("EditPhotoActivity", "setCropAndSetImage !! result 1 w: " + defaultBitmap.getWidth() + ", h:" + defaultBitmap.getHeight());

        try (InputStream exifStream = EditPhotoActivity.this.getContentResolver().openInputStream(uri)) {
            ExifInterface exif = new ExifInterface(exifStream);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            exifDegree = exifToDegree(ori);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The fields take the new degree only while the image is untouched; after a crop or
        // rotation the stored values stay and steer applyExifRotation.
        if (isReset && !isCropped && !isRotated) {
            this.exifDegree = exifDegree;
            basicDegree = exifDegree;
        }
        Logger.error("EditPhotoActivity", "setCropAndSetImage mDefaultBitmap1 exifDegree: " + exifDegree);

        applyExifRotation();

        // 충분히 작으면 굳이 조절할 필요 없다.
        defaultBitmap = scaleBitmap(defaultBitmap);
        Logger.error("EditPhotoActivity", "setCropAndSetImage !! result 2 w: " + defaultBitmap.getWidth() + ", h:" + defaultBitmap.getHeight());

        imageView.setImageBitmap(defaultBitmap);
    }

    /**
     * The raw pixel size read in the bounds pass, before any subsampling.
     */
    int imageWidth;
    int imageHeight;
    /**
     * Decodes a file path in two passes: first the bounds only, then the pixels with the sample
     * size from calculateSampleSize, so a large photo is not decoded at full size. After that it
     * follows the URI path: EXIF, rotation, width cap and display.
     */
    private void loadBitmapFromPath(String filePath) {

        int exifDegree = 0;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        Logger.error("EditPhotoActivity", "setCropAndSetImage !! result 0 w: " + imageWidth + ", h:" + imageHeight);
        Logger.error("EditPhotoActivity", "setCropAndSetImage mDefaultBitmap1 count: " + defaultBitmap);

        options = calculateSampleSize(options);

        defaultBitmap = BitmapFactory.decodeFile(filePath, options);
        if (defaultBitmap == null) {
            finish();
            Toast.makeText(appContext, "이미지를 불러오지 못했습니다. 다시 불러오시기 바랍니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.error("EditPhotoActivity", "setCropAndSetImage mDefaultBitmap2 count: " + defaultBitmap);
        Logger.error("EditPhotoActivity", "setCropAndSetImage !! result 1 w: " + defaultBitmap.getWidth() + ", h:" + defaultBitmap.getHeight());
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            exifDegree = exifToDegree(ori);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // As in the URI path, the fields change only while the image is untouched.
        if (isReset && !isCropped && !isRotated) {
            this.exifDegree = exifDegree;
            basicDegree = exifDegree;
        }

        Logger.error("EditPhotoActivity", "setCropAndSetImage mDefaultBitmap1 exifDegree: " + exifDegree);

        applyExifRotation();

        // 충분히 작으면 굳이 조절할 필요 없다.
        defaultBitmap = scaleBitmap(defaultBitmap);
        Logger.error("EditPhotoActivity", "setCropAndSetImage !! result 2 w: " + defaultBitmap.getWidth() + ", h:" + defaultBitmap.getHeight());

        imageView.setImageBitmap(defaultBitmap);
    }

    // 카메라에서 가져온 temp 파일인 경우와 getContentResolver로 선택한 이미지 파일인 경우 다르다
    private void setImageFromUri(Uri uri) {
        // A non-forced load, so a pristine image is backed up first.
        setImageFromUriWithCheck(uri, false);
    }

    private void setImageFromUriWithCheck(Uri uri, boolean force) {
        if (uri == null || uri.getPath() == null) return;

        Logger.error("EditPhotoActivity", "setCropAndSetimageFromUri uri:" + uri.toString());

        if (force == false) {
            if (isReset && !isCropped && !cancelCrop && !isRotated) {
                copyFile(cameraUri, cameraBackupUri);
            }
        }
        if (uri.toString().contains("content://")) {
            loadBitmapFromUri(uri);
            return;
        }

        loadBitmapFromPath(uri.getPath());
    }

    /**
     * Hands the error text back under OCR_ERROR_MESSAGE with result code 1104.
     */
    private void finishWithError(String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("OCR_ERROR_MESSAGE", errorMessage);
        setResult(1104, intent);
        finish();
    }

    /**
     * Normalises OCR text before opening the writing screen. Spaces become non-breaking, pipes
     * vanish, and the curly quotes from string resources become straight ones. The only line
     * breaks that survive are those after . ? ! , or a quote, and those before a quote.
     */
    private void startWriteContent(String body) {
        List<String> escapes = new ArrayList<String>();
        escapes.add("\\|");
        escapes.add("\\.\n");
        escapes.add("\\?\n");
        escapes.add("\\!\n");
        escapes.add("\\,\n");
        escapes.add("\"\n");
        escapes.add("'\n");
        escapes.add("\n\"");
        escapes.add("\n'");
        String newLine = System.getProperty("line.separator");
        String inner_left_double_quote = getString(R.string.write_escape_left_double_quotation);
        String inner_right_double_quote = getString(R.string.write_escape_right_double_quotation);
        String inner_left_single_quote = getString(R.string.write_escape_left_single_quotation);
        String inner_right_single_quote = getString(R.string.write_escape_right_single_quotation);
        // Kept breaks are first marked with temp@@@; then every line separator is removed and the
        // markers become separators again. In a replacement string a backslash escapes the next
        // character, so \\. yields a plain dot. Example: Hi.\nthere\nyou becomes
        // Hi.temp@@@there\nyou, then Hi.temp@@@thereyou, then Hi.\nthereyou.
        String result = body
                .replaceAll(" ", "\u00A0")
                .replaceAll(escapes.get(0), "")
                .replaceAll(inner_left_double_quote, "\"")
                .replaceAll(inner_right_double_quote, "\"")
                .replaceAll(inner_left_single_quote, "'")
                .replaceAll(inner_right_single_quote, "'")
                .replaceAll(escapes.get(1), "\\" + "." + "temp@@@")
                .replaceAll(escapes.get(2), "\\" + "?" + "temp@@@")
                .replaceAll(escapes.get(3), "\\" + "!" + "temp@@@")
                .replaceAll(escapes.get(4), "\\" + "," + "temp@@@")
                .replaceAll(escapes.get(5), "\"" + "temp@@@")
                .replaceAll(escapes.get(6), "'" + "temp@@@")
                .replaceAll(escapes.get(7), "temp@@@" + "\"")
                .replaceAll(escapes.get(8), "temp@@@" + "'")
                .replaceAll(newLine, "")
                .replaceAll("temp@@@", "" + newLine);

        Logger.traceWith(this, " dev >>> result: " + result);

        // Opens mode 2 with the cleaned text. The result comes back as request 1133, and
        // onActivityResult forwards its RESULT_OK extras with code 1101.
        Intent nextIntent = new Intent(EditPhotoActivity.this, WriteContentActivity.class);
        nextIntent.putExtra("INTENT_MODE", 2);
        nextIntent.putExtra("INTENT_CONTENT", result);
        nextIntent.putExtra("INTENT_LINE_LIST_POSITION", -1);
        nextIntent.putExtra("INTENT_UNDER_OCR", 1);
        nextIntent.putExtra("INTENT_REWARD", rewardEnabled);

        // ocr 텍스트 받아오기
        startActivityForResult(nextIntent, 1133);
    }

    // exif 각도와 crop/회전/reset 상태에 따라 비트맵을 회전시킨다
    private void applyExifRotation() {
        // Picks at most one rotation. Case 1 (cropped, rotation known, not reset) turns by
        // exifDegree and clears it, so the next load does not turn again. Case 2 (rotation known,
        // not cropped) turns and keeps the degree. Case 3 (reset, basicDegree 90 or 270) reapplies
        // the original and marks hasRotation. Case 4 turns a 180 image after a crop when no
        // rotation was recorded. Example: a first load with EXIF 90 has isReset true and
        // hasRotation false, so case 3 turns it 90.
        Logger.traceWith(this, "isCropped = " + isCropped);
        Logger.traceWith(this, "isReset = " + isReset);
        Logger.traceWith(this, "basicDegree = " + basicDegree);
        if (exifDegree > 0 && isCropped && hasRotation && !isReset) {
            Logger.traceWith(this, "dev :: case 1 >> mExifDegree = " + exifDegree);
            defaultBitmap = rotateBitmap(defaultBitmap, exifDegree);
            exifDegree = 0;
            setRotationState(0, hasRotation);
        } else if (exifDegree > 0 && hasRotation && !isCropped) {
            Logger.traceWith(this, "dev :: case 2 >> mExifDegree = " + exifDegree);
            defaultBitmap = rotateBitmap(defaultBitmap, exifDegree);
            setRotationState(exifDegree, hasRotation);
        } else if (isReset && basicDegree > 0 && (basicDegree == 90 || basicDegree == 270)) {
            Logger.traceWith(this, "dev :: case 3 >> after clicked reset = " + basicDegree);
            defaultBitmap = rotateBitmap(defaultBitmap, basicDegree);
            exifDegree = basicDegree;
            hasRotation = true;
        } else if (exifDegree == 180 && isCropped && !hasRotation && !isReset) {
            Logger.traceWith(this, "dev :: case 4 >> after clicked reset = " + basicDegree);
            defaultBitmap = rotateBitmap(defaultBitmap, exifDegree);
        }
        Logger.error("EditPhotoActivity", "setCropAndSetimage !! result 3 w: " + defaultBitmap.getWidth() + ", h:" + defaultBitmap.getHeight());
    }

    // 파일 복사용 channel로 file 복사
    public void copyFile(Uri videoUri, Uri imageUri) {

        // gallery로 가져올 때 발생
        if (videoUri.toString().contains("content://")) {
            PhotoUtil.saveUriToFile(this, videoUri, AppUtils.getCacheFileUri(this).getPath());
        }
        File in = new File(videoUri.getPath());
        File out = new File(imageUri.getPath());
        if (!in.exists()) {
            return;
        }

        try {
            FileChannel inChannel = new FileInputStream(in).getChannel();
            FileChannel outChannel = new FileOutputStream(out).getChannel();
            if (outChannel != null && inChannel != null) {
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns options for the pixel pass, aiming for a decoded width near maxSize. The axis that
     * shrinks more supplies the ratio, which is rounded down to a power of two. Example with
     * maxSize 1000: 4000x3000 targets 1000x750, the width shrinks more, the ratio is 4.0 and
     * inSampleSize is 4. For 3000x4000 the target is 1000x1333, the height shrinks more, the ratio
     * is about 3.0 and inSampleSize is 2.
     */
    public BitmapFactory.Options calculateSampleSize(BitmapFactory.Options options) {
        int changeW = 0;
        int changeH = 0;

        int w = options.outWidth;
        int h = options.outHeight;
        float sizeRatio = 0;
        if (w > maxSize) {
            sizeRatio = ((float) maxSize / w);
            changeW = maxSize;
            changeH = (int) (h * sizeRatio);
        } else {
            changeW = w;
            changeH = h;
        }
        Logger.error("EditPhotoActivity", "getBitmapSize changeW: " + changeW + ", changeH: " + changeH);
        Logger.error("EditPhotoActivity", "getBitmapSize sizeRatio: " + sizeRatio);

        Boolean scaleByHeight = Math.abs(options.outHeight - changeH) >= Math.abs(options.outWidth - changeW);
        // The pixel count times 2 must reach 16384, meaning at least 8192 pixels; smaller images
        // keep the default sample size.
        if (options.outHeight * options.outWidth * 2 >= 16 * 1024) {
            double sampleSize = scaleByHeight
                    ? (double) options.outHeight / changeH
                    : (double) options.outWidth / changeW;

            Logger.error("EditPhotoActivity", "getBitmapSize sampleSize: " + sampleSize);

            options.inSampleSize = (int) Math.pow(2d, Math.floor(
                    Math.log(sampleSize) / Math.log(2d)));
        }
        Logger.error("EditPhotoActivity", "getBitmapSize options.inSampleSize: " + options.inSampleSize);
        // Switching off bounds mode lets the same options decode the pixels, and inTempStorage
        // gives the decoder a 16 KB scratch buffer.
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[16 * 1024];

        return options;
    }

    /**
     * Only the three plain rotation tags map to degrees; normal, flipped, transposed, missing or
     * unknown tags all give 0.
     */
    public int exifToDegree(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * The degree that applyExifRotation uses next; its case 1 resets it to 0.
     */
    public int getExifDegree() {
        return exifDegree;
    }

    // 비트맵을 temp 폴더에 저장
    public Uri saveBitmapToTemp(Bitmap bitmap) {
        // Writes a full-quality JPEG into a .temp folder under the external files path and returns
        // a file URI. mkdir leaves an existing folder alone, and the done button removes the
        // folder with deleteDirectory(".temp") once OCR is started.
        File cacheDir = new File(AppUtils.getExternalFilesPath(EditPhotoActivity.this) + ".temp/");
        cacheDir.mkdir();

        File tempFile = null;
        try {
            tempFile = File.createTempFile("tempImg", ".jpg", cacheDir);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            OutputStream fOut = new FileOutputStream(tempFile);
            fOut.write(byteArray);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
        }
        return Uri.fromFile(tempFile);
    }

    /**
     * Asks MediaStore for the most recently added external image. From API 29 the limit and sort
     * go through query-argument Bundle keys; older versions append limit 1 to the sort order. The
     * row's _ID is appended to the images content URI. Any exception is printed and gives null,
     * which makes loadLatestImage finish.
     */
    public Uri getLatestImageUri() {

        ContentResolver mCResolver;
        Cursor mManagedCursor = null;

        Uri uri = null;
        try {
            mCResolver = getContentResolver();
            if (AppUtils.isAtLeastApi29()) {
                Bundle bundle = new Bundle();
                bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, 1);
                bundle.putString(ContentResolver.QUERY_ARG_SORT_COLUMNS, MediaStore.Images.Media.DATE_ADDED);
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Images.Media.DATE_ADDED + " DESC");
                mManagedCursor = mCResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, bundle, null);
            } else {
                mManagedCursor = mCResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                        null, MediaStore.Images.Media.DATE_ADDED + " DESC limit 1");
            }
            Logger.error("EditPhotoActivity", "mManagedCursor.getCount():" + mManagedCursor.getCount());

            if (mManagedCursor != null) {
                mManagedCursor.moveToFirst();
                int id_idx = mManagedCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

                // With one row the body runs once: moveToNext moves past the end, isLast is then
                // false and the loop stops, leaving the newest image's URI.
                do {
                    long id = mManagedCursor.getLong(id_idx);
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    mManagedCursor.moveToNext();
                } while (mManagedCursor.isLast());

                mManagedCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor when an exception skipped the close above.
            if (mManagedCursor != null && !mManagedCursor.isClosed()) {
                mManagedCursor.close();
            }
        }
        return uri;
    }

    public boolean isRotated() {
        return isRotated;
    }

    public boolean hasRotation() {
        return hasRotation;
    }

    /**
     * Forces the count to 1 and then removes one step, so the shared empty path runs: the count
     * becomes 0, undoEmpty is set, drawBaseBitmap is dropped and the button is disabled.
     */
    public void resetUndo() {
        undoCount = 1;
        updateUndoCount(false);
    }

    // 비트맵에 zoom 적용 한다.
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // 사이즈줄이기
        int tempWidth = bitmap.getWidth();
        // Caps only the width at maxSize and keeps the aspect ratio. With maxSize 1000, a
        // 4000x3000 bitmap becomes 1000x750, while a bitmap no wider than maxSize keeps its size
        // even when it is very tall.
        int tempHeight = bitmap.getHeight();
        int w = 0;
        int h = 0;
        if (maxSize < tempWidth) {

            float ratio = (float) maxSize / tempWidth;
            w = maxSize;
            h = (int) (tempHeight * ratio);
        } else {
            w = tempWidth;
            h = tempHeight;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    // 비트맵 회전시키기
    public Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Rotates about the centre, and createBitmap sizes the output to the rotated bounds, so 90
        // or 270 degrees swap width and height. When a new bitmap is made the input is recycled,
        // so callers must replace every reference to it. On OutOfMemoryError the input is returned
        // unrotated.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(degree, bitmap.getWidth() / 2.0f,
                bitmap.getHeight() / 2.0f);

        try {
            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            if (bitmap != converted) {
                bitmap.recycle();
                bitmap = converted;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sets up the text conversion layout. The done button reads next at a fixed size while
     * nextMode is true, or convert at wrap-content width otherwise. The pen button is relabelled
     * as crop and the page button is hidden. onCreate, onResume and reset all call it.
     */
    public void updateHeader() {
        LinearLayout.LayoutParams params;

        if (nextMode) {
            headerButtons.doneButton.setText(getString(R.string.start_header_next2));
            params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.write_header_button_w),
                    (int) getResources().getDimension(R.dimen.write_header_button_h));
        } else {
            headerButtons.doneButton.setText(getString(R.string.button_convert));
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen.write_header_button_h));
        }

        params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.write_header_button_marginSide), 0);

        headerButtons.doneButton.setLayoutParams(params);


        penButton.setVisibility(View.VISIBLE);
        penButton.text.setText(getString(R.string.crop));
        penButton.icon.setImageResource(R.drawable.btn_crop);
        pageButton.setVisibility(View.GONE);
        findViewById(R.id.activityEditPhoto_ButtonTextIcon_empty).setVisibility(View.VISIBLE);
    }

    /**
     * isCropped makes crops start from a temp copy of the bitmap and changes which case
     * applyExifRotation takes.
     */
    public void setCropped(boolean isCropped) {
        this.isCropped = isCropped;
    }

    // temp directory 삭제
    public void deleteDirectory(String path) {
        // Resolves path under the external files folder, deletes the plain files in it, and then
        // deletes the folder itself. listFiles is taken before the existence check, but its result
        // is used only when the folder exists.
        String absolutePath = AppUtils.getExternalFilesPath(EditPhotoActivity.this) + path;

        File folder = new File(absolutePath);
        File[] tempList = folder.listFiles();
        if (folder.exists()) {
            for (File f : tempList) {
                if (f.isDirectory()) {
                    deleteDirectory(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
            folder.delete();
        }
    }

    /**
     * Sets both fields that applyExifRotation reads; its cases 1 and 2 call this to record the
     * outcome.
     */
    public void setRotationState(int exifDegree, boolean hasRotation) {
        this.exifDegree = exifDegree;
        this.hasRotation = hasRotation;
    }

    /**
     * Writes the working bitmap as a JPEG at quality 95, then runs the OCR call through the
     * progress runner with a message. The text is posted back through handler: non-empty text
     * opens the writing screen, and empty or null text finishes with an error.
     */
    public void runOcr() {
        String imgFilePath = PhotoUtil.makeNewImagePath(this);
        try {
            FileOutputStream out = new FileOutputStream(imgFilePath);
            defaultBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);

            Logger.traceWith(this, " 업로드 imgFilePath: " + imgFilePath);
            loadingDialog.runWithMessage("텍스트로 변환하고 있습니다.", new Runnable() {
                @Override
                public void run() {
                    String body = new BPOcrVisionManager(getApplicationContext()).getLoadOCRresult(imgFilePath);
                    Logger.traceWith(this, " dev >>> ocr result: " + body);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(body)) {
                                startWriteContent(body);
                            } else {
                                finishWithError(getString(R.string.fail_convert_text));
                            }
                        }
                    });
                }
            });

            out.close();
        } catch (IOException e) {

        }
    }

    /**
     * Opening the panel shows it with the on icon. Closing it parses the field into pageNumber,
     * with empty text giving -1; Integer.parseInt throws on text that is not a whole number.
     */
    public void setPageMode(boolean isPageMode) {
        this.isPageMode = isPageMode;

        headerButtons.doneButton.setText(getString(R.string.button_done));
        pageButton.text.setText(getString(R.string.page));

        if (isPageMode) {
            pageButton.icon.setImageResource(R.drawable.icon_page_on);
            pageLayout.setVisibility(View.VISIBLE);
        } else {
            pageButton.icon.setImageResource(R.drawable.icon_page);

            if (!TextUtils.isEmpty(pageInput.getText().toString())) {
                pageNumber = Integer.parseInt(pageInput.getText().toString());
            } else {
                pageNumber = -1;
            }
            pageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entering draw mode disables rotation and marks undo as empty, so no rotation undo runs
     * mid-drawing. Leaving restores the rotate button and its listener and empties the undo count
     * through resetUndo.
     */
    public void setDrawMode(boolean isDrawing) {
        this.isDrawing = isDrawing;
        headerButtons.doneButton.setText(getString(R.string.button_done));
        penButton.text.setText(getString(R.string.highlighter));

        if (isDrawing) {
            rotateButton.setDisabled(R.drawable.icon_rotate_off);
            penButton.icon.setImageResource(R.drawable.btn_footer_pen_over);
            penMode = true;
            undoEmpty = true;
        } else {
            rotateButton.setNormal(R.drawable.icon_rotate);
            rotateButton.setOnClickListener(rotateClickListener);

            penButton.icon.setImageResource(R.drawable.btn_footer_pen);

            penMode = false;
            resetUndo();
        }
    }

    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }

    /**
     * Does nothing without a bitmap. Otherwise it writes a JPEG at quality 95 and a thumbnail
     * beside it and rereads the page field. It then posts a RESULT_OK intent carrying both paths,
     * the three feature flags and the page number, and finishes. Any exception is printed and the
     * activity stays open.
     */
    public void saveAndReturn() {
        if (defaultBitmap != null) {
            ProgressTaskRunner loadingDialog = new ProgressTaskRunner(this);
            loadingDialog.runWithMessage(R.string.write_image_wait, () -> {
                try {
                    String imgFilePath = PhotoUtil.makeNewImagePath(EditPhotoActivity.this);
                    FileOutputStream out = new FileOutputStream(imgFilePath);
                    defaultBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);

                    String thumbImgFilePath = PhotoUtil.makeThumbImagePath(imgFilePath);
                    PhotoUtil.saveThumbnail(EditPhotoActivity.this, imgFilePath, thumbImgFilePath);

                    if (!TextUtils.isEmpty(pageInput.getText().toString())) {
                        pageNumber = Integer.parseInt(pageInput.getText().toString());
                    } else {
                        pageNumber = -1;
                    }

                    Logger.error("EditPhotoActivity", "이미지 저장하기 큰거 작은거");
                    handler.post(() -> {
                        Intent intent = new Intent();
                        intent.putExtra("IMAGE_PATH", imgFilePath);
                        intent.putExtra("THUMBNAIL_IMAGE_PATH", thumbImgFilePath);

                        intent.putExtra("PEN", penEnabled);
                        intent.putExtra("UNDERLINE", underlineEnabled);
                        intent.putExtra("CONVERT_TEXT", convertTextEnabled);

                        intent.putExtra("INTENT_PAGE", pageNumber);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * A single URI goes through the single-image path, and several are returned together with
     * result code 22 under EXTRA_STREAM. A null or empty list deletes the working file and
     * finishes.
     */
    public void handleMultipleImages(List<? extends Uri> uriList) {
        rootLayout.setVisibility(View.VISIBLE);
        // 여러이미지 가져오기
        if (uriList != null && uriList.size() > 0) {
            Logger.errorFor(EditPhotoActivity.this, "가져온 갤러리 수: " + uriList.size());

            if (uriList.size() == 1) {
                handleSingleImage(uriList.get(0));
            } else {
                Bundle extras = new Bundle();

                // bundle 로 묶어서 setResult
                extras.putParcelableArrayList(Intent.EXTRA_STREAM, (ArrayList) uriList);
                Intent intentExtra = new Intent();
                intentExtra.putExtras(extras);
                setResult(22, intentExtra);

                finish();
            }
        } else {
            deleteTempFile();
            finish();
        }
    }

    /**
     * Mode 2 starts a 45:14 crop into cameraUri; otherwise the picked image is copied into
     * cameraUri and displayed. A null URI deletes the working file and finishes.
     */
    public void handleSingleImage(Uri uri) {
        rootLayout.setVisibility(View.VISIBLE);

        if (uri != null) {
            currentImageUri = uri;
            Logger.error("", "onActivityResult-PICK_FROM_FILE mTempFilePath: " + currentImageUri);

            if (viewModeCropStart == 1) {
                Crop.of(currentImageUri, cameraUri).asSquare().start(EditPhotoActivity.this);
            }

            if (viewModeCropStart == 2) {
                Crop.of(currentImageUri, cameraUri).withAspectNoMaintain(45, 14, cropNoMaintain)
                        .start(EditPhotoActivity.this);
            } else {
                copyFile(currentImageUri, cameraUri);
                setImageFromUri(currentImageUri);
            }
        } else {
            deleteTempFile();
            finish();
        }
    }

    /**
     * Adding raises the count and re-enables undo. Removing lowers it, and at 0 or below it clamps
     * to 0, marks undo empty, forgets drawBaseBitmap and disables the button. Example: from a
     * count of 2, one removal leaves 1 and undo stays enabled; the next leaves 0 and disables it.
     */
    public void updateUndoCount(boolean isAdd) {

        if (isAdd) {
            undoCount++;
            undoEmpty = false;
            undoButton.setNormal(R.drawable.btn_cancel);
            undoButton.setOnClickListener(undoClickListener);
        } else {
            undoCount--;

            if (undoCount <= 0) {
                undoCount = 0;
                undoEmpty = true;
                drawBaseBitmap = null;
                undoButton.setDisabled(R.drawable.btn_cancel_off);
            }

        }
    }

    /**
     * Any result other than RESULT_OK or 1105 deletes the working file and finishes. For 1105, the
     * activity's own launch intent from getIntent supplies the new currentImageUri, with the
     * backup used instead when reset, and supplies the CANCEL_CROP flag, which defaults to true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK && resultCode != 1105) {
            deleteTempFile();
            finish();
            return;
        }

        if (resultCode == 1105) {
            Intent get = getIntent();
            if (get != null) {
                // 현재 이미지 경로가 들어옴.
                // pre crop 일 경우에는 원본이 들어옴.
                if (isReset) {
                    currentImageUri = cameraBackupUri;
                } else {
                    currentImageUri = get.getData();
                }

                // 'crop 취소' 되었는지 여부 확인
                cancelCrop = get.getBooleanExtra("CANCEL_CROP", true);
            }
        }
        // Request 2 is the camera and requests 1 and 4 are the gallery list. Request 6709 reloads
        // the image, and 1133 is the writing screen.
        switch (requestCode) {
            case 2: {
                rootLayout.setVisibility(View.VISIBLE);
                Logger.error("", "onActivityResult-PICK_FROM_CAMERA mTempFilePath: " + cameraUri);
                // The camera wrote to cameraUri, which now becomes the image being edited.
                currentImageUri = cameraUri;

                if (viewModeCropStart == 1) {
                    Crop.of(currentImageUri, currentImageUri).asSquare().start(EditPhotoActivity.this);
                }

                if (viewModeCropStart == 2) {
                    Crop.of(currentImageUri, cameraUri).withAspectNoMaintain(45, 14, cropNoMaintain)
                            .start(EditPhotoActivity.this);
                } else {
                    setImageFromUri(currentImageUri);
                }
                break;
            }
            case 1:
            case 4: {
                rootLayout.setVisibility(View.VISIBLE);
                ArrayList<Uri> tmp = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                // Routes the list the same way handleSingleImage and handleMultipleImages do, but
                // for a list returned in the result intent.
                if (tmp != null && tmp.size() != 0) {
                    Logger.errorFor(EditPhotoActivity.this, "가져온 갤러리 수: " + tmp.size());
                    if (tmp.size() == 1) {
                        currentImageUri = tmp.get(0);
                        Logger.error("", "onActivityResult-PICK_FROM_FILE mTempFilePath: " + currentImageUri);

                        if (viewModeCropStart == 1) {
                            Crop.of(currentImageUri, cameraUri).asSquare().start(EditPhotoActivity.this);
                        }

                        if (viewModeCropStart == 2) {
                            Crop.of(currentImageUri, cameraUri).withAspectNoMaintain(45, 14, cropNoMaintain)
                                    .start(EditPhotoActivity.this);
                        } else {
                            copyFile(currentImageUri, cameraUri);
                            setImageFromUri(currentImageUri);
                        }
                    } else {
                        // bundle 로 묶어서 setResult
                        Intent intentExtra = new Intent();
                        Bundle extras = new Bundle();
                        extras.putParcelableArrayList(Intent.EXTRA_STREAM, tmp);
                        intentExtra.putExtras(extras);
                        setResult(22, intentExtra);
                        finish();
                    }
                } else {
                    deleteTempFile();
                    finish();
                }
                break;
            }
            case 6709: {
                // When cancelCrop is set, currentImageUri is kept; otherwise the output in
                // cameraUri is loaded.
                if (cancelCrop) {
                    // 크롭 다시 -> crop 된상태임. 그 상태의 이미지를 유지해야함.
                    setImageFromUri(currentImageUri);
                } else {
                    setImageFromUri(cameraUri);
                }

                break;
            }
            case 1133: {
                // On RESULT_OK every extra from the writing screen is forwarded with code 1101,
                // and any other result just finishes. A null intent returns without finishing.
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                        return;
                    }
                    Bundle extras = intent.getExtras();
                    Intent intentExtra = new Intent();
                    intentExtra.putExtras(extras);

                    setResult(1101, intentExtra);
                }
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Removes the camera and crop working file and leaves the backup file in place.
     */
    private void deleteTempFile() {
        if (cameraUri != null) {
            new File(cameraUri.getPath()).delete();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.trace(this);
        super.onBackPressed();
    }

    /**
     * Builds the screen, reads the launch extras, sets the working and backup file URIs, and
     * starts the image source chosen by TYPE. maxSize is replaced by the smaller screen dimension
     * minus a margin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("EditPhotoActivity", "onCreate()");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.AppTheme);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
        }
        setContentView(R.layout.activity_edit_photo);
        appContext = this;
        instance = this;

        rootLayout = (RelativeLayout) findViewById(R.id.activityEditPhoto_RelativeLayout_root);
        rootLayout.setVisibility(View.GONE);

        loadingDialog = new ProgressTaskRunner(this);

        // 이미지 크기 최대치 지정
        maxSize = AppUtils.getSmallerScreenPixels(EditPhotoActivity.this) - getResources().
                getDimensionPixelSize(R.dimen.edit_photo_max_margin);

        imageView = findViewById(R.id.activityEditPhoto_ImageView);

        drawLayout = findViewById(R.id.activityEditPhoto_RelativeLayout_draw);

        // header button 설정
        headerButtons = findViewById(R.id.activityEditPhoto_WriteHeaderButtonGroup);
        headerButtons.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An open drawing is baked first. Text mode then either starts a crop as the next step or,
        // when the network is available, runs OCR and deletes the .temp folder; outside text mode
        // the image is saved and returned. Exceptions are only logged.
        headerButtons.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (isDrawing) {
                        Logger.error("EditPhotoActivity", "저장하기 0: ");
                        defaultBitmap = drawView.renderToBitmap(scale_ratio);
                        Logger.error("EditPhotoActivity", "저장하기 mDefatultBitmap: " + defaultBitmap);
                        imageView.setImageBitmap(defaultBitmap);
                        drawLayout.removeViewAt(0);
                        drawView = null;
                        setDrawMode(false);
                    }
                    if (convertTextEnabled) {
                        if (nextMode) {
                            cropRequested = true;
                            if (isCropped || isRotated) {
                                currentImageUri = saveBitmapToTemp(defaultBitmap);
                                Crop.of(currentImageUri, cameraUri).withAspectNoMaintain(45, 14, true).start(EditPhotoActivity.this);
                            } else {
                                Crop.of(cameraBackupUri, cameraUri).withAspectNoMaintain(45, 14, true).start(EditPhotoActivity.this);
                            }
                        } else if (NetworkUtil.checkNetworkWithToast(EditPhotoActivity.this)) {
                            runOcr();
                            deleteDirectory(".temp");
                        }
                    } else {
                        saveAndReturn();
                    }
                } catch (Exception e) {
                    Logger.error("EditPhotoActivity", "저장하기 e: " + e);
                }
            }
        });

        // footer button 설정
        undoButton = findViewById(R.id.activityEditPhoto_ButtonTextIcon_undo);
        undoButton.setOnClickListener(undoClickListener);

        resetButton = findViewById(R.id.activityEditPhoto_ButtonTextIcon_reset);
        resetButton.setOnClickListener(resetClickListener);

        rotateButton = findViewById(R.id.activityEditPhoto_ButtonTextIcon_rotation);
        rotateButton.setOnClickListener(rotateClickListener);

        pageLayout = findViewById(R.id.activityEditPhoto_RelativeLayout_page);
        pageInput = findViewById(R.id.activityEditPhoto_EditText_page);

        pageButton = findViewById(R.id.activityEditPhoto_ButtonTextIcon_page);
        pageButton.setOnClickListener(pageClickListener);

        // 설정값들 가져옴
        Intent intent = getIntent();

        this.viewType = intent.getIntExtra("TYPE", 0);
        underlineEnabled = intent.getBooleanExtra("UNDERLINE", false);
        penEnabled = intent.getBooleanExtra("PEN", false);
        convertTextEnabled = intent.getBooleanExtra("CONVERT_TEXT", false);

        viewModeCropStart = intent.getIntExtra("VIEW_MODE_CROPSTART", 0);
        cropNoMaintain = intent.getBooleanExtra("CROP_NOMAINTAIN", true);

        penButton = findViewById(R.id.activityEditPhoto_ButtonTextIcon_pen);
        // Text conversion reuses the pen button as the crop button and skips the initial crop.
        if (convertTextEnabled) {
            viewModeCropStart = 0;
            updateHeader();
            penButton.setOnClickListener(cropClickListener);
        } else {
            if (penEnabled) {
                penButton.setVisibility(View.VISIBLE);
            } else {
                penButton.setVisibility(View.GONE);
            }
            penButton.setOnClickListener(penClickListener);
        }

        // penButton disabled 인 경우
        if (!cropNoMaintain) {
            penButton.setVisibility(View.GONE);
        }

        // Temp -> crop 작업에서 main 이미지는 temp 이미지로 설정 / backup 이미지는 backup 경로로 설정
        cameraUri = AppUtils.getCacheFileUri(EditPhotoActivity.this);
        // A separate backup file results only when the cache path contains getCamera.jpg.
        String backupUriPath = cameraUri.getPath().replace("getCamera.jpg", "getCamera2.jpg");
        cameraBackupUri = Uri.parse("file://" + backupUriPath);
        new Intent();
        // The camera sources ask for a capture into cameraUri as request 2. From API 24 the file
        // is shared as a FileProvider content URI under the package name plus .fileprovider, and
        // earlier as the plain file URI. Each source calls resetUndo, so undo starts disabled.
        switch (viewType) {
            case 2: // Camera
            {
                try {
                    Intent cIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                    File file = new File(cameraUri.getPath());

                    if (AppUtils.isAtLeastApi24()) {
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(EditPhotoActivity.this, getPackageName() + ".fileprovider", file));
                    } else {
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    }
                    startActivityForResult(cIntent, 2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                resetUndo();
            }
            break;
            case 1: {
                // 이미지 하나 가져오기 (gallery)
                gun0912.tedimagepicker.builder.TedImagePicker.with(this).start(uri -> handleSingleImage(uri));
                resetUndo();
                break;
            }
            case 4: {
                pageButton.setVisibility(View.GONE);
                // 여러이미지 가져오기 (gallery)
                gun0912.tedimagepicker.builder.TedImagePicker.with(this).startMultiImage(uriList -> handleMultipleImages(uriList));
                resetUndo();
                break;
            }
            case 3: {
                resetUndo();
                rootLayout.setVisibility(View.VISIBLE);
                // The root is made visible first, because this source loads and shows the image
                // straight away.
                loadLatestImage();
                break;
            }
            case 6: {
                rewardEnabled = true;
                try {
                    Intent cIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                    File file = new File(cameraUri.getPath());

                    if (AppUtils.isAtLeastApi24()) {
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file));
                    } else {
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    }
                    startActivityForResult(cIntent, 2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                resetUndo();
            }
            break;
            default: {
                finish();
            }
        }
    }

    /**
     * An overlay that records finger strokes in view coordinates and shows them with a blurred
     * pen. renderToBitmap later redraws them into a private copy of the bitmap, scaled by the
     * inverse of scale_ratio and with a proportionally wider stroke.
     */
    public class DrawView extends View {

        /**
         * Holds the finished strokes followed by one trailing path that receives the next stroke;
         * the Path that _path holds at construction is never added to it.
         */
        ArrayList<Path> _graphicsPath = new ArrayList<>();
        private float mX, mY;
        /**
         * Moves shorter than 4 px on both axes are skipped, which smooths the line.
         */
        private static final float TOUCH_TOLERANCE = 4;
        /**
         * True once a trailing path has been appended; undo uses it to know that the last element
         * is that trailing path.
         */
        boolean hasPendingStroke = false;

        private Path renderPath;
        private Paint paint;
        private Paint _strokePaint;
        private Canvas _canvas;
        private Path _path = new Path();
        private Bitmap _bitmap;

        private float _ratio;
        DrawListener _listener;

        public DrawView(Context context, DrawListener listener) {
            super(context);
            renderPath = new Path();
            paint = new Paint(Paint.DITHER_FLAG);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(0x15FF2074);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(17);
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

            _listener = listener;
        }

        public ArrayList<Path> getPathArray() {

            return null;
        }

        /**
         * Smooths with a quadratic curve to the midpoint. Example: from (10,10), a move to (12,13)
         * is ignored, while a move to (15,10) curves toward (12.5,10) and becomes the new last
         * point.
         */
        private void drawTo(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                _path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        /**
         * On the very first stroke the list is empty, so it reports onStrokeStarted, calls
         * endStroke to append the first trailing path, and restarts in that path, where a size of
         * 1 stops the recursion. Later strokes reset the trailing path and draw into it.
         */
        private void startStroke(float x, float y) {
            _path.reset();
            _path.moveTo(x, y);
            mX = x;
            mY = y;

            if (_graphicsPath.size() == 0) {
                _listener.onStrokeStarted();
                endStroke();
                startStroke(x, y);
            }
        }

        /**
         * Closes the current path at the last point, then appends a fresh Path for the next stroke
         * to reuse.
         */
        private void endStroke() {
            _path.lineTo(mX, mY);
            _path = new Path();

            _graphicsPath.add(_path);
            hasPendingStroke = true;
            undoButton.setOnClickListener(undoClickListener);
        }

        /**
         * Keeps a mutable ARGB_8888 copy, so baking strokes leaves the shown bitmap untouched.
         * _ratio is 1/ratio; for example, a ratio of 0.75 gives 1.333, so the 17 px stroke is
         * drawn about 22.7 px wide on the bitmap.
         */
        public void setBitmap(Bitmap bitmap, float ratio) {
            Logger.error("EditPhotoActivity", "SetOffBitmap bitsmap w: " + bitmap.getWidth());
            _bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            _ratio = 1 / ratio;
            _strokePaint = new Paint();
            _strokePaint.setAntiAlias(true);
            _strokePaint.setDither(true);
            _strokePaint.setColor(0x15FF2074);
            _strokePaint.setStyle(Paint.Style.STROKE);
            _strokePaint.setStrokeJoin(Paint.Join.ROUND);
            _strokePaint.setStrokeCap(Paint.Cap.ROUND);
            _strokePaint.setStrokeWidth(17 * _ratio);
            _strokePaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        }

        /** 이전 선을 취소한다. */
        public boolean undo() {
            // Removes the last finished stroke and keeps the trailing path that the next stroke
            // draws into. When only the trailing path is left, the list is emptied, so one tap
            // erases one visible stroke.
            Logger.debug("EditPhotoActivity", "setPathCancel()- " + " _graphicsPath.size: " + _graphicsPath.size());
            if (_graphicsPath.size() > 0) {
                if (hasPendingStroke && _graphicsPath.size() > 1) {
                    _graphicsPath.remove(_graphicsPath.size() - 2);
                    if (_graphicsPath.size() == 1) {
                        _graphicsPath.clear();
                        hasPendingStroke = false;
                    }
                } else {
                    _graphicsPath.remove(_graphicsPath.size() - 1);
                    hasPendingStroke = false;
                }
                invalidate();

                // An empty list reports onStrokesCleared, which takes back the step counted at the
                // first stroke; the next touch counts it again.
                if (_graphicsPath.size() == 0) {
                    _listener.onStrokesCleared();
                    undoButton.setDisabled(R.drawable.btn_cancel_off);
                }
                return true;
            } else {
                undoButton.setDisabled(R.drawable.btn_cancel_off);
            }
            return false;
        }

        /**
         * Scales each path by _ratio into renderPath and draws it with _strokePaint on the canvas
         * bound to the bitmap copy. Example with scale_ratio 0.75: a view point at (300,600) lands
         * at (400,800). The canvas exists only after onSizeChanged, so the view must have been
         * laid out first.
         */
        public Bitmap renderToBitmap(float ratio) {
            for (int i = 0; i < _graphicsPath.size(); i++) {
                Matrix mMatrix = new Matrix();
                mMatrix.setScale(_ratio, _ratio);
                _graphicsPath.get(i).transform(mMatrix, renderPath);
                Logger.error("EditPhotoActivity", " setScaleToBitmap i: " + i + ", mRatioPath: " + renderPath);
                _canvas.drawPath(renderPath, _strokePaint);
            }

            Logger.error("EditPhotoActivity", "\ufffd\ufffd\uc623\ufffd\uc10d\ub9b0 0 mCanvas: " + _canvas.getWidth());

            return _bitmap;
        }

        public Canvas getCanvas() {
            return _canvas;
        }

        public Path getPath() {
            return _path;
        }

        /**
         * Draws only the strokes, in view coordinates; the image itself is not drawn by this view.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            for (Path p : _graphicsPath) {
                Logger.error("EditPhotoActivity", "onDraw _graphicsPath.path: " + p);
                canvas.drawPath(p, paint);
            }
        }

        /**
         * Binds the canvas to the bitmap copy, which needs setBitmap to have run before layout;
         * otherwise the canvas has no bitmap.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            Logger.traceWith(this, "w = " + w + " h = " + h);
            if (_bitmap != null) {
                _canvas = new Canvas(_bitmap);
            } else {
                _canvas = new Canvas();
            }
        }

        /**
         * Returning true for every event keeps the MOVE and UP events coming after DOWN.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    drawTo(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    /**
     * Releases the image view's bitmap and the working bitmap, unless it is already recycled;
     * errors are printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.info("EditPhotoActivity", "onDestroy()");

        try {
            AppUtils.recycleImage(imageView);
            if (defaultBitmap != null) {
                if (!defaultBitmap.isRecycled()) {
                    defaultBitmap.recycle();
                }
                defaultBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.info("EditPhotoActivity", "onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Logger.info("EditPhotoActivity", "onRestart()");

    }

    /**
     * Only logs the marker that onSaveInstanceState stored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Logger.info("EditPhotoActivity", "onRestoreInstaceState()");

        if (savedInstanceState != null) {
            Logger.info("EditPhotoActivity", "state = " + savedInstanceState.getString("state"));
        }
    }

    /**
     * In text mode the header is refreshed each time the screen comes back, for example after a
     * crop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(convertTextEnabled) {
            updateHeader();
        }

        Logger.info("EditPhotoActivity", "onResume()");

    }

    /**
     * Saves only a marker string; the image and the edit state are not stored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.info("EditPhotoActivity", "onSaveInstanceState()");

        outState.putString("state", "ALIVE");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.info("EditPhotoActivity", "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.info("EditPhotoActivity", "onStop()");
    }
}
