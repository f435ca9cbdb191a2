// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// LicenseErrorCode: result codes of the licence activation.
package com.samsung.android.authfw.pass.common;

public final class LicenseErrorCode {
    public static final int GRANTED = 176;
    public static final int REFUSED = 177;

    private LicenseErrorCode() {
    }

    public static String stringValueOf(int code) {
        switch (code) {
            case GRANTED: return "GRANTED";
            case REFUSED: return "REFUSED";
            default: return "UNKNOWN(" + code + ")";
        }
    }
}
