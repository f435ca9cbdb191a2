// Stand-in for MPAndroidChart, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.listener;

/** Told of taps on values; this stand-in's charts highlight nothing, so it is never called. */
public interface OnChartValueSelectedListener {
}
