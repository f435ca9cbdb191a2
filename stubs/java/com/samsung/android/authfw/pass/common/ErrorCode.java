// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// ErrorCode: result codes of the Pass calls.
package com.samsung.android.authfw.pass.common;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int NO_LINKED_ACCOUNT = 19;
    public static final int NO_LICENSE = 20;
    public static final int NO_AUTHENTICATOR = 21;

    private ErrorCode() {
    }

    public static String stringValueOf(int code) {
        switch (code) {
            case SUCCESS: return "SUCCESS";
            case NO_LINKED_ACCOUNT: return "NO_LINKED_ACCOUNT";
            case NO_LICENSE: return "NO_LICENSE";
            case NO_AUTHENTICATOR: return "NO_AUTHENTICATOR";
            default: return "UNKNOWN(" + code + ")";
        }
    }
}
