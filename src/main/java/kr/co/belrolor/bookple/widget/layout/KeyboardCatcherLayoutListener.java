/*
 * Callback pair a layout calls when it infers that the soft keyboard hid or showed.
 */
package kr.co.belrolor.bookple.widget.layout;

public interface KeyboardCatcherLayoutListener {
	public void onKeyboardHide();

	public void onKeyboardShow();
}
