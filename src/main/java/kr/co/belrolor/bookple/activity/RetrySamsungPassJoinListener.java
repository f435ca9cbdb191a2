/*
 * Button from the Samsung Pass join reply that opens email sign-in. It passes the join thread's
 * spassId, accessToken and sessionId, in that order, to showEmailSignUpWithInfo.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class RetrySamsungPassJoinListener implements DialogInterface.OnClickListener {
    final SamsungPassJoinResult result;

    RetrySamsungPassJoinListener(SamsungPassJoinResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SamsungPassJoinThread thread = result.thread;
        thread.activity.showEmailSignUpWithInfo(thread.spassId, thread.accessToken, thread.sessionId);
    }
}
