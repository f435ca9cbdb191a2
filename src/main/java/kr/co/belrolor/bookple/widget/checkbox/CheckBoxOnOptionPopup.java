/*
 * Checkbox with a background image and a label, set up from ButtonTypeCustomView attributes. The
 * constructor inflates with the checked image from index 4 and the unchecked image from index 3.
 * It then fills the label from index 11 and the sub-label from index 17.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxOnOptionPopup extends CheckBoxBase {
    private View contentView;

    public CheckBoxOnOptionPopup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ButtonTypeCustomView);
        initView(context, typedArray.getResourceId(4, 0), typedArray.getResourceId(3, 0));
        String textString = typedArray.getString(11);
        if (textString != null) {
            text.setText(textString.toString());
        }
        textString = typedArray.getString(17);
        if (textString != null) {
            subText.setText(textString.toString());
            subText.setVisibility(View.VISIBLE);
        }
        // Frees the attribute array once every value has been read.
        typedArray.recycle();
    }

    /**
     * Style resources are stored before setChecked(false), so the first render already uses the
     * unchecked image and color.
     */
    private void initView(Context context, int checkedId, int uncheckedId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.button_checkbox_on_option_popup, this, false);
        addView(contentView);
        backgroundImage = contentView.findViewById(R.id.buttonCheckBoxOnOptionPopup_ImageView);
        text = (TextView) contentView.findViewById(R.id.buttonCheckBoxOnOptionPopup_TextView_text1);
        root = contentView.findViewById(R.id.buttonCheckBoxOnOptionPopup_RelativeLayout_root);
        setStyleResources(uncheckedId, checkedId, R.color.font_color_5, R.color.font_color_2);
        setChecked(false);
        super.setCheckBoxUI(contentView);
    }

    /**
     * Clicks go to the inner view; the base touch handler returns false, so a click still arrives
     * after the toggle.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }
}
