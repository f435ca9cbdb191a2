// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// Result: what a call that succeeded gives.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
