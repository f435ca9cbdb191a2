/*
 * Builds platform AlertDialogs from a context, a message, an optional title and click listeners.
 * The overloads that take a String or string-id message fill in defaults and forward to the
 * six-argument alert, which creates the dialog and shows it at once. The eight-argument alert
 * takes resource ids for the message and both button labels. The getAlert pair returns a created
 * but unshown dialog. In every builder a title is set only when non-null and non-empty, and a
 * negative button is added only when its listener is non-null.
 */
package kr.co.belrolor.bookple.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kr.co.belrolor.bookple.R;

public class Alert {
	/**
	 * The id is resolved through the context before any dialog exists, so an unknown id throws
	 * Resources.NotFoundException; the result has only the confirm button and can be cancelled
	 * with back.
	 */
	public static void alert(final Context context, final int message, final OnClickListener positivelistener) {
		alert(context, null, context.getString(message), positivelistener, null, true);
	}

	public static void alertCancel(final Context context, final int message, final OnClickListener positivelistener) {
		// The empty listener is non-null only so that a cancel button is added; clicking it does
		// nothing beyond the platform closing the dialog.
		alert(context, null, context.getString(message), positivelistener, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}, true);
	}

	public static void alert(final Context context, final String message, final OnClickListener positivelistener) {
		alert(context, null, message, positivelistener, null, true);
	}

	public static void alert(final Context context, final String title, final String message, final OnClickListener positivelistener) {
		alert(context, title, message, positivelistener, null, true);
	}

	@SuppressLint("NewApi")
	public static void alert(final Context context, final String message, final OnClickListener positivelistener,
							 boolean cancelable) {
		alert(context, null, message, positivelistener, null, cancelable);
	}

	public static void alert(final Context context, final String title, final String message, final OnClickListener positivelistener,
							 boolean cancelable) {
		alert(context, title, message, positivelistener, null, cancelable);
	}

	@SuppressLint("NewApi")
	public static void alert(final Context context, final String title, final String message, final OnClickListener positivelistener,
							 final OnClickListener negativelistener) {
		alert(context, title, message, positivelistener, negativelistener, true);
	}

	@SuppressLint("NewApi")
	public static void alert(final Context context, final String message, final OnClickListener positivelistener,
							 final OnClickListener negativelistener, boolean cancelable) {
		alert(context, null, message, positivelistener, negativelistener, cancelable);
	}

	/**
	 * The shorter alert overloads end here: the message, the cancelable flag and a confirm button
	 * labelled R.string.button_check are always set, and a null positive listener still gives a
	 * button that just closes the dialog.
	 */
	@SuppressLint("NewApi")
	public static void alert(final Context context, final String title, final String message, final OnClickListener positivelistener,
							 final OnClickListener negativelistener, boolean cancelable) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

		dialogBuilder.setMessage(message).setCancelable(cancelable).setPositiveButton(R.string.button_check, positivelistener);

		if (title != null && title.length() > 0) {
			dialogBuilder.setTitle(title);
		}

		// Callers that want a cancel button which does nothing pass an empty listener, as
		// alertCancel does.
		if (negativelistener != null) {
			dialogBuilder.setNegativeButton(R.string.button_cancel, negativelistener);
		}

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * The message and both labels are resource ids passed straight to the builder, and
	 * negativeButtonText is ignored when negativelistener is null.
	 */
	public static void alert(final Context context, final String title, final int message, final OnClickListener positivelistener,
							 final int positiveButtonText, final OnClickListener negativelistener, final int negativeButtonText,
							 boolean cancelable) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

		dialogBuilder.setMessage(message).setCancelable(cancelable).setPositiveButton(positiveButtonText, positivelistener);

		if (title != null && title.length() > 0) {
			dialogBuilder.setTitle(title);
		}

		if (negativelistener != null) {
			dialogBuilder.setNegativeButton(negativeButtonText, negativelistener);
		}

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	@SuppressLint("NewApi")
	public static AlertDialog getAlert(Context context, final String title, final String message, final OnClickListener positivelistener,
									   final OnClickListener negativelistener, boolean cancelable) {
		// The default labels are resolved to strings here because the overload called takes text,
		// not ids.
		return getAlert(context, title, message, positivelistener, context.getString(R.string.button_check), negativelistener,
				context.getString(R.string.button_cancel), cancelable);
	}

	/**
	 * Same assembly as alert, but the dialog from create() is returned unshown, so the caller can
	 * attach listeners or keep it before calling show().
	 */
	@SuppressLint("NewApi")
	public static AlertDialog getAlert(Context context, final String title, final String message, final OnClickListener positivelistener,
									   String positiveButtonText, final OnClickListener negativelistener, String negativeButtonText, boolean cancelable) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

		dialogBuilder.setMessage(message).setCancelable(cancelable).setPositiveButton(positiveButtonText, positivelistener);

		if (title != null && title.length() > 0) {
			dialogBuilder.setTitle(title);
		}

		if (negativelistener != null) {
			dialogBuilder.setNegativeButton(negativeButtonText, negativelistener);
		}

		AlertDialog dialog = dialogBuilder.create();

		return dialog;
	}

}
