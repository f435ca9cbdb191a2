/*
 * Accept button of the account-match question: reruns the Twitter login with the server's
 * MatchCustkey, reusing the stored Twitter token and secret.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class TwitterMatchListener implements DialogInterface.OnClickListener {
    final TwitterLoginResult result;

    TwitterMatchListener(TwitterLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.startTwitterLoginThread(result.login.MatchCustkey);
    }
}
