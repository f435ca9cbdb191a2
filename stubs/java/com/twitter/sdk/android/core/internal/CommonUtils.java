// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// CommonUtils: misuse is logged.
package com.twitter.sdk.android.core.internal;

import android.util.Log;

public class CommonUtils {
    public static void logOrThrowIllegalStateException(String tag, String message) {
        Log.e(tag, message);
    }
}
