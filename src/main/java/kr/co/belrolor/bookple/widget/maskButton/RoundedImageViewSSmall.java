/*
 * Stacks two children in a RelativeLayout: a cover image that fills the view and is clipped to a
 * rounded rectangle through its outline, and a hidden label pinned to the bottom centre. The
 * corner radius is fixed once in init. It is 2dp for the public constructors, and the
 * package-private constructor passes its own value (RoundedImageViewLarge passes 4). After
 * construction, setEbookLabel is the only thing that changes what is shown.
 */
package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.widget.ImageViewCoverBook;

/**
 * A book cover with rounded corners and an "eBook" label over its lower edge, shown on demand.
 * The cover view goes by two names in the callers (coverBook, imageView): both are the same view.
 */
public class RoundedImageViewSSmall extends RelativeLayout {

    public ImageViewCoverBook coverBook;
    public ImageView imageView;
    public TextView ebookLabel;

    public RoundedImageViewSSmall(Context context) {
        super(context);
        init(context, 2);
    }

    public RoundedImageViewSSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, 2);
    }

    /**
     * Package-private so that a subclass in this package can choose the corner radius in dp; the
     * radius cannot be changed after init.
     */
    RoundedImageViewSSmall(Context context, AttributeSet attrs, int cornerDp) {
        super(context, attrs);
        init(context, cornerDp);
    }

    private void init(Context context, int cornerDp) {
        // Radius in pixels, captured by the outline provider: at density 3.0 a 2dp corner gives 6
        // px and a 4dp corner gives 12 px.
        final float radius = cornerDp * getResources().getDisplayMetrics().density;
        coverBook = new ImageViewCoverBook(context);
        // FIT_XY stretches the cover to fill the whole rounded box, ignoring the image's aspect
        // ratio.
        coverBook.setScaleType(ImageView.ScaleType.FIT_XY);
        coverBook.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's width and height at the moment the outline is requested, so the
                // rounding covers the full current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipToOutline the outline would only shape shadows; with it, the drawn image
        // itself gets the rounded corners.
        coverBook.setClipToOutline(true);
        addView(coverBook, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = coverBook;

        ebookLabel = new TextView(context);
        ebookLabel.setText("eBook");
        ebookLabel.setTextSize(9);
        ebookLabel.setTextColor(Color.WHITE);
        ebookLabel.setBackgroundColor(0xCC2D6BD8);
        ebookLabel.setGravity(Gravity.CENTER);
        ebookLabel.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(ebookLabel, lp);
    }

    public void setEbookLabel(boolean show) {
        ebookLabel.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
