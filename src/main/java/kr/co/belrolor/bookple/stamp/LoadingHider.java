/*
 * Posted by LeaderDetailLoader after each fetch to hide the activity's center loading spinner.
 */
package kr.co.belrolor.bookple.stamp;

class LoadingHider implements Runnable{
    final LeaderDetailLoader loader;

    LoadingHider(LeaderDetailLoader pLoader){
        loader=pLoader;
    }
    @Override
    public void run() {

        loader.fragment.activity.setCenterBPLoading(false);
    }
}
