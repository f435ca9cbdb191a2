/*
 * Static helpers that build Android AlertDialogs from a message, an optional title, a positive
 * button and an optional negative button. Most show methods pass through showCheckDialog, which
 * supplies the button_check and button_cancel string resources as labels and hands off to
 * showDialogWithButtons to build and show the dialog. showDialogWithResources, createDialog and
 * the two item-list methods use their own AlertDialog.Builder instead, and createDialog and
 * createCheckDialog return the dialog unshown so the caller decides when to show it. In every
 * message-style builder a title is set only when non-empty, and a negative button only when its
 * listener is non-null.
 */
package kr.co.belrolor.bookple.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kr.co.belrolor.bookple.R;

public class AlertDialogs {
	
	/**
	 * Resolves the message from a string resource; with no cancel listener the dialog gets only
	 * the positive button and stays cancelable with back.
	 */
	public static void showMessageById(Context context, int resId, DialogInterface.OnClickListener listener) {
		showCheckDialog(context, null, context.getString(resId), listener, null, true);
	}

	/**
	 * Takes the message and both button labels as resource ids; unlike showDialogWithButtons it
	 * does not check whether an Activity context is finishing before showing.
	 */
	public static void showDialogWithResources(Context context, String title, int msgId, DialogInterface.OnClickListener ok,
			int okId, DialogInterface.OnClickListener cancel, int cancelId, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msgId).setCancelable(cancelable).setPositiveButton(okId, ok);
		
		if ((title!=null)&&(title.length()>0)) {
			builder.setTitle(title);
		}
		
		// cancelId is ignored when no cancel listener is given, leaving a single-button dialog.
		if (cancel != null) {
			builder.setNegativeButton(cancelId, cancel);
		}
		AlertDialog alert = builder.create();
        alert.show();
	}

	public static void showMessage(Context context, String message, DialogInterface.OnClickListener okListener) {
		showCheckDialog(context, null, message, okListener, null, true);
	}
	
	/**
	 * The dialog has a negative button only when cancelListener is non-null; cancelable controls
	 * whether the back key can dismiss it.
	 */
	@SuppressLint("NewApi")
	public static void showConfirm(Context context, String message, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener, boolean cancelable) {
		showCheckDialog(context, null, message, okListener, cancelListener, cancelable);
	}

	@SuppressLint("NewApi")
	public static void showConfirmWithTitle(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		showCheckDialog(context, title, message, okListener, cancelListener, true);
	}	
	
	@SuppressLint("NewApi")
	public static void showCancelableMessage(Context context, String message, DialogInterface.OnClickListener okListener, boolean cancelable) {
		showCheckDialog(context, null, message, okListener, null, cancelable);
	}
	
	@SuppressLint("NewApi")
	public static void showDialogWithButtons(Context context, String title, String message, 
			int okText, DialogInterface.OnClickListener okListener, int cancelText,
			DialogInterface.OnClickListener cancelListener, boolean cancelable) {

        // Returns without a dialog when the context is an Activity that is finishing, so nothing
        // is attached to a window on its way out; other Context types skip this check.
        if ((context instanceof Activity) && (((Activity)context).isFinishing())) {
            return;
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// The positive button is added even when okListener is null; clicking it then only
		// dismisses the dialog.
		builder.setMessage(message).setCancelable(cancelable).setPositiveButton(okText, okListener);
		
		if ((title!=null)&&(title.length()>0)) {
			builder.setTitle(title);
		}
		if (cancelListener != null) {
			builder.setNegativeButton(cancelText, cancelListener);
		}
		AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Passing a non-null empty listener makes showDialogWithButtons add the cancel button, and
	 * tapping it just dismisses the dialog.
	 */
	public static void showMessageWithNoopNegative(Context context, int msgId,
			DialogInterface.OnClickListener okListener) {
		showCheckDialog(context, null, context.getString(msgId), okListener, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nothing
			}
		}, true);
	}

	/**
	 * Shows a single confirm button with no listener, so clicking it only closes the dialog.
	 */
	public static void showSimpleMessage(Context context, String message) {
		showCheckDialog(context, null, message, null, null, true);
	}
	
	/**
	 * Fixes the button labels to the button_check and button_cancel resources; the message and
	 * confirm helpers in this class route through here.
	 */
	@SuppressLint("NewApi")
	public static void showCheckDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
			boolean cancelable) {
		showDialogWithButtons(context, title, message, R.string.button_check, okListener, R.string.button_cancel,
				cancelListener, cancelable);
	}
	
	/**
	 * The title argument is passed as the dialog message and no title is set, so that text appears
	 * above buttons labelled by okId and cancelId.
	 */
	public static void showButtonDialog(Context context, String title,
			int okId,
			DialogInterface.OnClickListener okListener, 
			int cancelId,
			DialogInterface.OnClickListener cancelListener) {
		showDialogWithButtons(context, null, title, okId, okListener, cancelId,
				cancelListener, true);
	}
	
	/**
	 * Same as showMessageWithNoopNegative but takes a ready string, so both buttons always appear.
	 */
	public static void showTextWithNoopNegative(Context context,  String message,
			DialogInterface.OnClickListener okListener) {
		showCheckDialog(context, null, message, okListener, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nothing
			}
		}, true);
	}
	
	public static void showConfirmMessage(Context context, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		showCheckDialog(context, null, message, okListener, cancelListener, true);
	}

	/**
	 * Lists the items and calls itemListener with the tapped index as which; the negative button
	 * is added even when cancelListener is null.
	 */
	public static void showItemsDialog(Context context, CharSequence[] items,
			DialogInterface.OnClickListener itemListener,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setNegativeButton(context.getString(R.string.button_cancel), cancelListener);
		builder.setItems(items, itemListener);
		
		builder.create().show();
	}
	
	/**
	 * The cancel button has no listener, so it only dismisses the list.
	 */
	public static void showItemsWithCancel(Context context, CharSequence[] items,
			DialogInterface.OnClickListener itemListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setItems(items, itemListener);
		builder.setNegativeButton(R.string.button_cancel, null);
		
		builder.create().show();
	}
	
	/**
	 * Returns the dialog without showing it and without the finishing-Activity check, labelled
	 * with the same resources as showCheckDialog.
	 */
	@SuppressLint("NewApi")
	public static AlertDialog createCheckDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
			boolean cancelable) {
		return createDialog(context, 
				title, message, 
				okListener, context.getString(R.string.button_check),
				cancelListener, context.getString(R.string.button_cancel), cancelable);
	}
	
	@SuppressLint("NewApi")
	public static AlertDialog createDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, String okText,
			DialogInterface.OnClickListener cancelListener, String cancelText, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setCancelable(cancelable).setPositiveButton(okText, okListener);
		
		if ((title!=null)&&(title.length()>0)) {
			builder.setTitle(title);
		}
		
		if (cancelListener != null) {
			builder.setNegativeButton(cancelText, cancelListener);
		}
		
		// create() only builds the dialog; showing it is left to the caller.
		return builder.create();
	}
}
