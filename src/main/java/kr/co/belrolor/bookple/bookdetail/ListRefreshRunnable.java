package kr.co.belrolor.bookple.bookdetail;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeaderUser;

/**
 * Runs on the fragment's handler thread so that the rows are appended and populateList touches
 * views there.
 */
class ListRefreshRunnable implements Runnable{
        final LeaderLoadTask task;
        final ArrayList<BPItemRelatedLeaderUser> rows;
        
        ListRefreshRunnable(LeaderLoadTask task, ArrayList<BPItemRelatedLeaderUser> rows) {
            super();
            this.task = task;
            this.rows = rows;
        }
        
        
        @Override
        public void run() {
            task.fragment.leaderList.arrayBPItemRelatedLeaderUser.addAll(rows);
            task.fragment.populateList(task.noLoadingProgress, task.loadMoreTask);
        }
    }
