/*
 * Receives the result of a feed secret-level update on the looper it was built with and reports it
 * to the fragment. Message what 1 is success: the fragment's feed takes the updater's level, is
 * stored back in the response, and the activity is told the feed changed. Any other code only
 * shows a toast in debug builds. Both paths post their work to the fragment's handler.
 */
package kr.co.belrolor.bookple.feed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.widget.ToastHelper;

class SecretLevelHandler extends Handler {

    private final SecretLevelUpdater updater;

    SecretLevelHandler(SecretLevelUpdater updater, Looper looper) {
        super(looper);
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Handler handler = updater.fragment.handler;
                int secretLevel = updater.level;
                handler.post(() -> {
                    if (Logger.debugEnabled)
                        ToastHelper.showShortToast(updater.fragment.activity, "로그 - 처리 OK");
                    Feed feed = updater.fragment.feedDetailResponse.getFeed();
                    // The same feed object is modified and stored back, and the activity then
                    // receives it with -1 as the second argument.
                    feed.setSecretLevel(secretLevel);
                    updater.fragment.feedDetailResponse.setFeed(feed);
                    updater.fragment.activity.notifyFeedChanged(updater.fragment.feedDetailResponse.getFeed(),-1);
                });
                break;
            default:
                updater.fragment.handler.post(() -> {
                    if (Logger.debugEnabled)
                        ToastHelper.showShortToast(updater.fragment.activity, "처리 못함");
                });
                break;
        }
    }
}
