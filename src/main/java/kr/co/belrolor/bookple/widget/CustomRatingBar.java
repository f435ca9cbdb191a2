package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A RatingBar whose change listeners are given as the app's own interfaces. Like RatingBar, a
 * change made by setRating reports fromUser == false; only a touch or key reports true.
 */
public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCustomRatingBarChangeListener(final RatingChangeListener listener) {
        setOnRatingBarChangeListener(listener == null ? null : listener::onRatingChanged);
    }

    public void setOnCustomRatingBarChangeListener(final OnCustomRatingBarChangeListener listener) {
        setOnRatingBarChangeListener(listener == null ? null : listener::onRatingChanged);
    }
}
