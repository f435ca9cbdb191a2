// Stand-in for Google Fit (play-services-fitness), which no registry serves: only the members this app calls.
package com.google.android.gms.fitness.data;

/** A field of a data point. */
public final class Field {
    public static final Field FIELD_STEPS = new Field("steps");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
