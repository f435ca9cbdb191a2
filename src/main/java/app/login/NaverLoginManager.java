/*
 * Lazily creates and initializes the Naver OAuthLogin instance with this class's client id, secret
 * and app name, then exposes its token fields and logout through static methods. Every accessor
 * calls init2 first when no instance is held, so any of them may be the first call.
 */
package app.login;

import android.content.Context;

import com.nhn.android.naverlogin.OAuthLogin;

public class NaverLoginManager {
	
	private static String clientId = "YOUR_NAVER_CLIENT_ID";//OAUTH_CLIENT_ID
	private static String clientSecret = "YOUR_NAVER_CLIENT_SECRET";//OAUTH_CLIENT_SECRET;
	private static String appName = "북플 bookple";//OAUTH_CLIENT_NAME;
	private static OAuthLogin loginInstance;
	public static String getAccessToken(Context context){
		if(loginInstance==null)
			init2(context);
		return loginInstance.getAccessToken(context);
	}
	
	public static long getExpiresAt(Context context){
		if(loginInstance==null)
			init2(context);
		return loginInstance.getExpiresAt(context);
	}
	
	public static OAuthLogin getOAuthLogin(Context context){
		if(loginInstance==null)
			init2(context);
		return loginInstance;
	}
	
	public static String getLastErrorDesc(Context context){
		if(loginInstance==null)
			init2(context);
		return loginInstance.getLastErrorDesc(context);
	}
	public static String getRefreshToken(Context context){
		if(loginInstance==null)
			init2(context);
		return loginInstance.getRefreshToken(context);
	}
	
	public static String getTokenType(Context context){
		if(loginInstance==null)
			init2(context);
		return loginInstance.getTokenType(context);
	}
	/**
	 * Public and unguarded: each direct call fetches OAuthLogin.getInstance() again and re-runs
	 * init with the given Context, replacing loginInstance even when one is already set.
	 */
	public static void init2(Context context){
		loginInstance = OAuthLogin.getInstance();
		loginInstance.init(context, clientId, clientSecret, appName);
	}
	
	public static void logout(Context context){
		if(loginInstance==null)
			init2(context);
		loginInstance.logout(context);
	}
	
}
