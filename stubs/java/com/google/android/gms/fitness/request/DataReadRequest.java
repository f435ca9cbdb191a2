// Stand-in for Google Fit (play-services-fitness), which no registry serves: only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/** A history read: a time range, the type to aggregate into, and the bucket length. */
public final class DataReadRequest {
    private final DataType aggregateType;
    private final long bucketMillis;
    private final long startMillis;
    private final long endMillis;

    private DataReadRequest(Builder builder) {
        aggregateType = builder.aggregateType;
        bucketMillis = builder.bucketMillis;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
    }

    public DataType getAggregateType() {
        return aggregateType;
    }

    /** 0 when the read is not bucketed. */
    public long getBucketMillis() {
        return bucketMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public static class Builder {
        private DataType aggregateType;
        private long bucketMillis;
        private long startMillis;
        private long endMillis;

        /** Reads the input type, summed into the aggregate type. */
        public Builder aggregate(DataType inputType, DataType aggregateType) {
            this.aggregateType = aggregateType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (aggregateType == null || endMillis < startMillis) {
                throw new IllegalStateException("A read needs a type to aggregate and a time range");
            }
            return new DataReadRequest(this);
        }
    }
}
