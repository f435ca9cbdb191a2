/*
 * Like toggle built from two stacked images. The base check listener shows the checked image and
 * hides the other, or the reverse, then forwards the state to the listener a caller registered.
 * Because setCheckBoxListener is overridden to store the caller's listener, the icon swap stays in
 * place and the caller is called after it. The constructor applies padding from four attributes
 * once the views exist.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.belrolor.bookple.R;

public class CheckBoxImageLike extends CheckBoxBase{

	public RelativeLayout root3;
	public ImageView checkedIcon;
	public ImageView uncheckedIcon;
	
	private View view;
	private CheckedChangeListener checkListener3;
	
	
	public CheckBoxImageLike(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTypeCustomView);
		
		int marginLeft = a.getDimensionPixelSize(8, 0);
		int marginRight = a.getDimensionPixelSize(9, 0);
		int marginTop = a.getDimensionPixelSize(10, 0);
		// Bottom padding comes from index 7 and top padding from index 10.
		int marginBottom = a.getDimensionPixelSize(7, 0);
		
		root3.setPadding(marginLeft, marginTop, marginRight, marginBottom);
		
		a.recycle();
		
	}
	
	private void initView(Context context) {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = infalInflater.inflate(R.layout.button_like_image, this, false);
		this.addView(view);
		
		// The empty listener makes the view clickable until setOnClickListener replaces it.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		root3 = (RelativeLayout) view.findViewById(R.id.buttonLikeImage_RelativeLayout_root);
		
		checkedIcon = (ImageView) view.findViewById(R.id.buttonLikeImage_ImageView_checked);
		
		uncheckedIcon = (ImageView) view.findViewById(R.id.buttonLikeImage_ImageView_unchecked);
		
		super.setCheckBoxListener(new CheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean isChecked) {
				if(isChecked) {
					checkedIcon.setVisibility(View.VISIBLE);
					uncheckedIcon.setVisibility(View.GONE);
				} else {
					checkedIcon.setVisibility(View.GONE);
					uncheckedIcon.setVisibility(View.VISIBLE);
				}
				
				if(checkListener3 != null) {
					checkListener3.onCheckedChanged(isChecked);
				}
			}
		});
		
		// Runs after the internal listener is set while checkListener3 is still null, so no caller
		// can be notified of this initial state.
		setChecked(false);
		super.setCheckBoxUI(view);
	}
	
	@Override
	public void setCheckBoxListener(CheckedChangeListener lis) {
		// Does not call super, so the internal listener from initView stays registered and calls
		// lis from inside it.
		checkListener3 = lis;
	}
	
	@Override
	public void setOnClickListener(OnClickListener lis) {
		view.setOnClickListener(lis);
	}
}
