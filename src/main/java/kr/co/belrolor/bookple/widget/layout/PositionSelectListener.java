/*
 * Callback contract that reports a selection as an integer position.
 */
package kr.co.belrolor.bookple.widget.layout;

public interface PositionSelectListener {
    void onPositionSelected(int position);
}
