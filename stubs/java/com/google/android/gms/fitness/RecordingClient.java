// Stand-in for Google Fit (play-services-fitness), which no registry serves: only the members this app calls.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

/** Starts the recording of a data type for the account; it stays on until unsubscribed. */
public class RecordingClient {
    private final Context context;
    private final GoogleSignInAccount account;

    RecordingClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    public Task<Void> subscribe(DataType dataType) {
        if (account == null) {
            return Fitness.signInRequired();
        }
        String key = Fitness.accountKey(account);
        Set<String> types = new HashSet<>(Fitness.subscriptions(context).getStringSet(key, new HashSet<>()));
        types.add(dataType.getName());
        Fitness.subscriptions(context).edit().putStringSet(key, types).apply();
        return Tasks.forResult(null);
    }
}
