/*
 * Shows a paged list of leader entries for one customer key and leader type inside MainActivity,
 * fetching pages on a background thread and appending them as the user scrolls to the bottom. The
 * caller sets the key, type and optional side start before the view is created; onCreateView sets
 * the header, wires the list and requests the first page. getLeaderList fetches the next page off
 * the main thread and posts results back through mHandler, where setListing either builds the
 * adapter on the first load or notifies it afterwards. mLockListView, shared by onScroll, the
 * fetch callbacks and setListing, stops a second fetch while one is pending or after the last
 * page.
 */
package kr.co.belrolor.bookple.fragment.User;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListDetail;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.util.Log;

public class LeaderDetailFragment extends Fragment implements AbsListView.OnScrollListener {
	
	private MainActivity mMainActivity;
	public static String TAG = "LeaderDetailFragment";
	
	
	BPUserManager mBPUserManager;
    ListView mListView;
    View mEmptyView;

    AdapterLeaderSummury mAdapterNotiList;
    BPLeaderListDetail mBPLeaderListDetail;
    String mCustKey;
    
    
    /**
     * True while a fetch is in flight or once the last page is loaded; onScroll requests nothing
     * while it is set.
     */
    boolean mLockListView = false;
    
    /**
     * Bound to the looper of the thread that constructs the fragment; the worker thread posts
     * every UI and shared-state change through it.
     */
    Handler mHandler = new Handler();
    
    /**
     * Sent with each page request and used by setHeader to pick the title string.
     */
    int mleaderType = 0;
    
    int max_count = 5;
    
    /**
     * Chooses which title setter setHeader calls.
     */
    boolean mIsSideStart = false;
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Must be called before onCreateView, since the header is set there.
	 */
	public void setSideStart() {
		mIsSideStart = true;
	}
	
    /**
     * Must be called before onCreateView: the first fetch uses both values, and setListing calls
     * mCustKey.equals, which throws on a null key.
     */
    public void setUserCustkey(String custkey, int leaderType) {
    	this.mCustKey = custkey;
    	this.mleaderType = leaderType;
    }
    
    /**
     * Opened from the side menu, the menu-style title is used; otherwise the back-style title.
     */
    public void setHeader() {
		MainActivity activity = (MainActivity) getActivity();
		int titileResource = TypeToResource.leaerTypeToStringResource(mleaderType);
		if(mIsSideStart)
		{
			activity.set_L_menu_Title(activity.getString(titileResource));
		}
		else 
		{
			activity.set_L_back_Title(activity.getString(titileResource));
		}
	}
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One instance per fragment, so fetched pages keep accumulating in the same list.
		mBPLeaderListDetail = new BPLeaderListDetail();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainActivity = (MainActivity)getActivity();
		mBPUserManager = new BPUserManager(mMainActivity);
		
		setHeader();

		View v = inflater.inflate(R.layout.fragment_bp_listview, null);
		mListView = (ListView)v.findViewById(R.id.fragmentBPlistview_listView);
		mEmptyView = (View)v.findViewById(android.R.id.empty);

		mListView.setOnItemClickListener(null);
		mListView.setOnScrollListener(this);
		
		// First load: neither top refresh nor bottom, so the loading indicator shows and
		// setListing creates the adapter.
		getLeaderList(false, false);

