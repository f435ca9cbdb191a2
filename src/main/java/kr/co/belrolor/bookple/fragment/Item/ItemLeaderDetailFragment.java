/*
 * Shows a paged list of users for one item-leader category, named by a type and value that must be
 * set through setLeaderData before the view is created. onCreateView builds a product manager for
 * the logged-in user and sets the activity title. It then either fetches the first page or
 * rebuilds the adapter from data the fragment still holds. getLeaderUserList fetches the next page
 * on a background thread and copies the paging counters into the shared BPItemLeaderListByType. It
 * appends the rows on the handler's thread and then calls setListing. onScroll requests another
 * page when the last row becomes visible, and mLockListView blocks overlapping requests and stops
 * paging once all rows are loaded.
 */
package kr.co.belrolor.bookple.fragment.Item;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLeaderListByType;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.fragment.Friend.AdapterFriend_Aladin;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.util.Log;

public class ItemLeaderDetailFragment extends Fragment implements AbsListView.OnScrollListener {
	public static String TAG = "ItemLeaderDetailFragment";
	
	BPProductManager mBPProductManager;
	private MainActivity mMainActivity;
	ListView mListView;
	View mEmptyView;
	
	BPItemLeaderListByType mBPItemLeaderListByType;

	AdapterFriend_Aladin mAdapterFriend_Aladin;
	
	/**
	 * True while a bottom-page fetch is running or once every row is loaded. onScroll requests
	 * nothing while it is set.
	 */
	boolean mLockListView = false;
	/**
	 * Created with no looper argument, so it binds to the thread that constructs the fragment.
	 * Runnables posted from the worker thread run there.
	 */
	Handler mHandler = new Handler();
	
	int mleaderType = 0;
	int mleaderValue = 0;
	/**
	 * Chooses between the menu-style title and the back-style title in setHeader.
	 */
	boolean mIsSideStart = false;
	String mLeaderTitle;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void setSideStart () {
		mIsSideStart = true;
	}
	
	public void setLeaderData (int leaderType, int leaderValue) {
		mleaderType = leaderType;
		mleaderValue = leaderValue;
	}
	
	/**
	 * Resolves the title's string resource from mleaderType through TypeToResource, so
	 * setLeaderData must come first. The fragment must be attached to a MainActivity.
	 */
	public void setHeader () {
		MainActivity mainActivity = (MainActivity)getActivity();
    	
    	mLeaderTitle = mainActivity.getString(TypeToResource.leaerTypeToStringResource_forItem(mleaderType));
    	if(mIsSideStart) {
    		mainActivity.set_L_menu_Title(mLeaderTitle);
    	}
    	else {
    		mainActivity.set_L_back_Title(mLeaderTitle);
    	}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created in onCreate rather than onCreateView, so loaded rows and paging counters survive
		// when only the view is rebuilt.
		mBPItemLeaderListByType = new BPItemLeaderListByType();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainActivity = (MainActivity)getActivity();
        mBPProductManager = new BPProductManager(mMainActivity, AccountBP.getLoginUserKey(mMainActivity));
        
        setHeader();
        
        View view = inflater.inflate(R.layout.fragment_bp_listview, null);
        mListView = (ListView)view.findViewById(R.id.fragmentBPlistview_listView);
        mEmptyView = view.findViewById(android.R.id.empty);
        
        mListView.setOnItemClickListener(null);
        mListView.setOnScrollListener(this);
		
		// With no rows yet, the first page is fetched. Otherwise the held rows are shown again
		// without a request.
		if(mBPItemLeaderListByType.arrayBPItemRelatedLeaderUser == null || mBPItemLeaderListByType.arrayBPItemRelatedLeaderUser.size() <= 0)
			getLeaderUserList(false, false);
		else
			setListing(false, false);
		
		return view;
	}
	
	public void getLeaderUserList(final boolean TopRefresh, final boolean isBottom) {
		// A top refresh skips showing the center loading indicator, but the post at the end hides
		// it in every case.
		if(!TopRefresh) {
			mMainActivity.setCenterBPLoading(true);
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(TopRefresh) {
					try {
						Thread.sleep(1000);		//Refresh 처리를 위해 1초 지연
					} catch (InterruptedException e) {
					}
				}
 				
				// Asks for the page after nCurrentPage and passes the total row count known so
				// far. After page 2 has loaded, nCurrentPage is 2, so this asks for page 3.
				final BPItemLeaderListByType temp = mBPProductManager.getItemLeaderListByType(mleaderType, mleaderValue, mBPItemLeaderListByType.nCurrentPage + 1, mBPItemLeaderListByType.nTotalRowCount);

				// nErrorResult 1 이면 성공
				if(temp != null && temp.nErrorResult == 1 ) {
					Log.e("getLeaderUserList", " 사이즈 " + temp.arrayBPItemRelatedLeaderUser.size());
					mBPItemLeaderListByType.nMaxPageCount = temp.nCurrentPage;
					mBPItemLeaderListByType.nCurrentPage = temp.nCurrentPage;
					mBPItemLeaderListByType.nPageSize = temp.nPageSize;
					mBPItemLeaderListByType.nTotalRowCount = temp.nTotalRowCount;
					// The rows are appended on the handler's thread because the adapter reads this
					// same list.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							mBPItemLeaderListByType.arrayBPItemRelatedLeaderUser.addAll(temp.arrayBPItemRelatedLeaderUser);
							setListing(TopRefresh, isBottom);
						}
					});
				}
				else if(isBottom) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mLockListView = false;
						}
					});
				}
				
				// Posted for every outcome, so the loading indicator is cleared after success and
				// failure alike.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mMainActivity.setCenterBPLoading(false);
					}
				});
			}
		}).start();
	}
	
	public void setListing(boolean isTop, boolean isBottom) {
		Log.eMethod(this, " total: " + mBPItemLeaderListByType.nTotalRowCount + ", array사이즈: " + mBPItemLeaderListByType.arrayBPItemRelatedLeaderUser.size());
		
		// Paging stops once the held rows reach the server's total. With a total of 25, 25 rows
		// lock the list and 20 rows leave it open.
		if(mBPItemLeaderListByType.nTotalRowCount <= mBPItemLeaderListByType.arrayBPItemRelatedLeaderUser.size()) {
			mLockListView = true;
		}
		else {
			mLockListView = false;
		}
		Log.eMethod(this, " mLockListView: " + mLockListView);
		
		// Top and bottom loads reuse the adapter, which must already exist from an earlier
		// first-load call.
		if(isTop || isBottom) {
			Log.eMethod(this, " Noti");
			mAdapterFriend_Aladin.notifyDataSetChanged();
		}
		else {
			Log.eMethod(this, " START");
			// The adapter gets the fragment's own array, so later appends show after
			// notifyDataSetChanged without building a new adapter.
			mAdapterFriend_Aladin = new AdapterFriend_Aladin(mMainActivity, mBPItemLeaderListByType.arrayBPItemRelatedLeaderUser, mMainActivity.getBPImageLoader());
			mListView.setEmptyView(mEmptyView);
			mListView.setAdapter(mAdapterFriend_Aladin);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(!mLockListView) {
			if (totalItemCount != 0) {
				if (isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount)) {
					Log.eMethod(this, "");
					mLockListView = true;
					getLeaderUserList(false, true);
				}
			}
		}
	}
	
	/**
	 * True when the first visible index plus the visible count equals the total, which means the
	 * last row is on screen. With first 15, visible 5 and total 20, the sum is 20, so it is true.
	 */
	private boolean isTheLastItem(int current, int count, int total) {
        boolean result = false;

        if((total == (current + count))) result = true;
        return result;
    }
}
