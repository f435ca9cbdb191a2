package kr.co.belrolor.bookple.listener;

/**
 * Callback receiving the selected item kind as an int.
 */
public interface ListItemListener {
	
	/**
	 * 아이템 종류 선택 시.
	 */
	void onSelected(int data);

}
