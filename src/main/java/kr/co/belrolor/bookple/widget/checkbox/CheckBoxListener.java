/*
 * Callback receiving the checked flag each time BPCheckBox redraws its state.
 */
package kr.co.belrolor.bookple.widget.checkbox;

public interface CheckBoxListener {
    public void checked(boolean b);
}
