/*
 * Holds two full-size FrameLayouts: the menu (behind) is added first and the content (above)
 * second, so the content draws over it. The position is kept only as the content's translationX.
 * moveAbove sets it and derives the menu's parallax shift, fade and visibility from how far the
 * menu is open. slideTo animates towards 0 or menuWidth(), and onLayout re-applies the current
 * state after any layout. onInterceptTouchEvent decides whether to take a gesture from the
 * children, and onTouchEvent drags the content and, on release, settles it open or closed. The
 * shadow is drawn after the children, along the content's moved left edge.
 */
package kr.co.belrolor.bookple.widget.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A side menu that lies behind the content, on the left. Opening it slides the content to the
 * right until only the behind offset of it shows; a tap on that strip (or toggle/showContent)
 * slides it back. With touch mode TOUCHMODE_MARGIN a drag from the content's left edge, and with
 * TOUCHMODE_FULLSCREEN a drag from anywhere, pulls the menu open.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    /**
     * Fraction of the menu width by which the menu lags to the left while closed: with 0.33 and an
     * 880 px menu, it starts 290.4 px left of its open place.
     */
    private float behindScrollScale = 0.33f;
    /**
     * At 0 the menu stays fully opaque; at 1 it is transparent when closed and grows linearly to
     * opaque as it opens.
     */
    private float fadeDegree = 0f;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    /**
     * The target state, set when a slide starts rather than when it ends, so during an animation
     * it can differ from the drawn position.
     */
    private boolean menuShowing;
    private final int touchSlop;
    private float downX, downY;
    /**
     * True once a rightward, mostly horizontal move has claimed the gesture to open the menu. It
     * is cleared on each down, on up and on cancel.
     */
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        // Starts invisible; the menu is shown only while the content is moved to the right.
        behind.setVisibility(View.INVISIBLE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        // Only one content child is kept: an earlier one is dropped, and getContent returns child
        // 0.
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return above.getChildCount() > 0 ? above.getChildAt(0) : null;
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidth(int pixels) {
        shadowWidth = pixels;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getContext().getResources().getDrawable(resId, getContext().getTheme()));
    }

    public void setShadowDrawable(Drawable d) {
        shadowDrawable = d;
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setBehindOffset(int pixels) {
        behindOffset = pixels;
        // the menu is measured at the width it is shown in, not under the content's strip
        ((LayoutParams) behind.getLayoutParams()).rightMargin = pixels;
        requestLayout();
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** how far the content slides to show the whole menu */
    private int menuWidth() {
        // Example: in a 1080 px wide view with a 200 px offset, the content slides 880 px. Before
        // the first layout the width is 0, so this gives 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the open or closed position after every layout, so after a width change or a
        // new offset an open menu lines up with the new menu width.
        moveAbove(menuShowing ? menuWidth() : 0);
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        // The flag flips at once, so isMenuShowing and the touch handling treat the menu as open
        // while it is still sliding in.
        menuShowing = true;
        slideTo(menuWidth(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        slideTo(0, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (menuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    private void slideTo(final float x, boolean animate) {
        // Stops a running slide first; ViewPropertyAnimator runs an end action only when an
        // animation finishes normally, so the old target is not applied later.
        above.animate().cancel();
        if (x > 0) {
            // Made visible before the animation starts, so the menu appears as soon as the content
            // begins to move; when closing, moveAbove hides it at x = 0.
            behind.setVisibility(View.VISIBLE);
        }
        // Before the first layout the width is unknown, so the position is set at once; onLayout
        // applies the right value later.
        if (!animate || !isLaidOut()) {
            moveAbove(x);
            return;
        }
        // The animator moves only the content. The update listener passes each step to moveAbove
        // to keep the menu's shift and fade in step, and the end action lands exactly on x.
        above.animate().translationX(x).setDuration(250)
                .setUpdateListener(a -> moveAbove(above.getTranslationX()))
                .withEndAction(() -> moveAbove(x)).start();
    }

    /** places the content at x and the menu and its fade to match */
    private void moveAbove(float x) {
        above.setTranslationX(x);
        int width = menuWidth();
        // How far the menu is open, from 0 to 1; a zero width gives 0 instead of dividing by zero.
        // Example: with width 880, x 440, scale 0.33 and fade 0.5, open is 0.5, the menu shifts by
        // -145.2 px and its alpha is 0.75.
        float open = width == 0 ? 0 : x / width;
        behind.setTranslationX(-(1 - open) * width * behindScrollScale);
        behind.setAlpha(1 - fadeDegree * (1 - open));
        // Hidden whenever the content is fully closed, so a closed menu neither draws nor takes
        // touches.
        behind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so it lies over the menu as a strip shadowWidth wide just left
        // of the content's moved edge; nothing is drawn while the menu is closed.
        if (shadowDrawable != null && shadowWidth > 0 && above.getTranslationX() > 0) {
            int left = (int) above.getTranslationX();
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Each new gesture resets the drag and records where it began; later moves are
            // measured from this point.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // the strip of content left showing beside an open menu belongs to the menu
                return menuShowing && downX >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                // Only a closed menu can be dragged open. The move must start inside the allowed
                // zone, go right by more than the touch slop and be more horizontal than vertical;
                // a leftward or mostly vertical move stays with the children.
                if (!menuShowing && canOpenFrom(downX) && ev.getX() - downX > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canOpenFrom(float x) {
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        // In margin mode the zone is the leftmost 48dp, 144 px at density 3.0. TOUCHMODE_NONE, and
        // any other value, never opens the menu by dragging.
        return touchModeAbove == TOUCHMODE_MARGIN && x < 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // a closed menu takes a touch that the content left, where a drag may open it
                return menuShowing ? ev.getX() >= above.getTranslationX() : canOpenFrom(ev.getX());
            case MotionEvent.ACTION_MOVE:
                // with no child under the finger, the drag starts here as it would in onInterceptTouchEvent
                if (dragging || onInterceptTouchEvent(ev)) {
                    behind.setVisibility(View.VISIBLE);
                    // The content follows the finger's distance from the down point, clamped
                    // between closed (0) and fully open.
                    moveAbove(Math.max(0, Math.min(menuWidth(), ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Released past half the menu width the menu opens, otherwise it snaps closed:
                    // with an 880 px menu, a drag to 500 px opens it.
                    if (above.getTranslationX() > menuWidth() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (menuShowing) {
                    showContent();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled drag always returns to the content.
                    showContent();
                }
                return true;
        }
        // Other actions are consumed as well, so the gesture stays with this view once it has it.
        return true;
    }
}
