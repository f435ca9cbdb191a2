/*
 * Asks the server to set the fragment's current feed to a secret level and passes a main-looper
 * SecretLevelHandler that applies it locally on success; feedDetailResponse must already be
 * loaded.
 */
package kr.co.belrolor.bookple.feed;

import android.os.Looper;

import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;

class SecretLevelUpdater implements Runnable {

    final FeedDetailFragment fragment;
    final int level;

    SecretLevelUpdater(FeedDetailFragment fragment, int level) {
        this.fragment = fragment;
        this.level = level;
    }

    @Override
    public void run() {
        BPFeedManager manager = new BPFeedManager(fragment.activity);
        manager.getUpdateFeedSecretLevel(fragment.feedDetailResponse.getFeed().getFeedId(), level, new SecretLevelHandler(this, Looper.getMainLooper()));
    }
}
