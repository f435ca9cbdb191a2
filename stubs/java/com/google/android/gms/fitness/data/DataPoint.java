// Stand-in for Google Fit (play-services-fitness), which no registry serves: only the members this app calls.
package com.google.android.gms.fitness.data;

/** One reading: a step count over a time span. */
public final class DataPoint {
    private final DataType dataType;
    private final Value steps;

    public DataPoint(DataType dataType, int steps) {
        this.dataType = dataType;
        this.steps = new Value(steps);
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        if (field != Field.FIELD_STEPS) {
            throw new IllegalArgumentException("No field " + field.getName() + " in " + dataType.getName());
        }
        return steps;
    }
}
