/*
 * Button from the Samsung Pass login reply that opens email sign-in prefilled with the server's
 * email and carrying the thread's Samsung Pass session id and access token.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class JoinAsAccountListener implements DialogInterface.OnClickListener {
    final SamsungPassLoginResult result;

    JoinAsAccountListener(SamsungPassLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SamsungPassLoginThread thread = result.thread;
        thread.activity.showEmailSignUpWithInfo(result.login.mEmail, thread.sessionId, thread.accessToken);
    }
}
