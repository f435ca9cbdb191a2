// Stand-in for the Google sign-in screen of play-services-auth, whose served copy needs Google
// Play services on the device (none here): only what the app's sign-in intent starts; no real
// sign-in: it signs in the account named by the system property bookple.google.account (granted
// the scopes the intent asks for), keeps it
// as the last signed-in account (GoogleSignIn.getLastSignedInAccount) and answers with the
// result Auth.GoogleSignInApi.getSignInResultFromIntent reads; cancelled when the property is
// unset. This class takes the place of the served one of the same name.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInHubActivity extends Activity {
    public static final String ACCOUNT_SETTING = "bookple.google.account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty(ACCOUNT_SETTING, "");
        Intent result = new Intent();
        try {
            if (TextUtils.isEmpty(email)) throw new IllegalStateException("no Google account (system property " + ACCOUNT_SETTING + ")");
            // The scopes the app's sign-in intent asks for are granted, as a user who accepts them grants them.
            Bundle config = getIntent().getBundleExtra("config");
            GoogleSignInOptions options = config == null ? GoogleSignInOptions.DEFAULT_SIGN_IN : ((SignInConfiguration) config.getParcelable("config")).zzm();
            JSONArray scopes = new JSONArray();
            for (Scope scope : options.getScopes()) scopes.put(scope.getScopeUri());
            // The served account's own JSON form, as the served Storage keeps it.
            JSONObject json = new JSONObject().put("id", email).put("email", email)
                    .put("displayName", email.contains("@") ? email.substring(0, email.indexOf('@')) : email)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", email).put("grantedScopes", scopes);
            GoogleSignInAccount account = GoogleSignInAccount.zaa(json.toString());
            zzp.zzd(this).zzc(options, account); // the served sign-in store and its copy in memory (getLastSignedInAccount)
            result.putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, e.getMessage()));
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
