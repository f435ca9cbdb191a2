/*
 * Shows a paged list of recommended leaders filtered by a category tree that the user narrows with
 * a radio tab row and up to three cascading spinners in the list header. Every server call runs on
 * a new worker thread, and its results are posted back through mHandler to update views and
 * fields. mBPJinyBroweList holds the category levels and the SelectedCID that the leader query
 * reads, so a leaf category must be chosen or loaded before getRecomendUserList runs.
 * mAldinRecommendFriendList gathers the fetched pages, and mLockListView decides whether scrolling
 * to the end may fetch another page.
 */
package kr.co.belrolor.bookple.fragment.Friend;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendList;
import kr.co.belrolor.bookple.BPDataType.Common.BPBrowse;
import kr.co.belrolor.bookple.BPDataType.Common.BPBrowseList;
import kr.co.belrolor.bookple.BPDataType.Common.BPJinyBroweList;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPCommonManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.widget.checkbox.RadioGroupListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.spinner.CustomSpinner;
import kr.co.belrolor.bookple.widget.spinner.SpinnerItemSelectedListener;
import kr.co.belrolor.util.Log;

/**
 * Acts as its own scroll listener to drive paging; the ItemListener callback does nothing here.
 */
public class LeaderFragment extends Fragment implements AbsListView.OnScrollListener, ItemListener {
	public static String TAG = "SearchingMania";
	
	MainActivity mMainActivity;
	/**
	 * Picks the header style in setHeader: a menu title when true, a back title otherwise.
	 */
	private boolean mIsSideStart = true;
    /**
     * While true, onScroll will not request another page; only setListing clears it, and only when
     * more pages remain.
     */
    boolean mLockListView = true;
	
	public void setSideStart(){mIsSideStart = true;}
	
	public void setHeader(){
		MainActivity activity = (MainActivity) getActivity();
		if(mIsSideStart) activity.set_L_menu_Title( activity.getString(R.string.header_leader) );
		else activity.set_L_back_Title(activity.getString(R.string.header_leader));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Managers are rebuilt each time the view is created and are bound to the hosting
		// MainActivity.
		mMainActivity = (MainActivity) getActivity();
		mBPFriendManager = new BPFriendManager(mMainActivity);
		mBPCommonManager = new BPCommonManager(mMainActivity);
		setHeader();
		View view = inflater.inflate(R.layout.fragment_friend_leader, null);

		mListView = (ListView)view.findViewById(R.id.friendLeader_Listview);
		mListView.setOnScrollListener(this);  
		mViewLeaderEmpty = view.findViewById(R.id.friendLeader_TextView_empty);
		mListView.setOnItemClickListener(null);
		Log.eMethod(this," 메인탭 ");
		// Inflated with the list as parent but not attached, so it gets list layout params; it is
		// added as the list header further down.
		mHeaderView_LEADER = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_start_leadercommend_header, mListView, false);
		mHeaderView_LEADER.findViewById(R.id.FirtLeader_view_Titleview).setVisibility(View.GONE);
		//라디오
		mCustomRadioGroupTextLineBrach = (CustomRadioGroupTextLine)mHeaderView_LEADER.findViewById(R.id.FirtLeader_custradio_branch);
		// Each tab change drops the current leaders, hides all spinners and fetches top-level
		// categories with no parent id (-1); tabs 0, 1, 2 and 3 map to branch types 1, 7, 2 and 3,
		// and any other index fetches nothing.
		mCustomRadioGroupTextLineBrach.setRadioGroupListener(new RadioGroupListener() {
			@Override
			public void onChangedItem(int changedIndex) {
				
				Log.eMethod(this, " changedIndex: "+changedIndex);
				setListClear();

				mCustomSpinner_1.setVisibility(View.GONE);
				mCustomSpinner_2.setVisibility(View.GONE);
				mCustomSpinner_3.setVisibility(View.GONE);

				mCustRadioSelect = changedIndex;
				switch (changedIndex) {
				case 0:
					getJinyChilBrowseListRecommend(0,-1, 1);
					break;
				case 1:
					getJinyChilBrowseListRecommend(0,-1, 7);
					break;
				case 2:
					getJinyChilBrowseListRecommend(0,-1, 2);
					break;
				case 3:
					getJinyChilBrowseListRecommend(0,-1, 3);
					break;
				}
				
				
			}
		});
		mCustomRadioGroupTextLineBrach.startTab();
		
