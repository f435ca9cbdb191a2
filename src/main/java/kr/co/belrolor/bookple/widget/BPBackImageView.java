/*
 * A RelativeLayout that inflates widget_bp_backimage and exposes its back and front ImageViews;
 * when built from XML, the back image comes from a styled attribute.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.belrolor.bookple.R;

public class BPBackImageView extends RelativeLayout {

	public ImageView mImageView_back;

	public BPBackImageView(Context context) {
		super(context);
		init(context);
	}

	public BPBackImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BPBackImageView);

		// Reads index 0 of the BPBackImageView styleable and falls back to al_load when that
		// attribute is not set.
		int iconId = a.getResourceId(0, R.drawable.al_load);

		if(iconId != 0){
			mImageView_back.setImageResource(iconId);
		}

		// recycle hands the TypedArray back to the platform, so it has to follow the last read.
		a.recycle();

	}

	public ImageView mImageView;

	/**
	 * Inflating with attachToRoot false and then calling addView makes the layout root this view's
	 * child; findViewById gives null for any id the layout lacks.
	 */
	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.widget_bp_backimage, this, false);
		addView(view);

		mImageView_back = (ImageView) view.findViewById(R.id.bpBackImage_ImageView_back);
		mImageView = (ImageView) view.findViewById(R.id.bpBackImage_ImageView_front);
	}

}
