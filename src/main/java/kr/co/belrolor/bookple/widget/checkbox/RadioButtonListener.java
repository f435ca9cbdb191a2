/*
 * Callback receiving a BPCheckBox's index when it becomes checked.
 */
package kr.co.belrolor.bookple.widget.checkbox;

public interface RadioButtonListener {
    public void checkedId(int id);
}
