/*
 * Text tab that can only be created from code, since it has just the single-argument constructor.
 * It colors its label by state and shows bottomLine while checked.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxTabUnderline extends CheckBoxBase {
    private View contentView;

    public CheckBoxTabUnderline(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.tab_text_with_unerline, this, false);
        addView(contentView);
        text = (TextView) contentView.findViewById(R.id.buttonTabWithUnderline_TextView_text);
        centerLine = contentView.findViewById(R.id.buttonTabWithUnderline_View_centerLine);
        bottomLine = contentView.findViewById(R.id.buttonTabWithUnderline_View_bottomLine);
        // The image resources are 0 because this layout assigns no icon or background image.
        setStyleResources( 0, 0, R.color.font_color_5, R.color.font_color_1);
        // Renders unchecked with notification, which also hides bottomLine, since hiding only
        // happens when listening is on.
        setChecked(false);
        super.setCheckBoxUI(contentView);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void setText(String textString) {
        text.setText(textString);
    }
}
