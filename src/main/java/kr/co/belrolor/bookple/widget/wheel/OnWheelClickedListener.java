package kr.co.belrolor.bookple.widget.wheel;

/**
 * Wheel item click listener interface
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when a value in the wheel is clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
