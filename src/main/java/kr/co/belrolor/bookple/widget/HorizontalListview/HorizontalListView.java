/*
 * Drags and flings a horizontal strip of adapter views, attaching only the items that cover the
 * viewport. Touch goes to the gesture detector, which moves the target scroll position nextX or
 * starts the Scroller. Each layout pass clamps nextX, detaches items that have left either edge
 * into the recycled queue, pulls new views from the adapter for the gaps, and places the attached
 * children side by side from displayOffset. While a fling runs, each pass posts another layout,
 * which moves the list frame by frame.
 */
package kr.co.belrolor.bookple.widget.HorizontalListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its items out side by side and scrolls sideways (drag and fling). Only the
 * items in view are attached; those scrolled out are handed back to the adapter for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * leftIndex is the adapter position just left of the first attached child, and rightIndex is
     * the next position to attach on the right. The attached children are therefore positions
     * leftIndex + 1 to rightIndex - 1, and the empty state is -1 and 0.
     */
    private int leftIndex = -1;
    private int rightIndex = 0;
    /**
     * currentX is the scroll position of the last layout and nextX is the position the next layout
     * moves to. Both count pixels scrolled from the start of the list.
     */
    private int currentX;
    private int nextX;
    /**
     * This is the largest scroll position, and it stays unbounded until the last adapter item has
     * been attached once.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * This is the left edge of the first attached child in view coordinates, so it is zero or
     * negative once scrolled.
     */
    private int displayOffset = 0;
    private boolean dataChanged = false;
    /**
     * Holds detached item views so that they can be passed to getView as convertView.
     */
    private final Queue<View> recycled = new LinkedList<>();
    private final Scroller scroller;
    private final GestureDetector gesture;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rebuild is deferred to onLayout, which keeps the current scroll position.
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data drops the scroll position too, back to the start of the list.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling, so that the list is caught under the
                // finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, which scrolls further into the list.
                nextX += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The fling is bounded to 0 to maxX. The velocity is negated because a leftward
                // fling has negative vx and must increase the scroll position.
                scroller.fling(nextX, 0, (int) -vx, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index maps to an adapter position via the first attached
                        // position, leftIndex + 1.
                        int position = leftIndex + 1 + i;
                        if (getOnItemClickListener() != null) {
                            performItemClick(child, position, adapter.getItemId(position));
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void reset() {
        leftIndex = -1;
        rightIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // The views are removed without triggering a layout and are not put in the recycle queue.
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
        // Views built by the old adapter are not offered to the new one.
        recycled.clear();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height is not fixed, the first item is measured and its height plus vertical
        // padding is used, capped by an AT_MOST limit. For example, an 80 px item with 8 px
        // padding on each side needs 96 px, which becomes 90 under AT_MOST 90.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = adapter.getView(0, recycled.poll(), this);
            measureChild(child);
            recycled.offer(child);
            int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(params);
        }
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        // A fixed item height is honoured. Otherwise the item may be at most as tall as this view,
        // which covers the default MATCH_PARENT (a negative constant).
        int heightSpec = params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private void addAndMeasure(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends on the right and 0 prepends on the left, and true keeps the add from
        // requesting another layout.
        addViewInLayout(child, index, params, true);
        measureChild(child);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change everything is rebuilt from the start. nextX is restored to the old
        // offset, so this pass shifts the fresh children back to where the user was.
        if (dataChanged) {
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping also stops the fling, so a fling that hits either end ends there.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move this pass, negative when scrolling forward. For example,
        // with 100 px items in a 250 px view showing items 0 to 2, scrolling by 120 gives dx =
        // -120. Item 0 (right edge 100 - 120 = -20) is recycled and leftIndex becomes 0. Item 3 is
        // added, because the last right edge, 300 - 120 = 180, is under 250. The children are then
        // placed from displayOffset 100 - 120 = -20.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            // The next fling frame is handled by a later layout pass.
            post(this::requestLayout);
        }
    }

    private void fillList(int dx) {
        int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
        while (edge + dx < getWidth() && rightIndex < adapter.getCount()) {
            View child = adapter.getView(rightIndex, recycled.poll(), this);
            addAndMeasure(child, -1);
            edge += child.getMeasuredWidth();
            if (rightIndex == adapter.getCount() - 1) {
                // At the last item, edge is the content end relative to the view at currentX, so
                // the end in scroll terms is currentX + edge and maxX is that minus the view
                // width. For example, 0 + 400 - 250 gives 150.
                maxX = Math.max(0, currentX + edge - getWidth());
            }
            rightIndex++;
        }
        edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
        while (edge + dx > 0 && leftIndex >= 0) {
            View child = adapter.getView(leftIndex, recycled.poll(), this);
            addAndMeasure(child, 0);
            edge -= child.getMeasuredWidth();
            leftIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child leaves once its right edge, after the shift, is at or past the left side. Its
        // width moves displayOffset on to the next child.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycled.offer(child);
            removeViewInLayout(child);
            rightIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        displayOffset += dx;
        int left = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children see the touch first and the gesture detector always sees it as well, so a drag
        // that starts on a clickable item still scrolls.
        return gesture.onTouchEvent(ev) || handled;
    }
}
