// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// SessionManager: holds the active session in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private volatile T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
