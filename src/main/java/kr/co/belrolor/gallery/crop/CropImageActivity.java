package kr.co.belrolor.gallery.crop;

import kr.co.belrolor.bookple.activity.EditPhotoActivity;

/**
 * The app's crop screen: SoundCloud's crop screen, which on closing after a saved crop tells the
 * photo editor that asked for it (EditPhotoActivity.getInstance()) that its picture is now cropped,
 * so the editor goes on from the cropped picture (to text conversion, in its convert mode).
 */
public class CropImageActivity extends com.soundcloud.android.crop.CropImageActivity {

    @Override
    public void finish() {
        EditPhotoActivity editor = EditPhotoActivity.getInstance();
        if (isSaving() && editor != null && editor.cropRequested) {
            editor.cropRequested = false;
            editor.setCropped(true);
            editor.setReset(false);
            editor.nextMode = false;
        }
        super.finish();
    }
}
