/*
 * Callback given a RatingBar, its new rating and whether a user made the change.
 */
package kr.co.belrolor.bookple.widget;

import android.widget.RatingBar;

public interface OnCustomRatingBarChangeListener {
    void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser);
}
