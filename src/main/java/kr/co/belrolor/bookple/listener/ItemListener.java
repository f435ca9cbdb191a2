package kr.co.belrolor.bookple.listener;

/**
 * Callback fired when the item's own saved state changes.
 */
public interface ItemListener {

	/**
	 * 아이템 본 인의 저장상태 변경 시.
	 * 
	 */
	void onItemstatusChange();

}
