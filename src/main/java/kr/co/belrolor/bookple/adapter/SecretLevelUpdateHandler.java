/*
 * Receives the secret-level result on the main Looper. On a what of 1 it posts the update of the
 * local feed's level, a notice to the activity and a refresh. Otherwise it posts the server's
 * error message as a toast when there is one.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.widget.ToastHelper;

class SecretLevelUpdateHandler extends Handler {
    final SecretLevelUpdateTask task;

    SecretLevelUpdateHandler(SecretLevelUpdateTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {

        // msg.obj must be a ResultResponse or null, because the cast runs before either branch.
        ResultResponse result = (ResultResponse) msg.obj;

        if (msg.what == 1) {
            final Handler handler = task.feedAdapter.handler;
            final Feed feed = task.feed;
            final int secretLevel = task.secretLevel;

            handler.post(() -> {
                if (Logger.debugEnabled) {
                    ToastHelper.showShortToast(task.feedAdapter.activity, "로그 - 처리 OK");
                }

                // The level is set locally only here, after success, so a failed request leaves
                // the row unchanged.
                feed.setSecretLevel(secretLevel);
                task.feedAdapter.activity.notifyFeedChanged(feed, -1);
                task.feedAdapter.refreshListener.invoke();
            });
        } else {
            try {
                if (result != null && !TextUtils.isEmpty(result.getErrMsg())) {
                    task.feedAdapter.handler.post(() -> ToastHelper.showShortToast(task.feedAdapter.activity, result.getErrMsg()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
