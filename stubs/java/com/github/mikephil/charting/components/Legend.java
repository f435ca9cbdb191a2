// Stand-in for MPAndroidChart, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.components;

/** The legend: when enabled, the chart draws each data set's label beside its first colour. */
public class Legend extends ComponentBase {
}
