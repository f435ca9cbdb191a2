// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// SAConfirmListener: told, on the main thread, how the call ended.
package com.samsung.android.authfw.pass.sdk.listener;

public interface SAConfirmListener {
    void onFinished(int errorCode, String additionalData);
}
