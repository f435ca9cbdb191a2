// Stand-in for Google Fit (play-services-fitness), which no registry serves: only the members this app calls.
package com.google.android.gms.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The fitness service of this device, for a signed-in Google account. Nothing here counts steps:
 * the steps the device walked come from the system property {@value #STEPS_SETTING}, either a
 * count for today ("4200") or counts by day ("2024-05-01=3100,2024-05-02=5230"), or both. They
 * are recorded, and so read back, only for an account that subscribed to step recording.
 */
public final class Fitness {
    public static final String STEPS_SETTING = "bookple.steps";

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Activity activity, GoogleSignInAccount account) {
        return new HistoryClient(activity, account);
    }

    public static RecordingClient getRecordingClient(Activity activity, GoogleSignInAccount account) {
        return new RecordingClient(activity, account);
    }

    /** Where the account's recording subscriptions are kept. */
    static SharedPreferences subscriptions(Context context) {
        return context.getSharedPreferences("gms.fitness.recording", Context.MODE_PRIVATE);
    }

    static String accountKey(GoogleSignInAccount account) {
        return account.getEmail() != null ? account.getEmail() : String.valueOf(account.getId());
    }

    static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
