/*
 * Dialog button from the Google login reply that opens the email sign-in screen with the Google
 * token, prefilled with the email the server returned.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class GoogleEmailListener implements DialogInterface.OnClickListener {
    final GoogleLoginResult result;

    GoogleEmailListener(GoogleLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.showEmailSignUpWithToken(result.login.mEmail);
    }
}
