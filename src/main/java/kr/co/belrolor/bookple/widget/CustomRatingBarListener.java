/*
 * An empty class with only a no-argument constructor and no state.
 */
package kr.co.belrolor.bookple.widget;

public class CustomRatingBarListener {

	public CustomRatingBarListener() {
	}
}
