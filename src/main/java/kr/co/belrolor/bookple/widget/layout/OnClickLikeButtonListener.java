/*
 * Single callback that passes a like-button status string to its listener.
 */
package kr.co.belrolor.bookple.widget.layout;

public interface OnClickLikeButtonListener {
	public void onClickLike(String status);
}
