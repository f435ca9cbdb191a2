package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.util.AttributeSet;

import kr.co.belrolor.bookple.R;

/**
 * A round profile picture; its size comes from the layout that holds it. Its background view is
 * the one callers find as templeteCircleImage2_ImageView_background.
 */
public class CircleImageView2 extends CircleImageBase {

    public CircleImageView2(Context context) {
        super(context);
        background.setId(R.id.templeteCircleImage2_ImageView_background);
    }

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setId(R.id.templeteCircleImage2_ImageView_background);
    }
}
