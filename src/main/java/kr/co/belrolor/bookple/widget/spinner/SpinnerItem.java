/*
 * Holds a title, value and id; the constructor leaves value null.
 */
package kr.co.belrolor.bookple.widget.spinner;

public class SpinnerItem {
	String title;
	String value;
	int id;

	public SpinnerItem(String title, int id) {
		this.title = title;
		this.id = id;
	}
}
