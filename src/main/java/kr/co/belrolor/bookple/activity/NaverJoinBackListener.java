/*
 * Negative button of the Naver join confirm dialog; it reaches the activity through the thread's
 * NaverLoginHandler and calls onBackPressed.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class NaverJoinBackListener implements DialogInterface.OnClickListener {
    final NaverJoinResult result;

    NaverJoinBackListener(NaverJoinResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.handler.activity.onBackPressed();
    }
}
