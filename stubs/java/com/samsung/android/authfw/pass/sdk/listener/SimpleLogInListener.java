// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// SimpleLogInListener: told, on the main thread, how the call ended.
package com.samsung.android.authfw.pass.sdk.listener;

public interface SimpleLogInListener {
    void onFinished(int errorCode, String authToken);
}
