/*
 * Runs on the activity handler after a Naver login thread ends and hides the loading dialog from
 * startNaverLoginThread.
 */
package kr.co.belrolor.bookple.activity;

class NaverLoginHideLoading implements Runnable {
    final NaverLoginThread thread;

    NaverLoginHideLoading(NaverLoginThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideLoadingDialogMessage();
    }
}
