/*
 * Handles the server reply to a Naver join on the UI thread, choosing by nErrorResult. A value of
 * 1 hands the login to handleLoginSuccess, and -101 shows a confirm dialog whose buttons lead to
 * email sign-in or back. Every other value shows the server message with a button that dismisses
 * it.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class NaverJoinResult implements Runnable {
    final NaverJoinThread thread;
    final BPLogin login;

    NaverJoinResult(NaverJoinThread thread, BPLogin login) {
        this.thread = thread;
        this.login = login;
    }

    @Override
    public void run() {
        if (login.nErrorResult == 1 ) {
            Logger.error("StartActivity", "######### 7 페스북로그인&알라딘로근 성공 ###########");
            thread.handler.activity.handleLoginSuccess(login);
        } else if (login.nErrorResult == -101) {
            Logger.error("StartActivity", "######### 13 ###########");
            // The activity is reached through the thread's handler, because the Naver join thread
            // holds no direct activity reference.
            AlertDialogs.showConfirm(thread.handler.activity.mActivity, login.ErrorMessage,
                    new NaverJoinEmailListener(this),
                    new NaverJoinBackListener(this),
                    true);
        } else {
            Logger.error("StartActivity", "######### 9 ###########");
            AlertDialogs.showMessage(thread.handler.activity.mActivity, login.ErrorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }
}
