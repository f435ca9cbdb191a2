/*
 * Receives the selected position together with that item's title and id.
 */
package kr.co.belrolor.bookple.widget.spinner;

public interface SpinnerItemSelectedListener {
	void onItemSelected(int position, String title, int id);
}
