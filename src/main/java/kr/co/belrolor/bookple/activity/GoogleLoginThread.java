/*
 * Background thread for a Google login. It makes sure a Google access token exists, sends it to
 * the server with an optional customer key, and posts the reply as a GoogleLoginResult followed by
 * a GoogleLoginHideLoading. If anything throws, only the hide step is posted.
 */
package kr.co.belrolor.bookple.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class GoogleLoginThread extends Thread {
    final StartActivity activity;
    final String token;
    final GoogleSignInAccount account;
    final String userId;
    final Intent intent;

    GoogleLoginThread(StartActivity activity, String token, GoogleSignInAccount account, String userId, Intent intent) {
        this.activity = activity;
        this.token = token;
        this.account = account;
        this.userId = userId;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            // The token is stored in the activity so later joins, match retries and sign-in
            // screens can reuse it. When it is empty a fresh one is fetched for the account's
            // email, so account must be non-null whenever token is empty.
            activity.googleToken = token;
            if (TextUtils.isEmpty(token)) {
                activity.googleToken = GoogleAuthUtil.getToken(activity.mActivity, account.getEmail(), "oauth2:profile email");
            }
            BPAuthManager authManager = new BPAuthManager(activity);
            Logger.error("", "googleToken: " + !TextUtils.isEmpty(activity.googleToken));
            // userId is null on a first login and the server's MatchCustkey when
            // GoogleMatchListener repeats the request.
            BPLogin result = authManager.googleLogin(activity.googleToken, userId);
            activity.mHandler.post(new GoogleLoginResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.mHandler.post(new GoogleLoginHideLoading(this));
        }
    }
}
