/*
 * Retry button for the Twitter login: starts a new login thread with no match key, reusing the
 * stored Twitter token and secret.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class TwitterRetryListener implements DialogInterface.OnClickListener {
    final TwitterLoginResult result;

    TwitterRetryListener(TwitterLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.startTwitterLoginThread(null);
    }
}
