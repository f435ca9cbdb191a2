/*
 * Runnable for ProgressTaskRunner that sends the delete request for the feed's id. The result is
 * received by a FeedDeleteHandler on the main Looper.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Looper;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;

class FeedDeleteTask implements Runnable {
    final FeedAdapter feedAdapter;
    final Feed feed;
    final int position;

    FeedDeleteTask(FeedAdapter feedAdapter, Feed feed, int position) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.position = position;
    }

    @Override
    public void run() {
        feedAdapter.feedManager.getFeedDelete(feed.getFeedId(), new FeedDeleteHandler(this, Looper.getMainLooper()));

    }
}
