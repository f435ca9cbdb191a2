// Stand-in for the Naver login SDK, which no registry serves: only the members this app calls; the
// login's outcome is handed to run on the main thread.
package com.nhn.android.naverlogin;

/** Told how a login started with OAuthLogin.startOauthLoginActivity ended. */
public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
