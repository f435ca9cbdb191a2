/*
 * Keeps three matrices: base fits the image to the view, zoom holds the user's pinch, pan and
 * double-tap changes in view coordinates, and draw is base followed by zoom. Every gesture edits
 * zoom and then calls apply. apply centres any axis smaller than the view, otherwise removes any
 * gap at an edge. It writes that correction back into zoom, so the next gesture starts from the
 * corrected position.
 */
package kr.co.belrolor.bookple.widget.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo viewer: the picture starts fitted to the view, pinch zooms it (1x to 4x), a drag moves
 * it and a double tap switches between fitted and 2x.
 */
public class PhotoImageView extends ImageView {

    /**
     * The scale limit is measured relative to the fitted size, not to the image's pixels.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix base = new Matrix();
    /**
     * The scale in this matrix is read by currentScale, so 1 means fitted.
     */
    private final Matrix zoom = new Matrix();
    private final Matrix draw = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoImageView(Context context) {
        super(context);
        init(context);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = currentScale();
                // The pinch factor is clamped so that the total zoom stays within 1 to MAX_SCALE.
                // For example, at scale 3 a factor of 1.5 is cut to 4/3, which ends at exactly 4.
                float f = Math.max(1f / s, Math.min(MAX_SCALE / s, d.getScaleFactor()));
                zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift, so a view that is back at the fitted size
                // zooms in rather than resetting.
                if (currentScale() > 1.01f) {
                    zoom.reset();
                } else {
                    zoom.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    private float currentScale() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's fields are assigned, when zoom
        // is still null.
        if (zoom != null) {
            zoom.reset();
            fit();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // fit runs after super.setFrame so that getWidth and getHeight hold the new size. zoom is
        // kept, so a resize keeps the user's zoom.
        fit();
        return changed;
    }

    private void fit() {
        Drawable d = getDrawable();
        // Before the first layout, or for a drawable with no intrinsic size, nothing is fitted.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** keeps the zoomed picture over the view, then shows it */
    private void apply() {
        Drawable d = getDrawable();
        draw.set(base);
        draw.postConcat(zoom);
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            draw.mapRect(rect);
            float dx = 0, dy = 0;
            // For example, in a 1000 px wide view an 800 px wide image with left edge 50 gets dx =
            // 100 - 50 = 50 and ends centred. A 1500 px image with left edge 20 gets dx = -20,
            // which closes the gap on the left.
            if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < getWidth()) dx = getWidth() - rect.right;
            if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
            zoom.postTranslate(dx, dy);
            draw.postTranslate(dx, dy);
        }
        setImageMatrix(draw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The event is consumed so that the view keeps receiving the rest of the gesture. Both
        // detectors see every event.
        return true;
    }
}
