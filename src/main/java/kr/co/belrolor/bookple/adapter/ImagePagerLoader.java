package kr.co.belrolor.bookple.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;

// 이미지 페이저 lazy loading
class ImagePagerLoader implements Runnable {
    final Feed feed;
    final ViewPager pager;
    final int position;
    final FeedAdapter.FeedViewHolder holder;
    final View.OnClickListener listener;
    final FeedAdapter feedAdapter;

    /**
     * The holder is the one bound at the time of the request, and the attacher adds the pager to
     * that holder's container while the holder is still bound to this position.
     */
    ImagePagerLoader(FeedAdapter feedAdapter, Feed feed, View.OnClickListener listener, ViewPager pager, int position, FeedAdapter.FeedViewHolder holder) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.listener = listener;
        this.pager = pager;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Runs on its own thread. getImageList must return an ArrayList, or the cast throws
     * ClassCastException. The pager is set up and cached on the main thread before the attach step runs.
     */
    @Override
    public void run() {
        final GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(feedAdapter.activity);
        pagerAdapter.setImages((ArrayList<String>) feed.getImageList(), listener);
        feedAdapter.handler.post(new Runnable() {
            @Override
            public void run() {
                pager.setAdapter(pagerAdapter);

                pager.setOnTouchListener(feedAdapter.touchListener);
                feedAdapter.imagePagers.put(position, pager);
                new ImagePagerAttacher(ImagePagerLoader.this).run();
            }
        });
    }
}
