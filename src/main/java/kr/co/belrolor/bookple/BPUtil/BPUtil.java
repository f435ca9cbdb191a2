/*
 * Static helpers: encodeString builds a URL-encoded query string from Properties in UTF-8 or
 * EUC-KR, isGreaterThanZero checks an id string, and getDevicesUUID derives a UUID string from the
 * device's ANDROID_ID setting.
 */
package kr.co.belrolor.bookple.BPUtil;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;

public class BPUtil {
	public static String charset = "UTF-8";
	public static String EucKr_charset = "euc-kr";
	/**
	 * Pairs come in the Properties enumeration order, which is not sorted, and "&" goes only
	 * between pairs. So one entry {a="b c"} gives "a=b+c", and an empty Properties gives an empty
	 * string.
	 */
	public static String encodeString(Properties params, boolean bEucKrEncode) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Enumeration<?> names = params.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			String p = params.getProperty(name);
			
			if(bEucKrEncode == false) {
				sb.append(URLEncoder.encode(name,charset) +"="+URLEncoder.encode(p,charset));
			} else {
				sb.append(URLEncoder.encode(name,EucKr_charset)+"="+URLEncoder.encode(p,EucKr_charset));
			}
			
			if(names.hasMoreElements())
				sb.append("&");
		}
		return sb.toString();
	}
	
  /**
   * Compares text only: null, empty and exactly "0" fail, while "00" passes.
   */
  public static boolean isGreaterThanZero( String feedId ) {
    return ( ( feedId != null ) && ( feedId.length() > 0 ) && !"0".equals( feedId ) );
  }
  
  public static String getDevicesUUID(Context mContext){
        final String tmDevice = "", tmSerial = "", androidId;
        androidId = "" + Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The low 64 bits come only from fixed strings, so the result varies only with ANDROID_ID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }
}
