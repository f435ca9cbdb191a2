/*
 * Drives one sign-up screen that lists users in one of three modes: weekly best, favorites
 * setting, or leaders by category. The mode is chosen by mViewType before the view is built.
 * onCreateView adds a mode-specific header to the list and starts loading. Loads run on plain
 * threads and post every view change back through mHandler, with the host StartActivity's center
 * loading indicator on during each load. Pages collect in mAldinRecommendFriendList and are shown
 * by setListing, while onScroll asks for the next page when the last item shows and mLockListView
 * is clear. In leader mode, a branch tab row and three cascading category spinners choose the
 * category whose leaders are listed, and user interactions enable the host's next button once.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendList;
import kr.co.belrolor.bookple.BPDataType.Common.BPBrowse;
import kr.co.belrolor.bookple.BPDataType.Common.BPBrowseList;
import kr.co.belrolor.bookple.BPDataType.Common.BPJinyBroweList;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPCommonManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.fragment.Friend.AdapterFriend_Aladin;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.checkbox.RadioGroupListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.spinner.CustomSpinner;
import kr.co.belrolor.bookple.widget.spinner.SpinnerItemSelectedListener;
import kr.co.belrolor.util.Log;

@SuppressLint("NewApi")
public class FirstFriendRecommend	extends Fragment
									implements AbsListView.OnScrollListener, OnClickListener, ItemListener {
/**
 * Mode values compared against mViewType; their order matters, since onCreateView treats any value
 * below VIEW_FRIEND_LEADER as a recommend or setting screen.
 */
public static int VIEW_FRIEND_RECOMMEND = 0;
public static int VIEW_FRIEND_SETTING = 1;
public static int VIEW_FRIEND_LEADER = 2;
public static String TAG = "FirstFriendRecommend";
/**
 * Set in onCreate to the most recently created instance; getInstance returns null until one has
 * been created.
 */
private static FirstFriendRecommend mInstance;

public static FirstFriendRecommend getInstance() { return mInstance; }

/**
 * Decides header, data source and next-screen routing; it must be set through setFriendViewType
 * before onCreateView runs, since later changes don't rebuild the header.
 */
int mViewType = VIEW_FRIEND_RECOMMEND;
ListView mListView;

View mHeaderView;
Button		mButtonFavoriteAll;
View mHeaderView_LEADER;
CustomRadioGroupTextLine mCustomRadioGroupTextLineBrach;
View mViewLeaderEmpty;
boolean mFirstEmpty; //브라우즈 분류에서 처음이후 부터 모든 리스트 비었을 경우 처리함.


private StartActivity mStartActivity;
/**
 * Blocks onScroll paging; it starts set, so scrolling fetches nothing until setListing has seen a
 * page with more pages after it.
 */
private boolean mLockListView = true;
private AdapterFriend_Aladin mAdpAdapterFriend_Aladin = null;
/**
 * Built with the looper of the thread that constructs the fragment; worker threads post all UI
 * updates through it, and posts run in the order they were made.
 */
public Handler mHandler = new Handler();


/**
 * Picks the header title for the current mode and a next-button action: setting goes on to the
 * leader screen, leader goes to the friend recommend screen, and any other mode goes to the app
 * guide. Needs mStartActivity, so it is called from onViewCreated.
 */
public void setHeaderUI() {
	int resourece;
	if(mViewType == VIEW_FRIEND_SETTING)		resourece = R.string.first_header_userSetting;
	else if (mViewType == VIEW_FRIEND_LEADER)	resourece = R.string.first_header_leaderRecommend;
	else										resourece = R.string.first_header_friendRecommend;
	
	mStartActivity.setHeaderTitleAndNextListenNoBack(resourece, new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mViewType == VIEW_FRIEND_SETTING)		mStartActivity.showFirstLeaderRecommend();
			else if (mViewType == VIEW_FRIEND_LEADER)	mStartActivity.showFirstFriendRecommend();
			else 										mStartActivity.showFirstAppGuide();
		}
	});
}

