package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round profile picture; its size comes from the layout that holds it.
 */
public class CircleImageView2 extends CircleImageBase {

    public CircleImageView2(Context context) {
        super(context);
    }

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
