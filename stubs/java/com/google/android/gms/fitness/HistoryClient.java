// Stand-in for Google Fit (play-services-fitness), which no registry serves: only the members this app calls.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads the steps recorded for the account, summed over the request's range or buckets. */
public class HistoryClient {
    private final Context context;
    private final GoogleSignInAccount account;

    HistoryClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        if (account == null) {
            return Fitness.signInRequired();
        }
        // Steps are read back only when the account's subscription set in preferences is not
        // empty; a subscription to any type counts.
        boolean recording = !Fitness.subscriptions(context)
                .getStringSet(Fitness.accountKey(account), Collections.emptySet()).isEmpty();
        long start = request.getStartMillis();
        long end = request.getEndMillis();
        if (request.getBucketMillis() <= 0) {
            List<DataSet> dataSets = new ArrayList<>();
            dataSets.add(read(request, start, end, recording));
            return Tasks.forResult(new DataReadResponse(new ArrayList<>(), dataSets));
        }
        List<Bucket> buckets = new ArrayList<>();
        for (long from = start; from < end; from += request.getBucketMillis()) {
            long to = Math.min(from + request.getBucketMillis(), end);
            List<DataSet> dataSets = new ArrayList<>();
            dataSets.add(read(request, from, to, recording));
            buckets.add(new Bucket(dataSets));
        }
        return Tasks.forResult(new DataReadResponse(buckets, new ArrayList<>()));
    }

    /** One data set: a point with the sum of the steps of the days in [from, to), if any were recorded. */
    private DataSet read(DataReadRequest request, long from, long to, boolean recording) {
        List<DataPoint> points = new ArrayList<>();
        Integer sum = null;
        // Each day that [from, to) touches counts in full, so a range from noon on one day to noon
        // the next sums both whole days; the public client sums only the steps recorded inside the
        // range.
        LocalDate last = day(Math.max(from, to - 1));
        for (LocalDate d = day(from); recording && !d.isAfter(last); d = d.plusDays(1)) {
            Integer steps = stepsOn(d);
            if (steps != null) {
                sum = (sum == null ? 0 : sum) + steps;
            }
        }
        if (sum != null) {
            points.add(new DataPoint(request.getAggregateType(), sum));
        }
        return new DataSet(points);
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The steps the setting gives for the day: "N" is today's count, "yyyy-MM-dd=N" a day's. */
    static Integer stepsOn(LocalDate day) {
        // Steps come only from this system property, not from the Google Fit store that the public
        // client reads.
        String setting = System.getProperty(Fitness.STEPS_SETTING, "");
        for (String part : setting.split(",")) {
            String entry = part.trim();
            int eq = entry.indexOf('=');
            if (eq < 0 && !entry.isEmpty() && day.equals(LocalDate.now())) {
                return Integer.parseInt(entry);
            } else if (eq > 0 && LocalDate.parse(entry.substring(0, eq).trim()).equals(day)) {
                return Integer.parseInt(entry.substring(eq + 1).trim());
            }
        }
        return null;
    }
}
