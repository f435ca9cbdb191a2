package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The large book cover: the same view as RoundedImageViewSSmall, with rounder corners.
 */
public class RoundedImageViewLarge extends RoundedImageViewSSmall {

    public RoundedImageViewLarge(Context context) {
        super(context, null, 4);
    }

    public RoundedImageViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }
}