@Override
public void onAttach(Activity activity) {
	Log.e(this.getClass().getSimpleName(), "onAttach()");
	super.onAttach(activity);

	// The container activity must be a StartActivity, otherwise an exception is thrown
    try {
    	// Kept for the whole fragment life; every loader and header call goes through it, so a
    	// host of another type is refused with a ClassCastException.
    	mStartActivity = (StartActivity) activity;
    } catch (ClassCastException e) {
        throw new ClassCastException(activity.toString() + " must implement onViewSelected");
    }
}

@Override
public void onCreate(Bundle savedInstanceState)
{
	Log.e(TAG, "onCreate()");
	super.onCreate(savedInstanceState);
	mInstance = this;
}

/**
 * Only affects views built after the call; see mViewType.
 */
public void setFriendViewType(int type) { mViewType = type; }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_start_list, null);
	// Every loader below uses these managers, so they must exist before the first load started
	// further down.
	mBPFriendManager = new BPFriendManager(mStartActivity);
	mBPCommonManager = new BPCommonManager(mStartActivity);
	mListView = (ListView) view.findViewById(R.id.start_Listview);
	mViewLeaderEmpty = view.findViewById(R.id.start_TextView_empty);
	
	mListView.setOnScrollListener(this);
	// Recommend and setting modes share one header layout; only the setting mode shows the
	// favorite-all group.
	if(mViewType < VIEW_FRIEND_LEADER) {
		mHeaderView = LayoutInflater.from(mStartActivity).inflate(R.layout.fragment_start_friendrecommend_header, mListView, false);
		TextView TextTitle = (TextView) mHeaderView.findViewById(R.id.FirtFriend_Textview_Title);
		TextView TextTitleSub = (TextView) mHeaderView.findViewById(R.id.FirtFriend_Textview_TitleSub);
		if(mViewType == VIEW_FRIEND_RECOMMEND) {
			TextTitle.setText(R.string.start_friendrecommend_title);
			TextTitleSub.setText(R.string.start_friendrecommend_titleSub);
			mHeaderView.findViewById(R.id.FirtFriend_view_allfavoriteGroup).setVisibility(View.GONE);
		} else if(mViewType == VIEW_FRIEND_SETTING) {
			TextTitle.setText(R.string.start_friendfavorite_titleSet);
			TextTitleSub.setText(R.string.start_friendfavorite_titleSetSub);
			mHeaderView.findViewById(R.id.FirtFriend_view_allfavoriteGroup).setVisibility(View.VISIBLE);
			mButtonFavoriteAll = (Button) mHeaderView.findViewById(R.id.FirtFriend_Button_allfavorite);
			mButtonFavoriteAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The favorite-all button enables next at once, then saves; on success a toast
					// shows and the flow moves to the leader screen, while a null or failed result
					// leaves the screen as it is.
					setHeaderChange();
					new WaitDialog(mStartActivity).wait(R.string.start_set_save_ing, new Runnable() {
						@Override
						public void run() {
							BPResult bpResult = mBPFriendManager.setFavoriteToFriendRequest();
							if(bpResult != null && bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
								// UI work from the save result is posted to mHandler so it runs on
								// the handler's thread.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										ToastBookple.showToastMessage(mStartActivity, R.string.start_friendrecommend_allfavorite_button_ok);
										mStartActivity.showFirstLeaderRecommend();
									}
								});
							}
						}
					});
				}
			});
		}
		
		mListView.addHeaderView(mHeaderView);
		// The first page is requested with more=false, so setListing builds a fresh adapter.
		getRecomendUserList(false);
	} 
	if(mViewType == VIEW_FRIEND_LEADER) {
		mHeaderView_LEADER = LayoutInflater.from(mStartActivity).inflate(R.layout.fragment_start_leadercommend_header, mListView, false);
		mCustomRadioGroupTextLineBrach = (CustomRadioGroupTextLine) mHeaderView_LEADER.findViewById(R.id.FirtLeader_custradio_branch);
		// Each branch tab clears the list and reloads the top spinner level (step 0, no parent
		// cid) for a branch type; tab indices 0 to 3 map to branch types 1, 7, 2 and 3, and any
		// other index only clears the list.
		mCustomRadioGroupTextLineBrach.setRadioGroupListener(new RadioGroupListener() {
			@Override
			public void onChangedItem(int changedIndex) {
				setHeaderChange();
				Log.eMethod(this, " changedIndex: " + changedIndex);
				setListClear();
				switch(changedIndex) {
				case 0 :  getJinyChilBrowseListRecommend(0, -1, 1); 	break;
				case 1 :  getJinyChilBrowseListRecommend(0, -1, 7); 	break;
				case 2 :  getJinyChilBrowseListRecommend(0, -1, 2); 	break;
				case 3 :  getJinyChilBrowseListRecommend(0, -1, 3); 	break;
				}
			}
		});
		mCustomRadioGroupTextLineBrach.startTab();
		mCustomRadioGroupTextLineBrach.setArrayCheckNoListen(0);
		
		
		mCustomSpinner_1 = (CustomSpinner) mHeaderView_LEADER.findViewById(R.id.FirtLeader_CustomSpinner_category1);
		// Selecting a level-1 category does one of two things. If it has no children
		// (EndCategory), that category's leaders are listed and the lower spinners are hidden.
		// Otherwise its children are fetched into level 2. The size check ignores an index past
		// the current list, e.g. index 4 when bpBrowseArrayList1 holds 3 entries.
		mCustomSpinner_1.setListener(new SpinnerItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String title, int value) {
				setHeaderChange();
				Log.e(this, "스피너 1 index " + index);
				if(mBPJinyBroweList != null && mBPJinyBroweList.bpBrowseArrayList1 != null && mBPJinyBroweList.bpBrowseArrayList1.size() > index) {
					BPBrowse bpBrowse = mBPJinyBroweList.bpBrowseArrayList1.get(index);
					Log.e(this, "스피너 1 bpBrowse " + bpBrowse.nCid + ", end?: " + bpBrowse.EndCategory);
					setListClear();
					if(bpBrowse.EndCategory) {
						mBPJinyBroweList.SelectedCID = bpBrowse.nCid;
						getRecomendUserList(false);
						mCustomSpinner_2.setVisibility(View.GONE);
						mCustomSpinner_3.setVisibility(View.GONE);
					} else {
						getJinyChilBrowseListRecommend(1, bpBrowse.nCid, -1);
					}
				}
			}
		});
		
		mCustomSpinner_2 = (CustomSpinner) mHeaderView_LEADER.findViewById(R.id.FirtLeader_CustomSpinner_category2);
		// Same as level 1, one level down: a leaf loads leaders and hides spinner 3, otherwise its
		// children fill level 3.
		mCustomSpinner_2.setListener(new SpinnerItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String title, int value) {
				setHeaderChange();
				Log.e(this, "스피너 2 index " + index);
				if(mBPJinyBroweList != null && mBPJinyBroweList.bpBrowseArrayList2 != null && mBPJinyBroweList.bpBrowseArrayList2.size() > index) {
					BPBrowse bpBrowse = mBPJinyBroweList.bpBrowseArrayList2.get(index);
					Log.e(this, "스피너 2 bpBrowse " + bpBrowse.nCid + ", end?: " + bpBrowse.EndCategory);
					setListClear();
					if(bpBrowse.EndCategory) {
						mBPJinyBroweList.SelectedCID = bpBrowse.nCid;
						getRecomendUserList(false);
						mCustomSpinner_3.setVisibility(View.GONE);
					} else {
						getJinyChilBrowseListRecommend(2, bpBrowse.nCid, -1);
					}
				}
			}
		});
		
		mCustomSpinner_3 = (CustomSpinner) mHeaderView_LEADER.findViewById(R.id.FirtLeader_CustomSpinner_category3);
		// Level 3 is the deepest, so any selection is used as the leader category without checking
		// EndCategory.
		mCustomSpinner_3.setListener(new SpinnerItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String title, int value) {
				setHeaderChange();
				Log.e(this, "스피너 3 index " + index);
				if(mBPJinyBroweList != null && mBPJinyBroweList.bpBrowseArrayList3 != null && mBPJinyBroweList.bpBrowseArrayList3.size() > index) {
					BPBrowse bpBrowse = mBPJinyBroweList.bpBrowseArrayList3.get(index);
					Log.e(this, "스피너 3 bpBrowse " + bpBrowse.nCid + ", end?: " + bpBrowse.EndCategory);
					mBPJinyBroweList.SelectedCID = bpBrowse.nCid;
					setListClear();
					getRecomendUserList(false);
				}
			}
		});
		
		mListView.addHeaderView(mHeaderView_LEADER);
		// Leader mode starts with no adapter; the list fills once the browse tree and its
		// SelectedCID have loaded.
		mListView.setAdapter(null);
		getJinyBrowseListRecommend();
	}
	
	return view;
}


