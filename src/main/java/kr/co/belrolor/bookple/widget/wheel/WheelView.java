/*
 * Draws the adapter's item views straight onto its canvas instead of adding them as children. Each
 * onDraw asks the adapter for the rows around currentItem, lays each one out at the item height
 * and shifts it by scrollingOffset. The scroll state is the pair currentItem plus scrollingOffset:
 * doScroll adds pixels to the offset and turns whole rows of it into changes of currentItem, which
 * is where changing listeners fire. Drags feed doScroll directly, while animated moves and
 * settling run a ValueAnimator through it. finishScrolling chains further animations until the
 * offset is zero, then tells the scrolling listeners. Adapter changes drop the cached views and
 * the item height and ask for a new layout.
 */
package kr.co.belrolor.bookple.widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.widget.wheel.adapter.WheelViewAdapter;

/**
 * A vertical wheel of items, the current one in the middle between two lines. A drag turns it and
 * it settles on the nearest item; a tap on an item reports it to the clicking listeners. Changing
 * listeners hear each change of the current item; scrolling listeners hear when a turn starts and
 * when it has settled.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Number of rows the measured height holds; drawing covers one extra row on each side, so rows
     * that are partly scrolled in are filled.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * 0 means not yet measured; getItemHeight fills it in when first needed and invalidateItems
     * resets it.
     */
    private int itemHeight = 0;
    /** how far the items are drawn below their resting place, in pixels */
    private int scrollingOffset = 0;
    /**
     * True from the first drag or animation of a turn until finishScrolling finds the offset at
     * zero; it keeps scroll-start from being reported twice.
     */
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final Paint linePaint = new Paint();
    private final int touchSlop;
    private float downY, lastY;
    private boolean dragged;
    private ValueAnimator animator;
    /**
     * Views handed back to the adapter for reuse, one slot per drawn row, indexed by the distance
     * from the current item plus half; emptied when the data changes.
     */
    private View[] cache = new View[0];

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Keeps the current item inside the new adapter's range; with no items it becomes 0.
        if (currentItem >= itemsCount()) {
            currentItem = Math.max(0, itemsCount() - 1);
        }
        invalidateItems();
    }

    private void invalidateItems() {
        cache = new View[0];
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** with animated, the wheel turns to the item and the scrolling listeners hear it */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Indexes out of range are clamped to the first or last item.
        index = Math.max(0, Math.min(count - 1, index));
        if (animated) {
            // Pixels to move the items, and a positive offset brings earlier items towards the
            // middle. Going from item 2 to 5 with 40 px rows and no offset gives -120, an upward
            // move.
            int distance = -(index - currentItem) * getItemHeight() - scrollingOffset;
            startScrolling(distance);
            return;
        }
        // A direct jump cancels any running turn and drops the partial offset before changing the
        // item.
        stopAnimation();
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Listeners hear only real changes, with the old and new indexes.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // The height comes from measuring item 0 with no limits, so every row is taken to be as
        // tall as the first. 40dp is used when there are no items or item 0 measures to 0.
        View item = itemsCount() > 0 ? viewAdapter.getItem(0, null, null) : null;
        if (item != null) {
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Width is that of the widest item measured with no limits; each measure asks the adapter
        // for a fresh view of every item.
        for (int i = 0; i < itemsCount(); i++) {
            View item = viewAdapter.getItem(i, null, null);
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, item.getMeasuredWidth());
            }
        }
        // The height fits visibleItems rows: 5 rows of 40 px give 200 px plus padding.
        int height = getItemHeight() * visibleItems;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        int w = getWidth();
        // Top edge of the middle row, where currentItem rests; the two lines mark this row's top
        // and bottom.
        float top = getHeight() / 2f - h / 2f;
        // Rows from -half to +half are tried: with 5 visible, half is 3 and 7 rows are drawn, so
        // rows sliding in from the edges are already there.
        int half = visibleItems / 2 + 1;
        // The cache is rebuilt when the number of slots changes, for example after
        // setVisibleItems.
        if (cache.length != 2 * half + 1) {
            cache = new View[2 * half + 1];
        }
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            // Passes the slot's previous view so the adapter can reuse it; as the current item
            // moves, a slot is offered views that were made for other items.
            View item = viewAdapter.getItem(index, cache[i + half], null);
            cache[i + half] = item;
            if (item == null) {
                continue;
            }
            item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            item.layout(0, 0, w, h);
            canvas.save();
            // Row i sits i row heights below the middle, shifted by the scroll offset.
            canvas.translate(0, top + i * h + scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, w, top, linePaint);
        canvas.drawLine(0, top + h, w, top + h, linePaint);
    }

    /** moves the items by delta pixels, changing the current item as they pass the middle */
    private void doScroll(int delta) {
        // Example with 40 px rows, current item 5 of 10 and offset 30: a delta of +25 makes the
        // offset 55, steps 1 and pos 4, so item 4 becomes current and the offset drops to 15.
        // Integer division rounds toward zero, so offsets from -39 to 39 change no item.
        scrollingOffset += delta;
        int h = getItemHeight();
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        int count = itemsCount();
        // At the ends only the remaining rows are stepped: from item 1 with an offset of 90, steps
        // would be 2 but only 1 is taken, leaving 50, which the clamp below cuts to 40.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        changeCurrentItem(pos);
        scrollingOffset -= steps * h;
        // past either end the wheel gives at most one item's height
        scrollingOffset = Math.max(-h, Math.min(h, scrollingOffset));
        invalidate();
    }

    private void startScrolling(int distance) {
        // The running turn is cancelled first, so only one animator moves the wheel at a time.
        stopAnimation();
        // Scroll-start is reported only for the first segment; settle animations started from
        // finishScrolling find the flag already set.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
        // The animator's values are totals counted from 0; the array holds how much has already
        // been applied, so each update passes only the new part to doScroll.
        final int[] done = {0};
        animator = ValueAnimator.ofInt(0, distance);
        // Duration grows with distance, 100 ms plus 1 ms per pixel, capped at 400 ms: 120 px takes
        // 220 ms.
        animator.setDuration(Math.min(400, 100 + Math.abs(distance)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            int value = (Integer) a.getAnimatedValue();
            doScroll(value - done[0]);
            done[0] = value;
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Set on cancel so that a stopped animation does not settle the wheel; ValueAnimator
            // calls onAnimationEnd after onAnimationCancel.
            boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (!cancelled) {
                    finishScrolling();
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** settles on the nearest item, then tells the scrolling listeners */
    private void finishScrolling() {
        int h = getItemHeight();
        // If the offset is more than half a row and there is an item in that direction, the step
        // is completed. With 40 px rows, an offset of 25 animates 15 more, and doScroll turns the
        // resulting 40 into a new current item with offset 0.
        if (Math.abs(scrollingOffset) > h / 2 && (scrollingOffset > 0 ? currentItem > 0 : currentItem < itemsCount() - 1)) {
            startScrolling(scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset);
            return;
        }
        if (scrollingOffset != 0) {
            // Otherwise the offset is undone, snapping back to the current item; each settle
            // animation ends here again until the offset is 0.
            startScrolling(-scrollingOffset);
            return;
        }
        // Only a settled wheel clears the flag and tells the scrolling listeners.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, touches are still consumed but do nothing.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = event.getY();
                dragged = false;
                // Keeps parent containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only once the finger is beyond the touch slop from the down
                // point. Since lastY is still the down point, the first step applied covers the
                // whole distance moved so far.
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener l : scrollingListeners) {
                            l.onScrollingStarted(this);
                        }
                    }
                }
                if (dragged) {
                    doScroll((int) (event.getY() - lastY));
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag is settled to the nearest item, and so is a tap that stopped a running
                // turn, since scrolling is still set then.
                if (dragged || scrolling) {
                    finishScrolling();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap picks the row under the finger by rounding its distance from the
                    // middle in row heights: 50 px below the centre with 40 px rows is row +1.
                    float fromMiddle = event.getY() - getHeight() / 2f;
                    int items = Math.round(fromMiddle / getItemHeight());
                    int index = currentItem + items;
                    if (index >= 0 && index < itemsCount()) {
                        // Clicking listeners get the tapped index; the current item is not changed
                        // here.
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(this, index);
                        }
                    }
                }
                break;
        }
        return true;
    }
}
