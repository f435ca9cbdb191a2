/*
 * Text tab with an underline, built on BPCheckBox. When checked, the text changes from the normal
 * to the clicked color and the bottom line appears. It sets no icons and starts unchecked, with
 * the touch handler on the inflated root view.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxTabText extends BPCheckBox {
    /**
     * 버튼의 메인 View
     */
    private View mView;


    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Redirected to the inner view so click listeners share the view that carries the base
        // touch handler.
        mView.setOnClickListener(onClickListener);
    }

    public CheckBoxTabText(Context context) {
        super(context);
        init(context);
    }

    public CheckBoxTabText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = l.inflate(R.layout.tab_text_with_unerline, this, false);
        addView(mView);
        // ============================================================ //
        // 사용될 버튼 Item들을 맵핑한다.
        // ============================================================ //
        textView1 = (TextView) mView.findViewById(R.id.buttonTabWithUnderline_TextView_text);
        // The text view and both lines are handed to the base class, which recolors the text and
        // toggles the bottom line. The initial setChecked(false) applies the normal color and
        // hides the line.
        viewCenterLine = mView.findViewById(R.id.buttonTabWithUnderline_View_centerLine);
        viewBottomLine = mView.findViewById(R.id.buttonTabWithUnderline_View_bottomLine);

        // ============================================================ //
        // BPCheckBox의 ui를 설정
        // ============================================================ //
        setUI(0, 0, R.color.font_color_5, R.color.font_color_1);
        // 처음 체크는 언체크 상태로 만든다.
        setChecked(false);
        // 리스너를 달고
        super.setCheckBoxUI(mView);
    }

    /**
     * 버튼의 텍스트를 설정한다.
     *
     * @param text
     */
    public void setText(String text) {
        // Only the label changes; its color still follows the checked state on the next redraw.
        textView1.setText(text);
    }
}
