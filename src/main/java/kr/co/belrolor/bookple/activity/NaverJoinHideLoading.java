/*
 * Runs on the activity handler after a Naver join thread ends and hides the loading dialog that
 * NaverLoginHandler showed.
 */
package kr.co.belrolor.bookple.activity;

class NaverJoinHideLoading implements Runnable {
    final NaverJoinThread thread;

    NaverJoinHideLoading(NaverJoinThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.handler.activity.hideLoadingDialogMessage();
    }
}
