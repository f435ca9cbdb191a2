package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round profile picture; its size comes from the layout that holds it.
 */
public class CircleImageView43 extends CircleImageBase {

    public CircleImageView43(Context context) {
        super(context);
    }

    public CircleImageView43(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
