package kr.co.belrolor.bookple.stamp;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListDetail;

/**
 * merges the fetched page into the fragment's leaderDetail and calls refreshList on the handler's
 * thread with the resume and next-page flags the loader got
 */
class LeaderDetailRefresher implements Runnable {
    final LeaderDetailLoader loader;
    final BPLeaderListDetail page;

    LeaderDetailRefresher(LeaderDetailLoader pLoader, BPLeaderListDetail pPage){
        loader=pLoader;
        page=pPage;
    }
    @Override
    public void run() {
        LeaderDetailFragment fragment=loader.fragment;
        fragment.leaderDetail.nMaxPageCount=page.nMaxPageCount;
        fragment.leaderDetail.nCurrentPage=page.nCurrentPage;
        fragment.leaderDetail.nPageSize=page.nPageSize;
        fragment.leaderDetail.nTotalRowCount=page.nTotalRowCount;
        fragment.leaderDetail.arrayLeaderList.addAll(page.arrayLeaderList);

        loader.fragment.refreshList(loader.refresh,loader.loadMore);
    }
}
