/*
 * Image-and-text check box whose drawables, text colors, label and size all come from
 * ButtonTypeCustomView attributes. initView inflates the layout and hands the view to the base
 * class. The constructor then reads the attributes, passes the image and color resources to
 * setStyleResources and starts unchecked.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxImageText extends CheckBoxBase{

	private View view;

	public CheckBoxImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTypeCustomView);
		
		// Indexes 3 and 4 are image resources and 13 and 14 color resources, with 0 when an
		// attribute is absent.
		int uc = a.getResourceId(4, 0);
		int ck = a.getResourceId(3, 0);
		int uncheckedTextHexColor = a.getResourceId(14, 0);
		int checkedTextHexColor = a.getResourceId(13, 0);
		
		boolean setColorOwnYourOwn = a.getBoolean(1, false);
		super.setButtonMode(setColorOwnYourOwn);
		
		String checkedText = a.getString(11);
		if(checkedText != null) {
			text.setText(checkedText.toString());
		}
		
		// When both strings are given, the index 16 string replaces the index 11 string in the
		// text view here, and setCheckTexts later receives both.
		String subText = a.getString(16);
		if(subText != null) {
			text.setText(subText.toString());
		}
		
		// Without the attribute the fallback 0 keeps the layout's size.
		int dpSize = a.getDimensionPixelSize(15, 0);
		if(dpSize > 0) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpSize);
		}
		
		a.recycle();
		
		// Called after recycle because it uses only the ints already read.
		setStyleResources(ck, uc, checkedTextHexColor, uncheckedTextHexColor);
		
		if(checkedText != null && subText != null) {
			setCheckTexts(checkedText, subText);
		}
		
		setChecked(false);
	}
	
	private void initView(Context context) {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = infalInflater.inflate(R.layout.widget_checkbox_image_text, this, false);
		this.addView(view);
		
		text = (TextView) view.findViewById(R.id.widgetCheckboxImageText_TextView);
		backgroundImage = (ImageView) view.findViewById(R.id.widgetCheckboxImageText_ImageView);
		super.setCheckBoxUI(view);
	}
	
	@Override
	public void setOnClickListener(OnClickListener lis) {
		view.setOnClickListener(lis);
	}
	
}
