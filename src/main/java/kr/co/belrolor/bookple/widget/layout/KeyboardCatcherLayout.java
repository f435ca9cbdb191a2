/*
 * Infers soft keyboard visibility from size changes: each measure pass compares the height it is
 * offered with its last laid-out height and notifies the registered listener, if any.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kr.co.belrolor.util.Log;

public class KeyboardCatcherLayout extends LinearLayout {

	private Context mContext;
	private Handler mHandler = new Handler();
	private boolean mBlocked = false;

	private KeyboardCatcherLayoutListener mKeyboardCatcherLayoutListener;

	public void setKeyboardCatcherLayoutListener(
			KeyboardCatcherLayoutListener listener) {
		mKeyboardCatcherLayoutListener = listener;
	}

	public KeyboardCatcherLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("Search Layout", "Handling Keyboard Window shown");

		// This runs before super.onMeasure, so getHeight is still the previous layout height. A
		// drop from 1800 to 1000 pixels reports show, a rise reports hide, and equal heights
		// report nothing. On the first pass getHeight is 0, so any positive proposed height
		// reports hide.
		final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
		final int actualHeight = getHeight();

		if (actualHeight > proposedheight) {

			if (mKeyboardCatcherLayoutListener != null)
				mKeyboardCatcherLayoutListener.onKeyboardShow();

		} else if (actualHeight < proposedheight) {
			if (mKeyboardCatcherLayoutListener != null)
				mKeyboardCatcherLayoutListener.onKeyboardHide();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
