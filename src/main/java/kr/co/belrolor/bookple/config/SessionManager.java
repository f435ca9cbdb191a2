/*
 * Process-wide static caches over TokenPrefs for the signed-in token user, plus the app version
 * name. Reads load from storage only while the cache is null, and a null result is not cached, so
 * each call re-reads storage until a token exists. saveTokenUser and clearTokenUser update storage
 * and the cache together, which keeps later reads consistent.
 */
package kr.co.belrolor.bookple.config;

import android.content.Context;
import android.content.pm.PackageManager;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class SessionManager {

    private static String cachedVersionName = null;
    public static String getVersionName(Context context) {
        // If the package lookup fails the value stays null, and the next call tries again.
        if (cachedVersionName == null) {
            try {
                cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return cachedVersionName;
    }

    public static String releaseDate = "20150514";
	public static Blog getBlog(Context context) {
		// Requires a stored token user; with none, user is null and reading its fields throws.
		BPUser user = getTokenUser(context);
		Blog blog = new Blog();
		blog.setCustKey(user.szCustKey);
		blog.setNickName(user.szNickName);
		blog.setFaceImage(user.szFaceImage);
		return blog;
	}

    private static BPTokenUser cachedUser;

    public static BPTokenUser getTokenUser(Context context) {
        if (cachedUser == null) {
            cachedUser = TokenPrefs.loadTokenUser(context);
        }
        return cachedUser;
    }

    public static String getCustKey(Context context) {
        if (cachedUser == null) {
            cachedUser = TokenPrefs.loadTokenUser(context);
        }
        // Returns null when no token user is stored, instead of throwing like getBlog.
        if (cachedUser == null) {
            return null;
        }
        return cachedUser.szCustKey;
    }

	public static Blog getBlogFromToken(Context context) {
		BPUser user = getCachedTokenUser(context);
		Blog blog = new Blog();
		blog.setCustKey(user.szCustKey);
		blog.setNickName(user.szNickName);
		blog.setFaceImage(user.szFaceImage);
		return blog;
	}
	
	/**
	 * Works the same way as getTokenUser: it loads once and then returns the shared cached
	 * instance.
	 */
	public static BPTokenUser getCachedTokenUser(Context context) {
		if (cachedUser == null) {
            cachedUser = TokenPrefs.loadTokenUser(context);
		}
		return cachedUser;
	}
	
	public static void clearTokenUser(Context context) {
		cachedUser = null;
		TokenPrefs.clearStoredToken(context);
	}

    public static void saveTokenUser(Context context, BPTokenUser data) {
        TokenPrefs.saveTokenUserData(context, data);
        // The cache is set even if the encrypted write failed, because saveTokenUserData discards
        // exceptions.
        cachedUser = data;
    }

}
