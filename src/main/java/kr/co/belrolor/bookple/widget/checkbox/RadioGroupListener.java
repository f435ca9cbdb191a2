/*
 * Callback reporting the index of an item that changed.
 */
package kr.co.belrolor.bookple.widget.checkbox;

public interface RadioGroupListener {
    public void onChangedItem(int index);
}
