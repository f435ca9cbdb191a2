// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// TwitterSession: a signed-in account: its token and screen name.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, String userName) {
        this.authToken = authToken;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
