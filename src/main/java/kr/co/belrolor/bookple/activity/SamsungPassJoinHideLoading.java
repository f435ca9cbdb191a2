/*
 * Runs on the activity handler after a Samsung Pass join thread ends and hides the loading dialog
 * shown by startSamsungPassJoin.
 */
package kr.co.belrolor.bookple.activity;

class SamsungPassJoinHideLoading implements Runnable {
    final SamsungPassJoinThread thread;

    SamsungPassJoinHideLoading(SamsungPassJoinThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideLoadingDialogMessage();
    }
}