CustomSpinner mCustomSpinner_1	= null;
CustomSpinner mCustomSpinner_2	= null;
CustomSpinner mCustomSpinner_3	= null;

BPCommonManager mBPCommonManager 			= null;
/**
 * Holds the three category levels and the SelectedCID used for leader lists;
 * getJinyBrowseListRecommend replaces it, while child loads and spinner picks edit it in place.
 */
BPJinyBroweList mBPJinyBroweList			= null;

/**
 * Fetches the initial category tree off the main thread. On success each spinner gets its level or
 * is hidden when that level is null or empty, then leaders for the returned SelectedCID are
 * loaded. The loading indicator is turned off whether or not the fetch succeeded.
 */
public void getJinyBrowseListRecommend() {
	mStartActivity.setCenterBPLoading(true);
	new Thread(new Runnable() {
		@Override
		public void run() {
			mBPJinyBroweList = mBPCommonManager.getJinyBrowseList();
			if(mBPJinyBroweList.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
				Log.e(this, "getJinyBrowseList mBPJinyBroweList.SelectedCID: " + mBPJinyBroweList.SelectedCID);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mBPJinyBroweList.bpBrowseArrayList1 != null && mBPJinyBroweList.bpBrowseArrayList1.size() > 0) {
							mCustomSpinner_1.setBrachArray(mBPJinyBroweList.bpBrowseArrayList1);
							mCustomSpinner_1.setVisibility(View.VISIBLE);
						} else mCustomSpinner_1.setVisibility(View.GONE);
						if (mBPJinyBroweList.bpBrowseArrayList2 != null	&& mBPJinyBroweList.bpBrowseArrayList2.size() > 0) {
							mCustomSpinner_2.setBrachArray(mBPJinyBroweList.bpBrowseArrayList2);
							mCustomSpinner_2.setVisibility(View.VISIBLE);
						} else mCustomSpinner_2.setVisibility(View.GONE);
						if (mBPJinyBroweList.bpBrowseArrayList3 != null	&& mBPJinyBroweList.bpBrowseArrayList3.size() > 0) {
							mCustomSpinner_3.setBrachArray(mBPJinyBroweList.bpBrowseArrayList3);
							mCustomSpinner_3.setVisibility(View.VISIBLE);
						} else mCustomSpinner_3.setVisibility(View.GONE);
						// Leader loading starts only after mBPJinyBroweList is set, since
						// getRecomendUserList reads its SelectedCID in leader mode.
						getRecomendUserList(false);
					}
				});
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mStartActivity.setCenterBPLoading(false);
				}
			});
		}
	}).start();
	
}

