/*
 * Wraps the Twitter SDK's TwitterAuthClient for login and stores the resulting OAuth token,
 * secret, login flag and screen name in a private SharedPreferences file. Callers must call
 * setCallback before login, because login hands the stored callback to authorize. They must also
 * forward the Activity's onActivityResult here so the same lazily created client can finish the
 * flow. The static preference helpers need no instance, and clearSession also drops WebView
 * session cookies.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.internal.CommonUtils;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterCore;

import app.logging.Logger;

public class TwitterLoginManager {
	static String TAG = "SnsTwitter";
	/**
	 * All static helpers read and write this one file in MODE_PRIVATE; the getters return an empty
	 * string when a key is absent.
	 */
	public static String PREFS_NAME = "twitter_oauth2016"; //PREFERENCES FILE NAME
	Callback<TwitterSession> callback;
	/**
	 * Created on first use by getClient; volatile so that the double-checked creation publishes a
	 * fully built client to other threads.
	 */
	volatile TwitterAuthClient twitterClient;


	/**
	 * A null or finishing activity is passed to CommonUtils.logOrThrowIllegalStateException before
	 * authorize is attempted.
	 */
	private void checkActivity(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			CommonUtils.logOrThrowIllegalStateException("Twitter",
					"TwitterLoginButton requires an activity. Override getActivity to provide the activity for this button.");
		}
	}

	/**
	 * Returns false instead of propagating when TwitterCore.getInstance() throws
	 * IllegalStateException. The message goes to Twitter.getLogger().e.
	 */
	private boolean initSdk() {
		try {
			TwitterCore.getInstance();
		} catch (IllegalStateException ex) {
			Twitter.getLogger().e(TAG, ex.getMessage());
			return false;
		}
		return true;
	}

	public static String getTokenSecret(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString("oauth_token_secret", "");
	}

	public static String getToken(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString("oauth_token", "");
	}

	public static String getScreenName(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString("PREF_KEY_TWITTER_ScreenName", "");
	}

	public static void clearSession(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("oauth_token");
		editor.remove("oauth_token_secret");
		editor.remove("isTwitterLogedIn");
		editor.remove("PREF_KEY_TWITTER_ScreenName");
		// commit writes synchronously, so the removals are stored before the cookie clearing below
		// runs.
		editor.commit();

		// CookieSyncManager.createInstance is called before CookieManager.getInstance;
		// removeSessionCookie clears only session cookies, not persistent ones.
		android.webkit.CookieSyncManager.createInstance(context);
		android.webkit.CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();

	}

	/**
	 * Overwrites all four keys together; clearSession removes the same four keys, including the
	 * isTwitterLogedIn flag written from bLogin.
	 */
	public static void saveLoginUser(Context context, String oauthToken, String oauthSecret, boolean bLogin, String screenName)
	{
		Logger.error(TAG, "setTwitterLoginUser DATA: "+ bLogin+","+ screenName);

		//로그인 정보 값 Preference에 저장
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("oauth_token", oauthToken);
		editor.putString("oauth_token_secret", oauthSecret);
		editor.putBoolean("isTwitterLogedIn", bLogin);
		editor.putString("PREF_KEY_TWITTER_ScreenName", screenName);
		editor.commit(); // save changes
	}

	TwitterAuthClient getClient() {
		if(twitterClient == null) {
			// Locks on the TwitterLoginButton class object; the second null check stops two
			// threads that both saw null from each creating a client.
			synchronized (TwitterLoginButton.class) {
				if(twitterClient == null) {
					twitterClient = new TwitterAuthClient();
				}
			}
		}

		return twitterClient;
	}

	public void login(Activity activity) {
		// Twitter.initialize runs on every login; initSdk then checks that TwitterCore is
		// available, and login does nothing further if it is not.
		Twitter.initialize(activity);
		if (initSdk()) {
			checkActivity(activity);

			TwitterAuthClient client = getClient();
			client.authorize(activity, callback);
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		TwitterAuthClient client = getClient();
		client.onActivityResult(requestCode, responseCode, intent);
	}

	/**
	 * Null is rejected here, and login relies on this having been called first.
	 */
	public void setCallback(Callback<TwitterSession> callback) {
		if (callback == null) {
			throw new IllegalArgumentException("Callback cannot be null");
		}

		this.callback = callback;
	}
}
