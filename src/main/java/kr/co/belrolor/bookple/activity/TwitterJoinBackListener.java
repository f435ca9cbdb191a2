/*
 * Negative button of the Twitter join confirm dialog; it calls the activity's onBackPressed, which
 * also aborts any Samsung Pass prompt.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class TwitterJoinBackListener implements DialogInterface.OnClickListener {
    final TwitterJoinResult result;

    TwitterJoinBackListener(TwitterJoinResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.onBackPressed();
    }
}
