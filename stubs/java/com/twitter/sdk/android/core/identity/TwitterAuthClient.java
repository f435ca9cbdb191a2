// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// TwitterAuthClient: no real sign-in: authorize makes the account named by the system property
// bookple.twitter.account the active session (its token is the account itself, which the API
// stand-in takes as the Twitter identity) and fails when the property is unset.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACCOUNT_SETTING = "bookple.twitter.account";

    /** The outcome reaches the callback on the main thread, as a login screen's result would. */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final String account = System.getProperty(ACCOUNT_SETTING, "");
        final TwitterSession session = TextUtils.isEmpty(account) ? null
                : new TwitterSession(new TwitterAuthToken(account, "secret:" + account), account);
        if (session != null) TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session != null) callback.success(new Result<TwitterSession>(session));
                else callback.failure(new TwitterException("no Twitter account (system property " + ACCOUNT_SETTING + ")"));
            }
        });
    }

    /** authorize starts no login screen, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
