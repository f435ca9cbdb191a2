package kr.co.belrolor.gallery.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * Starts SoundCloud's crop screen (com.soundcloud.android.crop) for a picture; the cropped picture
 * is written to the destination and the result comes back to onActivityResult with request code
 * 6709 (com.soundcloud.android.crop.Crop.REQUEST_CROP).
 */
public class Crop {

    private final com.soundcloud.android.crop.Crop crop;

    private Crop(Uri source, Uri destination) {
        crop = com.soundcloud.android.crop.Crop.of(source, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        crop.asSquare();
        return this;
    }

    /**
     * The crop box keeps the x:y shape unless noMaintain; the served crop screen can't start from
     * a shape that the user may then change, so with noMaintain the box is free from the start.
     */
    public Crop withAspectNoMaintain(int x, int y, boolean noMaintain) {
        if (!noMaintain) {
            crop.withAspect(x, y);
        }
        return this;
    }

    /** Starts the app's crop screen (CropImageActivity) with SoundCloud's crop request. */
    public void start(Activity activity) {
        activity.startActivityForResult(crop.getIntent(activity).setClass(activity, CropImageActivity.class),
                com.soundcloud.android.crop.Crop.REQUEST_CROP);
    }
}
