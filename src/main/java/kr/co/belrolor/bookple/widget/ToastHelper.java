/*
 * Shows text toasts through one shared Toast and TextView kept in static fields. Every public
 * method resolves the message and duration and calls displayToast, which builds the toast on first
 * use with ToastFactory and an inflated layout, then updates its text, duration and position and
 * shows it again.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.network.DisplayUtil;

public class ToastHelper {
	private static Toast currentToast;
	private static TextView messageView;
	
	public static void showShortToast(Context context, int messageRID) {
		showToast(context, context.getString(messageRID), ToastFactory.shortDuration);
	}	
	
	public static void showShortToast(Context context, String message) {
		showToast(context, message, ToastFactory.shortDuration);
	}

	private static void showToast(Context context, String message, int duration) {
		displayToast(context, message, duration, Gravity.BOTTOM);
	}	

	private static void displayToast(Context context, String message, int duration, int gravity) {
		// Returns quietly on a null context, but the resource-id overloads call getString first
		// and so need a non-null context.
		if (context == null) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (currentToast == null) {
			currentToast = ToastFactory.createToast(context);
			messageView = (TextView)inflater.inflate(R.layout.toast_message_layout, null, false);
			currentToast.setView(messageView);
		}
		
		messageView.setText(message);
		currentToast.setDuration(duration);
		
		// Overrides the gravity ToastFactory may have set, with an offset of 30 density-scaled
		// pixels, e.g. 90 at density 3.
		float gap = DisplayUtil.getDensity(context)*30;
		
		currentToast.setGravity(gravity, 0, (int)gap);
		currentToast.show();
	}
	
	public static void showLongToast(Context context, int messageRID) {
		showToast(context, context.getString(messageRID), ToastFactory.longDuration);
	}

	public static void showLongToast(Context context, String message) {
		showToast(context, message, ToastFactory.longDuration);
	}
	
	public static void showCenteredLongToast(Context context, int messageRID) {
		displayToast(context, context.getString(messageRID), ToastFactory.longDuration, Gravity.CENTER_VERTICAL);
	}
	
	public static void showCenteredLongToast(Context context, String message) {
		displayToast(context, message, ToastFactory.longDuration, Gravity.CENTER_VERTICAL);
	}	
}
