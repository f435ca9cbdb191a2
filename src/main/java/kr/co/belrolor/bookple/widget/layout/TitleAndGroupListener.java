/*
 * Callback that reports the list index of the item a user tapped.
 */
package kr.co.belrolor.bookple.widget.layout;

public interface TitleAndGroupListener {
	public void itemSelected(int index);
}
