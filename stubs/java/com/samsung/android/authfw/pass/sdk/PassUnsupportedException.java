// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// PassUnsupportedException: thrown where Samsung Pass can't run.
package com.samsung.android.authfw.pass.sdk;

public class PassUnsupportedException extends Exception {
    public static final int VERSION_NOT_SUPPORTED = 1;
    public static final int DEVICE_NOT_SUPPORTED = 2;

    private final int errorType;

    public PassUnsupportedException(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