		//스피너
		Log.eMethod(this," 스피너셋팅 "+mCustomSpinner_1+","+mCustomSpinner_2+","+mCustomSpinner_3);
		mCustomSpinner_1 = (CustomSpinner)mHeaderView_LEADER.findViewById(R.id.FirtLeader_CustomSpinner_category1);
		// An index outside the level-1 list is ignored. A leaf category becomes SelectedCID and
		// loads the first page, and the deeper levels are hidden and nulled; otherwise the
		// children of that category are fetched as level 2.
		mCustomSpinner_1.setListener(new SpinnerItemSelectedListener() {
			
			@Override
			public void onItemSelected(int index,String title,int retValue) {
				Log.e(this, "스피너 1 index "+index);

				if(mBPJinyBroweList != null && mBPJinyBroweList.bpBrowseArrayList1!= null && mBPJinyBroweList.bpBrowseArrayList1.size()>index){
					// Saved so setJinyBrowseList(false) can restore this choice when the view is
					// rebuilt.
					mCustomSpinner_1_Select = index;
					BPBrowse bpBrowse = mBPJinyBroweList.bpBrowseArrayList1.get(index);
					Log.e(this, "스피너 1 bpBrowse "+bpBrowse.nCid+", end?: "+bpBrowse.EndCategory);
					setListClear();
					if(bpBrowse.EndCategory){
						mBPJinyBroweList.SelectedCID = bpBrowse.nCid;
						getRecomendUserList(false);
						mCustomSpinner_2.setVisibility(View.GONE);
						mCustomSpinner_3.setVisibility(View.GONE);
						mBPJinyBroweList.bpBrowseArrayList2 = null;
						mBPJinyBroweList.bpBrowseArrayList3 = null;

					}else getJinyChilBrowseListRecommend(1,bpBrowse.nCid, -1);
				}
			}

		});
		mCustomSpinner_2 = (CustomSpinner)mHeaderView_LEADER.findViewById(R.id.FirtLeader_CustomSpinner_category2);
		// Same as spinner 1, one level down; only level 3 is cleared on a leaf.
		mCustomSpinner_2.setListener(new SpinnerItemSelectedListener() {
			@Override
			public void onItemSelected(int index,String title,int retValue) {
				Log.e(this, "스피너 2 index "+index);

				if(mBPJinyBroweList != null && mBPJinyBroweList.bpBrowseArrayList2!= null && mBPJinyBroweList.bpBrowseArrayList2.size()>index){
					mCustomSpinner_2_Select = index;
					BPBrowse bpBrowse = mBPJinyBroweList.bpBrowseArrayList2.get(index);
					Log.e(this, "스피너 2 bpBrowse "+bpBrowse.nCid+", end?: "+bpBrowse.EndCategory);
					setListClear();
					if(bpBrowse.EndCategory){
						mBPJinyBroweList.SelectedCID = bpBrowse.nCid;
						getRecomendUserList(false);
						mCustomSpinner_3.setVisibility(View.GONE);
						mBPJinyBroweList.bpBrowseArrayList3 = null;
					}else getJinyChilBrowseListRecommend(2,bpBrowse.nCid, -1);
				}
			
			}
			
		});
		mCustomSpinner_3 = (CustomSpinner)mHeaderView_LEADER.findViewById(R.id.FirtLeader_CustomSpinner_category3);
		// Level 3 has no EndCategory check: any valid pick becomes SelectedCID and reloads the
		// list.
		mCustomSpinner_3.setListener(new SpinnerItemSelectedListener() {
			@Override
			public void onItemSelected(int index,String title,int retValue) {
				Log.e(this, "스피너 3 index "+index);

				if(mBPJinyBroweList != null && mBPJinyBroweList.bpBrowseArrayList3!= null && mBPJinyBroweList.bpBrowseArrayList3.size()>index){
					mCustomSpinner_3_Select = index;
					BPBrowse bpBrowse = mBPJinyBroweList.bpBrowseArrayList3.get(index);
					Log.e(this, "스피너 3 bpBrowse "+bpBrowse.nCid+", end?: "+bpBrowse.EndCategory);
					mBPJinyBroweList.SelectedCID = bpBrowse.nCid;
					setListClear();
					getRecomendUserList(false);
				}
			
			}
			
		});
		
		
		
