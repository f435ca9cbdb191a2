/*
 * Receives the delete result on the main Looper. A what of 1 means success and posts the row
 * removal, the clearing of both pager caches and a refresh to the adapter's handler. Any other
 * value only posts a toast, and only when debug logging is on.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.logging.Logger;

import kr.co.belrolor.bookple.widget.ToastHelper;

class FeedDeleteHandler extends Handler {
    final FeedDeleteTask task;

    FeedDeleteHandler(FeedDeleteTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            final Handler handler = task.feedAdapter.handler;
            final int position = task.position;

            handler.post(() -> {
                if (Logger.debugEnabled) {
                    ToastHelper.showShortToast(task.feedAdapter.activity, "피드지움 OK");
                }

                // Both caches are cleared along with the removal because their keys are only
                // positions.
                task.feedAdapter.removedListener.onFeedRemoved(position);
                task.feedAdapter.imagePagers.clear();
                task.feedAdapter.readingPagers.clear();
                task.feedAdapter.refreshListener.invoke();

            });

        } else {
            task.feedAdapter.handler.post(() -> {
                if (Logger.debugEnabled) {
                    ToastHelper.showShortToast(task.feedAdapter.activity, "피드지우지 못함");
                }
            });
        }
    }
}