/**
 * Loads the children of cid, or the top level of branchType when step is 0, into level step+1.
 * Step 0 fills spinner 1 and hides 2 and 3, step 1 fills spinner 2 and hides 3, and step 2 fills
 * spinner 3 and shows all three. For example, a non-leaf level-1 pick with nCid 12 calls step 1,
 * cid 12, branchType -1.
 */
public void getJinyChilBrowseListRecommend(final int step, final int cid, final int branchType) {
	mStartActivity.setCenterBPLoading(true);
	new Thread(new Runnable() {
		@Override
		public void run() {
			Log.e(this, "getJinyBrowseList step: " + step + ", cid: " + cid);
			// For a new branch, level 1 is emptied right away, so the old level-1 entries are gone
			// while the fetch runs.
			if(step == 0) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mBPJinyBroweList != null) {
							mBPJinyBroweList.bpBrowseArrayList1 = new ArrayList<BPBrowse>();
							mCustomSpinner_1.setBrachArray(mBPJinyBroweList.bpBrowseArrayList1);
						}
					}
				});
			}
			final BPBrowseList bpBrowseList = mBPCommonManager.getJinyChildBrowseList(cid, branchType);
			if (bpBrowseList.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The browse tree is absent if the initial load hasn't finished; then the
						// result is dropped.
						if (mBPJinyBroweList == null) return;
						if (step == 0) {
							mBPJinyBroweList.bpBrowseArrayList1 = bpBrowseList.marryBrowseList;
							mCustomSpinner_1.setBrachArray(mBPJinyBroweList.bpBrowseArrayList1);
							mCustomSpinner_1.setVisibility(View.VISIBLE);
							mCustomSpinner_2.setVisibility(View.GONE);
							mCustomSpinner_3.setVisibility(View.GONE);
						} else if (step == 1) {
							mBPJinyBroweList.bpBrowseArrayList2 = bpBrowseList.marryBrowseList;
							mCustomSpinner_2.setBrachArray(mBPJinyBroweList.bpBrowseArrayList2);
							mCustomSpinner_1.setVisibility(View.VISIBLE);
							mCustomSpinner_2.setVisibility(View.VISIBLE);
							mCustomSpinner_3.setVisibility(View.GONE);
						} else if (step == 2) {
							mBPJinyBroweList.bpBrowseArrayList3 = bpBrowseList.marryBrowseList;
							mCustomSpinner_3.setBrachArray(mBPJinyBroweList.bpBrowseArrayList3);

							mCustomSpinner_1.setVisibility(View.VISIBLE);
							mCustomSpinner_2.setVisibility(View.VISIBLE);
							mCustomSpinner_3.setVisibility(View.VISIBLE);
						}
					}
				});
			}
			// The loading indicator is cleared on failure too.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mStartActivity.setCenterBPLoading(false);
				}
			});
		}
	}).start();
	
}




