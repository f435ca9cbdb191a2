/*
 * Builds its two children in code as a vertical stack: a fixed-size CircleImageView1 on top and a
 * one-line name label below it, both centred horizontally, with 4dp padding on every side. The
 * circle's face view is exposed again as faceImage, so callers can load a picture without reaching
 * into the nested view.
 */
package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small round profile picture with the user's name under it, for rows of people made in code.
 */
public class CircleImageView1_Name extends LinearLayout {

    public CircleImageView1 circleImage;
    public ImageView faceImage;
    public TextView nameText;

    public CircleImageView1_Name(Context context) {
        this(context, null);
    }

    public CircleImageView1_Name(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // At density 2.0 the circle is 96 by 96 px and the padding is 8 px. The label below is
        // 64dp wide, wider than the circle, and is centred under it.
        int size = Math.round(48 * density);
        int pad = Math.round(4 * density);
        setPadding(pad, pad, pad, pad);

        circleImage = new CircleImageView1(context);
        addView(circleImage, new LayoutParams(size, size));
        faceImage = circleImage.faceImage;

        nameText = new TextView(context);
        nameText.setSingleLine();
        // A name longer than the 64dp label stays on one line and is cut off with an ellipsis at
        // its end.
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setGravity(Gravity.CENTER_HORIZONTAL);
        nameText.setTextSize(11);
        addView(nameText, new LayoutParams(Math.round(64 * density), LayoutParams.WRAP_CONTENT));
    }
}
