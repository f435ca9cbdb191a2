package kr.co.belrolor.bookple.stamp;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListDetail;

/**
 * fetches the next page off the main thread and posts the merge into the fragment's leaderDetail
 * and the UI work to the fragment's handler
 */
class LeaderDetailLoader implements Runnable {
    final LeaderDetailFragment fragment;
    final boolean refresh;
    final boolean loadMore;

    LeaderDetailLoader(LeaderDetailFragment pFragment , boolean pResume , boolean pGetNext) {
        fragment=pFragment;
        refresh=pResume;
        loadMore=pGetNext;
    }

    @Override
    public void run() {
        // a resume load waits one second before fetching
        if(refresh){
            try{
                Thread.sleep(1000);
            }catch (InterruptedException e){

            }
        }

        // asks for page nCurrentPage+1 and passes the rows already held, e.g. after page 2 with 40
        // rows it asks for page 3 with 40
        BPLeaderListDetail temp=fragment.userManager.getLeaderListDetail(fragment.leaderId, fragment.leaderType, fragment.leaderDetail.nCurrentPage+1, 0,fragment.leaderDetail.arrayLeaderList.size());

        // only a result with nErrorResult 1 is merged and shown; the spinner is hidden either way
        if(temp != null && temp.nErrorResult==1) {
            Logger.traceWith(this , " "+temp.arrayLeaderList.size());

            fragment.handler.post(new LeaderDetailRefresher(this, temp));
        } else {
            // a failed page unlocks loading, so the next scroll to the end asks again
            fragment.handler.post(() -> fragment.loadLocked=false);
        }
        fragment.handler.post(new LoadingHider(this));
    }
}
