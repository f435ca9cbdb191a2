/*
 * Tab with a star icon and an underline, built on BPCheckBox. The base class handles touches on
 * the inflated root view and shows or hides the bottom line. An internal CheckBoxListener swaps
 * the star between its on and off drawables, because the base class is given no image view to
 * draw.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import kr.co.belrolor.bookple.R;

public class CheckBoxTabStar extends BPCheckBox {
    private ImageView mImageViewRating;
    /**
     * 버튼의 메인 View
     */
    private View mView;
    /**
     * 기본 click 이벤트 및 디자인 정의
     */
    private CheckBoxListener mCheckBoxListener = new CheckBoxListener() {
        @Override
        public void checked(boolean b) {
            if(b == true) {
                mImageViewRating.setImageResource(R.drawable.icon_star_5_on);
            } else {
                mImageViewRating.setImageResource(R.drawable.icon_star_5_off);
            }
        }
    };

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Click listeners go to the inner view, which also carries the base touch handler, so both
        // see the same touches.
        mView.setOnClickListener(onClickListener);
    }

    public CheckBoxTabStar(Context context) {
        super(context);
        init(context);
    }

    public CheckBoxTabStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without attaching and then calling addView keeps mView as the inflated root,
        // not this container.
        mView = l.inflate(R.layout.tab_star_with_unerline, this, false);
        addView(mView);
        // ============================================================ //
        // 사용될 버튼 Item들을 맵핑한다.
        // ============================================================ //
        mImageViewRating = (ImageView) mView.findViewById(R.id.tabStarWithUnderline_ImageView_userRating);
        // Only the two lines are handed to the base class. With no image or text view there, the
        // zero resources passed to setUI draw nothing, and the listener alone changes the star.
        viewCenterLine = mView.findViewById(R.id.tabStarWithUnderline_View_centerLine);
        // The initial setChecked(false) runs before the star listener is attached, so it only
        // hides the bottom line and leaves the star as the layout draws it.
        viewBottomLine = mView.findViewById(R.id.tabStarWithUnderline_View_bottomLine);

        // ============================================================ //
        // BPCheckBox의 ui를 설정
        // ============================================================ //
        setUI(0, 0, 0, 0);
        // 처음 체크는 언체크 상태로 만든다.
        setChecked(false);
        // 리스너를 달고
        super.setCheckBoxUI(mView);
        // 리스너를 정의한다.
        super.setCheckBoxListener(mCheckBoxListener);
    }
}
