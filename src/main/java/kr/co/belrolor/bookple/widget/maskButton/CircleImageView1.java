package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round profile picture; its size comes from the layout that holds it.
 */
public class CircleImageView1 extends CircleImageBase {

    public CircleImageView1(Context context) {
        super(context);
    }

    public CircleImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
