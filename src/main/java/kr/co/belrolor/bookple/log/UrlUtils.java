/*
 * Small static helpers for URL encoding, building query strings, a cached device id and a
 * non-empty check.
 */
package kr.co.belrolor.bookple.log;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;

public class UrlUtils {

	public static String utf8Charset = "UTF-8";
	public static String eucKrCharset = "euc-kr";

	public static String deviceId;

	public static String encodeUrl(String url) throws UnsupportedEncodingException {
		return URLEncoder.encode(url, utf8Charset);
	}

	/**
	 * Joins every property name, defaults included, as key=value pairs separated by &, encoding
	 * both sides in UTF-8 or EUC-KR. Order follows the Properties enumeration: a=1 and b="x y"
	 * give a=1&b=x+y in some order.
	 */
	public static String toQueryString(Properties params, boolean isEucKr) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		Enumeration<?> iterator = params.propertyNames();
		while (iterator.hasMoreElements()) {
			String key = (String) iterator.nextElement();
			String value = params.getProperty(key);
			if (!isEucKr) {
				builder.append(URLEncoder.encode(key, utf8Charset) + "=" + URLEncoder.encode(value, utf8Charset));
			} else {
				builder.append(URLEncoder.encode(key, eucKrCharset) + "=" + URLEncoder.encode(value, eucKrCharset));
			}
			if (iterator.hasMoreElements()) {
				builder.append("&");
			}
		}
		return builder.toString();
	}

	public static String getDeviceId(Context context) {
		if (deviceId == null) {
			// Prefixing with "" turns a null id into the text "null" instead of failing. The hash
			// fills the UUID's high 64 bits, the low bits stay zero, and the result is cached for
			// later calls.
			String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			deviceId = new UUID(androidId.hashCode(), 0L).toString();
		}
		return deviceId;
	}

	public static boolean hasValue(String value) {
		// Treats "0" the same as an empty value.
		return value != null && value.length() > 0 && !"0".equals(value);
	}
}
