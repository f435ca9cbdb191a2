/*
 * Wraps a CustomRadioGroup from an inflated layout and fills it with underline tab boxes, one per
 * text, taken from the XML text array or from setAddArrayTextStartTab. The inner group registers
 * boxes only in initCheckBoxes, so tabs added in code need that call, made by
 * setAddArrayTextStartTab or refreshGroup, before selection works. The remaining methods pass
 * straight through to the group.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxTabUnderline;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;

public class CustomRadioGroupTextLine extends RelativeLayout {
	public CustomRadioGroup radioGroup;
	
	Context context;
	private CharSequence[] texts = null;

	public CustomRadioGroupTextLine(Context context, AttributeSet attrs) {
	    super(context, attrs);

	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadioGroup);
	    // Index 6 of the CustomRadioGroup styleable holds the tab labels; the array is null when
	    // the attribute is absent.
	    this.texts = a.getTextArray(6);
	    a.recycle();

        initView(context);
	}
	
	
	private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_radiogroup_backline, this, false);
        
        
        radioGroup = (CustomRadioGroup)view.findViewById(R.id.widgetRadiogroupBackline_CustomRadioGroup);

        // Tabs are added to the inner group before its layout is attached to this view, using the
        // context stored above.
        if (texts != null && texts.length > 0) {
            for (int i = 0; i < texts.length; ++i) {
                this.setAddText(texts[i].toString());
            }
        }
	    
        addView(view);
	}

    public void setTextAt(int index, String text) {
        // An index at or beyond the list size is ignored.
        if(this.radioGroup.checkBoxes.size() > index) {
           this.radioGroup.checkBoxes.get(index).text.setText(text);
        }
    }

    public void refreshGroup() {
        radioGroup.initCheckBoxes();
    }

    public int getCheckArraySize() {
        if (radioGroup.checkBoxes != null) {
            return radioGroup.checkBoxes.size();
        } else return 0;
    }

    public int getCheckedIndex() {
        if (radioGroup.checkBoxes != null) {
            // Returns 0 when the list was never built, whereas the group itself reports -1 before
            // any selection.
            return radioGroup.getCheckedIndex();
        } else return 0;
    }
	
	@Override
    protected void onFinishInflate() {
	
	    super.onFinishInflate();
	}
	
	// 버튼 스트링배열 채우기부분입니다
	public void setAddArrayTextStartTab(String[] textArray) {
		for(int i = 0 ; i < textArray.length; ++i) {
			setAddText(textArray[i]);
		}
		
		radioGroup.initCheckBoxes();
	}
	
	// 버튼 텍스트 하나를 추가합니다
    public void setAddText(String str) {
        CheckBoxTabUnderline check = new CheckBoxTabUnderline(context);
        check.setText(str);
        // Width 0 with weight 1 and height MATCH_PARENT (-1) makes all tabs share the row width
        // equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1f);
        check.setLayoutParams(layoutParams);

        radioGroup.addView(check);
    }
	
	
	// 지정한 인덱스의 버튼을 선택합니다
	public void setArrayCheck(int index) {
		radioGroup.setCheck(index);
	}
	
	public void setArrayCheckNoListen(int index) {
		radioGroup.setCheckNoListen(index);
	}

	public void setRadioGroupListener(SelectionListener listener) {
		radioGroup.setRadioGroupListener(listener);
	}
}