BPFriendManager mBPFriendManager = null;
private BPFriendList mAldinRecommendFriendList = null;

/**
 * Requests the page after the one the current list last received, from the source for the mode:
 * favorites, weekly best, or leaders for mBPJinyBroweList.SelectedCID. For example, with
 * mnCurrentPage 2, page 3 is requested; on return the page's counters replace the list's and its
 * rows are appended. A null or empty page changes nothing, so mLockListView stays as onScroll left
 * it and paging stops.
 */
public void getRecomendUserList(final boolean more) {
	if (mAldinRecommendFriendList == null)
		mAldinRecommendFriendList = new BPFriendList();
	// The list object is captured so the result can be matched against whichever list is current
	// when it arrives.
	final BPFriendList requestList = mAldinRecommendFriendList;
	mStartActivity.setCenterBPLoading(true);
	new Thread(new Runnable() {
		@Override
		public void run() {
			int nCurrentPage = requestList.mnCurrentPage + 1;
			BPFriendList temp = null;
			if (mViewType == VIEW_FRIEND_SETTING) {
				temp = mBPFriendManager.getFavoriteList(nCurrentPage);
			} else if (mViewType == VIEW_FRIEND_RECOMMEND) {
				temp = mBPFriendManager.getWeeklyBestList(nCurrentPage);
			} else if (mViewType == VIEW_FRIEND_LEADER) {
				temp = mBPFriendManager.getBrowseLeaderList(mBPJinyBroweList.SelectedCID, nCurrentPage);
			}
			if (temp != null && temp.mArrayBPFriendData.size() > 0) {
				final BPFriendList page = temp;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A page for a list that setListClear has since replaced is dropped.
						if (requestList != mAldinRecommendFriendList) return;
						mAldinRecommendFriendList.mnCurrentPage = page.mnCurrentPage;
						mAldinRecommendFriendList.mnMaxPageCount = page.mnMaxPageCount;
						mAldinRecommendFriendList.mnPageSize = page.mnPageSize;
						mAldinRecommendFriendList.mnTotalRowCount = page.mnTotalRowCount;
						mAldinRecommendFriendList.mArrayBPFriendData.addAll(page.mArrayBPFriendData);
						setListing(more);
					}
				});
			}
			
			// The empty notice is skipped on the fragment's first load and updated on later ones.
			// Because it is posted after the page runnable, it sees any rows just appended. It
			// shows only in leader mode when the list has no rows.
			if(mFirstEmpty) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mViewType == VIEW_FRIEND_LEADER && mAldinRecommendFriendList != null && mAldinRecommendFriendList.mArrayBPFriendData.size() == 0)
									mViewLeaderEmpty.setVisibility(View.VISIBLE);
						else		mViewLeaderEmpty.setVisibility(View.GONE);
					}
				});
			}
			mFirstEmpty = true;
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mStartActivity.setCenterBPLoading(false);
				}
			});
		}
	}).start();
}

