package kr.co.belrolor.bookple.BPDataType.Common;

/**
 * Only 1 means success; 0 means no data, and the negative codes are failures.
 */
public class BPResultType {
    public static final int SERVER_RESULT_SUCCESS = 1;	//성공
    public static final int SERVER_RESULT_NORESPONSE = -1;//no response
    public static final int SERVER_RESULT_NORESULTDATA = -2; //error case
    public static final int SERVER_RESULT_FAIL = -9;       //server return fail to client

    public static final int SERVER_RESULT_NO_DATA = 0;

    public static final int SERVER_RESULT_ERRORUSERTOKEN = -99;        //invalid token use
    public static final int SERVER_RESULT_INVALID_FACEBOOK_TOKEN = -103; //invalid facebook token
    public static final int SERVER_RESULT_NOSUPPORT_APPVERSION = -104; //App Version

    /**
     * Network disconnect is a positive 99, so a sign check alone does not catch it.
     */
    public static final int SERVER_NETWORK_DISCONNECTED = 99;    //network disconnected
    public static final int SERVER_ERROR_TIMEOUT = -120;       //server return error timeout
}
