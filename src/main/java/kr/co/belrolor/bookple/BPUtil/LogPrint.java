package kr.co.belrolor.bookple.BPUtil;

import android.util.Log;

import kr.co.belrolor.bookple.BPAccount.BPAccess;

public class LogPrint {
	public static String DEBUG_TAG = "[BPM]";

	/**
	 * Writes only when BPAccess.Debug is set. For example, v("Main", "start") logs "<<Main> start"
	 * under tag "[BPM]".
	 */
	public static void v(String c, String log) {
		if (BPAccess.Debug) {
			Log.v(DEBUG_TAG, "<<" + c + "> " + log);
		}
	}
}
