// Stand-in for the Samsung Health SDK (healthdata), which no registry serves: only the members this app calls.
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;

/** Reads the health service's data. */
public class HealthDataResolver {

    /** The rows of an aggregate read (for steps: a "day" and a "steps" column). */
    public static class AggregateResult {
        private final Cursor cursor;

        public AggregateResult(Cursor cursor) {
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }
}
