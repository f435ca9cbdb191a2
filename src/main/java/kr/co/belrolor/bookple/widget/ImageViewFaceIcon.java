package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The face picture inside a round profile button.
 */
public class ImageViewFaceIcon extends ImageView {

    public ImageViewFaceIcon(Context context) {
        super(context);
    }

    public ImageViewFaceIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
