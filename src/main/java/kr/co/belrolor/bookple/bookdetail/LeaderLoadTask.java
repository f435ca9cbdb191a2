package kr.co.belrolor.bookple.bookdetail;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLeaderListByType;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;

/**
 * Runs off the main thread. It fetches the page after nCurrentPage and posts the append to the
 * fragment's leaderList and the UI work to the fragment's handler.
 */
class LeaderLoadTask implements Runnable{
        ItemLeaderDetailFragment fragment;
        boolean noLoadingProgress;
        boolean loadMoreTask;
        
        LeaderLoadTask(ItemLeaderDetailFragment fragment, boolean noLoadingProgress, boolean loadMoreTask) {
            super();
            this.noLoadingProgress = noLoadingProgress;
            this.loadMoreTask = loadMoreTask;
            this.fragment = fragment;
        }
        
        @Override
        public void run() {
            // When noLoadingProgress is set, the fetch waits one second. An interrupt just ends
            // the wait early.
            if (noLoadingProgress) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            final BPProductManager productManager = fragment.productManager;
            BPItemLeaderListByType leaderListByType;

            // Request the page after the last loaded one
            leaderListByType = productManager.getItemLeaderListByType(fragment.leaderType, fragment.itemId, fragment. leaderList.nCurrentPage+1, fragment.leaderList.nTotalRowCount);

            // Only nErrorResult 1 counts as success. A null or failed result leaves leaderList
            // unchanged.
            if(leaderListByType != null && leaderListByType.nErrorResult == 1) {
                Logger.error("getLeaderUserList", " 사이즈 "+leaderListByType.arrayBPItemRelatedLeaderUser.size());
                fragment.leaderList.nCurrentPage = leaderListByType.nCurrentPage;
                fragment.leaderList.nMaxPageCount = leaderListByType.nCurrentPage;
                fragment.leaderList.nPageSize = leaderListByType.nPageSize;
                fragment.leaderList.nTotalRowCount = leaderListByType.nTotalRowCount;
                fragment.handler.post(new ListRefreshRunnable(this, leaderListByType.arrayBPItemRelatedLeaderUser));
            } else if (loadMoreTask) {
                // A failed next page unlocks the list, so the next scroll to the end asks again.
                fragment.handler.post(() -> fragment.listLocked = false);
            }

            // Posted on every path so the loading indicator clears even after a failure.
            fragment.handler.post(new LoadingHideRunnable(this));
        }
    }
