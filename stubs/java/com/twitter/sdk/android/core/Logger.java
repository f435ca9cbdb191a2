// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// Logger: the kit's log.
package com.twitter.sdk.android.core;

public interface Logger {
    void e(String tag, String message);
}
