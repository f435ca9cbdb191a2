/*
 * Declares a callback taking a RatingBar, its rating and a fromUser flag.
 */
package kr.co.belrolor.bookple.widget;

import android.widget.RatingBar;

public interface RatingChangeListener {
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser);
}
