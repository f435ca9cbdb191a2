/*
 * Shows the same failure toast as the save step; UploadHeaderImageTask posts it when uploading the
 * picked image file fails.
 */
package kr.co.belrolor.bookple.stamp;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ToastHelper;

class UploadHeaderImageFailure implements Runnable {
    final UploadHeaderImageTask task;

    UploadHeaderImageFailure(UploadHeaderImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastHelper.showShortToast(task.fragment.mainActivity,
                R.string.setting_set_faceimage_fail);
    }
}
