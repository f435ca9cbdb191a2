/*
 * Retry button for Samsung Pass: starts the whole Samsung Pass authentication again with the view
 * kept in the login thread.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

class RetrySamsungPassListener implements DialogInterface.OnClickListener {
    final SamsungPassLoginResult result;

    RetrySamsungPassListener(SamsungPassLoginResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.thread.activity.sampassLogin(result.thread.view);
    }
}
