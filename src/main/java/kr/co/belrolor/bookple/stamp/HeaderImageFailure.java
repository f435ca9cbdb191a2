/*
 * Shows the header-image failure toast in the fragment's activity; SetHeaderImageTask posts it to
 * the fragment's handler when saving the header image fails.
 */
package kr.co.belrolor.bookple.stamp;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ToastHelper;

class HeaderImageFailure implements Runnable {
    final SetHeaderImageTask task;

    HeaderImageFailure(SetHeaderImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastHelper.showShortToast(task.fragment.mainActivity,
                R.string.setting_set_faceimage_fail);
    }
}
