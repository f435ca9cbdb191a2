/*
 * Reacts on the UI thread to a Samsung Pass login reply by nErrorResult. A value of 1 completes
 * the login, -9 offers to restart Samsung Pass, and -101 offers email sign-in with the Samsung
 * Pass data. -102 opens the join agreement screen, and -105 asks about the matched account. Other
 * values show nothing.
 */
package kr.co.belrolor.bookple.activity;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.fragment.SignUp.SignSnsAgreementFragment;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class SamsungPassLoginResult implements Runnable {
    final SamsungPassLoginThread thread;
    final BPLogin login;

    SamsungPassLoginResult(SamsungPassLoginThread thread, BPLogin login) {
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
            AlertDialogs.showMessageWithNoopNegative(thread.activity.mActivity, R.string.fail_bookpleJoin_withSPASS, new RetrySamsungPassListener(this));
        } else if (login.nErrorResult == -101) {
            Logger.error("StartActivity", "######### 14 ########### -101 customerType: " + login.customerType);
            // Below 11 the user may go on to email sign-in; otherwise only the message is shown,
            // with no listener.
            if (login.customerType < 11) {
                AlertDialogs.showTextWithNoopNegative(thread.activity.mActivity, login.ErrorMessage, new JoinAsAccountListener(this));
            } else {
                AlertDialogs.showMessage(thread.activity.mActivity, login.ErrorMessage, null);
            }
        } else if (login.nErrorResult == -102) {
            Logger.error("StartActivity", "######### 15 가입하기 이동 -102 ########### " + login.ErrorMessage);
            // Unlike the other providers, the agreement screen is built here directly, because it
            // needs the thread's session id and access token as well as the email.
            Fragment joinFragment = new SignSnsAgreementFragment();
            ((SignSnsAgreementFragment)joinFragment).snsType = SignSnsAgreementFragment.spassType;
            ((SignSnsAgreementFragment)joinFragment).setSnsInfo(login.mEmail, thread.sessionId, thread.accessToken);
            thread.activity.switchContentAdd(joinFragment, SignSnsAgreementFragment.tag);
        }
        else if( login.nErrorResult == -105){
            Logger.error("StartActivity", "######### 16 CIMATCH 작업하기 -105 ########### " + login.MatchCustkey);
            // Accepting reruns the Samsung Pass login with the same session and token and the
            // server's MatchCustkey.
            AlertDialogs.showTextWithNoopNegative(thread.activity.mActivity, (login.ErrorMessage + "\n\n이 계정으로 로그인 하시겠습니까?"), new SamsungPassMatchListener(this));
        }
    }
}
