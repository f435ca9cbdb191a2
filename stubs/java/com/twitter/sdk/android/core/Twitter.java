// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// Twitter: initialize must run before TwitterCore.getInstance, as with the kit.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class Twitter {
    private static final Logger LOGGER = new Logger() {
        @Override
        public void e(String tag, String message) {
            Log.e(tag, String.valueOf(message));
        }
    };

    public static synchronized void initialize(Context context) {
        TwitterCore.start();
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
