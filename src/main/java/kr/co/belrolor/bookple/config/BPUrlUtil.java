package kr.co.belrolor.bookple.config;

import android.content.Context;

/**
 * Hosts, paths and form field names of the app's web API. The base URL comes from the system
 * property "bookple.api.base" (default http://127.0.0.1:8089/, where the API stand-in listens).
 * Paths end in "?" and are relative to the base URLs; "aladin" stays in every API URL, since
 * HttpRequester only adds the token fields to such URLs.
 */
public class BPUrlUtil {
    public static boolean debug = false;
    public static boolean debugMode = false;
    public static boolean LOG_VISIBLE = false;
    public static boolean isLocal = false;

    public static String getDomain(Context context) {
        String base = System.getProperty("bookple.api.base", "http://127.0.0.1:8089/");
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getApiHost(Context context) { return "aladin/www/"; }

    public static String getDefaultUrl(Context context) { return getDomain(context) + "aladin/api/"; }
    public static String getAlternateUrl(Context context) { return getDomain(context) + getApiHost(context); }
    public static String getBaseUrl(Context context) { return getDefaultUrl(context); }
    public static String getApiServerUrl(Context context) { return getDefaultUrl(context); }
    public static String getPushServerUrl(Context context) { return getDefaultUrl(context); }
    public static String getWebServerUrl(Context context) { return getAlternateUrl(context); }

    public static String getApiPath(Context context) { return "user.aspx?"; }
    public static String getUserApiPath(Context context) { return "user.aspx?"; }
    public static String getAuthApiPath(Context context) { return "login.aspx?"; }
    public static String getPaperPath(Context context) { return "paper.aspx?"; }
    public static String getPagePath(Context context) { return "paper.aspx?"; }
    public static String getUtilPath(Context context) { return "utility.aspx?"; }
    public static String getBooksPath(Context context) { return "reading.aspx?"; }
    public static String getProductPath(Context context) { return "product.aspx?"; }
    public static String getFriendPath(Context context) { return "friend.aspx?"; }
    public static String getPushPath(Context context) { return "noti.aspx?"; }
    public static String getAppVersionPath(Context context) { return "appversion.aspx?"; }

    public static String getDeviceIdKey(Context context) { return "DeviceId"; }
    public static String getCustKeyName(Context context) { return "uuid"; }
    public static String getIdKey(Context context) { return "Email"; }
    public static String getPasswordKey(Context context) { return "Password"; }
    public static String getJoinMethod(Context context) { return "CustomerJoin"; }
    public static String getLoginMethod(Context context) { return "Login"; }
}
