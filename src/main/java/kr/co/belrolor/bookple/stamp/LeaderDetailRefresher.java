package kr.co.belrolor.bookple.stamp;

/**
 * calls refreshList on the handler's thread with the resume and next-page flags the loader got
 */
class LeaderDetailRefresher implements Runnable {
    final LeaderDetailLoader loader;

    LeaderDetailRefresher(LeaderDetailLoader pLoader){
        loader=pLoader;
    }
    @Override
    public void run() {

        loader.fragment.refreshList(loader.refresh,loader.loadMore);
    }
}
