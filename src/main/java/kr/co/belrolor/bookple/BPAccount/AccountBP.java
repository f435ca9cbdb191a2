/*
 * Caches the signed-in user in a static field loaded lazily from PrefUtil's encrypted record, and
 * also caches the app's version name. setLoginUser writes storage before the cache, and logout
 * clears both.
 */
package kr.co.belrolor.bookple.BPAccount;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;

public class AccountBP {
	public static String API_VERSION = "20140929";
	
	/**
	 * Null means nothing is stored or nothing has been loaded yet, so each getter re-reads
	 * preferences on every call until a user is found.
	 */
	private static BPTokenUser LoginBPTokenUser = null;

	public static BPTokenUser getStratLoginUser(Context context) {
		if(LoginBPTokenUser == null)
			LoginBPTokenUser = PrefUtil.getSaveLoginUser(context);
		
		return LoginBPTokenUser;
	}
	
	public static BPTokenUser getLoginUser(Context context) {
		if(LoginBPTokenUser == null)
			LoginBPTokenUser = PrefUtil.getSaveLoginUser(context);
		
		return LoginBPTokenUser;
	}

	public static String getLoginUserKey(Context context) {
		if(LoginBPTokenUser == null)
			LoginBPTokenUser = PrefUtil.getSaveLoginUser(context);

		// Returns null instead of throwing when no user is stored or the stored record cannot be
		// read back.
		return LoginBPTokenUser == null ? null : LoginBPTokenUser.szCustKey;
	}
	
	public static void setLoginUser(Context context, BPTokenUser tokenUser) {
		PrefUtil.setSaveSaveLoginUser(context, tokenUser);
		LoginBPTokenUser = tokenUser;
	}
	
	
	public static void logout(Context context) {
		LoginBPTokenUser = null;
		PrefUtil.removeLoginInfo(context);
	}
	
	private static String appVersion = null;
	public static String getAppVersion(Context context) {
		
		if(appVersion == null) {
			PackageInfo pi;
			try {
				pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// If the lookup throws, appVersion stays null and the next call tries again.
				appVersion = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		
		return appVersion;
	}
	
	
}
