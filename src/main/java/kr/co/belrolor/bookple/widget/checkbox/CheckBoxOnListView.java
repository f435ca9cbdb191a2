/*
 * Check box for list rows, with an image, a main label and an optional second label. Image
 * resources are read before inflation because initView passes them to setStyleResources. The
 * second label becomes visible only when index 17 is set. The inflated view takes this widget's id
 * and receives click listeners.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.logging.Logger;
import kr.co.belrolor.bookple.R;

/**
 * 리스트뷰에 붙는 checkbox
 *
 */
public class CheckBoxOnListView extends CheckBoxBase{

	private View view;

	public CheckBoxOnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTypeCustomView);
		
		// Index 4 falls back to the "over" drawable and index 3 to the "off" one, and initView
		// passes the index 3 value first.
		int checkedImageSrc = a.getResourceId(4, R.drawable.btn_set_check_over);
		int uncheckedImageSrc = a.getResourceId(3, R.drawable.btn_set_check_off);
		
		initView(context, checkedImageSrc, uncheckedImageSrc);
		
		String checkedText = a.getString(11);
		if(checkedText != null) {
			text.setText(checkedText.toString());
		}
		
		String subTextString = a.getString(17);
		if(subTextString != null) {
			subText.setText(subTextString.toString());
			subText.setVisibility(View.VISIBLE);
		}
		
		a.recycle();
	}
	
	private void initView(Context context, int checkedImageResource, int uncheckedImageResource) {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = infalInflater.inflate(R.layout.button_checkbox_with_two_textviews, this, false);
		this.addView(view);
		
		backgroundImage = (ImageView) view.findViewById(R.id.buttonCheckBoxWithTwoTextViews_ImageView);
		text = (TextView) view.findViewById(R.id.buttonCheckBoxWithTwoTextViews_TextView_text1);
		subText = (TextView) view.findViewById(R.id.buttonCheckBoxWithTwoTextViews_TextView_text2);
		
		// Color resources are passed as 0, so no text colors are set here.
		setStyleResources(uncheckedImageResource, checkedImageResource, 0, 0);
		setChecked(false);
		
		Logger.error("", "CheckBoxOnListView init" + getId());
		// The id was already read from the XML attributes by the super constructor and is copied
		// to the inflated child.
		this.view.setId(getId());
		super.setCheckBoxUI(this.view);
	}
	
	@Override
	public void setOnClickListener(OnClickListener lis) {
		view.setOnClickListener(lis);
	}
	
	/**
	 * Changes only the main label and leaves subText as it is.
	 */
	public void setText1(String text1) {
		if(text != null) {
			text.setText(text1);
		}
	}
	
}
