/*
 * Accept button of the account-match question. It restarts the Google login with the original
 * intent, no sign-in account, the token already in the activity, and the server's MatchCustkey as
 * the customer key.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class GoogleMatchListener implements DialogInterface.OnClickListener {
    final GoogleLoginResult result;

    GoogleMatchListener(GoogleLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GoogleLoginThread thread = result.thread;
        StartActivity activity = thread.activity;
        activity.startGoogleLoginThread(thread.intent, null, activity.googleToken, result.login.MatchCustkey);
    }
}
