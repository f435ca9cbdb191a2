/*
 * Shows the signed-in user's news feed as a list with pull-to-refresh and page-by-page loading at
 * the bottom. The fragment is retained, so mBPFeedAllData (the item list plus top and bottom
 * cursor keys) outlives view recreation, and onCreateView either rebinds it or fetches it. Network
 * fetches run on plain threads, and every view update is posted back through mHandler. onScroll
 * locks the list and calls getMorebBottomFeed, which unlocks it when it finishes. Scroll-state
 * callbacks drive per-row animation and horizontal-view refreshes, and onDestroy hands the current
 * data to CachePref.
 */
package kr.co.belrolor.bookple.fragment.Feed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPCache.CachePref;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.widget.Toast;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.util.Log;

public class NewsFeedFragment extends Fragment implements
AbsListView.OnScrollListener, ItemListener, InferfaceFeedChange
{
	public static String TAG = "NewsFeed";
	
	MainActivity mMainActivity;

	/**
	 * Created with the fragment, so it binds to the Looper of the creating thread; worker threads
	 * post every view change through it.
	 */
	Handler mHandler = new Handler(); 
	ListView mListViewMainfeed;
	AdapterNewsFeed mAdapterNewsFeed;
	View mViewFooter;
	View mViewFooterMore;
	ProgressBar mProgressBar_foot;
	SwipeRefreshLayout mSwipeRefreshLayout;
	WaitDialog mWaitDialog;
	BPFeedManager mBpFeedManager;
	
	Button mButton_footFriend, mButton_footHot;
	
	GestureDetector mGestureDetector;
	View.OnTouchListener gestureListener;
	boolean bFlingMax = false;
	
	/**
	 * Set by onScroll before a next-page request and cleared by every branch of
	 * getMorebBottomFeed, so at most one page request runs at a time.
	 */
	boolean mLockListView;
	/**
	 * Set by setFeedDataNew and consumed by onResume, which then triggers a full reload.
	 */
	boolean misNewLoad = false;

	/**
	 * Starts empty, so the first onCreateView finds zero items and fetches.
	 */
	BPFeedAllData mBPFeedAllData = new BPFeedAllData();
	
	View.OnClickListener showMenulistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainActivity activity = (MainActivity) getActivity();
			activity.showMenu();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mMainActivity = (MainActivity) getActivity();
		mBpFeedManager = new BPFeedManager(mMainActivity);
		// A retained instance skips onCreate after activity recreation, which is why onCreateView
		// re-reads the activity and rebuilds the manager.
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		Log.e(TAG, "onCreateView");
		mMainActivity = (MainActivity) getActivity();
		mBpFeedManager = new BPFeedManager(mMainActivity);
		// The root is null, so the layout's own root parameters are not applied against a
		// container.
		View view = inflater.inflate(R.layout.fragment_feed_news, null, false);
		
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.newsFeed_swipe);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
        {
            @Override
            public void onRefresh() 
            {
            	// A pull refresh passes true, so the center loading view stays hidden and only the
            	// swipe indicator shows progress.
            	getNewsFeed(true);
            }
        });
        
		mListViewMainfeed = (ListView) view.findViewById(R.id.newsFeed_listview_newsFeed);
		mListViewMainfeed.setDivider(null);
		mListViewMainfeed.setOnScrollListener(this);
		mListViewMainfeed.setScrollingCacheEnabled(false);
		
		/* Footer */
		mViewFooter = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_feed_news_footeritem, mListViewMainfeed, false);
		mListViewMainfeed.addFooterView(mViewFooter);
		
		mViewFooterMore = mViewFooter.findViewById(R.id.newsfeedFooter_moreLayout);
		mProgressBar_foot = (ProgressBar) mViewFooter.findViewById(R.id.newsfeedFooter_progressbar);
		
		mViewFooter.findViewById(R.id.newsfeedFooter_moreLayout).setVisibility(View.VISIBLE);
		
		mViewFooter.findViewById(R.id.newsfeedFooter_Button_addFriend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMainActivity.showFriendsFragment_Invite();
			}
		});
		
		mViewFooter.findViewById(R.id.newsfeedFooter_Button_hotTopic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMainActivity.showHotFeed();
			}
		});

		// The host's header is reconfigured each time the view is built.
		setMainHeaderUI();
		
		/* BPFeedAllData mBPFeedAllData */
		misNewLoad = false;
		if(mBPFeedAllData != null)
		{
			// Data kept by the retained instance is rebound without a network call; an empty list
			// triggers a fresh load.
			if(mBPFeedAllData.mArrayBPFeedData.size() > 0) {
				setFeedPrecess();
			} else {
				Log.e(TAG, "getNewsFeed 121");
				getNewsFeed(false);
			}
		}

		return view;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	public void setMainHeaderUI()
	{
		MainActivity activity = (MainActivity) getActivity();
		activity.set_L_menu_R1_write_R2_noti();
	}
	
	/**
	 * The footer shows exactly one of two things: true shows the progress bar (more pages exist),
	 * false shows the layout with the invite and hot-topic buttons.
	 */
	public void setListFooterView(boolean more)
	{
		Log.eMethod(this, "more: "+more);
		mProgressBar_foot.setVisibility(more ? View.VISIBLE : View.GONE);
		mViewFooterMore.setVisibility(more ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * With the network up, the fetch runs on a new thread and its results are posted back. Without
	 * it, getNewsFeedList(true) runs and binds on the calling thread, and the loaders are cleared
	 * at once.
	 */
	private void getNewsFeed(final boolean bTopLoading)
	{
		Log.e(TAG, "getNewsFeed bTopLoading: "+bTopLoading+", userCustKey: "+AccountBP.getLoginUserKey(mMainActivity));
		
		if(!bTopLoading)
			mMainActivity.setCenterBPLoading(true);
		
		if (NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity))
		{
			new Thread()
			{
				@Override
				public void run() 
				{
					// A refresh waits 3000 ms, then fetches. A null top key in the response keeps
					// the current list and only replays row animations; otherwise the whole feed
					// is replaced.
					if(bTopLoading && mBPFeedAllData != null)
					{
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {}
						
						String mszTopKey = mBPFeedAllData.mBPCursorData.mszTopKey;
						BPFeedAllData bPFeedAllData_new = mBpFeedManager.getNewsFeedList(false);
						if(bPFeedAllData_new.mBPCursorData.mszTopKey == null) 
						{
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if(Log.DEBUG) 
										ToastBookple.showToastMessage(getActivity(), "로그 - 현재가 가장 최신 글");

									setAdapterViewAnimation();
									mSwipeRefreshLayout.setRefreshing(false);
								}
							});
							return;
						} else {
							mBPFeedAllData = bPFeedAllData_new;
						}
					} else {
						mBPFeedAllData = mBpFeedManager.getNewsFeedList(false);
					}

					// setFeedPrecess rebuilds the adapter, so it must run on the handler's thread
					// rather than this worker.
					mHandler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							setFeedPrecess();
						}
					});

					// The loaders stay visible 500 ms after the rebind is posted, and then both
					// are cleared.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					mHandler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							mMainActivity.setCenterBPLoading(false);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			}.start();
		}else
		{
			Toast.makeText(mMainActivity, "캐시 피드", Toast.LENGTH_SHORT).show();
			mBPFeedAllData = mBpFeedManager.getNewsFeedList(true);
			setFeedPrecess();
			mMainActivity.setCenterBPLoading(false);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Does nothing when the list is null or empty, so the previous adapter stays bound. For
	 * example, 20 items with a non-empty bottom key show the footer spinner and rebuild the
	 * adapter around the same list.
	 */
	private void setFeedPrecess()
	{
		if(mBPFeedAllData != null)
		{
			if(mBPFeedAllData.mArrayBPFeedData != null && mBPFeedAllData.mArrayBPFeedData.size() > 0) 
			{
				int size = mBPFeedAllData.mArrayBPFeedData.size();
				Log.e(TAG, "setFeedPrecess size: "+(size));
				if(mBPFeedAllData.mBPCursorData.mszBottomKey != null && mBPFeedAllData.mBPCursorData.mszBottomKey.length() > 0)
				{
					setListFooterView(true);
				}else if(mBPFeedAllData.mBPCursorData.mszBottomKey == null || mBPFeedAllData.mBPCursorData.mszBottomKey.length() == 0)
				{
					setListFooterView(false);
				}

				if(Log.DEBUG) ToastBookple.showToastMessage(getActivity(), "로그 - 뉴스피드 ("+(size)+")");
				setFeedlist();

			} else {
				if(Log.DEBUG) 
					ToastBookple.showToastMessage(getActivity(), "로그 - 뉴스피드 없다.");
			}
		}
	}
	
	/**
	 * Reads the bottom cursor key on the calling thread and fetches the next page on a worker. The
	 * cursor is overwritten on the worker immediately, but the items are appended on the handler's
	 * thread, because the adapter holds the same list object.
	 */
	private void getMorebBottomFeed()
	{
		final String bottomKey = mBPFeedAllData.mBPCursorData.mszBottomKey;
		
		Log.e(TAG, "getMorebBottomFeed "+" 1 bottomKey: "+bottomKey);
		if(bottomKey != null && bottomKey.length() > 0)
		{
			new Thread()
			{
				@Override
				public void run() 
				{
					final BPFeedAllData bPFeedAllData = mBpFeedManager.getNewsFeedNextList(bottomKey);

					if(bPFeedAllData != null)
					{
						// Updating the key before the append posts means the next scroll-triggered
						// request already uses the new cursor.
						mBPFeedAllData.mBPCursorData.mszBottomKey = bPFeedAllData.mBPCursorData.mszBottomKey;

						Log.e(TAG, "getMorebBottomFeed mBPFeedAllData.mBPCursorData.mszBottomKey: "+mBPFeedAllData.mBPCursorData.mszBottomKey);

						// A non-empty new key means more pages remain; a null or empty key goes to
						// the last-page branch below.
						if(mBPFeedAllData.mBPCursorData.mszBottomKey != null && !mBPFeedAllData.mBPCursorData.mszBottomKey.equals("")) {
							if(bPFeedAllData.mArrayBPFeedData != null && bPFeedAllData.mArrayBPFeedData.size() > 0) 
							{	
								// The sum is only for logging and the debug toast, e.g. 20 held
								// plus 10 fetched gives 30.
								final int size = mBPFeedAllData.mArrayBPFeedData.size() + bPFeedAllData.mArrayBPFeedData.size();
								Log.e(TAG, "getMorebBottomFeed size: "+size);

								mHandler.post(new Runnable()
								{
									@Override
									public void run() 
									{
										if(Log.DEBUG) ToastBookple.showToastMessage(getActivity(), "로그 - 뉴스피드 more ("+(size)+")");
										mBPFeedAllData.mArrayBPFeedData.addAll(bPFeedAllData.mArrayBPFeedData);
										mAdapterNewsFeed.notifyDataSetChanged();
									}
								});
							} else {
								mHandler.post(new Runnable()
								{
									@Override
									public void run() 
									{
										if(Log.DEBUG) ToastBookple.showToastMessage(getActivity(), "로그 - 뉴스피드 없다.");
									}
								});
							}
						}else 
						{
							mHandler.post(new Runnable()
							{
								@Override
								public void run() 
								{
									Log.e(TAG, "getMorebBottomFeed mViewFooter: "+mViewFooter);
									// On the last page the spinner gives way to the footer
									// buttons, and any final items are still appended.
									setListFooterView(false);
									if(bPFeedAllData.mArrayBPFeedData != null && bPFeedAllData.mArrayBPFeedData.size() > 0)
									{
										mBPFeedAllData.mArrayBPFeedData.addAll(bPFeedAllData.mArrayBPFeedData);
										mAdapterNewsFeed.notifyDataSetChanged();
									}
									
									if(Log.DEBUG) 
										ToastBookple.showToastMessage(getActivity(), "로그 - 더이상 예전 뉴스피드 없는상태");
								}
							});
						}
					}

					// Cleared on the worker whatever the result, including a null response, so
					// scrolling can trigger the next request.
					mLockListView = false;
				}
			}.start();
		}else if(bottomKey == null )
		{
			Log.e(TAG, "getMorebBottomFeed "+" 2 bottomKey: "+bottomKey);
			mListViewMainfeed.removeFooterView(mViewFooter);
			mLockListView = false;
		}else
		{
			mLockListView = false;
		}
	}

	/**
	 * Builds a new adapter over the current list each time, passing this fragment as its listener.
	 * It is skipped when the fragment is detached, which posted results can reach late.
	 */
	private void setFeedlist() 
	{
		Log.eMethod(this, "");
		if(getActivity() != null)
		{
			mAdapterNewsFeed 
				= new AdapterNewsFeed(getActivity(), 
									  mBPFeedAllData.mArrayBPFeedData, 
									  mListViewMainfeed,
									  mSwipeRefreshLayout,
									  this, 
									  0, 
									  true);
	
			mListViewMainfeed.setAdapter(mAdapterNewsFeed);
		}
	}
	
	int mFirstVisibleItem = 0;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		mFirstVisibleItem = firstVisibleItem;
		
		// load the next page once the end of the list is visible
		if (!mLockListView)
		{	
			if (totalItemCount != 0)
			{
                // The footer counts toward totalItemCount. For example, 20 rows plus the footer
                // gives 21, and with first 15 and 6 visible, 15 + 6 = 21 triggers the load.
                if (totalItemCount == firstVisibleItem + visibleItemCount)
                {
                	mLockListView = true;
                	getMorebBottomFeed();
                }
			}
		}
	}
	
	/**
	 * Runs only while the list is idle, and touches only the rows currently attached as children,
	 * not every item in the adapter.
	 */
	public void setAdapterViewAnimation()
	{
		if(mAdapterNewsFeed != null && misScrollIdle) {
			
			int count = mListViewMainfeed.getChildCount();
			Log.e(TAG, "setAdapterViewAnimation 뷰카운트 : "+count);
			
			for(int i=0; i<count; i++)
			{
				View convertView = mListViewMainfeed.getChildAt(i);
				mAdapterNewsFeed.setViewAnimation(convertView);
			}
		}
	}
	
	public void setViewPager()
	{
		if(mAdapterNewsFeed != null && misScrollIdle) {
			
			int count = mListViewMainfeed.getChildCount();
			Log.e(TAG, "setViewPager 뷰카운트 : "+count);
			
			for(int i=0; i<count; i++)
			{
				View convertView = mListViewMainfeed.getChildAt(i);
				mAdapterNewsFeed.setViewHorizontalListView(convertView);
			}
		}
	}
	
	/**
	 * Unlike the two methods above it has no idle check, because it runs as touch scrolling
	 * starts.
	 */
	public void setAdapterInvisible()
	{
		if(mAdapterNewsFeed != null) {
			
			int count = mListViewMainfeed.getChildCount();
			Log.e(TAG, "setAdapterViewAnimation 뷰카운트 : "+count);
			
			for(int i=0; i<count; i++)
			{
				View convertView = mListViewMainfeed.getChildAt(i);
				mAdapterNewsFeed.setViewInvisible(convertView);
			}
		}
	}
	
	boolean misScrollIdle = false;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		switch(scrollState) 
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				Log.e(TAG, "onScrollStateChanged SCROLL_STATE_IDLE");
				misScrollIdle = true;
				// Horizontal views refresh at once, while the animation waits 500 ms and is
				// skipped if scrolling resumed in that time and cleared misScrollIdle.
				setViewPager();
				new Thread(new Runnable() 
				{
					@Override
					public void run() 
					{
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if(misScrollIdle) 
						{
							mHandler.post(new Runnable() 
							{
								@Override
								public void run() 
								{
									setAdapterViewAnimation();
								}
							});
						} else {
							Log.e(TAG, "사 onScrollStateChanged SCROLL_STATE_IDLE NO !!! ");
						}
					}
				}).start();
				
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				setAdapterInvisible();
				Log.e(TAG, "onScrollStateChanged SCROLL_STATE_TOUCH_SCROLL");
				misScrollIdle = false;
				break;
			// A fling refreshes horizontal views but clears the idle flag, so a pending animation
			// post from an earlier idle state is cancelled.
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				Log.e(TAG, "onScrollStateChanged SCROLL_STATE_FLING");
				setViewPager();
				misScrollIdle = false;
				break;
		}
	}
	
	@Override
	public void onItemstatusChange()
	{
		// Assumes an adapter has already been bound; before that, mAdapterNewsFeed is null.
		mAdapterNewsFeed.notifyDataSetChanged();
	}

	@Override
	public void onStart() 
	{
		Log.e(TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void onResume() 
	{
		Log.e(TAG, "onResume() misNewLoad: "+misNewLoad);
		
		// Reload after setFeedDataNew cleared the data; the flag is reset first so one request
		// causes one fetch.
		if(misNewLoad)
		{
			misNewLoad = false;
			getNewsFeed(false);
		}

		super.onResume();
	}
	

	@Override
	public void onPause() 
	{
		Log.e(TAG, "onPause()");
		super.onPause();
	}	
	
	@Override
	public void onDestroy()
	{
		Log.e(TAG, "onDestroy()");
		// Stores the current feed under the logged-in user's key before the fragment goes away.
		CachePref.putNewsFeedCache(mMainActivity, 
				AccountBP.getLoginUserKey(mMainActivity), mBPFeedAllData);
		super.onDestroy();
	}


	/**
	 * Only the first item with a matching mnPaperId is updated. If the like type differs, just the
	 * like count and type are copied into the stored item; otherwise the incoming object replaces
	 * the entry. For example, stored type 0 and incoming type 1 keep every other stored field. The
	 * list is redrawn even when nothing matched.
	 */
	@Override
	public void setFeedDataChange(final BPFeedData bpFeedData)
	{
		if(mBPFeedAllData != null && mBPFeedAllData.mArrayBPFeedData != null)
		{
			int size = mBPFeedAllData.mArrayBPFeedData.size();
			for(int i=0; i<size; i++)
			{
				BPFeedData feedData = mBPFeedAllData.mArrayBPFeedData.get(i);
				if(feedData.mnPaperId != bpFeedData.mnPaperId)	continue;

				Log.e(TAG, "setFeedDataChange bpFeedData.mnPaperId: "+bpFeedData.mnPaperId);
				BPFeedData fd = mBPFeedAllData.mArrayBPFeedData.get(i);
				if(fd.mnLoginerLikeType != bpFeedData.mnLoginerLikeType) {
					fd.mnLikeCount = bpFeedData.mnLikeCount;
					fd.mnLoginerLikeType = bpFeedData.mnLoginerLikeType;
					mBPFeedAllData.mArrayBPFeedData.set(i, fd);
				}else {
					mBPFeedAllData.mArrayBPFeedData.set(i, bpFeedData);
				}

				break;
			}
			
			if(mListViewMainfeed != null && mAdapterNewsFeed != null)
				mAdapterNewsFeed.notifyDataSetChanged();
		}
	}


	@Override
	public void setFeedDataNew() 
	{
		// Only clears the data; the actual fetch waits until onResume sees misNewLoad.
		mBPFeedAllData = new BPFeedAllData();
		Log.e(TAG, "getNewsFeed 485");
		misNewLoad = true;
	}


	@Override
	public void setMYInfoChange(BPTokenUser bpTokenUser) {
		
	}
	
	boolean isTypeFeed = false;
	/**
	 * Only sets isTypeFeed.
	 */
	public void setHotfeedList()
	{
		isTypeFeed = true;
	}
}
