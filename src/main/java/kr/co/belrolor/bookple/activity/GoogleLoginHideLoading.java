/*
 * Runs on the activity handler after a Google login thread ends and hides its loading dialog.
 */
package kr.co.belrolor.bookple.activity;

class GoogleLoginHideLoading implements Runnable {
    final GoogleLoginThread thread;

    GoogleLoginHideLoading(GoogleLoginThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideLoadingDialogMessage();
    }
}
