/*
 * Backs a feed ListView by handing row inflation and binding to the adapter package's FeedAdapter
 * (feedViewBuilder). It also keeps the feed list, a position-keyed cache of weak view references,
 * and methods that pause, resume or refresh media inside a given row. New rows come from the
 * builder's inflateView and are read back from its currentHolder, so those two calls must stay
 * paired. Removing a feed through removeListener drops it from the shared list and invokes the
 * feedList callback. A shared touch listener disables pull-to-refresh and list interception while
 * a row is touched.
 */
package kr.co.belrolor.bookple.feed;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.BlogListAdapter;
import kr.co.belrolor.bookple.adapter.FeedAdapter.FeedRemovedListener;
import kr.co.belrolor.bookple.adapter.FeedAdapter.FeedViewHolder;
import kr.co.belrolor.bookple.adapter.GalleryPagerAdapter;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.util.view.ActivityCallback;

public class FeedAdapter  extends BaseAdapter implements ActivityCallback {
	private Context context;
	private MainActivity activity;
    List<Feed> feeds;
	/**
	 * Maps each row position to the last view bound there. The references are weak so recycled or
	 * detached views can be collected. Entries are written only in getView.
	 */
	private SparseArray<WeakReference<View>> viewCache;
	kr.co.belrolor.bookple.adapter.FeedAdapter feedViewBuilder;
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	VoidCallback feedList;
	String cachedId;
	
	public FeedAdapter(Context context, List<Feed> feeds, ListView listview, SwipeRefreshLayout refreshLayout, VoidCallback feedList, int type, boolean isFilter) {
		final Handler handler = new Handler();
		// The context must be a MainActivity or this cast throws; activity is set before
		// getCachedId because that lookup reads it.
		activity = (MainActivity)context;
		getCachedId();
		this.context = context;
		this.feeds = feeds;
		Logger.error("AdapterNewsFeed", "AdapterNewsFeed context: " + this.context);
		this.feedList = feedList;
		this.listView = listview;
		this.refreshLayout = refreshLayout;

		BPFeedManager mBPFeedManager = new BPFeedManager(this.context);
		// removeListener is a field initializer, so it is already set when the constructor body
		// passes it here; type == 3 reaches the builder as a boolean.
		feedViewBuilder = new kr.co.belrolor.bookple.adapter.FeedAdapter(activity, feedList, removeListener, type == 3, isFilter);
		// Sets only the initial capacity, since the cache grows as rows are bound.
		viewCache = new SparseArray<>(feeds.size());
	}

	/**
	 * Fetches the customer key once and then returns the cached value; if SessionManager returns
	 * null, the next call fetches again.
	 */
	public String getCachedId() {
		if(cachedId == null)
			cachedId = SessionManager.getCustKey(activity);
		return cachedId;
	}

	/**
	 * Swaps the list reference without notifying observers, so the ListView redraws only after a
	 * separate notifyDataSetChanged.
	 */
	public void setFeeds(List<Feed> list) {
		this.feeds = list;
	}

	/**
	 * Hides the overlay buttons of the row's three covers and pauses each page view attached to
	 * its reading pager at call time. Views with a null tag are ignored.
	 */
	public void pauseMedia(View view) {
		Logger.traceWith(this, "");
		if(view != null) {
			FeedViewHolder viewHolder = (FeedViewHolder) view.getTag();
			if (Logger.debugEnabled)
				Logger.traceWith(this, "viewHolder: " + viewHolder);

			if (viewHolder != null) {
				viewHolder.itemCover.hideButtons();
				viewHolder.shareCover.hideButtons();
				viewHolder.recommendOneCover.hideButtons();
				if (viewHolder.readingPagerContainer.getVisibility() == View.VISIBLE) {
					ViewPager viewPager = viewHolder.readingPagerContainer.getViewPager();
					Logger.traceWith(this, " viewPager " + viewPager);
					if (viewPager != null) {
						int count = viewPager.getChildCount();
						Logger.traceWith(this, "setViewInvisible 페이저 내 뷰 카운트 " + count);
						for (int i = 0; i < count; i++) {
							View child = viewPager.getChildAt(i);
							GalleryPagerAdapter adapter = (GalleryPagerAdapter) viewPager.getAdapter();
							adapter.pauseCoverOf(child);
						}
					}
				}
			}
		}

	}


