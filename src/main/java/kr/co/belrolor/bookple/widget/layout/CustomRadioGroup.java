/*
 * Turns the check-box children of a LinearLayout into a radio group: after inflation it collects
 * every CheckBoxBase child, numbers them, and gives each the same internal listener. When a box
 * reports itself checked, setSelect records its index, unchecks the others, moves a reading box's
 * done date to the done box, restyles option-popup rows by position, and then tells the outside
 * SelectionListener. The cancellable and overEffect flags come from XML attributes and decide how
 * each box is put into radio mode.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.logging.Logger;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxBase;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxDone;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxOnOptionPopup;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxReading;
import kr.co.belrolor.bookple.widget.checkbox.CheckedChangeListener2;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;

public class CustomRadioGroup extends LinearLayout {

    /**
     * Built by initCheckBoxes in child order; a box's position here is its radio index and the
     * index setCheck takes.
     */
    public ArrayList<CheckBoxBase> checkBoxes;
    /**
     * -1 until a box is selected; then holds whatever index the box reported, set before the
     * outside listener is told.
     */
    private int checkedIndex;

	private SelectionListener radioGroupListener;
    public boolean cancellable = false;
    public boolean overEffect = false;
	
	public CustomRadioGroup(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    
        checkedIndex = -1;

        // Indexes 0 and 1 are positions in the CustomRadioGroup styleable array, so they depend on
        // the attribute order in that declaration.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadioGroup);
        cancellable = a.getBoolean(0, false);
        overEffect = a.getBoolean(1, false);
        a.recycle();

	}
	
	/**
	 * Shared by every box, so any box that checks itself routes through setSelect.
	 */
	private CheckedChangeListener2 radioButtonListener = new CheckedChangeListener2() {
        @Override
        public void onChecked(int selectIndex) {
            setSelect(selectIndex);
        }
    };
	
	private void setSelect(int index) {
	    checkedIndex = index;

	    int checkBoxSize = checkBoxes.size();

        Logger.traceWith(this , " index: "+index);


		// Every box except the selected one is unchecked; before that, an unselected reading box
		// passes its doneDate to each done box through restoreDate and then drops it.
		for(int i = 0; i < checkBoxSize; ++i) {
			if (i != index) {
                if(checkBoxes.get(i) instanceof CheckBoxReading) {
                    CheckBoxReading reading = (CheckBoxReading)checkBoxes.get(i);
                    for( int j=0;  j< checkBoxes.size() ; ++j) {
                        if(checkBoxes.get(j) instanceof CheckBoxDone) {
                            ((CheckBoxDone)checkBoxes.get(j)).restoreDate(reading.doneDate);
                            reading.doneDate = null;
                        }
                    }
                }

				// Checked first so boxes that are already unchecked are not set again.
				if(checkBoxes.get(i).isChecked()) {
                    checkBoxes.get(i).setChecked(false);
                }
			}
		}
        // 팝업 계열은 위치와 선택 상태에 따라 배경을 바꾼다
        if(checkBoxSize > 0) {
            // Applies only when the first box is an option-popup row; the blue variant marks the
            // checked row, and a single box takes the top case because index 0 is tested first.
            if (checkBoxes.get(0) instanceof CheckBoxOnOptionPopup) {
                for (int i = 0; i < checkBoxSize; ++i) {
                    CheckBoxBase checkBase = (CheckBoxOnOptionPopup) checkBoxes.get(i);

                    if (i == 0) {
                        checkBase.root.setBackgroundResource(checkBase.isChecked() ? R.drawable.option_popup_round_background_top_blue : R.drawable.option_popup_round_background_top);
                    } else if (i == checkBoxSize - 1) {
                        checkBase.root.setBackgroundResource(checkBase.isChecked() ? R.drawable.option_popup_round_background_bottom_blue : R.drawable.option_popup_round_background_bottom);
                    } else {
                        checkBase.root.setBackgroundResource(checkBase.isChecked() ? R.drawable.option_popup_round_background_middle_blue : R.drawable.option_popup_round_background_middle);
                    }

                }
            }
        }

		if (radioGroupListener != null)
			radioGroupListener.onSelected(index);

	}

	public void initCheckBoxes() {
        Logger.traceWith(this, "");
		int checkSize = getChildCount();
		// Builds only while the list is null or empty, so boxes added after a non-empty build are
		// not registered; a build replaces the list rather than appending to it.
		if (checkBoxes == null || !(checkBoxes.size() > 0)) {
			checkBoxes = new ArrayList<CheckBoxBase>();
			int listIndex = 0;
			for (int i = 0; i < checkSize; ++i) {
				if (getChildAt(i) instanceof CheckBoxBase) {
                    CheckBoxBase childChk = (CheckBoxBase) getChildAt(i);

                    // Row position here uses the child index i, which counts every child, while
                    // the radio index listIndex counts only check boxes.
                    if(getChildAt(i) instanceof CheckBoxOnOptionPopup) {
                        if(i == 0) {
                            childChk.root.setBackgroundResource(R.drawable.option_popup_round_background_top);
                        }
                        else if(i == checkSize-1) {
                            childChk.root.setBackgroundResource(R.drawable.option_popup_round_background_bottom);
                        } else {
                            childChk.root.setBackgroundResource(R.drawable.option_popup_round_background_middle);
                        }
                    }

                    if (childChk.centerLine != null && i == 0) {
                        childChk.centerLine.setVisibility(View.GONE);
                    }

                    // The cancellable flag picks the radio-mode variant; listIndex advances only
                    // for check boxes, giving 0, 1, 2 and so on in order.
                    if (cancellable) {
                        childChk.setRadioMode_cancellable(listIndex++);
                    } else {
                        childChk.setRadioMode(listIndex++);
                    }
                    childChk.setOverEffect(overEffect);
                    childChk.setRadioButtonListener(radioButtonListener);
                    checkBoxes.add(childChk);
                }
			}
		}
	}
	
	public int getCheckSize(){
		if( checkBoxes != null)
			return checkBoxes.size();
		else
			return 0;
	}
	

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Needs a selection first: while checkedIndex is still -1 the list lookup throws.
     */
    public String getCheckedIndexText() {
        return checkBoxes.get(checkedIndex).getCheckText();
    }
	
	
	/**
	 * XML children exist only once inflation finishes, so the boxes are collected here rather than
	 * in the constructor.
	 */
	@Override
    protected void onFinishInflate() {
	    super.onFinishInflate();
	    initCheckBoxes();
    }
	
	
	public void setRadioGroupListener(SelectionListener listener) {
		this.radioGroupListener = listener;
	}
	
	
	// 지정한 인덱스의 버튼을 선택합니다
	public void setCheck(int index) {
		// The index is a position in checkBoxes, not a child index, and the list must already be
		// built.
		checkBoxes.get(index).setChecked(true);
	}
	
	public void setCheckNoListen(int index) {
		checkBoxes.get(index).setCheckedNoListen(true);
	}
}
