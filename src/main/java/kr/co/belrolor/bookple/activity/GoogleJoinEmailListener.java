/*
 * Positive button of the Google join confirm dialog: opens email sign-in with the Google token,
 * prefilled with the account id given to startGoogleJoin, not a server value.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class GoogleJoinEmailListener implements DialogInterface.OnClickListener {
    final GoogleJoinResult result;

    GoogleJoinEmailListener(GoogleJoinResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.showEmailSignUpWithToken(result.thread.accountId);
    }
}
