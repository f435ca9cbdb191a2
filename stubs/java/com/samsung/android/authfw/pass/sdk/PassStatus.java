// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// PassStatus: the states PassService.getState gives.
package com.samsung.android.authfw.pass.sdk;

public final class PassStatus {
    public static final int READY = 1;
    public static final int NO_LINKED_ACCOUNT = 16;
    public static final int DEVICE_NOT_SUPPORTED = 32;

    private PassStatus() {
    }

    public static String stringValueOf(int state) {
        switch (state) {
            case READY: return "READY";
            case NO_LINKED_ACCOUNT: return "NO_LINKED_ACCOUNT";
            case DEVICE_NOT_SUPPORTED: return "DEVICE_NOT_SUPPORTED";
            default: return "UNKNOWN(" + state + ")";
        }
    }
}
