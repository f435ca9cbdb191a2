/*
 * Handles the Samsung Pass join reply on the UI thread. A value of 1 completes the login, and -101
 * shows the message with a button that opens email sign-in using the thread's Samsung Pass data.
 * Any other value shows the message with a button that dismisses it.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class SamsungPassJoinResult implements Runnable {
    final SamsungPassJoinThread thread;
    final BPLogin login;

    SamsungPassJoinResult(SamsungPassJoinThread thread, BPLogin login) {
        this.thread = thread;
        this.login = login;
    }

    @Override
    public void run() {
        if (login.nErrorResult == 1 ) {
            Logger.error("StartActivity", "######### 7 삼성패스가입&알라딘로그인 성공 ###########");
            thread.activity.handleLoginSuccess(login);
        } else if (login.nErrorResult == -101) {
            Logger.error("StartActivity", "######### 13 ###########");
            AlertDialogs.showMessage(thread.activity.mActivity, login.ErrorMessage, new RetrySamsungPassJoinListener(this));
        } else {
            Logger.error("StartActivity", "######### 9 ###########");
            AlertDialogs.showMessage(thread.activity.mActivity, login.ErrorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }
}
