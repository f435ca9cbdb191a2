/*
 * Runs a Twitter OAuth sign-in with twitter4j and keeps the resulting access token in a private
 * SharedPreferences file. A caller first gets a request token bound to the callback URL and sends
 * the user to authorize. The caller then passes the returned callback Uri and that same request
 * token to setLoginUriResult, which exchanges the verifier for an access token and stores the
 * token, secret, login flag and screen name. Later calls read those stored values to build an
 * authorized client or to check them against the server. Logout removes the four keys and the
 * session cookies.
 */
package kr.co.belrolor.util.snslogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import kr.co.belrolor.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterLogin {

    static String TAG = "SnsTwitter";
    public static String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    //콜백 url
    public static final String TWITTER_CALLBACK_URL = "oauth://t4CallBack_BookPle";

    /**
     * Name of the preference file that every read, write and logout method here opens in private
     * mode (mode 0).
     */
    public static String PREFERENCE_NAME = "twitter_oauth2016";
    public static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    public static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    public static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    public static final String PREF_KEY_TWITTER_ScreenName = "PREF_KEY_TWITTER_ScreenName";

    public static final String URL_TWITTER_AUTH = "auth_url";
    public static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    public static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

    /**
     * Returns the screen name only when the Uri starts with the callback URL and the token
     * exchange succeeds. A null or foreign Uri returns null and stores nothing. An exception from
     * the exchange is caught and logged, and it also returns null and stores nothing.
     * mRequestToken must be the token from getRequestToken for this same sign-in, since the
     * verifier is issued against it.
     */
    public static String setLoginUriResult(Context context, Uri uri, RequestToken mRequestToken) {
        String screenName =null;

        Log.e(TAG,"setLoginUriResult uri: " + uri);

        if (uri != null && uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
            try {
                String oauthVerifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
                Log.e(TAG,"setLoginUriResult verifier: " + oauthVerifier);

                /*
                oauth_verifier 값이 액세스토큰을 받을 수 있는 키
                이것을 이용하여 twitter 인스턴스로 accessToken을 받아옴
                받아온 accessToken에서 oauth키 값과 oauth토큰을 가져옴
                가져온 oauth값을 sharedPreferences에 저장함
                * */

                Twitter twitter = getTwitter();
                Log.e(TAG,"setLoginUriResult 4 twitter: " + twitter);
                // Network exchange. A client with only consumer credentials is enough, because the
                // request token and verifier carry the user's authorization.
                AccessToken accessToken = twitter.getOAuthAccessToken(mRequestToken, oauthVerifier);

                // The values are stored before the screen name is read, so a successful exchange
                // leaves the login flag true in preferences.
                setTwitterLoginUser(context, accessToken.getToken(), accessToken.getTokenSecret(), true, accessToken.getScreenName());
                Log.e(TAG,"setLoginUriResult 5");
                screenName =  accessToken.getScreenName();

            } catch (Exception e) {
                Log.e("Twitter Login Error", "> " + e.getMessage());
            }
        }
        return screenName;
    }

    /**
     * Builds a new client on each call, holding only the consumer key and secret. No instance is
     * cached, so state set on one returned client does not reach later ones.
     */
    public static Twitter getTwitter() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(CONSUMER_KEY);
        builder.setOAuthConsumerSecret(CONSUMER_SECRET);

        Configuration configuration = builder.build();

        TwitterFactory factory = new TwitterFactory(configuration);
        Twitter twitter = factory.getInstance();
        return twitter;
    }

    /**
     * Makes a network call and throws TwitterException on failure. The returned token must be kept
     * for the later call to setLoginUriResult.
     */
    public static RequestToken getRequestToken() throws TwitterException {
        return getTwitter().getOAuthRequestToken(TWITTER_CALLBACK_URL);
    }

    /**
     * Reads the stored token and secret, which are empty strings when nothing is saved.
     * getTwitterTokenCheck therefore checks isTwitterLoggedInAlready before using this client.
     */
    public static Twitter getTwitterLoginUser(Context context){

        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(CONSUMER_KEY);
        builder.setOAuthConsumerSecret(CONSUMER_SECRET);
        builder.setOAuthAccessToken(getTwitterOauthToken(context));
        builder.setOAuthAccessTokenSecret(getTwitterOauthSecret(context));

        Configuration configuration = builder.build();
        TwitterFactory factory = new TwitterFactory(configuration);
        Twitter twitter = factory.getInstance();

        return twitter;
    }

    /**
     * Returns true only when the stored flag is set and verifyCredentials succeeds online. Any
     * exception, such as a revoked token or no network, yields false without clearing the stored
     * values.
     */
    public static boolean getTwitterTokenCheck(Context context){
        boolean result = false;
        if(isTwitterLoggedInAlready(context)){
            try {
                Twitter t =  getTwitterLoginUser(context);
                User user = t.verifyCredentials();
                Log.e("","user id: " + user.getId());
                result = true;
            } catch (Exception e) {
                Log.e("","e: " + e);
            }
        }
        return result;
    }

    /**
     * Writes the four values through one editor and commits synchronously, so a read right after
     * this call sees them.
     */
    public static void setTwitterLoginUser(Context context, String oauthToken, String oauthSecret , boolean isLogin , String screenName){
        Log.e(TAG, "setTwitterLoginUser DATA: " + isLogin+","+screenName);
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString(PREF_KEY_OAUTH_TOKEN, oauthToken);
        e.putString(PREF_KEY_OAUTH_SECRET,	oauthSecret);
        e.putBoolean(PREF_KEY_TWITTER_LOGIN, isLogin);
        e.putString(PREF_KEY_TWITTER_ScreenName, screenName);
        e.commit();
    }

    /**
     * Defaults to false when the file has no flag, as after logoutFromTwitter removes it.
     */
    public static boolean isTwitterLoggedInAlready(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, 0).getBoolean(PREF_KEY_TWITTER_LOGIN, false);
    }

    public static String getTwitterScreenName(Context context){
        return context.getSharedPreferences(PREFERENCE_NAME, 0).getString(PREF_KEY_TWITTER_ScreenName, "");
    }

    public static String getTwitterOauthToken(Context context){
        return context.getSharedPreferences(PREFERENCE_NAME, 0).getString(PREF_KEY_OAUTH_TOKEN, "");
    }

    public static String getTwitterOauthSecret(Context context){
        return context.getSharedPreferences(PREFERENCE_NAME, 0).getString(PREF_KEY_OAUTH_SECRET, "");
    }

    /**
     * Clears the stored credentials first, then the WebView session cookies, so the next web
     * sign-in does not carry over the earlier browser session.
     */
    public static void logoutFromTwitter(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, 0);
        SharedPreferences.Editor e = pref.edit();
        e.remove(PREF_KEY_OAUTH_TOKEN);
        e.remove(PREF_KEY_OAUTH_SECRET);
        e.remove(PREF_KEY_TWITTER_LOGIN);
        e.remove(PREF_KEY_TWITTER_ScreenName);
        e.commit();

        //세션 제거하기
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.removeSessionCookie();
        // 트위터 액세스 토큰값 null로 설정
        TwitterLogin.getTwitter().setOAuthAccessToken(null);

    }
}
