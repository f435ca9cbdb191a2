/*
 * Callback interface whose one method, setZeroValue, takes no arguments.
 */
package kr.co.belrolor.bookple.widget;

public interface OnCustomRatingBarSetZeroListener {
    void setZeroValue();
}
