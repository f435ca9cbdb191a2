// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// Callback: told how a call ended.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
