// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// PassConnector: start succeeds: Samsung Pass counts as present on this device.
package com.samsung.android.authfw.pass.sdk.service;

import android.content.Context;

import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;

public class PassConnector {
    public void start(Context context) throws PassUnsupportedException {
    }
}
