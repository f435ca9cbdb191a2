/*
 * Lists the user's notifications from the server, supports pull-to-refresh, and sends a tapped
 * notification to the activity's navigation. onCreateView wires the swipe and tap listeners and
 * calls getMyNotiList(false). That call fetches on a worker thread and posts back through
 * mHandler, which stores the result in mBPNotiDataList and rebuilds the list through setListing.
 * AdapterNotiList reads mBPNotiDataList from the outer fragment instead of keeping its own copy,
 * so rows show whatever the last successful fetch stored. setSideStart has to be called before the
 * view is created for the menu-style header to appear.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPNoti.BPNotiData;
import kr.co.belrolor.bookple.BPDataType.BPNoti.BPNotiDataList;
import kr.co.belrolor.bookple.BPMessageManager.BPNotiManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;
import kr.co.belrolor.util.Log;

public class NotilistFragment extends Fragment
{
	public static String TAG = "myNotification";
	Handler mHandler = new Handler();
	/**
	 * Set by setSideStart and read by setHeader during onCreateView. While it is false the header
	 * uses the back-style title.
	 */
	boolean mIsSideStart = false;
	private MainActivity mMainActivity;
	ListView mListView;
	AdapterNotiList mAdapterNotiList;
	SwipeRefreshLayout mSwipeRefreshLayout;
	TextView mTextViewEmpty;
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	public void setSideStart()
	{
		mIsSideStart = true;
	}
	public void setHeader()
	{
		MainActivity BPMainActivity = (MainActivity) getActivity();
		
		if (mIsSideStart)
		{
			BPMainActivity.set_L_menu_Title(BPMainActivity.getString(R.string.header_Noti));
		} else
		{
			BPMainActivity.set_L_back_Title(BPMainActivity.getString(R.string.header_Noti));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mMainActivity = (MainActivity) getActivity();
		// mBPBpNotiManager is shared by the tap handler and by every getMyNotiList call.
		mBPBpNotiManager = new BPNotiManager(mMainActivity);
		setHeader();
		View view = inflater.inflate(R.layout.fragment_noti, null);
		mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.fragmentNoti_swipe);	
		mListView = (ListView)view.findViewById(R.id.fragmentNoti_listView_notilist);
		// This empty-state view is shown by setListing only when a fetched list has zero items.
		mTextViewEmpty =  (TextView)view.findViewById(android.R.id.empty);
		
		// A swipe passes true, which skips the center loading display. The swipe spinner is
		// cleared when the fetch ends instead.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	Log.e(TAG, "mListViewMainfeed onRefresh");	            	
            	getMyNotiList(true);
            }
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long aLong)
			{
				// Ignores taps that arrive before any data exists or at a position past the list's
				// end.
				if (mBPNotiDataList !=null && mBPNotiDataList.mArrayNotiData!=null && mBPNotiDataList.mArrayNotiData.size()>position)
				{
					BPNotiData bpNotiData = mBPNotiDataList.mArrayNotiData.get(position);
					bpNotiData.applink = ("aladinbookple://product?ItemId=38192622");
					Log.eMethod(this, " bpNotiData.mnType: "+ bpNotiData.nNotiType +"nLinkId: "+ bpNotiData.nNotiLinkId+"앱링크 "+ bpNotiData.applink);
					// Passes the type, link id and fk id to the activity's navigation. The read
					// mark is sent through the manager only when a network is available.
					mMainActivity.setNotiMove(bpNotiData.nNotiType, bpNotiData.nNotiLinkId, bpNotiData.nFkId);
					if(NetworkUtil.IsNetworkAvailable(mMainActivity))
					{
						mBPBpNotiManager.SetNotiRead(bpNotiData.nBlogNotiId);
					}
				}
			}
		});
		getMyNotiList(false);
		return view;
	}
	
	
	/**
	 * TopRefresh is true for a swipe and false for the first load. It decides whether the thread
	 * waits two seconds before fetching and which indicator gets cleared at the end. An
	 * interrupted sleep is ignored and the fetch still happens.
	 */
	public void getMyNotiList(final boolean TopRefresh)
	{
		// 네트워크에서 최신 목록을 가져와 화면에 반영처리한다
		if (!TopRefresh)
		{
			mMainActivity.setCenterBPLoading(true);
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (TopRefresh)
				{
					try{Thread.sleep(2000);}catch(InterruptedException e){}
				}
				// 알림을 목록을 가져온다
				final BPNotiDataList bpNotiDataList = mBPBpNotiManager.getMynotiList();
				// Success is nErrorResult == 1. On any other result, or a null list, the current
				// list and adapter stay as they are and only the final post runs.
				if (bpNotiDataList != null && bpNotiDataList.nErrorResult == 1)
				{
					Log.e("", "bpNotiDataList.size() "+(bpNotiDataList.mArrayNotiData != null ? bpNotiDataList.mArrayNotiData.size() : 0));

					// 결과 화면을 갱신한다
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Sets the shared counter to 0 and passes that zero to the activity's
							// reply count once a fetch succeeds.
							CommonData.NEW_POST_COUNT = 0;
							mMainActivity.setReplyCount(CommonData.NEW_POST_COUNT);
							// The field is assigned on the Handler thread just before setListing,
							// so the new adapter reads the new data.
							mBPNotiDataList = bpNotiDataList;
							setListing();
						}
					});
				}

				// 처리가 종료됨을 화면에 표시한다
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (TopRefresh)
						{
							mSwipeRefreshLayout.setRefreshing(false);
						}else
						{
							mMainActivity.setCenterBPLoading(false);
						}
					}
				});
			}
		}).start();
	}
	
	BPNotiDataList mBPNotiDataList;
	BPNotiManager mBPBpNotiManager;
	/**
	 * Skips the rebuild when the fragment is no longer attached by the time the post runs. A null
	 * list hides the empty view instead of showing it. Each call creates a new adapter.
	 */
	public void setListing()
	{
		if (getActivity() !=null)
		{
			if ( mBPNotiDataList !=null && mBPNotiDataList.mArrayNotiData!=null && mBPNotiDataList.mArrayNotiData.size()== 0){
				mTextViewEmpty.setVisibility(View.VISIBLE);
			}else{
				mTextViewEmpty.setVisibility(View.GONE);
			}
			mAdapterNotiList = new AdapterNotiList(getActivity());
			mListView.setAdapter(mAdapterNotiList);
		}
	}

	/**
	 * Builds each notification row from the outer fragment's mBPNotiDataList.
	 */
	public class AdapterNotiList extends BaseAdapter
	{
		private MainActivity mMainActivity;
		private BPImageLoader mBPImageLoader;
		private int mImageSize;
		private int mCoverWidth;
		private int mCoverHeight;

	
		/**
		 * The context is cast to MainActivity, so it must be one. Image sizes in pixels are read
		 * once here and reused for every row.
		 */
		public AdapterNotiList(Context context)
		{
			mMainActivity = (MainActivity) context;
			mImageSize = mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
			mCoverWidth = mMainActivity.getResources().getDimensionPixelSize(R.dimen.s_small_book_image_w);
			mCoverHeight = mMainActivity.getResources().getDimensionPixelSize(R.dimen.s_small_book_image_h);
			mBPImageLoader = mMainActivity.getBPImageLoader();
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null)
			{
				LayoutInflater vi = LayoutInflater.from(mMainActivity);
 		  		view = vi.inflate(R.layout.fragment_noti_item, parent, false);
		           
				viewHolder = new ViewHolder();
				viewHolder.background = (View)view.findViewById(R.id.fragmentNotiItem_view);
				viewHolder.imageview = (ImageView)view.findViewById(R.id.fragmentNotiItem_ImageView);
				viewHolder.viewCircleImage = (CircleImageView2)view.findViewById(R.id.fragmentNotiItem_CircleImageView2);
				viewHolder.bookCover1 = (RoundedImageViewSSmall)view.findViewById(R.id.fragmentNotiItem_RoundedImageViewSSmall);
				viewHolder.textView = (TextView)view.findViewById(R.id.fragmentNotiItem_TextView_msg);
				viewHolder.textViewDate = (TextView)view.findViewById(R.id.fragmentNotiItem_TextView_date);
				view.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) view.getTag();
			}
			
			
			
			// When the position falls outside the data, the row is returned unchanged and may
			// still show a recycled row's content.
			if (mBPNotiDataList != null && mBPNotiDataList.mArrayNotiData!=null  && mBPNotiDataList.mArrayNotiData.size() > position)
			{
				BPNotiData bpNotiData = mBPNotiDataList.mArrayNotiData.get(position);
				
				// 책 표지
				if(bpNotiData.nNotiType == 4)
				{
					viewHolder.viewCircleImage.setVisibility(View.GONE);
					viewHolder.imageview.setVisibility(View.GONE);
					viewHolder.bookCover1.setVisibility(View.VISIBLE);
					mMainActivity.getBPImageLoader().DisplayBookcoverMask(bpNotiData.NotiImage, viewHolder.bookCover1.mImageView, mCoverWidth, mCoverHeight);
				}
				// 유져
				else if(bpNotiData.nNotiType < 10)
				{	
					viewHolder.viewCircleImage.setVisibility(View.VISIBLE);
					viewHolder.imageview.setVisibility(View.GONE);
					viewHolder.bookCover1.setVisibility(View.GONE);
					mMainActivity.getBPImageLoader().DisplayImageWithMask(bpNotiData.NotiImage, viewHolder.viewCircleImage.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);
				}
				// 그룹
				else
				{	
					viewHolder.viewCircleImage.setVisibility(View.GONE);
					viewHolder.bookCover1.setVisibility(View.GONE);
					viewHolder.imageview.setVisibility(View.VISIBLE);
					mMainActivity.getBPImageLoader().DisplayImageRemote(bpNotiData.NotiImage, viewHolder.imageview);
				}
				
				viewHolder.textView.setText(bpNotiData.NotiMessage);
				// An nIsRead of 0 gets the unread background and text colors, and any other value
				// gets the read ones. Both branches set both colors so recycled rows never keep
				// the previous row's look.
				if(bpNotiData.nIsRead == 0)
				{
					viewHolder.background.setBackgroundColor(getResources().getColor(R.color.bp_color_4));
					viewHolder.textView.setTextColor(getResources().getColor(R.color.font_color_2));
				}else
				{
					viewHolder.background.setBackgroundColor(getResources().getColor(R.color.bp_color_3));
					viewHolder.textView.setTextColor(getResources().getColor(R.color.font_color_6));
				}
				viewHolder.textViewDate.setText(bpNotiData.InDate);
				
			}
			return view;
		}

		@Override
		public int getCount()
		{
			return (mBPNotiDataList != null && mBPNotiDataList.mArrayNotiData!=null)? mBPNotiDataList.mArrayNotiData.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return (mBPNotiDataList != null && mBPNotiDataList.mArrayNotiData!=null && mBPNotiDataList.mArrayNotiData.size() > position )? mBPNotiDataList.mArrayNotiData.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}

	/**
	 * Holds a row's views in its tag so getView looks them up only when a row is first inflated.
	 */
	private static class ViewHolder
	{
		View background;
		ImageView imageview;
		RoundedImageViewSSmall bookCover1; 
		CircleImageView2 viewCircleImage;
		View divider;
		TextView textView;
		TextView textViewDate;
	}
}
