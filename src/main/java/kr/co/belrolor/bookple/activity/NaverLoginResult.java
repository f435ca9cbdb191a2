/*
 * Reacts on the UI thread to a Naver login reply by nErrorResult. A value of 1 completes the
 * login, -9 shows the Naver join failure dialog, -101 offers email sign-in, -105 asks about the
 * matched account, and -102 opens the join agreement screen. Any other value shows nothing, so
 * only the loading dialog is dismissed.
 */
package kr.co.belrolor.bookple.activity;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.fragment.SignUp.SignSnsAgreementFragment;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class NaverLoginResult implements Runnable {
    final NaverLoginThread thread;
    final BPLogin login;

    NaverLoginResult(NaverLoginThread thread, BPLogin login) {
        this.thread = thread;
        this.login = login;
    }

    @Override
    public void run() {
        if (login.nErrorResult == 1 ) {
            Logger.errorFor(login, "######### 11 ###########");
            thread.activity.handleLoginSuccess(login);
            Logger.error("StartActivity", "######### 12 - 2 ###########");
        } else if (login.nErrorResult == -9) {
            Logger.error("StartActivity", "######### 13 ###########");
            // With isJoin false, the dialog first logs out of Naver and its retry button repeats a
            // login rather than a join.
            thread.activity.showNaverJoinFailDialog(false, null, null);
        } else if (login.nErrorResult == -101) {
            Logger.error("StartActivity", "######### 14 ###########");
            // Below 11 the user may go on to email sign-in; otherwise only the message is shown,
            // with no listener.
            if (login.customerType < 11) {
                AlertDialogs.showTextWithNoopNegative(thread.activity.mActivity, login.ErrorMessage, new NaverLoginEmailListener(this));
            } else {
                AlertDialogs.showMessage(thread.activity.mActivity, login.ErrorMessage, null);
            }
        } else if( login.nErrorResult == -105){
            Logger.error("StartActivity", "######### 16 CIMATCH 작업하기 -105 ########### " + login.MatchCustkey);
            AlertDialogs.showTextWithNoopNegative(thread.activity.mActivity, (login.ErrorMessage + "\n\n이 계정으로 로그인 하시겠습니까?"), new NaverLoginMatchListener(this));
        }
        else if (login.nErrorResult == -102) {
            Logger.error("StartActivity", "######### 15 가입하기 이동 ########### " + login.ErrorMessage);
            thread.activity.showJoinFragment(SignSnsAgreementFragment.naverType, login.mName, login.mEmail);
        }
    }
}
