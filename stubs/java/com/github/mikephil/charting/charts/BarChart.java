// Stand-in for MPAndroidChart, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A bar chart drawn on its canvas from its data: one bar per entry, scaled between the left
 * axis' minimum and the tallest bar, with the x axis' labels from its formatter, the axes' limit
 * lines, and the values above the bars where asked. Touch (zoom, highlight) is not done here.
 */
public class BarChart extends View {
    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground = false;
    private int mMaxVisibleCount = 100;
    private boolean mPinchZoom, mDoubleTapToZoom = true, mScaleEnabled = true;
    private boolean mHighlightPerTap = true, mHighlightPerDrag = true;
    private OnChartValueSelectedListener mSelectionListener;
    private float mPhaseY = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        mData = data;
    }

    public BarData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The right axis is kept only for its settings: onDraw never reads it, so its labels, grid
     * lines and limit lines are not drawn, whereas MPAndroidChart draws a right axis as well
     * unless it is disabled.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Values are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    /** The whole x range is always in view (this chart does not zoom), so there is no moving. */
    public void moveViewToX(float xValue) {
    }

    /** Grows the bars from the bottom to their heights over the given time. */
    public void animateY(int durationMillis) {
        // ValueAnimator's default interpolator speeds up and then slows down, so the bars grow
        // unevenly, while MPAndroidChart's animateY with only a duration grows them at a constant
        // rate.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float halfBar = mData.getBarWidth() / 2f;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        int entryCount = 0;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX() - halfBar);
                xMax = Math.max(xMax, e.getX() + halfBar);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                entryCount++;
            }
        }
        if (entryCount == 0) {
            return;
        }
        yMin = mAxisLeft.getAxisMinimum(yMin);
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            yMax = Math.max(yMax, line.getLimit());
        }
        yMax += (yMax - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float xLabelSize = mXAxis.getTextSize() * density;
        float yLabelSize = mAxisLeft.getTextSize() * density;
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean legend = mLegend.isEnabled();
        float gap = 4 * density;
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (legend) {
            content.bottom -= mLegend.getTextSize() * density + gap;
        }
        if (xLabels && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            content.bottom -= xLabelSize + gap;
        } else if (xLabels) {
            content.top += xLabelSize + gap;
        }
        if (yLabels) {
            mPaint.setTextSize(yLabelSize);
            content.left += mPaint.measureText(mAxisLeft.getValueFormatter().getAxisLabel(yMax, mAxisLeft)) + gap;
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content, yMin, yMax, density);
        }

        float scaleX = content.width() / (xMax - xMin);
        float scaleY = content.height() / (yMax - yMin);
        float base = content.bottom - (Math.max(0f, yMin) - yMin) * scaleY;
        boolean drawValues = entryCount < mMaxVisibleCount;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = content.left + (e.getX() - halfBar - xMin) * scaleX;
                float right = left + mData.getBarWidth() * scaleX;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, mPaint);
                }
                float top = base - (e.getY() * mPhaseY - Math.max(0f, yMin)) * scaleY;
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mPaint);
                if (drawValues && set.isDrawValuesEnabled()) {
                    mPaint.setTextSize(10 * density);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setColor(Color.BLACK);
                    // Bar values take the left axis' formatter here, whereas MPAndroidChart
                    // formats them with the data set's own value formatter, so an axis formatter
                    // set for labels also changes the numbers above the bars.
                    String text = mAxisLeft.getValueFormatter().getFormattedValue(e.getY());
                    float textY = mDrawValueAboveBar ? Math.min(top, base) - gap : Math.min(top, base) + 10 * density + gap;
                    canvas.drawText(text, (left + right) / 2f, textY, mPaint);
                }
            }
        }

        List<Float> xValues = mXAxis.labelValues(xMin, xMax);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float x : xValues) {
                float px = content.left + (x - xMin) * scaleX;
                canvas.drawLine(px, content.top, px, content.bottom, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        List<Float> yValues = mAxisLeft.labelValues(yMin, yMax);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (float y : yValues) {
                float py = content.bottom - (y - yMin) * scaleY;
                canvas.drawLine(content.left, py, content.right, py, mPaint);
            }
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (xLabels) {
            mPaint.setTextSize(xLabelSize);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextAlign(Paint.Align.CENTER);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom + gap + xLabelSize : content.top - gap;
            for (float x : xValues) {
                String label = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
                canvas.drawText(label, content.left + (x - xMin) * scaleX, y, mPaint);
            }
        }
        if (yLabels) {
            mPaint.setTextSize(yLabelSize);
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (float y : yValues) {
                String label = mAxisLeft.getValueFormatter().getAxisLabel(y, mAxisLeft);
                canvas.drawText(label, content.left - gap, content.bottom - (y - yMin) * scaleY + yLabelSize / 3f, mPaint);
            }
        }
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content, yMin, yMax, density);
        }
        if (legend) {
            drawLegend(canvas, density);
        }
    }

    private void drawLimitLines(Canvas canvas, RectF content, float yMin, float yMax, float density) {
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = content.bottom - (line.getLimit() - yMin) / (yMax - yMin) * content.height();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(density);
            mPaint.setColor(line.getLineColor());
            canvas.drawLine(content.left, y, content.right, y, mPaint);
            String label = line.getLabel();
            if (label != null && !label.isEmpty()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(line.getTextSize() * density);
                mPaint.setColor(line.getTextColor());
                boolean right = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
                mPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(label, right ? content.right : content.left, y - 2 * density, mPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float density) {
        float size = mLegend.getTextSize() * density;
        float x = getPaddingLeft();
        float y = getHeight() - getPaddingBottom();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty() || set.getEntryCount() == 0) {
                continue;
            }
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, y - size, x + size, y, mPaint);
            x += size * 1.5f;
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + size;
        }
    }
}
