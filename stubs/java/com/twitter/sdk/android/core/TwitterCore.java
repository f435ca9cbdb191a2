// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// TwitterCore: the session manager of this process, there once Twitter.initialize has run.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

    static synchronized void start() {
        if (instance == null) instance = new TwitterCore();
    }

    /** Throws IllegalStateException before Twitter.initialize. */
    public static synchronized TwitterCore getInstance() {
        if (instance == null) throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
