/*
 * Adds a configured gallery pager to the holder's image container. It runs on the handler's thread
 * right after ImagePagerLoader sets the pager up and caches it.
 */
package kr.co.belrolor.bookple.adapter;

import android.view.ViewGroup;

import app.logging.Logger;

class ImagePagerAttacher implements Runnable {
    final ImagePagerLoader loader;

    ImagePagerAttacher(ImagePagerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // A holder rebound to another position is left alone, and the cached pager waits for a
        // later bind at its position.
        if (loader.holder.boundPosition != loader.position) return;
        if (Logger.debugEnabled) {
            Logger.error(FeedAdapter.TAG, "getview 이미지 리스트 넣기  1 " + loader.feed.getImageList().get(0));
        }

        ViewGroup parent = (ViewGroup) loader.pager.getParent();
        if (parent != null) {
            parent.removeView(loader.pager);
        }
        loader.holder.imagePagerContainer.addView(loader.pager);


        Logger.error(FeedAdapter.TAG, "getview 이미지 리스트 넣기  2 ");

    }
}
