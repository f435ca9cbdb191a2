/*
 * Registers itself as the ViewPager's page change listener, keeps the selected page in current and
 * redraws whenever it changes. The page count is read from the pager's adapter each time the view
 * measures and draws, and it is 0 without a pager or adapter. Every pager callback is also passed
 * on to the optional listener set with setOnPageChangeListener.
 */
package kr.co.belrolor.bookple.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page in a row, centred; the current page's dot is filled, the others are rings.
 */
public class CirclePageIndicator extends View implements PageIndicator2 {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3dp; dot centres are 4 radii (12dp) apart.
     */
    private final float radius;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        fill.setColor(Color.WHITE);
        ring.setColor(Color.GRAY);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(density);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing; when a different pager is bound, this
        // listener is first removed from the old one, so it stops moving the dots.
        if (pager == view) {
            return;
        }
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = view;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Starts from the pager's current page, not from an index left over from before.
            current = pager.getCurrentItem();
        }
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (pager != null) {
            // If the page changes, the pager reports it back through onPageSelected, which sets
            // current again and tells the listener.
            pager.setCurrentItem(item);
        }
        current = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws; the measured width stays as it was until the view is measured again.
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width allows 4 radii per dot: 5 pages at density 2 (6 px radius) need 120 px plus
        // padding. Height is one dot plus 2 px for the ring's stroke.
        int w = (int) (getPaddingLeft() + getPaddingRight() + count() * 4 * radius);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float gap = 4 * radius;
        // Centres the row on the full width: 5 dots 24 px apart in a 200 px view start at (200 -
        // 96) / 2 = 52 px.
        float left = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, cy, radius, i == current ? fill : ring);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // current is updated and the dots redrawn before the outside listener hears of the change.
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
