// Stand-in for MPAndroidChart, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's description; it holds no text here, so it draws nothing. */
public class Description extends ComponentBase {
}
