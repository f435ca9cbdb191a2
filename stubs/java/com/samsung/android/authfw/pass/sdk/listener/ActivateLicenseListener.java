// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// ActivateLicenseListener: told, on the main thread, how the call ended.
package com.samsung.android.authfw.pass.sdk.listener;

public interface ActivateLicenseListener {
    void onFinished(int errorCode);
}
