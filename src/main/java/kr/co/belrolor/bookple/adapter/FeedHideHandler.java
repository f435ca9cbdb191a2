/*
 * Receives the hide result on the main Looper. On a what of 1 it removes the row, clears both
 * pager caches and refreshes, and for a report it also sends the inquiry email with the feed id.
 * Other values do nothing.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.co.belrolor.bookple.share.ReadingActions;

class FeedHideHandler extends Handler {
    final FeedHideTask task;

    FeedHideHandler(FeedHideTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {

            String feedId = task.feed.getFeedId();

            task.feedAdapter.removedListener.onFeedRemoved(task.position);
            task.feedAdapter.imagePagers.clear();
            task.feedAdapter.readingPagers.clear();
            task.feedAdapter.refreshListener.invoke();
            if (task.report) {
                ReadingActions.sendInquiryEmail(task.feedAdapter.activity, feedId);
            }
        }
    }
}
