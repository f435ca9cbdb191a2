/*
 * Supplies a RelativeLayout with public background, icon and face image fields for callers to
 * fill. The three get...Icon methods each load one fixed drawable into mIcon and make it visible,
 * and hideBackground takes the background out of the layout.
 */
package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ImageViewFaceIcon;

public class CircleImageView extends RelativeLayout {
	/**
	 * Both constructors leave these public fields null, and the methods below do nothing until a
	 * caller assigns mIcon or mBackground.
	 */
	public ImageView mBackground;
	public ImageView mIcon;
	public ImageViewFaceIcon mImageViewFace;

	private final int R_ICON_LEADER = R.drawable.icon_leader;
	private final int R_ICON_ING = R.drawable.icon_ing;
	private final int R_ICON_EDIT = R.drawable.icon_edit;

	protected Context mContext;

	public CircleImageView(Context context) {
		super(context);
		mContext = context;
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void getLeaderIcon() {
		if (mIcon != null) {
			mIcon.setImageResource(R_ICON_LEADER);
			mIcon.setVisibility(View.VISIBLE);
		}
	}

	public void getIngIcon() {
		if (mIcon != null) {
			mIcon.setImageResource(R_ICON_ING);
			mIcon.setVisibility(View.VISIBLE);
		}
	}

	public void getEditIcon() {
		if (mIcon != null) {
			mIcon.setImageResource(R_ICON_EDIT);
			mIcon.setVisibility(View.VISIBLE);
		}
	}

	public void hideBackground() {
		if(mBackground != null){
			// GONE rather than INVISIBLE, so the background also stops taking up space in the
			// layout.
			mBackground.setVisibility(View.GONE);
		}
	}
}
