package kr.co.belrolor.bookple.bookdetail;

/**
 * Runs on the fragment's handler thread so that populateList touches views there.
 */
class ListRefreshRunnable implements Runnable{
        final LeaderLoadTask task;
        
        ListRefreshRunnable(LeaderLoadTask task) {
            super();
            this.task = task;
        }
        
        
        @Override
        public void run() {
            task.fragment.populateList(task.noLoadingProgress, task.loadMoreTask);
        }
    }
