/*
 * Adapts a shared list of BPFeedData into feed rows for a ListView, with row building and data
 * binding delegated to one AdapterFeedBase. The list is held by reference, so deletions made here
 * and appends made by the owner both show up after notifyDataSetChanged. A touch listener given to
 * each new row stops the ListView and the swipe-refresh layout from taking a horizontal gesture
 * while it is in progress. Other public helpers take a row view, read its FeedViewHolder tag, and
 * start animations, hide content or refresh the nested recommend widgets.
 */
package kr.co.belrolor.bookple.fragment.Feed;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.AdapterFeedBase;
import kr.co.belrolor.bookple.adapter.AdapterFeedPager;
import kr.co.belrolor.bookple.adapter.AdapterFeedRecommendUser;
import kr.co.belrolor.bookple.dialog.FeedChangeDialog;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.util.Log;

public class AdapterNewsFeed extends BaseAdapter implements ImageLoaderInterface
{
	Handler mHandler = new Handler(); 
	/**
	 * Filled lazily by getMyCustkey; it stays null, and is looked up again on the next call, if
	 * the account has no key.
	 */
	String myCustkey;
	
	/**
	 * The same list object the caller owns, so the remove in onSelectedDelete also shrinks the
	 * caller's list.
	 */
	ArrayList<BPFeedData> mListBPFeedData;
	
	BPFeedManager mBpFeedManager; 
	
	private Context mContext;
	ItemListener mItemListener; 
	ListView mFeedListview;
	SwipeRefreshLayout mSwipeRefreshLayout; 
	
	int mFeedType = -1;
	private final static String TAG = "AdapterNewsFeed";
	
	/**
	 * Weak references to the last view bound at each position, so this cache does not keep
	 * recycled rows alive.
	 */
	private SparseArray<WeakReference<View>> viewArray;
	 
	/**
	 * One shared builder and binder for every row, so its viewHolder field always refers to the
	 * row it built most recently.
	 */
	AdapterFeedBase adapterFeedbase;
	
	private MainActivity mMainActivity;  
	public AdapterNewsFeed(Context context, ArrayList<BPFeedData> mListBPFeedData, ListView listview, SwipeRefreshLayout swipeRefreshLayout, ItemListener itemListener, int feedType, boolean bNewsFeed)
	{
		mFeedType = feedType;
		// This must be assigned before getMyCustkey runs on the next line, because that method
		// reads mMainActivity.
		mMainActivity = (MainActivity)context;
		getMyCustkey();
		mContext=context; 
		this.mListBPFeedData=mListBPFeedData;	 
		
		Log.e(TAG, "AdapterNewsFeed context: " + mContext);
		mItemListener=itemListener; 
		
		mFeedListview =listview;
		mSwipeRefreshLayout = swipeRefreshLayout;
		
		mBpFeedManager = new BPFeedManager(mContext);
		
		// onSelectedChageListenr is already set here, because instance field initializers run
		// before the constructor body.
		adapterFeedbase = new AdapterFeedBase(mMainActivity, mItemListener, onSelectedChageListenr, bNewsFeed);
		viewArray = new SparseArray<WeakReference<View>>(mListBPFeedData.size());
	}
	
	/**
	 * Returns the cached login key, or fetches it from AccountBP using the activity when none is
	 * cached yet.
	 */
	public String getMyCustkey()
	{
		if(myCustkey == null)
			myCustkey = AccountBP.getLoginUserKey(mMainActivity);
		  
		return myCustkey;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.eMethod(TAG, " ================== 1 " + position);
		
		View view = convertView;
		AdapterFeedBase.FeedViewHolder viewHolder;
		
		if(view == null)
		{
			// A new row's holder is read from adapterFeedbase.viewHolder right after building it,
			// before another build can replace that field; recycled rows carry their holder in the
			// tag.
			view = adapterFeedbase.getViewMakeView(view, parent, onTouchListenerHorizontal);
			viewHolder = adapterFeedbase.viewHolder; 
		}
		else
		{
			viewHolder = (AdapterFeedBase.FeedViewHolder) view.getTag();
		}
		
		Log.eMethod(TAG, " ================== 2 view: " + view); 
		
		BPFeedData bpFeedData = null;
		if(mListBPFeedData!=null)
		{
			int allSize = mListBPFeedData.size();
			
			// An out-of-range position or an empty list leaves the row unbound and returns it as
			// it is.
			if(allSize>0 && allSize>position)
			{
				// The last row hides its bottom divider; with 5 items, position 4 gives 4+1 == 5,
				// so the line is GONE.
				if(allSize == position+1)
					viewHolder.newsFeedItem_LinearLayout_bottomLine.setVisibility(View.GONE);
				else
					viewHolder.newsFeedItem_LinearLayout_bottomLine.setVisibility(View.VISIBLE); 
			
				bpFeedData = mListBPFeedData.get(position);
				adapterFeedbase.getViewFeedData(bpFeedData, viewHolder, position);
			}
		} 
		
		viewArray.put(position, new WeakReference<View>(view));
		
		Log.eMethod(TAG, " ================== 3 " + position);
		
		return view; 
	}
	
	@Override
	public int getViewTypeCount() 
	{
	    // ListView keeps this many recycle pools, but BaseAdapter's default getItemViewType puts
	    // every row in pool 0.
	    return 100;
	}
	
