/*
 * Handles the server reply to a Google join on the UI thread, choosing by nErrorResult. A value of
 * 1 passes the login to handleLoginSuccess, and -101 shows a confirm dialog whose buttons lead to
 * email sign-in or back. Every other value shows the server message with a button that dismisses
 * it.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class GoogleJoinResult implements Runnable {
    final GoogleJoinThread thread;
    final BPLogin login;

    GoogleJoinResult(GoogleJoinThread thread, BPLogin login) {
        this.thread = thread;
        this.login = login;
    }

    @Override
    public void run() {
        if (login.nErrorResult == 1 ) {
            Logger.error("StartActivity", "######### 7 구글로그인&알라딘로근 성공 ###########");
            thread.activity.handleLoginSuccess(login);
        } else if (login.nErrorResult == -101) {
            Logger.error("StartActivity", "######### 13 ###########");
            // Both listeners keep this result so that, when a button is pressed, they can reach
            // the thread's activity and account id.
            AlertDialogs.showConfirm(thread.activity.mActivity, login.ErrorMessage,
                    new GoogleJoinEmailListener(this),
                    new GoogleJoinBackListener(this),
                    true);
        } else {
            Logger.error("StartActivity", "######### 9 ###########");
            AlertDialogs.showTextWithNoopNegative(thread.activity.mActivity, login.ErrorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }
}
