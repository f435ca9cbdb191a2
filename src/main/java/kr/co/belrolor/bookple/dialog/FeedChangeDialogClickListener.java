/*
 * Callback through which FeedChangeDialog reports the tapped row's position.
 */
package kr.co.belrolor.bookple.dialog;

public interface FeedChangeDialogClickListener {
	public void clickedItem(int position);
}
