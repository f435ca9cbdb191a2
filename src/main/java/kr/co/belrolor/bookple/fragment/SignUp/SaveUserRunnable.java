/*
 * Runs on the fragment's handler after a successful join and turns the login result into the
 * stored session user. It merges key, image and nickname from the returned user with the token and
 * UID from the login, adds the typed email, saves it and reads it back. Only when the read-back
 * yields a user does it log the analytics sign-up event and call the activity's post-login
 * routing.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.model.data.CommonData;

class SaveUserRunnable implements Runnable {
    final JoinThread joinThread;
    final BPUser userInfo;
    final BPLogin loginInfo;

    SaveUserRunnable(JoinThread joinThread, BPUser userInfo, BPLogin loginInfo) {
        this.joinThread = joinThread;
        this.userInfo = userInfo;
        this.loginInfo = loginInfo;
    }

    @Override
    public void run() {
        Logger.error(SignUpFragment.logTag, "save success");

        BPTokenUser tokenUser = new BPTokenUser();
        tokenUser.szCustKey = userInfo.szCustKey;
        tokenUser.szFaceImage = userInfo.szFaceImage;
        tokenUser.szNickName = userInfo.szNickName;
        tokenUser.szToken = loginInfo.mToken;
        tokenUser.szUID = loginInfo.mUID;
        // The email comes from the form input held by the join thread, not from the server's user
        // record.
        tokenUser.szEmail = joinThread.email;

        SessionManager.saveTokenUser(joinThread.fragment.activity, tokenUser);
        // Reading back rather than reusing the built object makes routing depend on the save
        // having taken effect.
        tokenUser = SessionManager.getTokenUser(joinThread.fragment.activity);
        if (tokenUser != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.METHOD, CommonData.EVENT_SIGNUPCOMPLETE);
            FirebaseAnalytics.getInstance(joinThread.fragment.activity).logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
            joinThread.fragment.activity.routeAfterLogin(loginInfo);
        }
    }
}
