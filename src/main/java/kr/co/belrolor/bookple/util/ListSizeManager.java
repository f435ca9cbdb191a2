/*
 * Throttles list-height recalculation: resize() starts a worker that posts to mHandler, and the
 * handler measures the list through ScrollViewHelper. A second worker then waits WAITING_TIME
 * milliseconds before it either replays one queued request or clears mResizing. Both flags are
 * shared between threads and are read and written under this instance's lock.
 */
package kr.co.belrolor.bookple.util;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

public class ListSizeManager {

	private boolean mResizing = false;
	private boolean mWating = false;

	private final int WAITING_TIME = 1000;

	private ListView mListView;

	public ListSizeManager(ListView listView) {
		mListView = listView;
	}

	private synchronized void resizeListView() {
		if(mListView != null){
			Thread mThread = new Thread() {
				public void run() {
					mResizing = true;
					mHandler.sendEmptyMessage(1);
				}
			};
			// Requests that arrive while a pass is running only set mWating, so any number of them
			// collapse into one extra pass.
			if (!mResizing) {
				mResizing = true;
				mThread.start();
			} else
				mWating = true;
		}
	}

	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(mListView != null){
				ScrollViewHelper.getListViewSize(mListView);
			
				Thread mThread = new Thread() {
					public void run() {
						try {
							Thread.sleep(WAITING_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// This is the same monitor as the synchronized resizeListView, so checking
						// and updating the flags cannot interleave with a new request.
						synchronized (ListSizeManager.this) {
							if (mWating) {
								mHandler.sendEmptyMessage(1);
								mWating = false;
							} else
								mResizing = false;
						}
					}
				};
				mThread.start();
			}
		}
	};

	public void resize() {
		resizeListView();
	}
}
