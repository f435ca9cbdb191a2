/*
 * Creates Toasts and, when DisplayUtil reports a screen size type above its default, centers them
 * 100 density-scaled pixels below the middle.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import kr.co.belrolor.bookple.network.DisplayUtil;

public class ToastFactory {
	public static int shortDuration = Toast.LENGTH_SHORT;
	public static int longDuration = Toast.LENGTH_LONG;
	
	/**
	 * The toast has no view yet; a view must be set before showing it, as ToastHelper does.
	 */
	public static Toast createToast(Context context) {
		Toast toast = new Toast(context);
		
		if (DisplayUtil.getScreenSizeType(context) > DisplayUtil.defaultLayoutType) {
			// For example, a density of 2.0 gives a 200-pixel offset.
			int yOffset = (int)(100*DisplayUtil.getDensity(context));
			toast.setGravity(Gravity.CENTER, 0, yOffset);
		}
		
		return toast;
	}
	
	
	public static Toast makeToast(Context context, String message, int duration) {
		Toast toast = Toast.makeText(context, message, duration);
		
		if (DisplayUtil.getScreenSizeType(context) > DisplayUtil.defaultLayoutType) {
			int yOffset = (int)(100*DisplayUtil.getDensity(context));
			toast.setGravity(Gravity.CENTER, 0, yOffset);
		}
		
		return toast;
	}
}
