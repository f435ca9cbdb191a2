// Stand-in for the Naver login SDK, which no registry serves: only the members this app calls; no
// real sign-in: it hands the app a token for the account named by the system property
// bookple.naver.account (the token is the account itself, which the API stand-in takes as the
// Naver identity), and fails the login when the property is unset.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** One per process. The tokens of the last login are kept in the app's preferences until logout. */
public class OAuthLogin {
    public static final String ACCOUNT_SETTING = "bookple.naver.account";
    static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static OAuthLogin instance;
    private String clientId;
    private String lastErrorDesc = "";

    private OAuthLogin() {
    }

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) instance = new OAuthLogin();
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    /** Signs in the account of the setting and tells the handler on the main thread, as a login screen's result would. */
    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        final String account = System.getProperty(ACCOUNT_SETTING, "");
        final boolean success;
        if (clientId == null) {
            lastErrorDesc = "not initialized";
            success = false;
        } else if (TextUtils.isEmpty(account)) {
            lastErrorDesc = "no Naver account (system property " + ACCOUNT_SETTING + ")";
            success = false;
        } else {
            lastErrorDesc = "";
            prefs(activity).edit()
                    .putString("access_token", account)
                    .putString("refresh_token", "refresh:" + account)
                    .putString("token_type", "bearer")
                    .putLong("expires_at", System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS)
                    .apply();
            success = true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.run(success);
            }
        });
    }

    public String getAccessToken(Context context) {
        return prefs(context).getString("access_token", null);
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString("refresh_token", null);
    }

    public String getTokenType(Context context) {
        return prefs(context).getString("token_type", null);
    }

    /** Seconds since the epoch; 0 with no token. */
    public long getExpiresAt(Context context) {
        return prefs(context).getLong("expires_at", 0);
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    /** Forgets the tokens kept on this device. */
    public void logout(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("naverlogin", Context.MODE_PRIVATE);
    }
}
