/*
 * Text-and-icon button whose layout depends on an orientation attribute: value 2 inflates the
 * horizontal layout and any other value the vertical one. The constructor reads orientation first
 * because initView needs it, then applies side padding, icon order, the icon drawable and the
 * label. setDisabled and setNormal switch the text color and icon, and click listeners go to the
 * inner root rather than this view.
 */
package kr.co.belrolor.bookple.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class ButtonTextIcon extends LinearLayout{

	public RelativeLayout root;
	public ImageView icon;
	public TextView text;
	
	private Context context;
	
	/**
	 * Default until the constructor reads the attribute.
	 */
	private int orientation = LinearLayout.VERTICAL; 
	
	public ButtonTextIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTypeCustomView);
		orientation = a.getInteger(6, LinearLayout.VERTICAL);
		initView(context, orientation);
		
		int leftMarginPixel = a.getDimensionPixelSize(8, 0);
		int rightMargin = a.getDimensionPixelSize(9, 0);
		root.setPadding(leftMarginPixel, 0, rightMargin, 0);
		
		int iconDirection = a.getInteger(5, -1);
		
		// Only in the horizontal layout with icon direction 2 is the icon moved to the front of
		// the drawing order.
		if(orientation == 2	&&	iconDirection == 2) {
			icon.bringToFront();
		}
		
		int cres = a.getResourceId(0, R.drawable.btn_arrow_d);
		if(cres != 0) {
			icon.setImageResource(cres);
		}
		
		String text2 = a.getString(11);
		// The fallback is the fontSize_1 dimension, and the size is applied only when a label is
		// given and the size is positive.
		int fontSizePixel = a.getDimensionPixelSize(15, getResources().getDimensionPixelOffset(R.dimen.fontSize_1));
		if(text2 != null) {
			text.setText(text2);
			if(fontSizePixel > 0) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePixel);
			}
		}
		
		a.recycle();
	}
	
	private void initView(Context context, int orientation) {
		this.context = context;
		
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		if(orientation == 2) {
			v = infalInflater.inflate(R.layout.button_text_icon_horizontal, this, false);
		} else {
			v = infalInflater.inflate(R.layout.button_text_icon_vertical, this, false);
		}
		
		this.addView(v);
		root = (RelativeLayout) v.findViewById(R.id.buttonTextIcon_LinearLayout_root);
		text = (TextView) v.findViewById(R.id.buttonTextIcon_TextView);
		icon = (ImageView) v.findViewById(R.id.buttonTextIcon_ImageView);
	}

	/**
	 * Removes the root's click listener, and setNormal does not restore it, so re-enabling clicks
	 * needs another setOnClickListener call.
	 */
	public void setDisabled(int res) {
		text.setTextColor(context.getResources().getColor(R.color.button_font_disable));
		icon.setImageResource(res);
		root.setOnClickListener(null);
	}

	public void setNormal(int res) {
		text.setTextColor(context.getResources().getColor(R.color.font_color_3));
		icon.setImageResource(res);
	}
	
	@Override
	public void setOnClickListener(OnClickListener lis) {
		// Listeners set through this override fire on the inflated root, not on this LinearLayout.
		root.setOnClickListener(lis);
	}
}
