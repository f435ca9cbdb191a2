/*
 * Fills a three-point path in white across the whole view. The base lies along the top edge when
 * down is set and along the bottom edge otherwise, and the apex sits at the centre of the opposite
 * edge.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A triangle pointer filling the view: pointing up by default, pointing down after
 * setSetting(true).
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path is reset and refilled on each draw instead of being allocated in onDraw.
     */
    private final Path path = new Path();
    private boolean down;

    public TriangleView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setSetting(boolean down) {
        this.down = down;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        if (down) {
            // For example, a 20 by 10 view gives the points (0,0), (20,0) and (10,10).
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2f, h);
        } else {
            path.moveTo(0, h);
            path.lineTo(w, h);
            path.lineTo(w / 2f, 0);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
