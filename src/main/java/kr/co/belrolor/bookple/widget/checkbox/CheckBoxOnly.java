/*
 * Image-only checkbox that takes its checked and unchecked images from BPCheckBox attributes
 * (index 0 and 1) and falls back to built-in drawables. It passes zero colors, so rendering never
 * touches a label.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import kr.co.belrolor.bookple.R;

public class CheckBoxOnly extends CheckBoxBase {
    private View contentView;
    int checkedImageRes2;
    int uncheckedImageRes2;

    public CheckBoxOnly(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BPCheckBox);
        uncheckedImageRes2 = typedArray.getResourceId(1, 0);
        checkedImageRes2 = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // initView runs after the attributes are read because it picks the images from them.
        initView(context);
    }

    private void initView( Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.button_checkbox, this, false);
        addView(contentView);
        backgroundImage = contentView.findViewById(R.id.ButtonCheckbox_ImageView);
        // An absent attribute yields 0, so both images must be given for the custom pair to be
        // used; if only one is set, both come from the defaults.
        if (uncheckedImageRes2 <= 0 || checkedImageRes2 <= 0) {
            setStyleResources( R.drawable.btn_set_check_off, R.drawable.btn_set_check_over, 0, 0);
        } else {
            setStyleResources(uncheckedImageRes2, checkedImageRes2, 0, 0);
        }
        setChecked(false);
        super.setCheckBoxUI(contentView);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }
}
