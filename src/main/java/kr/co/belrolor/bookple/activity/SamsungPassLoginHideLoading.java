/*
 * Runs on the activity handler after a Samsung Pass login thread ends and hides the loading dialog
 * shown by startSamsungPassLogin.
 */
package kr.co.belrolor.bookple.activity;

class SamsungPassLoginHideLoading implements Runnable {
    final SamsungPassLoginThread thread;

    SamsungPassLoginHideLoading(SamsungPassLoginThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideLoadingDialogMessage();
    }
}
