/*
 * Builds the adapter for a reading pager of several books on a worker thread started by bindView.
 * It then posts two runnables to the adapter's handler: the first sets up and caches the pager,
 * the second attaches it. A handler runs posted runnables in order, so setup always comes before
 * the attach check.
 */
package kr.co.belrolor.bookple.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.callback.VoidCallback;

// 책 목록 페이저 lazy loading
class ReadingPagerLoader implements Runnable {
    final Feed feed;
    final ViewPager pager;
    final int position;
    final FeedAdapter.FeedViewHolder holder;
    final View.OnClickListener listener;
    final boolean isYearsAgo;
    final FeedAdapter feedAdapter;

    ReadingPagerLoader(FeedAdapter feedAdapter, Feed feed, View.OnClickListener listener, boolean isYearsAgo, ViewPager pager, int position, FeedAdapter.FeedViewHolder holder) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.listener = listener;
        this.isYearsAgo = isYearsAgo;
        this.pager = pager;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        // 100ms 지연 후 어댑터를 만든다.
        try {
            // An interrupt only prints the trace, and the build carries on.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(feedAdapter.activity);

        // The pager adapter's callback redraws its own pages. The last argument is true on the
        // on-this-day screen or for years-ago feeds.
        pagerAdapter.setItems(feed.getTargetReadingList(), feed.getPaperId(), feed.getFeedType(), listener,
                new VoidCallback() {
                    @Override
                    public void invoke() {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }, feedAdapter.isOnThisDay || isYearsAgo);

        feedAdapter.handler.post(new Runnable() {
            @Override
            public void run() {
                pager.setAdapter(pagerAdapter);
                pager.setOnTouchListener(feedAdapter.touchListener);
                // Cached even when the attach is later skipped, so a later bind at this position
                // reuses the pager.
                feedAdapter.readingPagers.put(position, pager);
            }
        });

        feedAdapter.handler.post(new ReadingPagerAttacher(this));
    }
}
