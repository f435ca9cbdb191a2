/*
 * Arrow button that inflates a text-and-icon layout into this RelativeLayout, then applies the
 * icon, label and text size from the ButtonTypeCustomView attributes. The constructor inflates
 * first because the text and icon fields are filled only in initView.
 */
package kr.co.belrolor.bookple.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class ButtonArrow extends RelativeLayout{

	public TextView text;
	public ImageView icon;

	public ButtonArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTypeCustomView);
		
		// Without the attribute the arrow drawable is used, and a resource id of 0 leaves the
		// layout's own image.
		int cres = a.getResourceId(0, R.drawable.btn_arrow_d);
		if(cres != 0) {
			icon.setImageResource(cres);
		}
		
		String text2 = a.getString(11);
		if(text2 != null) {
			text.setText(text2.toString());
		}
		
		// -1 marks an absent size. A given dimension is already in pixels, hence COMPLEX_UNIT_PX.
		float fs2 = a.getDimension(15, -1);
		if(fs2 > -1) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs2);
		}
		
		// Recycling hands the TypedArray back to the framework, so it must come after the last
		// read.
		a.recycle();
	}
	
	private void initView(Context context) {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = infalInflater.inflate(R.layout.button_text_arrow, this, false);
		this.addView(v);
		
		text = (TextView) v.findViewById(R.id.buttonTextArrow_TextView_text);
		icon = (ImageView) v.findViewById(R.id.buttonTextArrow_ImageView);
	}

	public void setText(String string) {
		if(text != null) {
			text.setText(string);
		}
	}
}
