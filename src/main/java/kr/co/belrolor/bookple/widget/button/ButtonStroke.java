/*
 * Outlined text button: the constructor inflates button_stroke_and_text into this layout and
 * copies the label attribute, index 11 of ButtonTypeCustomView, into its text view. Without that
 * attribute the layout's own text stays.
 */
package kr.co.belrolor.bookple.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class ButtonStroke extends RelativeLayout{

	public TextView text;

	public ButtonStroke(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTypeCustomView);
		
		String text2 = a.getString(11);
		if(text2 != null) {
			text.setText(text2.toString());
		}
		
		a.recycle();
	}
	
	private void initView(Context context) {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as parent with attachToRoot false lets the XML layout params resolve
		// against this view before the explicit addView.
		View v = infalInflater.inflate(R.layout.button_stroke_and_text, this, false);
		this.addView(v);
		
		RelativeLayout root = (RelativeLayout) v.findViewById(R.id.buttonStrokeAndText_RelativeLayout_root);
		
		text = (TextView) v.findViewById(R.id.ButtonStrokeAndText_TextView);
	}
}
