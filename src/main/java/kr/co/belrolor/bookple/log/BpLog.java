/*
 * Writes verbose logs under one shared tag, in the form "<<method> message", only while
 * BPUrlUtil.debugMode is set.
 */
package kr.co.belrolor.bookple.log;

import android.util.Log;

import kr.co.belrolor.bookple.config.BPUrlUtil;

public class BpLog
{
    public static String tag = "[BPM]";

    public static void verbose(String methodName, String msg)
    {
        if(BPUrlUtil.debugMode)
        {
            Log.v(tag, "<<" + methodName + "> " + msg);
        }
    }
}
