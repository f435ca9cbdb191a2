/*
 * Accept button of the account-match question: reruns the Naver login with the same tokens, type
 * and expiry, now passing the server's MatchCustkey as the extra value.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class NaverLoginMatchListener implements DialogInterface.OnClickListener {
    final NaverLoginResult result;

    NaverLoginMatchListener(NaverLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NaverLoginThread thread = result.thread;
        thread.activity.startNaverLoginThread(thread.accessToken, thread.refreshToken, thread.expiresAt, thread.tokenType, result.login.MatchCustkey);
    }
}
