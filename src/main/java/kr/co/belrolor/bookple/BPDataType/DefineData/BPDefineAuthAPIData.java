/*
 * Holds the fixed strings for login and sign-up exchanges: JSONKEY_ fields name keys in the auth
 * response, and METHOD_ fields name request fields. Every field is a public static final String
 * with no methods or state. Token fields for each sign-in provider share a prefix, then a dot,
 * then the token part.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineAuthAPIData {
    public static final String JSONKEY_UID = "UID";
    public static final String JSONKEY_TOKEN = "Token";
    /**
     * Its value is "UserName", while BPDefineAPIData.JSONKEY_NAME is "Name". Importing the wrong
     * class reads a different key.
     */
    public static final String JSONKEY_NAME = "UserName";
    /**
     * Same text as BPDefineAPIData.JSONKEY_USER_CUSTKEY.
     */
    public static final String JSONKEY_CUSTKEY = "Custkey";
    public static final String JSONKEY_EMAIL = "Email";
    public static final String JSONKEY_HASFRIENDREQUEST = "hasFriendRequest";
    public static final String JSONKEY_HASFAVORITE = "hasFavorite";
    public static final String JSONKEY_ISBOOKPLE = "IsBookple";
    public static final String JSONKEY_HASORDERITEM = "hasOrderItem";
    public static final String JSONKEY_ISVALID = "IsValid";
    public static final String JSONKEY_MATCHCUSTKEY = "MatchCustkey";
    public static final String JSONKEY_CUSTOMERTYPE = "CustomerType";
    public static final String JSONKEY_LOGINRESULT = "LoginResult";

    /**
     * Stored as the String "2", not an int, so it is sent as text.
     */
    public static final String METHOD_VALUE = "2";
    public static final String METHOD_CUSTOMERNAME = "CustomerName";
    public static final String METHOD_CELLPHONENO = "cellPhoneNo";
    public static final String METHOD_EMAIL = "Email";
    public static final String METHOD_PASSWORD = "Password";
    public static final String METHOD_AGRALL = "agrAll";
    public static final String METHOD_SITETYPE = "SiteType";
    public static final String METHOD_PASSWORDVERIFY = "PasswordVerify";

    /**
     * The whole dotted string, prefix included, is one name and is sent as-is.
     */
    public static final String METHOD_SPASSSESSIONID = "SamsungPassToken.SessionId";
    public static final String METHOD_SPASSSATOKEN = "SamsungPassToken.Access_Token";

    public static final String METHOD_TWITTERTOKEN = "TwitterToken.OAuthToken";
    public static final String METHOD_TWITTERSECRET = "TwitterToken.OAuthTokenSecret";

    public static final String METHOD_GOOGLETOKEN = "GoogleToken.Access_Token";
    public static final String METHOD_GOOGLEREFRESH_TOKEN = "GoogleToken.Refresh_Token";

    public static final String METHOD_NAVER_ACCESS_TOKEN = "NaverToken.Access_Token";
    public static final String METHOD_NAVER_REFRESH_TOKEN = "NaverToken.Refresh_Token";
    public static final String METHOD_NAVER_TOKEN_TYPE = "NaverToken.Token_type";
    public static final String METHOD_NAVER_EXPIRES_IN = "NaverToken.Expires_In";
}
