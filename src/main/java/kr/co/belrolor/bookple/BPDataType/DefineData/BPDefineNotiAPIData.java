/*
 * Holds string constants for notification keys, notification request parameters, method values and
 * token values. Each is a compile-time constant copied into the code that reads it.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineNotiAPIData {

    public static final String JSONKEY_BLOGNOTIID 		        = "BlogNotiId";
    public static final String JSONKEY_NOTIFKID 		        = "NotiFkId";
    public static final String JSONKEY_NOTIIMAGE 		        = "NotiImage";
    public static final String JSONKEY_INDATE 		                = "InDate";
    public static final String JSONKEY_NOTITYPE 		        = "NotiType";
    public static final String JSONKEY_ISREAD 			    = "IsRead";
    public static final String JSONKEY_NOTILIST 		        = "NotiList";
    public static final String JSONKEY_NOTILINKID 		        = "NotiLinkId";
    public static final String JSONKEY_NOTINEWCOUNT             = "NewCount";
    public static final String JSONKEY_NOTIMESSAGE              = "NotiMessage";

    /**
     * PARAM_NOTIID sends the same BlogNotiId string that JSONKEY_BLOGNOTIID reads. An id taken
     * from a notification can therefore be sent back under the same name.
     */
    public static final String PARAM_NOTIID                     = "BlogNotiId";
    public static final String PARAM_SORTORDER                  = "SortOrder";
    /**
     * AppToken through DeviceInfo are parameter names only; the values sent under them are not
     * defined here.
     */
    public static final String PARAM_APPTOKEN                  = "AppToken";
    public static final String PARAM_APPID                      = "AppId";
    public static final String PARAM_APPVER                      = "AppVer";
    public static final String PARAM_OSTYPE                     = "OSType";
    public static final String PARAM_OSVER                      = "OSVer";
    public static final String PARAM_DEVICEINFO                 = "DeviceInfo";

    public static final String METHOD_VALUE_MYNOTILIST          = "MyNotiList";
    public static final String METHOD_VALUE_NOTIREAD           = "NotiRead";
    public static final String METHOD_VALUE_NOTIDELETE          = "NotiDelete";
    /**
     * METHOD_VALUE_NEWCOUNT and JSONKEY_NOTINEWCOUNT are both NewCount. One names the call and the
     * other names the response field.
     */
    public static final String METHOD_VALUE_NEWCOUNT            = "NewCount";

    public static final String PARAMVALUE_TOKENUPDATE            = "TokenUpdate";
    public static final String PARAMVALUE_TOKENDELTE             = "TokenDelete";

}
