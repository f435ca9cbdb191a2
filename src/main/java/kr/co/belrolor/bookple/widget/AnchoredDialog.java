/*
 * Title-less dialog with a transparent, undimmed window that is either centered or placed just
 * below an anchor view. The anchor constructor measures the view with computeAnchorPoint, then
 * showAt turns that point into window offsets and shows the dialog at once. A touch outside the
 * window posts a cancel 200 ms later through a Handler made on first use, which onStop drops.
 */
package kr.co.belrolor.bookple.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import app.logging.Logger;

public class AnchoredDialog extends Dialog {
	protected Context context = null;	
	private Handler cancelHandler = null;
	
	/**
	 * Centers the dialog with no dim and a transparent background but does not show it; the caller
	 * calls show or showAt.
	 */
	public AnchoredDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes(); 
        params.dimAmount = 0;
        params.gravity = Gravity.CENTER; 
        getWindow().setAttributes(params); 
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	
	/**
	 * Positions and shows the dialog during construction; the anchor view's context must be an
	 * Activity, or the cast in computeAnchorPoint fails.
	 */
	public AnchoredDialog(Context context, View anchoredView) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
        
		this.context = context;
        
        Point anchorPoint = new Point();
        computeAnchorPoint(anchoredView, anchorPoint);
        showAt(anchorPoint.x, anchorPoint.y);

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        @SuppressWarnings("unused")
        int width = display.getWidth();
        @SuppressWarnings("unused")
        int height = display.getHeight();
	}
	
	public void computeAnchorPoint(View anchoredView, Point anchorPt) {
    	Rect anchorLoc = new Rect();
    	Rect visibleFrame = new Rect();
    	
    	Window win = ((Activity)anchoredView.getContext()).getWindow();
    	View v1 = win.getDecorView();
    	v1.getWindowVisibleDisplayFrame(visibleFrame);

    	anchoredView.getGlobalVisibleRect(anchorLoc, new Point(0, visibleFrame.top));
    	
    	// x is the anchor's horizontal center and y its bottom edge measured from the top of the
    	// visible frame, e.g. left 100, width 200, bottom 500 under a frame top of 50 gives (200,
    	// 450).
    	anchorPt.x = anchorLoc.left + anchorLoc.width() / 2;
    	anchorPt.y = anchorLoc.bottom - visibleFrame.top;
    }
	
	public void showAt(int x, int y) {
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		params.dimAmount = 0;
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; 
		// With CENTER_HORIZONTAL gravity x is an offset from the screen center, so on a
		// 1080-pixel-wide screen an anchor x of 200 becomes -340.
		params.x = x - getContext().getResources().getDisplayMetrics().widthPixels / 2; 
		params.y = y;
		Logger.error("", "initDialogEnvironment y: "+y);
		
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		show();
	}
	
	@Override
	public void onStop() {
		if (cancelHandler != null) {
			cancelHandler.removeCallbacks(null);
			cancelHandler.removeMessages(0);
			cancelHandler = null;
		}
		super.onStop();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			if (cancelHandler == null) {
				cancelHandler = new Handler();
			}
			
			Runnable cancelLater = new Runnable() {
				@Override
				public void run() {
					AnchoredDialog.this.cancel();
				}
			};
			
			// The cancel runs 200 ms later rather than at once, and returning true consumes the
			// outside touch.
			cancelHandler.postDelayed(cancelLater, 200);
			return true;
		}
		
		return super.onTouchEvent(event);
	}
}
