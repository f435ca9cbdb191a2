/*
 * Hides the activity's center loading indicator, posted at the end of LeaderLoadTask.run after
 * success and failure alike.
 */
package kr.co.belrolor.bookple.bookdetail;

class LoadingHideRunnable implements Runnable {
        final LeaderLoadTask task;

    LoadingHideRunnable(LeaderLoadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.activity.setCenterBPLoading(false);
    }
}
