/*
 * Button from the Naver login reply that opens email sign-in with Naver login enabled, prefilled
 * with the email the server returned.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class NaverLoginEmailListener implements DialogInterface.OnClickListener {
    final NaverLoginResult result;

    NaverLoginEmailListener(NaverLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.showEmailSignUpWithMessage(result.login.mEmail);
    }
}
