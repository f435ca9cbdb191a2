/*
 * Runnable that sends the new secret level for the feed id to a main-Looper
 * SecretLevelUpdateHandler. That handler applies the level locally only on success.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Looper;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;

class SecretLevelUpdateTask implements Runnable {
    final FeedAdapter feedAdapter;
    final Feed feed;
    final int secretLevel;

    SecretLevelUpdateTask(FeedAdapter feedAdapter, Feed feed, int secretLevel) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.secretLevel = secretLevel;
    }

    @Override
    public void run() {
        feedAdapter.feedManager.getUpdateFeedSecretLevel(feed.getFeedId(), secretLevel, new SecretLevelUpdateHandler(this, Looper.getMainLooper()));
    }
}
