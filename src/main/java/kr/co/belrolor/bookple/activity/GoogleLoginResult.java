/*
 * Reacts on the UI thread to the server reply to a Google login, branching on nErrorResult. A
 * value of 1 completes the login, -9 offers a retry, -101 offers email sign-in, and -102 opens the
 * SNS join agreement screen with the returned name and email. -105 asks whether to log in as the
 * matched account. Any other value shows the server message with a button that does nothing.
 */
package kr.co.belrolor.bookple.activity;

import android.content.DialogInterface;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.fragment.SignUp.SignSnsAgreementFragment;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class GoogleLoginResult implements Runnable {
    final GoogleLoginThread thread;
    final BPLogin login;

    GoogleLoginResult(GoogleLoginThread thread, BPLogin login) {
        this.thread = thread;
        this.login = login;
    }

    @Override
    public void run() {
        if (login.nErrorResult == 1 ) {
            Logger.error("StartActivity", "######### 11 ###########");
            thread.activity.handleLoginSuccess(login);
        } else if (login.nErrorResult == -9) {
            Logger.error("StartActivity", "######### 13 ###########");
            // The retry listener replays the original sign-in intent kept in the thread.
            AlertDialogs.showMessageWithNoopNegative(thread.activity.mActivity, R.string.fail_bookpleJoin_withGoogle, new GoogleRetryListener(this));
        } else if (login.nErrorResult == -101) {
            Logger.error("StartActivity", "######### 14 ###########");
            // Only customerType values below 11 get the email sign-in button; 11 and above get a
            // plain message with no listener.
            if (login.customerType < 11) {
                AlertDialogs.showTextWithNoopNegative(thread.activity.mActivity, login.ErrorMessage, new GoogleEmailListener(this));
            } else {
                AlertDialogs.showMessage(thread.activity.mActivity, login.ErrorMessage, null);
            }
        } else if (login.nErrorResult == -102) {
            Logger.error("StartActivity", "######### 15 가입하기 이동 ########### " + login.ErrorMessage);
            thread.activity.showJoinFragment(SignSnsAgreementFragment.googleType, login.mName, login.mEmail);
        } else if( login.nErrorResult == -105){
            Logger.error("StartActivity", "######### 16 CIMATCH 작업하기 -105 ########### " + login.MatchCustkey);
            // The question is appended to the server message after a blank line; accepting reruns
            // the Google login with MatchCustkey as the customer key.
            AlertDialogs.showTextWithNoopNegative(thread.activity.mActivity, (login.ErrorMessage + "\n\n이 계정으로 로그인 하시겠습니까?"), new GoogleMatchListener(this));
        } else {
            AlertDialogs.showMessage(thread.activity.mActivity, login.ErrorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }
}
