/*
 * Shows short or long messages in one shared toast with a custom text layout, placed near the
 * bottom of the screen. The toast and its TextView are built once, on the first call with a
 * non-null context. Every later call only swaps the text and duration, reusing that toast rather
 * than creating another.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.util.DisplayData;

public class ToastBookple {
	private static android.widget.Toast sToast = null;
	private static TextView sTextView = null;

	/**
	 * A null context makes the call do nothing.
	 */
	private static void showToastMessage(Context context, final String message, int duration) {
		if (context != null) {
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (sToast == null) {
				sToast = Toast.ToastMake(context);
				sTextView = (TextView) inflator.inflate(R.layout.toast_message_layout, null, false);
				sToast.setView(sTextView);
			}
			sTextView.setText(message);
			sToast.setDuration(duration);
			// Gravity is reset on every call, overriding any centered placement from
			// Toast.ToastMake; density 2 gives a 60-pixel lift from the bottom.
			sToast.setGravity(Gravity.BOTTOM, 0, (int) (DisplayData.Denstity(context) * 30));
			sToast.show();
		}
	}

	public static void showToastMessage(Context context, final String message) { 
		showToastMessage(context, message, Toast.LENGTH_SHORT);
	}

	public static void showToastMessage(Context context, final int srt_id) {
		// The id is resolved before the private method's null check, so the resource-id overloads
		// need a non-null context.
		showToastMessage(context, context.getString(srt_id), Toast.LENGTH_SHORT);
	}

	public static void showToastMessageLong(Context context, final String message) {
		showToastMessage(context, message, Toast.LENGTH_LONG);
	}

	public static void showToastMessageLong(Context context, final int srt_id) {
		showToastMessage(context, context.getString(srt_id), Toast.LENGTH_LONG);
	}
}
