/*
 * Button from the Twitter login reply that opens email sign-in set up for Twitter, prefilled with
 * the email the server returned.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class TwitterEmailListener implements DialogInterface.OnClickListener {
    final TwitterLoginResult result;

    TwitterEmailListener(TwitterLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.showEmailSignUpWithCheck(result.login.mEmail);
    }
}