/**
 * Starts a new empty result list and detaches the adapter. Locking stops scroll paging until the
 * next page arrives, and replacing the object lets getRecomendUserList drop pages meant for the
 * old list.
 */
private void setListClear() {
	mLockListView = true;
	Log.eMethod(this, "");
	mAldinRecommendFriendList = new BPFriendList();
	mAldinRecommendFriendList.mArrayBPFriendData.clear();
	mListView.setAdapter(null);
}

/**
 * Unlocks paging only when more pages remain, e.g. mnMaxPageCount 5 with mnCurrentPage 3 unlocks,
 * while 5 with 5 locks. With more and an existing adapter it only notifies a change; otherwise a
 * new adapter is built over the current list object, which also covers a list replaced by
 * setListClear.
 */
private void setListing(boolean more) {
	Log.eMethod(this, "more: " + more);
	if (mAldinRecommendFriendList.mnMaxPageCount > mAldinRecommendFriendList.mnCurrentPage) {
		mLockListView = false;
	} else {
		mLockListView = true;
	}
	if (more && mAdpAdapterFriend_Aladin != null) {
		mAdpAdapterFriend_Aladin.notifyDataSetChanged();
	} else {
		mAdpAdapterFriend_Aladin = new AdapterFriend_Aladin(mStartActivity, mAldinRecommendFriendList, mStartActivity.getBPImageLoader(), true, this);
		mListView.setAdapter(mAdpAdapterFriend_Aladin);
	}
	if (Log.DEBUG) {
		
		Log.eMethod(this, "사이즈: " + mAldinRecommendFriendList.mArrayBPFriendData.size());
	}
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	default:
		break;
	}
}

/**
 * Fires a next-page load when the last item is visible and paging is unlocked. The lock is set
 * before the request, so repeated scroll callbacks don't start duplicate loads. A zero item count
 * is ignored.
 */
@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	if (totalItemCount != 0) {
		boolean lastVisibleItem = Utils.isListviewLastItem(firstVisibleItem, visibleItemCount, totalItemCount);
		if (lastVisibleItem && !mLockListView) {
			Log.eMethod(this, "mLockListView: " + mLockListView);
			mLockListView = true;
			getRecomendUserList(true);
		}
	}
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	Log.e(this.getClass().getSimpleName(), "onViewCreated()");
	super.onViewCreated(view, savedInstanceState);
	// Header setup happens here, after onAttach has supplied mStartActivity and mViewType is
	// fixed.
	setHeaderUI();
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	Log.e(this.getClass().getSimpleName(), "onActivityCreated()");
	super.onActivityCreated(savedInstanceState);

}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) { }
	



/**
 * Adapter item changes, reported through ItemListener, count as a choice and enable the next
 * button.
 */
@Override
public void onItemstatusChange() {
	setHeaderChange();
}

/**
 * Limits setHeaderNextButton(true) to one call; it stays false while mStartActivity is null, so a
 * later call can still enable the button.
 */
boolean mIsNextBT = false;
private void setHeaderChange() {
	if(mIsNextBT != true) {
		if(mStartActivity != null) {
			mStartActivity.setHeaderNextButton(true);
			mIsNextBT = true;
		}
	}
}
}
