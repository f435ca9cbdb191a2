/*
 * Groups three reading-status check boxes (done, wish, reading) on top of CustomRadioGroup, so
 * keeping only one checked comes from the parent once it registers them. The layout is inflated
 * straight into this view, and the boxes and divider lines are cached for reset and the setters.
 * Callers label the boxes per branch type, set a status code through setButtonCheckboxModeBasic,
 * and attach one click listener per box.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxDone;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxReading;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxWish;

public class CoverButtons extends CustomRadioGroup {
	
	public CheckBoxDone doneCheckBox;
	public CheckBoxWish wishCheckBox;
	public CheckBoxReading readingCheckBox;

    /**
     * Taken from AppUtils.enabled when the class loads; applyCheckMode compares its small argument
     * against it.
     */
    public static boolean compactMode = AppUtils.enabled;

    // 값은 읽기만 하고 사용하지 않는다
    static {
        boolean tablet = AppUtils.tablet;
    }


	/**
	 * Returned as is by getSelectedID; starts at -1.
	 */
	private int selectedId = -1;
    View line1, line2, line1Small, line2Small;

	public CoverButtons(Context context, AttributeSet attrs) {
	    super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.button_cover_group, this, true);

	    doneCheckBox = (CheckBoxDone) view.findViewById(R.id.buttonCoverGroup_CheckBoxDone);
	    wishCheckBox = (CheckBoxWish) view.findViewById(R.id.buttonCoverGroup_CheckBoxWish);
	    readingCheckBox = (CheckBoxReading) view.findViewById(R.id.buttonCoverGroup_CheckBoxReading);
        line1 = view.findViewById(R.id.buttonCoverGroup_line1);
        line2 = view.findViewById(R.id.buttonCoverGroup_line2);
        line1Small = view.findViewById(R.id.buttonCoverGroup_line1_small);
        line2Small = view.findViewById(R.id.buttonCoverGroup_line2_small);
      
	}












    // 버튼 체크 모드설정 및 체크
	// checkMode 0 : 체크 없음
	// checkMode 1 : 체크 없음
	// checkMode 2 : 읽음
	// checkMode 3 : 읽는 중
	// checkMode 4 : 읽고 싶은
    private void applyCheckMode(boolean small, boolean refresh, int checkMode) {
        // The check states change when refresh is false, or when small differs from compactMode;
        // with refresh true and small equal to compactMode nothing changes.
        // setButtonCheckboxModeBasic passes refresh false, so its code is always applied. A code
        // outside 0 to 4 matches no case and leaves all three boxes as they were.
        if (small != compactMode || !refresh) {
            switch(checkMode) {
                case 0:
                    wishCheckBox.setChecked(false);
                    doneCheckBox.setChecked(false);
                    readingCheckBox.setChecked(false);
                    break;
                case 1:
                    wishCheckBox.setChecked(false);
                    doneCheckBox.setChecked(false);
                    readingCheckBox.setChecked(false);
                    break;
                case 2:
                    wishCheckBox.setChecked(false);
                    doneCheckBox.setChecked(true);
                    readingCheckBox.setChecked(false);
                    break;
                case 3:
                    wishCheckBox.setChecked(false);
                    doneCheckBox.setChecked(false);
                    readingCheckBox.setChecked(true);
                    break;
                case 4:
                    wishCheckBox.setChecked(true);
                    doneCheckBox.setChecked(false);
                    readingCheckBox.setChecked(false);
                    break;
            }
        }
    }


    /**
     * Gives the done box its alternate style and the other two the default style, and swaps the
     * full-size divider lines for the small ones.
     */
    public void reset() {
        doneCheckBox.applyAltStyle();
        wishCheckBox.applyDefaultStyle();
        readingCheckBox.applyDefaultStyle();
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line1Small.setVisibility(View.VISIBLE);
        line2Small.setVisibility(View.VISIBLE);
    }


    protected int getSelectedID() {
        return selectedId;
    }

    /**
     * Each label comes from ReadingResources for the given branch type, so the wording follows
     * that type.
     */
    public void setBranchTypeToButtonText(int branchType) {
        wishCheckBox.text.setText(ReadingResources.getReadWantId(branchType));
        doneCheckBox.text.setText(ReadingResources.getReadLabelId(branchType));
        readingCheckBox.text.setText(ReadingResources.getReadingIdBrief(branchType));
    }

    public void setButtonCheckboxModeBasic(int checkMode) {
        applyCheckMode(false, false, checkMode);
    }


	/**
	 * Each listener setter skips a box that was not found in the layout instead of failing.
	 */
	public void setDoneOnClickListener(View.OnClickListener listener)         {
	    if( doneCheckBox != null) {
            doneCheckBox.setOnClickListener(listener);
        }
	}

	public void setReadingOnClickListener(View.OnClickListener listener)         {
        if( readingCheckBox != null) {
            readingCheckBox.setOnClickListener(listener);
        }
	}

	public void setWishOnClickListener(View.OnClickListener listener)         {
        if( wishCheckBox != null) {
            wishCheckBox.setOnClickListener(listener);
        }
	}


}
