// Stand-in for GoogleAuthUtil of play-services-auth-base, whose served copy asks Google Play
// services on the device for tokens (none here): only the members this app calls; no real token:
// the token for an account is the account name itself, which the API stand-in takes as the Google
// identity. This class takes the place of the served one of the same name.
package com.google.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) throw new GoogleAuthException("no account");
        return accountName;
    }
}
