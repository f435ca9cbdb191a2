// Stand-in for MPAndroidChart, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A horizontal line at a value of the axis, with a label at one of its ends. */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        LEFT_TOP, RIGHT_TOP
    }

    private final float mLimit;
    private String mLabel;
    private int mLineColor = Color.RED;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
