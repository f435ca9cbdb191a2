/*
 * Positive button of the Twitter join confirm dialog: opens email sign-in set up for Twitter,
 * prefilled with the account id given to startTwitterJoin.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class TwitterJoinEmailListener implements DialogInterface.OnClickListener {
    final TwitterJoinResult result;

    TwitterJoinEmailListener(TwitterJoinResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.showEmailSignUpWithCheck(result.thread.accountId);
    }
}
