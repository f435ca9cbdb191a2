/*
 * Settings row that combines a text label with a CustomRadioGroup of options, built from a layout
 * and the label text in ButtonTypeCustomView index 11.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;

public class CheckBoxSettingTriple extends RelativeLayout {
    /**
     * Public so that callers reach the options directly.
     */
    public CustomRadioGroup radioGroup;
    public TextView labelText;

    public CheckBoxSettingTriple(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflation must come first, because the label view is assigned there and written right
        // after.
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ButtonTypeCustomView);
        String str = typedArray.getString(11);
        if (str != null) {
            labelText.setText(str.toString());
        }
        typedArray.recycle();
    }

    private void initView(Context context) {
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_on_setting_screen_triple, this, false);
        addView(rootView);
        labelText = rootView.findViewById(R.id.buttonOnSettingScreenTriple_TextView_text);
        radioGroup = rootView.findViewById(R.id.buttonOnSettingScreenTriple_CustomRadioGroup_Box);
        radioGroup.initCheckBoxes();
    }
}
