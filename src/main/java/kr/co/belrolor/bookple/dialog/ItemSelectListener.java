/*
 * Callback that receives the adapter position of a row chosen in a list dialog.
 */
package kr.co.belrolor.bookple.dialog;

public interface ItemSelectListener {
	public void onItemSelected(int position);
}
