// Stand-in for MPAndroidChart, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.components;

/** A vertical axis, on the chart's left or right side. */
public class YAxis extends AxisBase {
}
