// Stand-in for the Samsung Health SDK (healthdata), which no registry serves: only the members this app calls.
package com.samsung.android.sdk.healthdata;

/** The pending result of a request to the health service. */
public interface HealthResultHolder {

    /** Gets the result once it is there. */
    interface ResultListener<T> {
        void onResult(T result);
    }
}
