/*
 * Runnable that sends the hide request for the feed id to a main-Looper FeedHideHandler. It
 * carries report so the handler can decide on the inquiry email.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Looper;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;

class FeedHideTask implements Runnable {
    final FeedAdapter feedAdapter;
    final Feed feed;
    final int position;
    final boolean report;

    FeedHideTask(FeedAdapter feedAdapter, Feed feed, int position, boolean report) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.position = position;
        this.report = report;
    }

    @Override
    public void run() {
        feedAdapter.feedManager.getFeedHide(feed.getFeedId(), new FeedHideHandler(this, Looper.getMainLooper()));
    }
}
