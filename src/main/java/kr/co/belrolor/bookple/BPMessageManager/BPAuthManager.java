/*
 * Sends the app's authentication requests as form posts through HttpRequester and turns the JSON
 * replies into BPLogin or BPResult objects. These cover sign-in by id and password or by Google,
 * Naver, Twitter or Samsung Pass tokens, account creation, logout, token checks and start
 * settings. The account-creation methods, login and naverLogin first call setLogoutCheck, which
 * replays a stored pending logout. Each request method then builds a Properties form, posts it,
 * and parses the reply; the sign-in methods and joinAsCustomer pass the result to setBPLoginSave,
 * which stores the raw JSON in TokenPrefs only when nErrorResult is 1. beforeloginCache later
 * reads that stored JSON back, and each request method creates its own HttpRequester.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.text.TextUtils;

import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogout;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.BPLoginJSONParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.config.TokenPrefs;
import kr.co.belrolor.bookple.log.BpLog;
import kr.co.belrolor.bookple.log.UrlUtils;

public class BPAuthManager {
    /**
     * Used for every URL lookup, device id, TokenPrefs access, parser and HttpRequester, for as
     * long as this manager lives.
     */
    private Context mContext;
    private String TAG = "BPAuthManager";
    private String SAMPASSINITURL = "";

    public BPAuthManager(Context context) {
        mContext = context;
        // The Samsung Pass URL is fixed here, once, from the web server URL at construction.
        // getAuthUrl and getUserUrl instead ask BPUrlUtil again on every call, so only those two
        // reflect whatever it returns later.
        SAMPASSINITURL = BPUrlUtil.getWebServerUrl(mContext) + "sns/part/samsungpass/wlogin_api.aspx";
    }

    /**
     * Auth endpoint: web server base plus the auth path. Used by every login, join and logout
     * request.
     */
    private String getAuthUrl() {
        return BPUrlUtil.getWebServerUrl(mContext) + BPUrlUtil.getAuthApiPath(mContext);
    }

    /**
     * User endpoint on the API server rather than the web server. Used only by
     * checkTokenValidation and setStartSet.
     */
    private String getUserUrl() {
        return BPUrlUtil.getApiServerUrl(mContext) + BPUrlUtil.getUserApiPath(mContext);
    }
    /**
     * Replays a logout that was stored in TokenPrefs as JSON. When a value exists, it is loaded
     * into a BPLogout and sent through setBPLout, which passes null to saveLogoutValue on success.
     * An exception thrown by setBPLout's parameter setup is not caught here, so it reaches the
     * caller's try block and ends that caller's request with its default result.
     */
    private void setLogoutCheck() {
        String szLogoutJSON = TokenPrefs.getLogoutValue(mContext);
        if (szLogoutJSON != null) {
            BPLogout BPLout = new BPLogout();
            BPLout.setJsonData(szLogoutJSON);
            setBPLout(BPLout);
        }
    }

    /**
     * Rebuilds a BPLogin from the login JSON that setBPLoginSave stored, without any network call.
     * It is returned only when the cached user's customer key equals the key SessionManager holds
     * now. When nothing is cached, the keys differ, or any step throws, the result is null.
     */
    public BPLogin beforeloginCache() {
        try {
            String szReturnJSON = TokenPrefs.getLoginToken(mContext);
            if (szReturnJSON != null) {
                BpLog.verbose(TAG, "login " + szReturnJSON);
                BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);
                BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);
                String szCustKey = SessionManager.getCustKey(mContext);
                // If getCustKey returned null, this call would throw; the catch below turns that
                // into a null result rather than a crash.
                if (szCustKey.equals(oLogin.user.szCustKey)) {
                    return oLogin;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the response is null or when the request or parsing throws; otherwise
     * returns whatever parseLoginBasic gives. Nothing is cached.
     */
    public BPLogin checkTokenValidation() {
        Properties params = new Properties();
        params.setProperty("method", "TokenValid");

        try {
            String strApiServerUrl = getUserUrl();
            // The form carries only the method name. Unlike the login paths, it goes to the user
            // endpoint and does not store anything.
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BpLog.verbose(TAG, "checkTokenValidation szReturnJSON: " + szReturnJSON);
            if (szReturnJSON == null)
                return null;
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);
            BPLogin BPMessageInfo = oLoginJSON.parseLoginBasic(szReturnJSON);
            return BPMessageInfo;
        } catch (Exception ex) {
            BpLog.verbose(TAG, "checkTokenValidation e: " + ex);
        }
        return null;
    }

    /**
     * First Samsung Pass step shown here: posts the session id and encrypted auth token to the
     * Samsung Pass URL and returns the raw reply string, unparsed. Returns null if the post
     * throws. A null argument also makes setProperty throw, which is caught, so no request is
     * sent.
     */
    public String getSpassSAToken(String szSessionId, String szAuthTokenEnc) {
        String result = null;
        try {
            String strApiServerUrl = SAMPASSINITURL;
            Properties params = new Properties();
            params.setProperty("method", "SetLoginAuthToken");
            params.setProperty("SessionId", szSessionId);
            params.setProperty("AuthTokenEnc", szAuthTokenEnc);
            // The device id parameter name comes from BPUrlUtil and its value from UrlUtils; the
            // other auth requests send the device id the same way.
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));

            result = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Asks the Samsung Pass URL for a login session and returns the raw reply, or null on an
     * exception. Here the device id is sent under the literal key uuid, not under
     * BPUrlUtil.getDeviceIdKey.
     */
    public String getSpassSession() {
        String result = null;
        try {
            String strApiServerUrl = SAMPASSINITURL;
            Properties params = new Properties();
            params.setProperty("method", "GetLoginSession");
            params.setProperty("uuid", UrlUtils.getDeviceId(mContext));

            result = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Creates an account from a Google access token. A pending logout is replayed first. The
     * parsed reply is returned but never saved, so beforeloginCache will not see it. On any
     * exception, including a null argument rejected by setProperty, the method returns the empty
     * BPLogin made at the start instead of null.
     */
    public BPLogin googleCustomerJoin(String szSessionId, String cellPhoneNo) {
        BPLogin result = new BPLogin();
        try {
            setLogoutCheck();
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "GoogleCustomerJoin");
            params.setProperty("GoogleToken.Access_Token", szSessionId);
            // agrAll 1 and SiteType 2 are fixed values that this and the other join forms send
            // unchanged.
            params.setProperty("agrAll", "1");
            params.setProperty("cellPhoneNo", cellPhoneNo);
            params.setProperty("SiteType", "2");
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);

            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);

            BpLog.verbose(TAG, "googleCustomerJoin " + szReturnJSON);

            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);

            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Signs in with a Google access token. Unlike login and naverLogin, it does not replay a
     * pending logout first. On success the reply is cached through setBPLoginSave. On an
     * exception, the empty BPLogin created above is returned.
     */
    public BPLogin googleLogin(String szSessionId, String szMatchCustKey) {
        BPLogin result = new BPLogin();
        try {
            BpLog.verbose(TAG, "googleLogin 0 =============");
            HttpRequester httpRequester = new HttpRequester(mContext);
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "GoogleLogin");
            params.setProperty("GoogleToken.Access_Token", szSessionId);
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            // The two match fields are added only for a non-empty key. For example, both null and
            // an empty string skip them, leaving a plain token login.
            if (!TextUtils.isEmpty(szMatchCustKey)) {
                params.setProperty("ArgCIMatchLogin", "1");
                params.setProperty("MatchCustkey", szMatchCustKey);
            }
            String szReturnJSON = httpRequester.postFormData(strApiServerUrl, params);

            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);
            
            BpLog.verbose(TAG, "googleLogin " + szReturnJSON);

            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);
            // Caches the raw JSON only when the parsed result reports nErrorResult 1. A failed
            // login leaves any earlier cached token in place.
            setBPLoginSave(oLogin, szReturnJSON);
            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Registers an id and password account. The method name comes from BPUrlUtil.getJoinMethod
     * rather than a literal. Unlike the token-based joins, a successful reply is cached through
     * setBPLoginSave, so the new account is signed in straight away. Any exception, such as a null
     * field rejected by setProperty, yields the empty BPLogin.
     */
    public BPLogin joinAsCustomer(String szCustomerNm,
                                  String szCustomerId,
                                  String szPassword,
                                  String szPasswordVerify,
                                  String cellPhoneNo) {
        BPLogin result = new BPLogin();
        try {
            String strApiServerUrl = getAuthUrl();
            setLogoutCheck();
            Properties params = new Properties();
            params.setProperty("method", BPUrlUtil.getJoinMethod(mContext));
            params.setProperty("CustomerName", szCustomerNm);
            params.setProperty("Email", szCustomerId);
            params.setProperty("Password", szPassword);
            params.setProperty("PasswordVerify", szPasswordVerify);
            params.setProperty("cellPhoneNo", cellPhoneNo);
            params.setProperty("agrAll", "1");
            params.setProperty("SiteType", "2");
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);

            BpLog.verbose(TAG, "getFriendListForAll " + szReturnJSON);
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);

            BpLog.verbose(TAG, "RequestFriend " + szReturnJSON);
            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);

            setBPLoginSave(oLogin, szReturnJSON);

            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Plain id and password sign-in. Passing -1 as the Naver expiry keeps the Naver block in the
     * full login method switched off, and every other token is null.
     */
    public BPLogin login(String szId,
                         String szPassword) {
        return login(szId, szPassword, null, null, null, -1, null, null, null, null, null);
    }

    public BPLogin login_google(String szId, String szPassword, String szGoogleAccessToken) {
        return login(szId, szPassword, null, null, null, -1, szGoogleAccessToken, null, null, null, null);
    }

    /**
     * Naver tokens reach the server only if all three strings are non-null and lNaverExpiresIn is
     * above zero. For example, an expiry of 0 silently drops all four Naver fields and sends a
     * plain id and password login.
     */
    public BPLogin login_naver(String szId,
                               String szPassword,
                               String szNaverAccessToken,
                               String szNaverRefreshToken,
                               String szNaverTokenType,
                               long lNaverExpiresIn) {
        return login(szId, szPassword, szNaverAccessToken, szNaverRefreshToken, szNaverTokenType, lNaverExpiresIn, null, null, null, null, null);
    }

    /**
     * Takes the session id before the access token, and forwards them into the last two slots of
     * the full login method in that same order.
     */
    public BPLogin login_spass(String szId, String szPassword, String samsungPassSessionId, String samsungPassAccessToken) {
        return login(szId, szPassword, null, null, null, -1, null, null, null, samsungPassSessionId, samsungPassAccessToken);
    }

    public BPLogin login_twitter(String szId, String szPassword, String szTwitterAccessToken, String szTwitterAccessTokenSecret) {
        return login(szId, szPassword, null, null, null, -1, null, szTwitterAccessToken, szTwitterAccessTokenSecret, null, null);
    }

    /**
     * Creates an account from Naver tokens after replaying a pending logout. The parsed reply is
     * returned without being cached. An exception, such as a null token string rejected by
     * setProperty, returns the empty BPLogin.
     */
    public BPLogin naverCustomerJoin(String szNaverAccessToken,
                                     String szNaverRefreshToken,
                                     String szNaverTokenType,
                                     long lNaverExpiresIn,
                                     String cellPhoneNo) {
        BPLogin result = new BPLogin();
        try {
            setLogoutCheck();
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "NaverCustomerJoin");
            params.setProperty("NaverToken.Access_Token", szNaverAccessToken);
            params.setProperty("NaverToken.Refresh_Token", szNaverRefreshToken);
            params.setProperty("NaverToken.Token_type", szNaverTokenType);
            // The long is turned into text by concatenation, so an expiry of 3600 is sent as
            // "3600". A negative value such as -1 is sent as "-1"; no check is applied here.
            params.setProperty("NaverToken.Expires_In", lNaverExpiresIn + "");
            params.setProperty("agrAll", "1");
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);

            BpLog.verbose(TAG, "facebookCustomerJoin " + szReturnJSON);

            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);

            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Signs in with Naver tokens. Unlike googleLogin, it first replays any pending logout. It adds
     * the match fields only for a non-empty szMatchCustKey and caches the reply through
     * setBPLoginSave when nErrorResult is 1.
     */
    public BPLogin naverLogin(String szNaverAccessToken,
                              String szNaverRefreshToken,
                              String szNaverTokenType,
                              long lNaverExpiresIn,
                              String szMatchCustKey) {
        BPLogin result = new BPLogin();
        try {
            setLogoutCheck();
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "NaverLogin");
            params.setProperty("NaverToken.Access_Token", szNaverAccessToken);
            params.setProperty("NaverToken.Refresh_Token", szNaverRefreshToken);
            params.setProperty("NaverToken.Token_type", szNaverTokenType);
            params.setProperty("NaverToken.Expires_In", lNaverExpiresIn + "");
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            if (!TextUtils.isEmpty(szMatchCustKey)) {
                params.setProperty("ArgCIMatchLogin", "1");
                params.setProperty("MatchCustkey", szMatchCustKey);
            }
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);

            BpLog.verbose(TAG, "naverLogin " + szReturnJSON);

            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);

            setBPLoginSave(oLogin, szReturnJSON);
            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Creates an account from a Samsung Pass login plus an id and password. The access token comes
     * first here, the reverse of login_spass. The reply is returned without being cached. An
     * exception returns the empty BPLogin.
     */
    public BPLogin sPassCustomerJoin(String samsungPassAccessToken,
                                     String samsungPassSessionId,
                                     String szCustomerId,
                                     String szPassword,
                                     String cellPhoneNo) {
        BPLogin result = new BPLogin();
        try {
            setLogoutCheck();
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "SamsungPassCustomerJoin");
            params.setProperty("SamsungPassToken.Access_Token", samsungPassAccessToken);
            params.setProperty("SamsungPassToken.SessionId", samsungPassSessionId);
            params.setProperty("agrAll", "1");
            params.setProperty("cellPhoneNo", cellPhoneNo);
            params.setProperty("Password", szPassword);
            // The same password is sent in both fields, so the server's verify check always sees
            // matching values.
            params.setProperty("PasswordVerify", szPassword);
            params.setProperty("Email", szCustomerId);
            params.setProperty("SiteType", "2");
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);

            BpLog.verbose(TAG, "twitterCustomerJoin " + szReturnJSON);

            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);

            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Signs in with Samsung Pass tokens, with no pending-logout replay. It adds the match fields
     * only for a non-empty key and caches a successful reply. An exception, including a null token
     * rejected by setProperty, returns the empty BPLogin.
     */
    public BPLogin sPassLogin(String samsungPassAccessToken, String samsungPassSessionId, String szMatchCustKey) {
        BPLogin result = new BPLogin();
        try {
            BpLog.verbose(TAG, "sPassLogin  =============");
            HttpRequester httpRequester = new HttpRequester(mContext);
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "SamsungPassLogin");
            params.setProperty("SamsungPassToken.Access_Token", samsungPassAccessToken);
            params.setProperty("SamsungPassToken.SessionId", samsungPassSessionId);
            if (!TextUtils.isEmpty(szMatchCustKey)) {
                params.setProperty("ArgCIMatchLogin", "1");
                params.setProperty("MatchCustkey", szMatchCustKey);
            }
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            String szReturnJSON = httpRequester.postFormData(strApiServerUrl, params);
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);
            BpLog.verbose(TAG, "sPassLogin " + szReturnJSON);

            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);
            setBPLoginSave(oLogin, szReturnJSON);
            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Single place where a login reply becomes the cached token read by beforeloginCache. It
     * stores nothing when either argument is null, or when nErrorResult is anything but 1. For
     * example, a parsed result with nErrorResult 0 leaves the previous cache untouched.
     */
    public void setBPLoginSave(BPLogin oLogin, String szReturnJSON) {
        if (oLogin != null && szReturnJSON != null) {
            if (oLogin.nErrorResult == 1)
                TokenPrefs.saveLoginToken(mContext, szReturnJSON);
        }
    }

    //로그아웃
    public BPResult setBPLout(BPLogout oLogout) {
        // These parameters are set outside the try block. Properties rejects null values, so a
        // null lcustkey or token throws NullPointerException to the caller. AppToken is null when
        // no push token was issued; it is then left out. The customer key is sent twice, as
        // lcustkey and as uid.
        Properties params = new Properties();
        params.setProperty("method", "Logout");
        params.setProperty("lcustkey", oLogout.lcustkey);
        params.setProperty("token", oLogout.token);
        params.setProperty("uid", oLogout.lcustkey);
        if (oLogout.AppToken != null) params.setProperty("AppToken", oLogout.AppToken);

        // From here on, a null reply or any exception returns null. The parsed BPResult is
        // returned whether or not it reports success.
        try {
            String strApiServerUrl = getAuthUrl();
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BpLog.verbose(TAG, "setBPLout szReturnJSON: " + szReturnJSON);
            if (szReturnJSON == null)
                return null;
            BPResult BPMessageInfo = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
            // Only a success result passes null to saveLogoutValue. setLogoutCheck resends only
            // when getLogoutValue is non-null, so on failure the stored logout stays in place to
            // be replayed by the next login or join.
            if (BPMessageInfo != null && BPMessageInfo.nErrorResult == 1) {
                TokenPrefs.saveLogoutValue(mContext, null);
            }
            return BPMessageInfo;
        } catch (Exception ex) {
            BpLog.verbose(TAG, "setBPLout e: " + ex);
        }
        return null;
    }

    //기본 settings 읽기
    public BPResult setStartSet() {
        // Asks the user endpoint for start settings. The form carries only the method name.
        Properties params = new Properties();
        params.setProperty("method", "BookpleStartSet");

        try {
            String strApiServerUrl = getUserUrl();
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BpLog.verbose(TAG, "setStartSet szReturnJSON: " + szReturnJSON);
            if (szReturnJSON == null)
                return null;
            BPResult BPMessageInfo = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
            // On a success result this passes null to saveLoginToken, the same store
            // beforeloginCache reads. If that read then yields null, the next beforeloginCache
            // returns null. A null reply or an exception returns null and leaves the token alone.
            if (BPMessageInfo != null && BPMessageInfo.nErrorResult == 1) {
                TokenPrefs.saveLoginToken(mContext, null);
            }
            return BPMessageInfo;
        } catch (Exception ex) {
            BpLog.verbose(TAG, "checkTokenValidation e: " + ex);
        }
        return null;
    }

    /**
     * Creates an account from Twitter OAuth token and secret after replaying a pending logout. The
     * parsed reply is returned but not cached. An exception, such as a null secret rejected by
     * setProperty, returns the empty BPLogin.
     */
    public BPLogin twitterCustomerJoin(String szTwitterAccessToken,
                                       String szTwitterAccessTokenSecret,
                                       String cellPhoneNo) {
        BPLogin result = new BPLogin();
        try {
            setLogoutCheck();
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "TwitterCustomerJoin");
            params.setProperty("TwitterToken.OAuthToken", szTwitterAccessToken);
            params.setProperty("TwitterToken.OAuthTokenSecret", szTwitterAccessTokenSecret);
            params.setProperty("agrAll", "1");
            params.setProperty("cellPhoneNo", cellPhoneNo);
            params.setProperty("SiteType", "2");
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);

            BpLog.verbose(TAG, "twitterCustomerJoin " + szReturnJSON);

            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);

            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Signs in with Twitter OAuth token and secret, with no pending-logout replay. It adds the
     * match fields only for a non-empty key and caches the reply through setBPLoginSave when
     * nErrorResult is 1. An exception returns the empty BPLogin.
     */
    public BPLogin twitterLogin(String szTwitterAccessToken, String szTwitterAccessTokenSecret, String szMatchCustKey) {
        BPLogin result = new BPLogin();
        try {
            BpLog.verbose(TAG, "twitterLogin  =============");
            HttpRequester httpRequester = new HttpRequester(mContext);
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", "TwitterLogin");
            params.setProperty("TwitterToken.OAuthToken", szTwitterAccessToken);
            params.setProperty("TwitterToken.OAuthTokenSecret", szTwitterAccessTokenSecret);
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            if (!TextUtils.isEmpty(szMatchCustKey)) {
                params.setProperty("ArgCIMatchLogin", "1");
                params.setProperty("MatchCustkey", szMatchCustKey);
            }
            String szReturnJSON = httpRequester.postFormData(strApiServerUrl, params);

            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);
            BpLog.verbose(TAG, "googleLogin " + szReturnJSON);
            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);
            setBPLoginSave(oLogin, szReturnJSON);
            result = oLogin;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Shared body for all five login wrappers. The form always holds method, id, password, device
     * id and SiteType. Each provider's token group is added only when its null checks pass, so one
     * request can in principle carry several groups. The reply is parsed and cached on success,
     * and an exception returns the empty BPLogin.
     */
    public BPLogin login(String szId, String szPassword,
                         String szNaverAccessToken,
                         String szNaverRefreshToken,
                         String szNaverTokenType,
                         long lNaverExpiresIn,
                         String szGoogleAccessToken,
                         String szTwitterAccessToken,
                         String szTwitterAccessTokenSecret,
                         String samsungPassSessionId,
                         String samsungPassAccessToken) {
        BPLogin result = new BPLogin();
        try {
            setLogoutCheck();
            String strApiServerUrl = getAuthUrl();
            Properties params = new Properties();
            params.setProperty("method", BPUrlUtil.getLoginMethod(mContext));
            // String.valueOf turns a null id or password into the text "null" rather than
            // throwing. So these two fields, unlike the token fields, never end the request early.
            params.setProperty(BPUrlUtil.getIdKey(mContext), String.valueOf(szId));
            params.setProperty(BPUrlUtil.getPasswordKey(mContext), String.valueOf(szPassword));
            // All four checks must pass. The wrappers other than login_naver pass -1 for the
            // expiry, which fails the last check even if the strings were set.
            if (szNaverAccessToken != null && szNaverRefreshToken != null && szNaverTokenType != null && lNaverExpiresIn > 0) {
                params.setProperty("NaverToken.Access_Token", szNaverAccessToken);
                params.setProperty("NaverToken.Refresh_Token", szNaverRefreshToken);
                params.setProperty("NaverToken.Token_type", szNaverTokenType);
                params.setProperty("NaverToken.Expires_In", lNaverExpiresIn + "");
            }
            if (szGoogleAccessToken != null) {
                params.setProperty("GoogleToken.Access_Token", szGoogleAccessToken);
            }
            if (szTwitterAccessToken != null && szTwitterAccessTokenSecret != null) {
                params.setProperty("TwitterToken.OAuthToken", szTwitterAccessToken);
                params.setProperty("TwitterToken.OAuthTokenSecret", szTwitterAccessTokenSecret);
            }
            // Both Samsung Pass values must be non-null; with only one of them, neither is sent.
            if (samsungPassSessionId != null && samsungPassAccessToken != null) {
                params.setProperty("SamsungPassToken.Access_Token", samsungPassAccessToken);
                params.setProperty("SamsungPassToken.SessionId", samsungPassSessionId);
            }
            params.setProperty(BPUrlUtil.getDeviceIdKey(mContext), UrlUtils.getDeviceId(mContext));
            // SiteType is always 2 on this path, matching the join forms.
            params.setProperty("SiteType", "2");
            String szReturnJSON = new HttpRequester(mContext).postFormData(strApiServerUrl, params);
            BPLoginJSONParser oLoginJSON = new BPLoginJSONParser(mContext);
            BpLog.verbose(TAG, "login " + szReturnJSON);
            BPLogin oLogin = oLoginJSON.parseLogin(szReturnJSON);
            // Caches the raw reply through setBPLoginSave, which stores it only when nErrorResult
            // is 1, for later use by beforeloginCache.
            setBPLoginSave(oLogin, szReturnJSON);
            result = oLogin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