		return v;
	}

	public void getLeaderList(final boolean TopRefresh, final boolean isBottom) {
		
		// Only a non-refresh load shows the center indicator; the last post in run hides it
		// whatever the outcome.
		if(!TopRefresh) 
			mMainActivity.setCenterBPLoading(true);
			
		new Thread(new Runnable() {
			public void run() {
				
				// A top refresh waits one second before requesting.
				if(TopRefresh) {
					try {
					    Thread.sleep(1000);
					} catch(InterruptedException e) {}
					
				}
				
				// Asks for the page after the current one and passes the rows already held; after
				// page 1 with 10 rows it asks for page 2 with 10.
				final BPLeaderListDetail temp = mBPUserManager.getLeaderListDetail(mCustKey, mleaderType, (mBPLeaderListDetail.nCurrentPage+1), 0, mBPLeaderListDetail.arrayLeaderList.size());
				
				// Only nErrorResult 1 counts as success.
				if(temp != null && temp.nErrorResult == 1)
				{
					Log.eMethod(this," " + temp.arrayLeaderList.size());

					
					// Counters and rows are updated on the handler's thread, so the adapter's
					// backing list is changed only there.
					mHandler.post(new Runnable() {
						public void run() {
							mBPLeaderListDetail.nMaxPageCount = temp.nMaxPageCount;
							mBPLeaderListDetail.nCurrentPage = temp.nCurrentPage;
							mBPLeaderListDetail.nPageSize = temp.nPageSize;
							mBPLeaderListDetail.nTotalRowCount = temp.nTotalRowCount;
							mBPLeaderListDetail.arrayLeaderList.addAll(temp.arrayLeaderList);
	
					
							setListing(TopRefresh, isBottom);
						}
					});					
				} 
				
				// On failure the lock set by onScroll is released so a later scroll can retry.
				if(temp == null || temp.nErrorResult != 1) {
					mHandler.post(new Runnable() {
						public void run() {
							mLockListView = false;
						}
					});
				}
				
				// Posted after the result post, so the indicator hides after the list has been
				// updated.
				mHandler.post(new Runnable() {
					public void run() {
						mMainActivity.setCenterBPLoading(false);
					} 
				});
			}
		}).start();	
	}
	
	public void setListing(boolean isTop, boolean isBottom)
	{
		Log.eMethod(this," max: " + mBPLeaderListDetail.nMaxPageCount + ", p: "+ mBPLeaderListDetail.nCurrentPage);		
		// With max 3 and current 3 the list locks for good; with current 2 it unlocks, which also
		// clears the lock onScroll set.
		if(mBPLeaderListDetail.nMaxPageCount <= mBPLeaderListDetail.nCurrentPage) {
			mLockListView = true;	
		}
		else {
			mLockListView = false;	
		}
		
		Log.eMethod(this," mLockListView: " +mLockListView);		
		
		// First load builds the adapter; later loads only notify it, since it holds the same
		// mBPLeaderListDetail whose list just grew.
		if(isTop == false && isBottom == false) {
			Log.eMethod(this," START");
			// Viewing one's own key makes the adapter show the score next to the rank.
			boolean isMe = mCustKey.equals(AccountBP.getLoginUserKey(mMainActivity));
			
			mAdapterNotiList = new AdapterLeaderSummury(mMainActivity, mBPLeaderListDetail, isMe);
			mListView.setEmptyView(mEmptyView);
			mListView.setAdapter(mAdapterNotiList);
		} else {
			Log.eMethod(this," Noti");
			mAdapterNotiList.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!mLockListView) {
            int count = totalItemCount;
            // Without this, an empty list would match 0 == 0 + 0 and keep triggering loads.
            if (count == 0) {
                return;
            }
            boolean loadMore = isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount);

            if (loadMore) { 
            	Log.eMethod(this,"");
            	// Locked before fetching so the many onScroll calls of one fling start only one
            	// request.
            	mLockListView = true;
            	getLeaderList(false, true);
            }
        }
	}
	
	 /**
	  * True when the last row is visible; first 15, visible 5, total 20 gives 20 == 20.
	  */
	 private boolean isTheLastItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
	        boolean isLastItem = false;	       
	        if (totalItemCount == (firstVisibleItem + visibleItemCount)) { // fvi가 0부터 들어온다고 가정  
	        	isLastItem = true;
	        }
	        return isLastItem;
	    }

	// List Adapter
	 
	public class AdapterLeaderSummury extends BaseAdapter {
		/**
		 * Shares the fragment's BPLeaderListDetail, so appended pages appear after
		 * notifyDataSetChanged.
		 */
		private MainActivity mMainActivity; 
		BPLeaderListDetail data; 
		boolean mIsMe;
		private int mImageSize;
		private int mCoverWidth;
		private int mCoverHeight;
		
		public AdapterLeaderSummury(Context context, BPLeaderListDetail BPLeaderListDetail, boolean isMe) {
			mMainActivity = (MainActivity)context;
			
			mImageSize = mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
			mCoverWidth = mMainActivity.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x);
			mCoverHeight = mMainActivity.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x);
			
			mIsMe = isMe;
			this.data = BPLeaderListDetail;			
		}
		

		
		@Override
		public int getCount() {
			// Checks data but counts the fragment's list, which is the same object setListing
			// passed in.
			return data != null && data.arrayLeaderList != null ? mBPLeaderListDetail.arrayLeaderList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null.
			return data != null && data.arrayLeaderList != null && data.arrayLeaderList.size() > position ? data.arrayLeaderList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder viewHolder;
			// Inflates and caches child views only when no recycled view is offered.
			if (view == null) {
				view = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_user_leadersummary_item, parent, false);
				
				viewHolder = new ViewHolder();

				viewHolder.viewData  = view.findViewById(R.id.leadersummaryItem_data);
				viewHolder.imageViewCover = (ImageView)view.findViewById(R.id.templeteBookcover_ImageView);
				viewHolder.textItemTitle = (TextView)view.findViewById(R.id.leadersummaryItem_itemTitle);
				viewHolder.textItemLevel = (TextView)view.findViewById(R.id.leadersummaryItem_itemLevel);
				
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)view.getTag();
			}
			
	        // Rows beyond the list keep the recycled contents unchanged.
	        if(data != null && data.arrayLeaderList != null && data.arrayLeaderList.size() > position)
	        {
	        	final BPLeaderData bpLeaderData = data.arrayLeaderList.get(position);

	        	// Cover size comes from the dimensions read once in the constructor.
	        	mMainActivity.getBPImageLoader().DisplayBookcoverMask(bpLeaderData.LeaderImage, viewHolder.imageViewCover, mCoverWidth, mCoverHeight);
	        	
	        	viewHolder.textItemTitle.setText(bpLeaderData.LeaderTitle);	
	        	
	        	// One's own list shows rank and score; another user's shows only rank.
	        	if(mIsMe)
	        	{
		        	viewHolder.textItemLevel.setText(
		        			String.format(mMainActivity.getString(R.string.item_leader_value), bpLeaderData.nLeaderRank) +" "+
		        			String.format(mMainActivity.getString(R.string.item_leader_total), bpLeaderData.nLeaderScore)
		        			);
	        	}
	        	else
	        	{
	        		viewHolder.textItemLevel.setText(String.format(mMainActivity.getString(R.string.item_leader_value), bpLeaderData.nLeaderRank));
		        }
	        	
	        	 
	        	
	        	// The leader type picks which argument of showTotalBooksFragment_Leader receives
	        	// nLeaderValue; type 2 fills the second slot, and any type outside 1 to 4 does
	        	// nothing.
	        	View.OnClickListener bookLeaderListener = new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						switch(bpLeaderData.nLeaderType) {
						case 1:
							mMainActivity.showTotalBooksFragment_Leader(mCustKey, 0, 0, 0, bpLeaderData.nLeaderValue);
							break;
						case 2:
							mMainActivity.showTotalBooksFragment_Leader(mCustKey, bpLeaderData.nLeaderValue, 0, 0, 0);
							break;
						case 3:
							mMainActivity.showTotalBooksFragment_Leader(mCustKey, 0, bpLeaderData.nLeaderValue, 0, 0);
							break;
						case 4:
							mMainActivity.showTotalBooksFragment_Leader(mCustKey, 0, 0, bpLeaderData.nLeaderValue, 0);
							break;
					    }		
					}
	        	};
	        	
	        	// Set on every bind because recycled views would otherwise keep the listener of an
	        	// earlier row.
	        	viewHolder.viewData.setOnClickListener(bookLeaderListener);
	        	viewHolder.imageViewCover.setOnClickListener(bookLeaderListener);
	        }
	        
			return view;
		}

    }
	
	/**
	 * Caches the child views of one row so getView skips repeated findViewById calls.
	 */
	private static class ViewHolder {
		View viewData;
		
		ImageView imageViewCover;
		TextView textItemTitle;
		TextView textItemLevel;
	}
}