		//리스트
		Log.eMethod(this," 리스트뷰 셋팅 ");
 		// The header is added before any adapter is set, which older ListView versions require.
 		mListView.addHeaderView(mHeaderView_LEADER);
 		mListView.setAdapter(null);
 		// If the fields still hold a tree and leaders from an earlier view, everything is restored
 		// with the saved tab and spinner choices and no network call. Otherwise the first tab is
 		// checked without firing its listener, and the full tree is loaded.
 		if(mBPJinyBroweList !=null && mAldinRecommendFriendList!= null && mAldinRecommendFriendList.mArrayBPFriendData!=null && mAldinRecommendFriendList.mArrayBPFriendData.size()>0){
 			mCustomRadioGroupTextLineBrach.setArrayCheckNoListen(mCustRadioSelect);
 			setJinyBrowseList(false);
 			setListing(false);
 		}else{
 			mCustomRadioGroupTextLineBrach.setArrayCheckNoListen(0);
			getJinyBrowseListRecommend();
 		}
 		return view;
	}
	
	/**
	 * Swapping in a new list object makes the identity check in getRecomendUserList drop the
	 * results of any request still in flight. It also locks paging until setListing runs again.
	 */
	private void setListClear(){
		mLockListView = true;
		  Log.eMethod(this, "");
		  mAldinRecommendFriendList = new BPFriendList();
		  mAldinRecommendFriendList.mArrayBPFriendData.clear();
		  mListView.setAdapter(null);
	}
	
	/**
	 * When true, the data is fresh, so the spinners get their arrays without a saved selection;
	 * when false, the saved indices are reapplied. A level that is null or empty hides its
	 * spinner.
	 */
	public void setJinyBrowseList(boolean chageBPMydata){
		Log.eMethod(this, "");
		if(mBPJinyBroweList.bpBrowseArrayList1 != null && mBPJinyBroweList.bpBrowseArrayList1.size()>0){
			if(chageBPMydata) mCustomSpinner_1.setBrachArray(mBPJinyBroweList.bpBrowseArrayList1);
			else mCustomSpinner_1.setBrachArray(mBPJinyBroweList.bpBrowseArrayList1,mCustomSpinner_1_Select);
			mCustomSpinner_1.setVisibility(View.VISIBLE);
		}else{
			mCustomSpinner_1.setVisibility(View.GONE);
		}
		if(mBPJinyBroweList.bpBrowseArrayList2 != null && mBPJinyBroweList.bpBrowseArrayList2.size()>0){
			if(chageBPMydata) mCustomSpinner_2.setBrachArray(mBPJinyBroweList.bpBrowseArrayList2);
			else mCustomSpinner_2.setBrachArray(mBPJinyBroweList.bpBrowseArrayList2,mCustomSpinner_2_Select);
			mCustomSpinner_2.setVisibility(View.VISIBLE);
		}else{
			mCustomSpinner_2.setVisibility(View.GONE);
		}
		if(mBPJinyBroweList.bpBrowseArrayList3 != null && mBPJinyBroweList.bpBrowseArrayList3.size()>0){
			if(chageBPMydata) mCustomSpinner_3.setBrachArray(mBPJinyBroweList.bpBrowseArrayList3);
			else mCustomSpinner_3.setBrachArray(mBPJinyBroweList.bpBrowseArrayList3,mCustomSpinner_3_Select);
			mCustomSpinner_3.setVisibility(View.VISIBLE);
		}else{
			mCustomSpinner_3.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads the whole category tree; on success it fills the spinners and then loads the first
	 * page for the returned SelectedCID. The loading indicator is turned off in a later post, so
	 * it runs after the success work on the same looper.
	 */
	public void getJinyBrowseListRecommend() {
		mMainActivity.setCenterBPLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
		  		mBPJinyBroweList =mBPCommonManager.getJinyBrowseList();
				if (mBPJinyBroweList.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
					Log.e(this, "getJinyBrowseList mBPJinyBroweList.SelectedCID: " +mBPJinyBroweList.SelectedCID);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setJinyBrowseList(true);
							getRecomendUserList(false);
						}
					});
				}
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						mMainActivity.setCenterBPLoading(false);
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * step chooses which level (0 to 2) the fetched children replace, cid is the parent category
	 * and branchType applies to top-level fetches. On a failed result the spinners are left as
	 * they were.
	 */
	public void getJinyChilBrowseListRecommend(final int step,final int cid, final int branchType) {
		mMainActivity.setCenterBPLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e(this, "getJinyBrowseList step: "+step+", cid: "+cid);
				// For a top-level fetch, level 1 is emptied first so the spinner shows no stale
				// items while the request runs.
				if(step == 0) mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Before the tree has loaded there is no object to hold the levels, so the
						// result is dropped.
						if(mBPJinyBroweList == null) return;
						mBPJinyBroweList.bpBrowseArrayList1 = new ArrayList<BPBrowse>();
						mCustomSpinner_1.setBrachArray(mBPJinyBroweList.bpBrowseArrayList1);
					}
				});
				
		  		final BPBrowseList bpBrowseList =mBPCommonManager.getJinyChildBrowseList(cid,branchType);
				if (bpBrowseList.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mBPJinyBroweList == null) return;
							if(step == 0){
								mBPJinyBroweList.bpBrowseArrayList1 = bpBrowseList.marryBrowseList;
								mCustomSpinner_1.setBrachArray(mBPJinyBroweList.bpBrowseArrayList1);
								mCustomSpinner_1.setVisibility(View.VISIBLE);
								mCustomSpinner_2.setVisibility(View.GONE);
								mCustomSpinner_3.setVisibility(View.GONE);
							}else if(step == 1){
								mBPJinyBroweList.bpBrowseArrayList2 = bpBrowseList.marryBrowseList;
								mCustomSpinner_2.setBrachArray(mBPJinyBroweList.bpBrowseArrayList2);
								mCustomSpinner_1.setVisibility(View.VISIBLE);
								mCustomSpinner_2.setVisibility(View.VISIBLE);
								mCustomSpinner_3.setVisibility(View.GONE);
							}else if(step == 2){
								mBPJinyBroweList.bpBrowseArrayList3 = bpBrowseList.marryBrowseList;
								mCustomSpinner_3.setBrachArray(mBPJinyBroweList.bpBrowseArrayList3);
								mCustomSpinner_1.setVisibility(View.VISIBLE);
								mCustomSpinner_2.setVisibility(View.VISIBLE);
								mCustomSpinner_3.setVisibility(View.VISIBLE);
							}
						}
					});
				}
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						mMainActivity.setCenterBPLoading(false);
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * With more false, the result replaces the adapter; with more true, rows are appended and the
	 * adapter is notified. The list reference is captured now, and the next page is requested: if
	 * list.mnCurrentPage is 2, page 3 is fetched for the current SelectedCID.
	 */
	public void getRecomendUserList(final boolean more) {
		if(mAldinRecommendFriendList==null) mAldinRecommendFriendList = new BPFriendList();		
		final BPFriendList list = mAldinRecommendFriendList;
		mMainActivity.setCenterBPLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BPFriendList temp = mBPFriendManager.getBrowseLeaderList(mBPJinyBroweList.SelectedCID, list.mnCurrentPage+1);
				// A null or empty page changes nothing and leaves mLockListView true, so scrolling
				// stops requesting pages.
				if(temp!=null && temp.mArrayBPFriendData.size()>0){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A list that was replaced by setListClear meanwhile means this page
							// belongs to an old filter and is discarded.
							if(list != mAldinRecommendFriendList) return;
							list.mnCurrentPage = temp.mnCurrentPage;
							list.mnMaxPageCount = temp.mnMaxPageCount;
							list.mnPageSize = temp.mnPageSize;
							list.mnTotalRowCount = temp.mnTotalRowCount;
							// The adapter holds this same list object, so appended rows show after
							// setListing notifies it.
							list.mArrayBPFriendData.addAll(temp.mArrayBPFriendData);
							setListing(more);
						}
					});
				}
				// The empty-state view is skipped on the very first request and updated on every
				// later one. It is posted after the data runnable, so it sees any rows just
				// appended.
				if(mFirstEmpty) mHandler.post(new Runnable(){
					@Override
					public void run() {
						if(mAldinRecommendFriendList!=null && mAldinRecommendFriendList.mArrayBPFriendData.size() == 0)mViewLeaderEmpty.setVisibility(View.VISIBLE);
						else mViewLeaderEmpty.setVisibility(View.GONE);
					}
				});
				mFirstEmpty = true;
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						mMainActivity.setCenterBPLoading(false);
					}
				});

			}
		}).start();
		
	}
    /**
     * Bound to the looper of the thread that creates the fragment; all UI updates from worker
     * threads go through it.
     */
    public Handler mHandler = new Handler();
    /**
     * Paging unlocks only while pages remain: with max 5 and current 3 it unlocks, and with 5 and
     * 5 it stays locked.
     */
    private void setListing(boolean more){
    	Log.eMethod(this, "more: "+more);
    	if(mAldinRecommendFriendList.mnMaxPageCount > mAldinRecommendFriendList.mnCurrentPage){
    		mLockListView = false;
    	}else{
    		mLockListView = true;
    	}
    	// Appending reuses the adapter when one exists; a first page or missing adapter builds a
    	// new adapter over the current list object.
    	if(more && mAdpAdapterFriend_Aladin!=null) mAdpAdapterFriend_Aladin.notifyDataSetChanged();
    	else{
    		mAdpAdapterFriend_Aladin = new AdapterFriend_Aladin(mMainActivity, mAldinRecommendFriendList, mMainActivity.getBPImageLoader(), true,this);
    		mListView.setAdapter(mAdpAdapterFriend_Aladin); 
    	}
		if(Log.DEBUG) Log.eMethod(this,  "사이즈: "+mAldinRecommendFriendList.mArrayBPFriendData.size());
	}
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}
	/**
	 * totalItemCount includes the header row. The lock is set before fetching, so repeated scroll
	 * callbacks during one request cannot start a second one.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(totalItemCount != 0 && Utils.isListviewLastItem(firstVisibleItem, visibleItemCount, totalItemCount) && !mLockListView ){
        	Log.eMethod(this, "mLockListView: "+mLockListView);
        	mLockListView = true;
        	//여기서 데이터 더 불러오자
        	getRecomendUserList(true);
        }
		
	}
	@Override
	public void onItemstatusChange() {
		
	}

	View mViewLeaderEmpty;
	ListView mListView;
	View mHeaderView_LEADER;
	CustomRadioGroupTextLine mCustomRadioGroupTextLineBrach;
	/**
	 * Tab index restored on view recreation.
	 */
	int mCustRadioSelect = 0;
	
	CustomSpinner mCustomSpinner_1 = null;
	/**
	 * -1 means no saved selection for this level.
	 */
	int mCustomSpinner_1_Select = -1;
	CustomSpinner mCustomSpinner_2 = null;
	int mCustomSpinner_2_Select = -1;
	CustomSpinner mCustomSpinner_3 = null;
	int mCustomSpinner_3_Select = -1;
	
	
	/**
	 * False until the first leader request finishes, keeping the empty-state view untouched on
	 * that first load.
	 */
	boolean mFirstEmpty = false;
	private AdapterFriend_Aladin mAdpAdapterFriend_Aladin = null;
	
	/**
	 * Accumulated leader pages for the current category; replaced on every filter change.
	 */
	BPFriendList mAldinRecommendFriendList = null;
	BPFriendManager mBPFriendManager = null;
	BPCommonManager mBPCommonManager = null;
	
	/**
	 * Category levels and SelectedCID; written from a worker thread in getJinyBrowseListRecommend.
	 */
	BPJinyBroweList mBPJinyBroweList = null;
	
	
	
}
