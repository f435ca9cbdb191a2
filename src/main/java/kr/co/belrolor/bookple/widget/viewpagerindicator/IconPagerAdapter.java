package kr.co.belrolor.bookple.widget.viewpagerindicator;

/**
 * Supplies one icon resource per page index, up to getCount.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
