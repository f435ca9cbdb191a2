package kr.co.belrolor.bookple.BPUtil;

import android.util.Log;

import kr.co.belrolor.bookple.config.BPUrlUtil;

public class LogPrint {
	public static String DEBUG_TAG = "[BPM]";

	/**
	 * Writes only when BPUrlUtil.debugMode is set. For example, v("Main", "start") logs "<<Main> start"
	 * under tag "[BPM]".
	 */
	public static void v(String c, String log) {
		if (BPUrlUtil.debugMode) {
			Log.v(DEBUG_TAG, "<<" + c + "> " + log);
		}
	}
}
