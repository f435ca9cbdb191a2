package kr.co.belrolor.bookple.widget.button;

import android.view.View;

/**
 * Callback for a close button, handing over the clicked view and text.
 */
public interface OnClickPlusAdditionalListener {
    /**
     * 닫기 버튼을 누렀을 때
     * @param v
     * @param text
     */
    public void onClickedCloseButton(View v, String text);
}