	/**
	 * Redraws a row's horizontal blog list, only when it is visible, by notifying its
	 * BlogListAdapter.
	 */
	public void refreshMediaPager(View view) {
		if(view != null) {
			FeedViewHolder viewHolder = (FeedViewHolder) view.getTag();
			if (viewHolder != null) {
				if (viewHolder.horizontalList.getVisibility() == View.VISIBLE) {
					BlogListAdapter adapter = (BlogListAdapter) viewHolder.horizontalList.getAdapter();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Mirror of pauseMedia: shows the cover buttons again and resumes each attached pager page.
	 */
	public void resumeMedia(View view) {
		Logger.traceWith(this, "");
		if(view != null) {
			FeedViewHolder viewHolder = (FeedViewHolder) view.getTag();
			if (Logger.debugEnabled)
				Logger.traceWith(this, " viewHolder: " + viewHolder);
			if (viewHolder != null) {
				viewHolder.itemCover.showButtons();
				viewHolder.shareCover.showButtons();
				viewHolder.recommendOneCover.showButtons();
				if (viewHolder.readingPagerContainer.getVisibility() == View.VISIBLE) {
					ViewPager viewPager = viewHolder.readingPagerContainer.getViewPager();
					Logger.traceWith(this, " viewPager " + viewPager);
					if (viewPager != null) {
						int count = viewPager.getChildCount();
						Logger.traceWith(this, " 페이저 내 뷰 카운트 " + count);
						for (int i = 0; i < count; i++) {
							View child = viewPager.getChildAt(i);
							GalleryPagerAdapter adapter = (GalleryPagerAdapter) viewPager.getAdapter();
							adapter.resumeCoverOf(child);
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		if(feeds == null)
			return 0;
		return feeds.size();
	}

    @Override
    public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		if(feeds != null && feeds.size() > position)
			return feeds.get(position);
        return null;
    }
    
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public  View getView(final int position, View convertView, ViewGroup parent) {
		Logger.traceWith("AdapterNewsFeed", " ================== 1 " + position);
		FeedViewHolder viewHolder = null;
		// For a new row the builder leaves the matching holder in currentHolder; a recycled row
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = feedViewBuilder.inflateView(convertView, parent, touchListener);
			viewHolder = feedViewBuilder.currentHolder;
		} else {
			viewHolder = (FeedViewHolder) convertView.getTag();
		}

		Logger.traceWith("AdapterNewsFeed", " ================== 2 view: " + convertView);

		
		if(feeds != null) {
			int totalCount = feeds.size();
			if(totalCount > 0 && totalCount > position ) {
				// The last row hides its bottom divider. With 5 feeds, position 4 gets GONE and
				// positions 0 to 3 stay VISIBLE.
				if(totalCount == position + 1)
					viewHolder.bottomLine.setVisibility(View.GONE);
				else
					viewHolder.bottomLine.setVisibility(View.VISIBLE);
				Feed feed = feeds.get(position);
				feedViewBuilder.bindView(feed, viewHolder, position);
			}
		}
		// The view is cached even when no feed was bound, and it replaces any earlier view for
		// this position.
		viewCache.put(position, new WeakReference<View>(convertView));

		Logger.traceWith("AdapterNewsFeed", " ================== 3 " + position);

		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// getItemViewType is not overridden here, so BaseAdapter's default places every row in
		// type 0.
		return 100;
	}

	/**
	 * The row builder calls this with the position of a removed feed. It changes the list shared
	 * with the caller, then the feedList callback refreshes the display.
	 */
	FeedRemovedListener removeListener = new FeedRemovedListener() {
		@Override
		public void onFeedRemoved(int position) {
			feeds.remove(position);
			feedList.invoke();
		}

	};


	// While a row is being touched, keep the list and the refresh layout from taking over the gesture.
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP and ACTION_CANCEL release the lock. DOWN, MOVE and every other action keep it.
			// Returning false lets the row still handle the event.
			int action = event.getAction();
			if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				if(refreshLayout != null)
					refreshLayout.setEnabled(true);
				listView.requestDisallowInterceptTouchEvent(false);
			}
			else {
				if(refreshLayout != null)
					refreshLayout.setEnabled(false);
				listView.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};
	
}
