/*
 * Runs on the activity handler after a Twitter join thread ends and hides the loading dialog from
 * startTwitterJoin.
 */
package kr.co.belrolor.bookple.activity;

class TwitterJoinHideLoading implements Runnable {
    final TwitterJoinThread thread;

    TwitterJoinHideLoading(TwitterJoinThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideLoadingDialogMessage();
    }
}
