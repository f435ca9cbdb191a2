package kr.co.belrolor.gallery.crop;

import kr.co.belrolor.bookple.activity.EditPhotoActivity;

/**
 * The app's crop screen: SoundCloud's crop screen, which on closing tells the photo editor that
 * asked for it (EditPhotoActivity.getInstance(), its cropRequested set) how the crop ended. After a
 * saved crop the editor's picture is cropped and it goes on from there (to text conversion, in its
 * convert mode); a cancelled crop answers 1105, on which the editor keeps the picture it had.
 */
public class CropImageActivity extends com.soundcloud.android.crop.CropImageActivity {

    @Override
    public void finish() {
        EditPhotoActivity editor = EditPhotoActivity.getInstance();
        if (editor != null && editor.cropRequested) {
            editor.cropRequested = false;
            if (isSaving()) {
                editor.cancelCrop = false;
                editor.setCropped(true);
                editor.setReset(false);
                editor.nextMode = false;
            } else {
                setResult(1105);
            }
        }
        super.finish();
    }
}
