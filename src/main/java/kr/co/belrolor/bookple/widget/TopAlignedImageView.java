/*
 * Scales the image uniformly so that its width fills the view inside the horizontal padding, with
 * no translation, so its top-left corner stays at the origin. The matrix is rebuilt when the frame
 * changes and when a new drawable is set.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that scales its image to the view's width and anchors it to the top, cutting off
 * what hangs below.
 */
public class TopAlignedImageView extends ImageView {

    public TopAlignedImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopAlignedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // setFrame runs before getWidth reflects the new bounds, so the new width r - l is passed.
        fitTop(r - l);
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first layout the width is 0 and fitTop does nothing, and setFrame applies the
        // scale later. For example, a 200 px wide image in a 400 px view without padding gets
        // scale 2.
        fitTop(getWidth());
    }

    private void fitTop(int width) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && width > 0) {
            float scale = (float) (width - getPaddingLeft() - getPaddingRight()) / d.getIntrinsicWidth();
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            setImageMatrix(m);
        }
    }
}
