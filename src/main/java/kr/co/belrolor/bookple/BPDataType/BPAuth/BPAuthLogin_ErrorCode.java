/*
 * Named integer result codes for login outcomes, using both positive and negative values.
 */
package kr.co.belrolor.bookple.BPDataType.BPAuth;

public class BPAuthLogin_ErrorCode {
    public static final int NEED_NAVER_LOGIN = 11;
    public static final int NEED_FACEBOOK_LOGIN = 13;
    public static final int ERROR_NEED_ALADIN_LOGIN = -101;
    public static final int ERROR_NEED_AUTH_JOIN = -102;
    public static final int NEED_CIMATCH = -105;
}
