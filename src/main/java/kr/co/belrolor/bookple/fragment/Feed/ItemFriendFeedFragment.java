/*
 * Shows the friend feed for one item id in a ListView and pages backward through it with cursor
 * keys. The first load runs on a worker thread through BPFeedManager, and all view work is posted
 * back through mHandler. When the list is scrolled to its end, the bottom key fetches the next
 * older page, which is added to the list the adapter holds. A progress footer is shown while a
 * bottom key remains. setItemId must be given a positive id before the view is created; otherwise
 * the fragment pops itself off the back stack.
 */
package kr.co.belrolor.bookple.fragment.Feed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.widget.Toast;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.util.Log;

public class ItemFriendFeedFragment extends Fragment implements AbsListView.OnScrollListener , ItemListener
{  
	public static String TAG = "ItemFriendFeedFragment";
	/**
	 * Bound to the creating thread's Looper; the worker threads below post every view change
	 * through it.
	 */
	Handler mHandler = new Handler(); 
	
	BPFeedManager mBpFeedManager; 
	
	ListView mListViewMainfeed;

	AdapterNewsFeed mAdapterNewsFeed;  
	/**
	 * Starts as an empty object so onCreateView can check it before any load; each full load
	 * replaces it as a whole.
	 */
	BPFeedAllData mBPFeedAllData = new BPFeedAllData();
	
	MainActivity mMainActivity;
	
	WaitDialog mWaitDialog;
	
	View mViewFooter;
	
	/**
	 * Set in onScroll when the end is reached and cleared when a page request ends, so only one
	 * bottom load is started at a time.
	 */
	boolean mLockListView;

	boolean bFlingMax = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		
		mMainActivity = (MainActivity)getActivity(); 
		
		mBpFeedManager = new BPFeedManager(mMainActivity);
		
