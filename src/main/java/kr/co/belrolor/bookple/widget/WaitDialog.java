/*
 * Runs queued Runnables one at a time on a worker thread under an indeterminate, non-cancelable
 * progress dialog. The first call creates the dialog and starts the worker; calls made while it is
 * up only join the queue. After each task the worker messages myProgressHandler and waits on this
 * object until the handler shows the next task's message or dismisses the dialog. A dismissal sets
 * myProgress to null, which ends the worker's loop.
 */
package kr.co.belrolor.bookple.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

public class WaitDialog {
	private final Queue<Pair> myTaskQueue = new LinkedList<Pair>();
	private Context mContext;
	private ProgressDialog myProgress;

	public WaitDialog(Context activity) {
		mContext = activity;
	}

	public void wait(String key, Runnable action) {
		waitDialog(key, action, mContext);
	}

	public void wait(int res, Runnable action) {
		waitDialog(mContext.getResources().getString(res), action, mContext);
	}

	/**
	 * context is used only when this call creates the dialog; calls that join an existing queue
	 * ignore it.
	 */
	public void waitDialog(String key, Runnable action, Context context) {
	
		synchronized (this) {
			String message = key;
			myTaskQueue.offer(new Pair(action, message));
			if (myProgress != null) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				myProgress = new ProgressDialog(context, 3);
			} else {
				myProgress = new ProgressDialog(context);
			}
			myProgress.setMessage(message);
			myProgress.setIndeterminate(true);
			myProgress.setCancelable(false);
			myProgress.show();
		}

		final ProgressDialog currentProgress = myProgress;
		new Thread(new Runnable() {
			public void run() {
				for (;;) {
					final Pair p;
					synchronized (WaitDialog.this) {
						if (myProgress != currentProgress || myTaskQueue.isEmpty()) {
							break;
						}
						p = myTaskQueue.poll();
					}
					p.Action.run();
					synchronized (WaitDialog.this) {

						// The worker still holds the monitor while sending, so the handler cannot
						// notify before wait() releases it.
						myProgressHandler.sendEmptyMessage(0);
						try {
							WaitDialog.this.wait();
						} catch (InterruptedException e) {
						}

					}
				}
			}
		}).start();
	}

	private static class Pair {
		final Runnable Action;
		final String Message;

		Pair(Runnable action, String message) {
			Action = action;
			Message = message;
		}
	}

	/**
	 * Built without a Looper, it runs on the thread that constructed this WaitDialog, which must
	 * have one.
	 */
	final Handler myProgressHandler = new Handler() {
		public void handleMessage(Message message) {
			try {
				synchronized (WaitDialog.this) {
					try {
						if (myTaskQueue.isEmpty()) {
							try {
								myProgress.dismiss();
							} finally {
								myProgress = null;
							}
						} else {
							myProgress.setMessage(myTaskQueue.peek().Message);
						}
					} finally {
						WaitDialog.this.notify();
					}
				}
			} catch (Exception e) {

			}
		}
	};
}
