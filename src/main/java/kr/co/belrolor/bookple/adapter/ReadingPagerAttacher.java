/*
 * Adds a reading pager to the holder's reading container. It is posted after the setup runnable,
 * so the adapter is already set, and a holder rebound to another position is left unchanged.
 */
package kr.co.belrolor.bookple.adapter;

import android.view.ViewGroup;

class ReadingPagerAttacher implements Runnable {
    final ReadingPagerLoader loader;

    ReadingPagerAttacher(ReadingPagerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.holder.boundPosition != loader.position) return;
        ViewGroup parent = (ViewGroup) loader.pager.getParent();
        if (parent != null) {
            parent.removeView(loader.pager);
        }
        loader.holder.readingPagerContainer.addView(loader.pager);
    }
}
