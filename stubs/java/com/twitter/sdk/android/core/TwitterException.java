// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// TwitterException: a failed call.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
