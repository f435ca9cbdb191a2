/*
 * Runs after the server accepts a new header image. It shows the image in the fragment's blurred
 * background view and records the image URL in the fragment's blog detail; SetHeaderImageTask
 * posts it to the fragment's handler.
 */
package kr.co.belrolor.bookple.stamp;

import app.logging.Logger;

import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.widget.ToastHelper;

class HeaderImageSuccess implements Runnable {
    final SetHeaderImageTask task;

    HeaderImageSuccess(SetHeaderImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // 오프라인 로컬.
        if (task.localPath != null) {
            ActivityCallback.imageLoader.displayImage("file://" + task.localPath,
                    task.fragment.blurBackImage, ActivityCallback.displayOptions, null);
        } else {
            ActivityCallback.imageLoader.displayImage(task.imageUrl, task.fragment.blurBackImage,
                    ActivityCallback.displayOptions, null);
        }

        // The server URL is stored either way, even when the view shows the local file.
        task.fragment.blogDetail.setHeaderImage(task.imageUrl);

        if (Logger.debugEnabled) {
            ToastHelper.showShortToast(task.fragment.mainActivity,
                    "업로드 완료");
        }
    }
}
