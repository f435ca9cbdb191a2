/*
 * Tab-like checkbox whose background image and label color switch with the state. After inflating,
 * the constructor reads from ButtonTypeCustomView the images (checked 4, unchecked 3), colors
 * (checked 14, unchecked 13), text (11) and font size (15). It then stores the style and renders
 * the unchecked state.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxTabText_backimg extends CheckBoxBase {
    private View contentView;

    public CheckBoxTabText_backimg(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating first assigns text, which the attribute handling below writes to.
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ButtonTypeCustomView);
        int checkmage = typedArray.getResourceId(4, 0);
        int uncheckimage = typedArray.getResourceId(3, 0);
        int checkcolor = typedArray.getResourceId(14, 0);
        // A missing color gives 0, which makes the base class leave the text color unchanged in
        // that state.
        int uncheckcolor = typedArray.getResourceId(13, 0);

        String textString = typedArray.getString(11);
        if (textString != null) {
            text.setText(textString.toString());
        }
        // When attribute 15 is absent the default 0 applies. A size of 0 or less keeps the
        // layout's size.
        int fontsize = typedArray.getDimensionPixelSize(15, 0);
        if (fontsize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) fontsize);
        }

        // The style must be stored before setChecked(false), which renders with it.
        setStyleResources(uncheckimage, checkmage, uncheckcolor, checkcolor);
        setChecked(false);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.widget_tab_text_with_background, this, false);
        addView(contentView);
        backgroundImage = (ImageView)contentView.findViewById(R.id.buttonTabWithBackground_ImageView);
        text = (TextView) contentView.findViewById(R.id.buttonTabWithBackground_TextView_text);
        super.setCheckBoxUI(contentView);
    }

    public void setText(String textString) {
        text.setText(textString);
    }

    /**
     * Clicks go to the inner content view, which also carries the base touch handler.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }
}
