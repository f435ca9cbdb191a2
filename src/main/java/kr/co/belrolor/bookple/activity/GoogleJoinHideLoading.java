/*
 * Runs on the activity handler after a Google join thread ends, with or without a reply, and hides
 * the loading dialog.
 */
package kr.co.belrolor.bookple.activity;

class GoogleJoinHideLoading implements Runnable {
    final GoogleJoinThread thread;

    GoogleJoinHideLoading(GoogleJoinThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideLoadingDialogMessage();
    }
}
