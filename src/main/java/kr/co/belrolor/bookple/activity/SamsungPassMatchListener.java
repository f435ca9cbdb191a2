/*
 * Accept button of the account-match question: reruns the Samsung Pass login with the thread's
 * session id and access token, passing MatchCustkey and no view.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class SamsungPassMatchListener implements DialogInterface.OnClickListener {
    final SamsungPassLoginResult result;

    SamsungPassMatchListener(SamsungPassLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SamsungPassLoginThread thread = result.thread;
        thread.activity.startSamsungPassLogin(thread.sessionId, thread.accessToken, result.login.MatchCustkey, null);
    }
}
