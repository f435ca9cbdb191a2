/*
 * Retry button for the Google login: replays the saved sign-in result intent through
 * handleGoogleSignInResult, which starts a new login thread.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class GoogleRetryListener implements DialogInterface.OnClickListener {
    final GoogleLoginResult result;

    GoogleRetryListener(GoogleLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.handleGoogleSignInResult(result.thread.intent);
    }
}