		// The fragment instance survives activity recreation, keeping mBPFeedAllData and mItemid,
		// so a recreated view can show loaded entries without a new fetch.
		setRetainInstance(true);
	}
	  
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
	{
        super.onActivityCreated(savedInstanceState); 
    }
	
	public void setHeaderUI()
	{
		mMainActivity.set_L_back_Title(mMainActivity.getResources().getString(R.string.header_ItemfriendFeed));
	}
	
	int mItemid = -1;
	/**
	 * Must be called before onCreateView with an id above 0; the default of -1 makes the view
	 * close itself.
	 */
	public void setItemId(int itemId)
	{
		mItemid = itemId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{  
		Log.e(TAG, "onCreateView");
		
		// Read again here because a retained fragment can be attached to a new activity after
		// onCreate.
		mMainActivity = (MainActivity)getActivity();
		mBpFeedManager = new BPFeedManager(mMainActivity);
		
		View view = inflater.inflate(R.layout.fragment_feed_news, null); 
		
		mListViewMainfeed = (ListView)view.findViewById(R.id.newsFeed_listview_newsFeed);
		mListViewMainfeed.setOnScrollListener(this);
		
		
		SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.newsFeed_swipe);
		// Pull-to-refresh is off for this screen; the adapter is also given null for the swipe
		// layout.
		mSwipeRefreshLayout.setEnabled(false);
		
		LayoutInflater mInflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once; it is added after a load that returns a bottom key and removed when
		// paging ends.
		mViewFooter = mInflater.inflate(R.layout.templete_progressbar, null, false);
		mListViewMainfeed.setOnItemClickListener(MainListListener);
		
		setHeaderUI();
		
		// Entries kept from a retained instance are rebound at once; otherwise a full load starts.
		if(mItemid > 0)
		{
			if(mBPFeedAllData!=null)
			{
				if(mBPFeedAllData.mArrayBPFeedData.size()>0)
					setFeedlist();
				else
					getNewsFeed(false);
			} 
		}
		else
		{
			if(Log.DEBUG)
				ToastBookple.showToastMessage(mMainActivity, "아이템값이 연결 되지 않음"); 
			mMainActivity.onBackPressed();
		}
		
		
		return view;
	}
	  
	/**
	 * With bTopLoading true, it waits 3 seconds and asks for entries newer than the top key; with
	 * false, it shows the center loader and loads the whole first page. With no network it reads
	 * getNewsFeedList(true) on the calling thread, not on a worker.
	 */
	private void getNewsFeed(final boolean bTopLoading) 
	{
		Log.e(TAG, "getNewsFeed userCustKey: " + AccountBP.getLoginUserKey(mMainActivity));
		if(NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity))
		{
			Thread thread = new Thread() 
			{  
				@Override
				public void run() 
				{
					if(bTopLoading && mBPFeedAllData!=null)
					{
						try
						{
							Thread.sleep(3000);
						}
						catch (InterruptedException e) 
						{
						}
						
						String topKey=mBPFeedAllData.mBPCursorData.mszTopKey;
						BPFeedAllData bPFeedAllData_new = mBpFeedManager.getItemfriendFeedFirstList(topKey, mItemid);
						
						// A null top key in the reply means nothing is newer, so the current data
						// is kept and only the loader is hidden.
						if(bPFeedAllData_new.mBPCursorData.mszTopKey==null)
						{
							mHandler.post(new Runnable()
							{
								@Override
								public void run() 
								{
									if(Log.DEBUG)
										ToastBookple.showToastMessage(getActivity(), "현재가 가장 최신 글");
									mMainActivity.setCenterBPLoading(false);
								}
							}); 
							return;
						}
						else
							mBPFeedAllData = bPFeedAllData_new;
						
						mHandler.post(new Runnable()
						{
							@Override
							public void run() 
							{
							}
						});
					}
					else
					{
						mHandler.post(new Runnable()
						{
							@Override
							public void run() 
							{
								mMainActivity.setCenterBPLoading(true);
							}
						});
						
						mBPFeedAllData = mBpFeedManager.getItemfriendFeedList(mItemid);
					}
					
					// Runs on the worker thread; setFeedPrecess only posts view work to the
					// handler.
					setFeedPrecess();
				} 
			};
			
			thread.start();
		}
		else
		{
			Toast.makeText(mMainActivity, "캐시 피드", Toast.LENGTH_SHORT).show();
			mBPFeedAllData = mBpFeedManager.getNewsFeedList(true);
			
			setFeedPrecess();
		} 
	}
	  
	/**
	 * Handler posts run in the order made, so the footer is added before setFeedlist calls
	 * setAdapter, an order that older ListView versions require. Hiding the center loader is
	 * posted in every case, even when mBPFeedAllData is null.
	 */
	private void setFeedPrecess()
	{
		if(mBPFeedAllData!=null)
		{
			if(mBPFeedAllData.mArrayBPFeedData!=null && mBPFeedAllData.mArrayBPFeedData.size()>0)
			{
				final int size = mBPFeedAllData.mArrayBPFeedData.size();
				Log.e(TAG, "getNewsFeed size: " + size);
				
				if(mBPFeedAllData.mBPCursorData.mszBottomKey!=null && mBPFeedAllData.mBPCursorData.mszBottomKey.length()>0)
				{
					mHandler.post(new Runnable()
					{
						@Override
						public void run() 
						{
							mListViewMainfeed.addFooterView(mViewFooter);
						}
					});
				}  
				
				mHandler.post(new Runnable()
				{
					@Override
					public void run() 
					{
						if(Log.DEBUG)
							ToastBookple.showToastMessage(getActivity(), "로그 뉴스피드 (" + size + ")"); 
						
						setFeedlist();
					}
				});
			}
			else
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run() 
					{
						if(Log.DEBUG)
							ToastBookple.showToastMessage(getActivity(), "로그 뉴스피드 없다.");
					}
				});
			} 
		} 
		
		mHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				mMainActivity.setCenterBPLoading(false);
			}
		});
	}
	  
	/**
	 * Fetches the page after the current bottom key on a worker thread and stores the reply's
	 * bottom key in the current cursor. A null new key marks the last page: any entries in it are
	 * still added, and the footer is removed. New entries are added on the UI thread because the
	 * adapter reads the same list.
	 */
	private void getMorebBottomFeed() 
	{
		final String bottomKey = mBPFeedAllData.mBPCursorData.mszBottomKey;
		
		Log.e(TAG, "getMorebBottomFeed  bottomKey: "+ bottomKey);
		
		if(bottomKey!=null && bottomKey.length()>0)
		{
			Thread thread = new Thread()  
			{  
				@Override
				public void run() 
				{
					final BPFeedAllData bPFeedAllData = mBpFeedManager.getItemfriendFeedNextList(bottomKey, mItemid);
					if(bPFeedAllData!=null)
					{  
						mBPFeedAllData.mBPCursorData.mszBottomKey = bPFeedAllData.mBPCursorData.mszBottomKey;
						Log.e(TAG, "getMorebBottomFeed mBPFeedAllData.mBPCursorData.mszBottomKey: "+ mBPFeedAllData.mBPCursorData.mszBottomKey);
						
						if(mBPFeedAllData.mBPCursorData.mszBottomKey==null)
						{
							mHandler.post(new Runnable()
							{
								@Override
								public void run() 
								{
									if(bPFeedAllData.mArrayBPFeedData!=null && bPFeedAllData.mArrayBPFeedData.size()>0)
									{
										mBPFeedAllData.mArrayBPFeedData.addAll(bPFeedAllData.mArrayBPFeedData);
										mAdapterNewsFeed.notifyDataSetChanged();
									}
									mListViewMainfeed.removeFooterView(mViewFooter);
									if(Log.DEBUG)
										ToastBookple.showToastMessage(getActivity(), "로그 - 더이상 예전 뉴스피드 없다.");
								}
							});
						}
						else
						{
							if(bPFeedAllData.mArrayBPFeedData!=null && bPFeedAllData.mArrayBPFeedData.size()>0)
							{
								// Logged total after the add, e.g. 20 shown plus 10 fetched gives
								// 30.
								final int size = mBPFeedAllData.mArrayBPFeedData.size() + bPFeedAllData.mArrayBPFeedData.size();
								Log.e(TAG, "getMorebBottomFeed size: " + size);
								
								mHandler.post(new Runnable()
								{
									@Override
									public void run() 
									{ 
										mBPFeedAllData.mArrayBPFeedData.addAll(bPFeedAllData.mArrayBPFeedData);
										if(Log.DEBUG && getActivity()!=null)
											ToastBookple.showToastMessage(getActivity(), "뉴스피드 more (" + size + ")");
										mAdapterNewsFeed.notifyDataSetChanged();
									}
								});
							}
							else
							{
								mHandler.post(new Runnable()
								{
									@Override
									public void run() 
									{
										if(Log.DEBUG)
											ToastBookple.showToastMessage(getActivity(), "로그 - 뉴스피드 없다.");
									}
								});
							} 
						} 
					} 
					// Released even when the fetch returned null, so a later scroll to the end can
					// try again.
					mLockListView = false;
				}
			};
			
			thread.start(); 
		}
		else 
			if(bottomKey==null)
			{
				mListViewMainfeed.removeFooterView(mViewFooter);
				mLockListView=false;
			}
	}
	 
	/**
	 * Builds a new adapter over mBPFeedAllData's list itself, with this fragment as ItemListener;
	 * later additions to that list need only notifyDataSetChanged. Nothing is built while the
	 * fragment is detached.
	 */
	private void setFeedlist()
	{ 
		if(getActivity()!=null)
		{
			mAdapterNewsFeed = new AdapterNewsFeed(getActivity(), mBPFeedAllData.mArrayBPFeedData, mListViewMainfeed, null, this, 2, false);
			mListViewMainfeed.setAdapter(mAdapterNewsFeed); 
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		if(!mLockListView)
		{
			// Fires when the last row is visible; e.g. 20 total, first 15, 5 visible gives 15+5 ==
			// 20. The footer counts in totalItemCount.
			if(totalItemCount!=0 && (totalItemCount==firstVisibleItem+visibleItemCount)) 
			{
				mLockListView=true;
				
				getMorebBottomFeed();
			} 	
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{ 
		
	}
	
	AdapterView.OnItemClickListener MainListListener = new AdapterView.OnItemClickListener()  
    { 
		@Override  
        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
			
        }
    };
    
    @Override
    public void onItemstatusChange()
    {
    	// Called by AdapterNewsFeed after it removes a deleted entry from the shared list.
    	mAdapterNewsFeed.notifyDataSetChanged();
    } 
    
	@Override
	public void onStart()
	{
		Log.e(TAG, "onStart()"); 
		super.onStart();   
	}  
	  
	View.OnClickListener showMenulistener = new View.OnClickListener()
	{ 
		@Override
		public void onClick(View v) 
		{ 
			// Assumes the host activity is a MainActivity; any other host makes this cast fail.
			MainActivity activity = (MainActivity)getActivity();
			activity.showMenu();
		} 
	};
	
	@Override
	public void onResume()
	{
		Log.e(TAG, "onResume()"); 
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
		super.onDestroy();
	}
}
