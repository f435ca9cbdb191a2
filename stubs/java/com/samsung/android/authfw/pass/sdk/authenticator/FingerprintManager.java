// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// FingerprintManager: this device has no fingerprint sensor: identification ends in an error.
package com.samsung.android.authfw.pass.sdk.authenticator;

import android.content.Context;
import android.os.Bundle;

public class FingerprintManager {
    public static final int ERROR_NO_SENSOR = 1;

    public interface FingerprintAuthenticateListener {
        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpCode, CharSequence helpString);

        void onAuthenticationSucceeded();
    }

    private static FingerprintManager instance;

    public static synchronized FingerprintManager getInstance(Context context) {
        if (instance == null) instance = new FingerprintManager();
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public void startIdentify(Bundle options, FingerprintAuthenticateListener listener) {
        listener.onAuthenticationError(ERROR_NO_SENSOR, "no fingerprint sensor");
    }

    public void cancelIdentify() {
    }
}
