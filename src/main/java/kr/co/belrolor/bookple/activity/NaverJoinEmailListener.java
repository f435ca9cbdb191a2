/*
 * Positive button of the Naver join confirm dialog: opens email sign-in with Naver login enabled,
 * prefilled with the email returned by the server.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class NaverJoinEmailListener implements DialogInterface.OnClickListener {
    final NaverJoinResult result;

    NaverJoinEmailListener(NaverJoinResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.handler.activity.showEmailSignUpWithMessage(result.login.mEmail);
    }
}
