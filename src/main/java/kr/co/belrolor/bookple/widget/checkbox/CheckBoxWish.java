/*
 * Icon-and-label checkbox that uses the base class rendering with check-icon drawables and button
 * font colors; applyDefaultStyle switches to an alternate icon set, colors and text size.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxWish extends CheckBoxBase {
    public RelativeLayout root4;
    private View contentView;

    public CheckBoxWish(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this widget, so root4 is the widget itself and a
        // touch anywhere on it toggles.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.button_book_with_wish, this, true);
        root4 = (RelativeLayout) contentView;
        icon = (ImageView) contentView.findViewById(R.id.ButtonBookWithWish_ImageView);
        text = (TextView) contentView.findViewById(R.id.ButtonBookWithWish_TextView_text);
        setStyleResources(R.drawable.btn_icon_check_off, R.drawable.btn_icon_check_over, R.color.button_font_color_1, R.color.button_font_color_2);
        // Renders unchecked without the radio callback; no listeners are set yet at this point.
        setCheckedNoListen(false);
        super.setCheckBoxUI(root4);
    }

    /**
     * The new images and colors apply from the next render, while the text size changes at once.
     */
    public void applyDefaultStyle() {
        setStyleResources(R.drawable.icon_check1_off, R.drawable.icon_check1_over, R.color.font_color_4, R.color.font_color_1);
        // Pixels, matching getDimension.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fontSize_5));
    }
}
