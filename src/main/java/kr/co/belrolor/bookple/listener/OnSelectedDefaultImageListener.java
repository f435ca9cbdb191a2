package kr.co.belrolor.bookple.listener;

/**
 * Callback passing the one chosen default image to the controller.
 */
public interface OnSelectedDefaultImageListener
{
	/**
	 * 이미지 하나 선택되서, controller 에게 보냄.
	 */
	void onSelected(String data);
}
