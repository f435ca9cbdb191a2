/*
 * Posted by the sign-up worker thread to close the activity's loading dialog on the handler's
 * thread.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

class HideLoadingRunnable implements Runnable {
    final JoinThread joinThread;

    HideLoadingRunnable(JoinThread joinThread) {
        this.joinThread = joinThread;
    }

    @Override
    public void run() {
        // The fragment's activity is reached through the join thread that posted this runnable.
        joinThread.fragment.activity.hideLoadingDialogMessage();
    }
}
