/*
 * Callback that checkable widgets call with their checked state after rendering it.
 */
package kr.co.belrolor.bookple.widget.checkbox;

public interface CheckedChangeListener {
    void onCheckedChanged(boolean isCheckedNow);
}