	/**
	 * Starts the animation on both cover views of the row, then on every page currently attached
	 * to the recommend pager, through that pager's AdapterFeedPager.
	 */
	public void setViewAnimation(View view) 
	{
		Log.eMethod(this, "");

		if (view != null)
		{
			AdapterFeedBase.FeedViewHolder viewHolder = (AdapterFeedBase.FeedViewHolder) view.getTag();
			if (Log.DEBUG)
				Log.eMethod(this, "viewHolder: " + viewHolder); 

			if (viewHolder != null)
			{
				viewHolder.feedBPBpItemCover.setAnimation();
				viewHolder.TempleteShareFeed_BPItemCover.setAnimation();

				// Pager pages are only touched while the recommend container is visible; only
				// attached children are visited, not every page of the adapter.
				if (viewHolder.pagerContainer_recommend.getVisibility() == View.VISIBLE)
				{
					ViewPager viewPager = viewHolder.pagerContainer_recommend.getViewPager();
					Log.eMethod(this, " viewPager " + viewPager);
					if (viewPager != null)
					{
						int count = viewPager.getChildCount();
						Log.eMethod(this, "setViewInvisible 페이저 내 뷰 카운트 " + count);
						for (int k = 0; k < count; k++)
						{
							View convertView = viewPager.getChildAt(k);
							((AdapterFeedPager) viewPager.getAdapter()).setViewAnimation(convertView);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 뷰 비활성화 처리
	 * @param view
	 */
	public void setViewInvisible(View view)
	{
		Log.eMethod(this, "");
		if(view != null)
		{
			// A view whose tag is null is ignored; any other tag must be a FeedViewHolder, or the
			// cast fails.
			AdapterFeedBase.FeedViewHolder viewHolder = (AdapterFeedBase.FeedViewHolder) view.getTag();
			if (Log.DEBUG)
				Log.eMethod(this, " viewHolder: " + viewHolder); 

			if(viewHolder != null)
			{
				viewHolder.feedBPBpItemCover.setInvisible();
				viewHolder.TempleteShareFeed_BPItemCover.setInvisible();
				
				if (viewHolder.pagerContainer_recommend.getVisibility() == View.VISIBLE)
				{
					ViewPager viewPager = viewHolder.pagerContainer_recommend.getViewPager();
					Log.eMethod(this, " viewPager " + viewPager);
					if (viewPager != null)
					{
						int count = viewPager.getChildCount();
						Log.eMethod(this," 페이저 내 뷰 카운트 " + count);
						for(int k = 0; k < count ; k++)
						{
							View convertView = viewPager.getChildAt(k);
							((AdapterFeedPager)viewPager.getAdapter()).setViewInvisible(convertView); 
						}
					}
				}
			}
		}
	}
	
	/**
	 * Redraws the recommended-user horizontal list of a row, but only while that list is visible.
	 */
	public void setViewHorizontalListView(View view)
	{
		if(view != null)
		{
			AdapterFeedBase.FeedViewHolder viewHolder = (AdapterFeedBase.FeedViewHolder) view.getTag();
			if(viewHolder != null)
			{ 
				if(viewHolder.templete_Feed_horizontalListview.getVisibility() == View.VISIBLE)
				{
					AdapterFeedRecommendUser adapter = (AdapterFeedRecommendUser)viewHolder.templete_Feed_horizontalListview.getAdapter();
					adapter.notifyDataSetChanged();
				} 
			}
		}
	}
	
	// While a horizontal child is being touched, keep the list and the swipe refresh from taking the gesture
	View.OnTouchListener onTouchListenerHorizontal = new View.OnTouchListener()
    { 
		
  	  @Override
  	  public boolean onTouch(View v, MotionEvent event) 
  	  {
  		  // Only ACTION_UP and ACTION_CANCEL release the list and swipe refresh. Every other
  		  // action, including DOWN and MOVE, locks them.
  		  if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
  		  {
  			  if(mSwipeRefreshLayout!=null)
  				  mSwipeRefreshLayout.setEnabled(true);
  			  mFeedListview.requestDisallowInterceptTouchEvent(false);
  		  }
  		  else
  		  {
  			  if(mSwipeRefreshLayout!=null)
  				  mSwipeRefreshLayout.setEnabled(false);
  			  mFeedListview.requestDisallowInterceptTouchEvent(true);
  		  }
  		  // Returning false leaves the event unconsumed, so the touched child still gets its own
  		  // touch handling.
  		  return false;
  	  }
    }; 
	
    /**
     * Runs when a row asks to be deleted: it drops that index from the shared list and tells the
     * ItemListener, which is expected to call notifyDataSetChanged.
     */
    AdapterFeedBase.OnSelectedChageListenr onSelectedChageListenr = new AdapterFeedBase.OnSelectedChageListenr() 
	{ 
		@Override
		public void onSelectedDelete(int pos) 
		{
			mListBPFeedData.remove(pos);
			mItemListener.onItemstatusChange();
		}
	};
	
	FeedChangeDialog mListDialog;
	
	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return mListBPFeedData==null?0:mListBPFeedData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for a null list or a position at or past the end.
		return mListBPFeedData!=null&&mListBPFeedData.size()>position?mListBPFeedData.get(position):null;
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so ids move down by one for every row after a deleted one.
		return position;
	}

	int mViewWidth = 0;
	
	public void onFeedChangeNoti(BPFeedData bpFeedData)
	{
		// Forwards the changed item to the activity with a fixed second argument of 0.
		mMainActivity.setFeedDataChange(bpFeedData, 0);
	} 
}
