/*
 * A Dialog with no title, no dimming and a transparent background, either centered or placed just
 * below a given view. The view-anchored constructor measures the view against the activity's
 * visible frame in getInpageDialogPosition. It turns that into window offsets through
 * initDialogEnvironment, and the dialog is shown before the constructor returns. An outside touch
 * cancels the dialog after a short delay through a lazily created Handler, which onStop lets go.
 */
package kr.co.belrolor.bookple.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.belrolor.util.Log;

public class CommonDialog extends Dialog {

	protected Context mContext = null;

	protected ImageView mImageLeftBg = null;
	protected LinearLayout.LayoutParams mLeftLayoutParam = null;
	protected ImageView mImageRightBg = null;
	protected LinearLayout.LayoutParams mRightLayoutParam = null;

	protected int mScreenWidth = 0;
	protected int mScreenHeight = 0;

	protected boolean mAcceptSetting = true;

	private Handler m_HandlerTouchEvent = null;

	/**
	 * requestWindowFeature has to precede any content being set, so it runs first; this
	 * constructor leaves the dialog centered and unshown.
	 */
	public CommonDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = context;

		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.dimAmount = 0f;
		lpWindow.gravity = Gravity.CENTER;
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	public CommonDialog(Context context, View v) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Background 터치에 의해 Dialog 종료하도록 속성 추가
		setCanceledOnTouchOutside(true);

		mContext = context;

		Point position = new Point();
		getInpageDialogPosition(v, position);

		// The dialog is shown inside this call, so the screen size fields below are filled only
		// after it is already visible.
		initDialogEnvironment(position.x, position.y);

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();

	}

	/**
	 * posY is an offset from the top edge and posX one from the horizontal center, and the dialog
	 * is shown immediately.
	 */
	public void initDialogEnvironment(int posX, int posY) {
		// Because the attributes are applied to the window itself, calling this again on a shown
		// dialog moves it to the new offsets.
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.dimAmount = 0f;
		lpWindow.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Set position
		lpWindow.x = posX;
		lpWindow.y = posY;
		Log.e("", "initDialogEnvironment y: " + posY);
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		show();
	}

	public void setAcceptSetting(boolean acceptSet) {
		mAcceptSetting = acceptSet;
	}

	/**
	 * The view's context is cast to Activity, so v must belong to one. Example: a view centered at
	 * x 300 in a frame centered at 540 gives x -240, placing the dialog 240 pixels left of center.
	 */
	public void getInpageDialogPosition(View v, Point position) {
		
		Rect rcWord = new Rect();
		Rect rcApp = new Rect();
		
		Activity activity = (Activity)v.getContext();
		Window win = activity.getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(rcApp);

		v.getGlobalVisibleRect(rcWord, new Point(0, rcApp.top));
		
		// x is how far the horizontal middle of v lies from the middle of the app's frame, the
		// offset that a horizontally centered window takes.
		position.x = rcWord.centerX() - rcApp.centerX();

		// y is the view's bottom measured from the top of the visible frame, so a TOP-gravity
		// window opens right under it: a view ending at 400 with the frame starting at 50 gives
		// 350.
		position.y = rcWord.bottom - rcApp.top;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isTouched = false;

		// An outside touch reports the event as handled and cancels 200 ms later rather than at
		// once; every other event goes to Dialog's own handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
			// Handler() binds to the looper of the thread delivering the touch.
			if (null == m_HandlerTouchEvent) {
				m_HandlerTouchEvent = new Handler();
			}

			m_HandlerTouchEvent.postDelayed(new Runnable() {
				@Override
				public void run() {
					cancel();
				}
			}, 200);
			isTouched = true;

			break;
		default:
			isTouched = super.onTouchEvent(event);
			break;
		}

		return isTouched;
	}

	/**
	 * Drops the Handler reference, so the next outside touch after a restart builds a new one.
	 */
	@Override
	public void onStop() {
		if (null != m_HandlerTouchEvent) {
			m_HandlerTouchEvent.removeCallbacks(null);
			m_HandlerTouchEvent.removeMessages(0);
			m_HandlerTouchEvent = null;
		}

		super.onStop();
	};

}
