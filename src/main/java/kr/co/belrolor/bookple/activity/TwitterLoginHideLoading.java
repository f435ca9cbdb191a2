/*
 * Runs on the activity handler after a Twitter login thread ends and hides the loading dialog from
 * startTwitterLoginThread.
 */
package kr.co.belrolor.bookple.activity;

class TwitterLoginHideLoading implements Runnable {
    final TwitterLoginThread thread;

    TwitterLoginHideLoading(TwitterLoginThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideLoadingDialogMessage();
    }
}
