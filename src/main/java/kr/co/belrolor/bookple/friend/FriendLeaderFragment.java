/*
 * Shows a paged list of leaders filtered by a branch tab and up to three levels of category
 * spinners, all built into a list header. onCreateView wires the header; it either rebinds data
 * the fragment already holds or calls loadBrowseList, whose reply binds the tabs and spinners and
 * then calls loadLeaderList. Picking a tab loads level-0 categories through loadChildBrowseList.
 * Picking a spinner item either loads the next category level or, for an end category, stores its
 * CID in browseListResponse and reloads the leaders. Leader pages accumulate in mMyLeaderListData,
 * and scrolling asks for the next page only while mLockListView is false. Each request turns the
 * center loading indicator on, and its reply or exception handler posts it off through mHandler.
 */
package kr.co.belrolor.bookple.friend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Branch;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.JinyBrowseListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.JinyChildListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.LeaderListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Leader;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.spinner.CustomSpinner;
import kr.co.belrolor.bookple.widget.spinner.SpinnerListener;

public class FriendLeaderFragment extends Fragment implements AbsListView.OnScrollListener, VoidCallback {

	public static String SEARCHING_MANIA_NAME = "SearchingMania";

	ListView mListView;
	View mHeaderView, mEmptyView;
	MainActivity mContext;
	/**
	 * Chooses which title method updateTitle calls; it starts true and enableLeaderHeader sets it
	 * true.
	 */
	private boolean mIsLeaderListFragment = true;

	/**
	 * While true, onScroll requests no further page. It is set during a page request and by
	 * resetFriendList, and it stays set once the last page is reached; only updateListView clears
	 * it, when currentPage < maxPageCount.
	 */
	boolean mLockListView = true;

	// 추천독서왕 관련
	private FriendListAdapter2 mLeaderListAdapter = null;
	CustomRadioGroupTextLine mCustomRadioGroupTextLineBranch;
	/**
	 * Last branch tab index picked; bindBranchTabs restores it when the view is rebuilt from data
	 * the fragment still holds.
	 */
	int mCustRadioSelect = 0;
	CustomSpinner mCustomSpinnerCate1 = null;
	/**
	 * Index picked in each spinner level, -1 before any pick; bindCategorySpinners(false) passes
	 * these back to restore each spinner's selection.
	 */
	int mSelectedLevel0 = -1;
	CustomSpinner mCustomSpinnerCate2 = null;
	int mSelectedLevel1 = -1;
	CustomSpinner mCustomSpinnerCate3 = null;
	int mSelectedLevel2 = -1;

	/**
	 * Stays false until the first leader reply with what == 1 has been handled, so the empty view
	 * is only toggled from the second such reply on.
	 */
	boolean firstLoadFlag = false;
	/**
	 * Pages merged so far. resetFriendList swaps in a new object, and loadLeaderList compares
	 * object identity to drop replies meant for the old one.
	 */
	FriendListResponse mMyLeaderListData = null;
	BPFriendManager bpFriendManager = null;
	BPBooksManager bpBooksManager = null;
	/**
	 * Holds the branch list, the three category lists and the selected CID. Because it is an
	 * instance field it survives a rebuilt view, which the cached path in onCreateView relies on.
	 */
	JinyBrowseListResponse browseListResponse = null;
	public Handler mHandler = new Handler();

	/**
	 * 추천독서왕 리스트를 기존 목록에 합친다.
	 * 
	 * @return 독서왕리스트
	 */
	private FriendListResponse mergeDataAtLeaderList(FriendListResponse targetVo, LeaderListResponse sourceVo) {
		// Paging fields are overwritten by the latest reply, not summed. Example: a target holding
		// 20 rows at page 1, merged with a page-2 reply of 20 leaders, ends with 40 rows and
		// currentPage 2.
		targetVo.setResult(sourceVo.getResult());
		targetVo.setMaxPageCount(sourceVo.getMaxPageCount());
		targetVo.setPageSize(sourceVo.getPageSize());
		targetVo.setCurrentPage(sourceVo.getCurrentPage());
		targetVo.setTotalRowCount(sourceVo.getTotalRowCount());

		// An existing list is reused and appended to, so anything already holding targetVo or its
		// list sees the new rows; a new list is made only when there is none yet.
		List<Friend> aryList = new ArrayList<Friend>();
		if (targetVo.getFriendList() != null) {
			aryList = targetVo.getFriendList();
		}
		for (Leader vo : sourceVo.getLeaderList()) {
			// Only blog, leader rank and friend status are copied from each Leader into the new
			// Friend.
			Friend user = new Friend();
			user.setBlog(vo.getBlog());
			user.setLeaderRank(vo.getLeaderRank());
			user.setFriendStatus(vo.getFriendStatus());
			aryList.add(user);
		}
		targetVo.setFriendList(aryList);
		return targetVo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a MainActivity; the cast fails otherwise.
		mContext = (MainActivity) getActivity();
		bpFriendManager = new BPFriendManager(mContext);
		bpBooksManager = new BPBooksManager(mContext);

		updateTitle();
		View rootView = inflater.inflate(R.layout.fragment_friend_leader, null);
		mListView = (ListView) rootView.findViewById(R.id.friendLeader_Listview);

		mListView.setOnScrollListener(this);

		// 데이터 없을떄
		mEmptyView = rootView.findViewById(R.id.friendLeader_TextView_empty);

		mListView.setOnItemClickListener(null);

		//=========================================================
		//  메인탭일때
		Logger.traceWith(this, " 메인탭 ");

		// Inflated against the ListView with attach false, so the header gets list layout params
		// but is added only by addHeaderView below.
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_start_leadercommend_header, mListView, false);

		mHeaderView.findViewById(R.id.FirtLeader_view_Titleview).setVisibility(View.GONE);  // 독서왕 문구 없애기
		//=========================================================
		// 지점별 체크박스
		mCustomRadioGroupTextLineBranch = (CustomRadioGroupTextLine) mHeaderView
				.findViewById(R.id.FirtLeader_custradio_branch);
		mCustomRadioGroupTextLineBranch
				.setRadioGroupListener(new SelectionListener() {

					@Override
					public void onSelected(int checkdItemIndex) {

						Logger.traceWith(this, " changedIndex: " + checkdItemIndex);
						// Clears rows and hides every spinner before the new branch's level-0
						// categories arrive; loadChildBrowseList shows the first spinner again on
						// success.
						resetFriendList();
						mCustomSpinnerCate1.setVisibility(View.GONE);
						mCustomSpinnerCate2.setVisibility(View.GONE);
						mCustomSpinnerCate3.setVisibility(View.GONE);

						mCustRadioSelect = checkdItemIndex;

						// Tab index n reads entry n of the branch list when that list has at
						// least n + 1 entries. Otherwise the literal types are used.
						switch (checkdItemIndex)
						{
						case 0:
							int branch_type_book = 1;
							if (browseListResponse != null && browseListResponse.getBranchList() != null
									&& browseListResponse.getBranchList().size() > 0) {
								Branch b = browseListResponse.getBranchList().get(0);
								branch_type_book = b.getType();
							}
							// Level 0 with cid -1 asks for the top categories of the chosen branch
							// type.
							loadChildBrowseList(0, -1, branch_type_book);
							break;
						case 1:
							int branch_type_ebook = 7;
							if (browseListResponse != null && browseListResponse.getBranchList() != null
									&& browseListResponse.getBranchList().size() > 1) {
								Branch b2 = browseListResponse.getBranchList().get(1);
								branch_type_ebook = b2.getType();
							}
							loadChildBrowseList(0, -1, branch_type_ebook);
							break;
						case 2:
							// Example: picking tab 2 while the branch list has two entries fails
							// the size > 2 test, so type 2 is sent.
							int branch_type_audio = 2;
							if (browseListResponse != null && browseListResponse.getBranchList() != null
									&& browseListResponse.getBranchList().size() > 2) {
								Branch b3 = browseListResponse.getBranchList().get(2);
								branch_type_audio = b3.getType();
							}
							loadChildBrowseList(0, -1, branch_type_audio);
							break;
						case 3:
							int branch_type_point = 3;
							if (browseListResponse != null && browseListResponse.getBranchList() != null
									&& browseListResponse.getBranchList().size() > 3) {
								Branch b4 = browseListResponse.getBranchList().get(3);
								branch_type_point = b4.getType();
							}
							loadChildBrowseList(0, -1, branch_type_point);
							break;
						}
					}

				});
		mCustomRadioGroupTextLineBranch.refreshGroup();

		//=========================================================
		// 스피너셋팅

		Logger.traceWith(this, " 스피너셋팅 " + mCustomSpinnerCate1 + "," + mCustomSpinnerCate2 + "," + mCustomSpinnerCate3);
		mCustomSpinnerCate1 = (CustomSpinner) mHeaderView
				.findViewById(R.id.FirtLeader_CustomSpinner_category1);
		mCustomSpinnerCate1.setListener(new SpinnerListener() {

			@Override
			public void onSelected(int selectIndex, String value, int type) {

				Logger.errorFor(this,"스피너 1 index " + selectIndex);

				// The index is checked against the current list, because loadChildBrowseList can
				// replace that list after the spinner was filled.
				if (browseListResponse != null
						&& browseListResponse.getBrowses1List() != null
						&& browseListResponse.getBrowses1List().size() > selectIndex) {

					mSelectedLevel0 = selectIndex;
					Browse bpBrowse = browseListResponse.getBrowses1List().get(
							selectIndex);

					Logger.errorFor(this,"스피너 1 bpBrowse " + bpBrowse.getCid() + ", end?: "
							+ bpBrowse.isEndCategory());

					resetFriendList();

					// An end category ends the drill-down: its CID becomes the filter, and the
					// deeper spinners are hidden and their lists nulled, so bindCategorySpinners
					// will not show them again when the view is rebuilt.
					if (bpBrowse.isEndCategory()) {
						browseListResponse.setSelectedCID(bpBrowse.getCid());
						loadLeaderList(false);

						mCustomSpinnerCate2.setVisibility(View.GONE);
						mCustomSpinnerCate3.setVisibility(View.GONE);

						browseListResponse.setBrowses2List(null);
						browseListResponse.setBrowses3List(null);

					} else {
						// Level 1 means the reply fills browses2List and the second spinner; level
						// 2 fills browses3List and the third.
						int borwseLevel = 1;
						loadChildBrowseList(borwseLevel, bpBrowse.getCid(), -1);
					}

				}
			}
		});

		mCustomSpinnerCate2 = (CustomSpinner) mHeaderView
				.findViewById(R.id.FirtLeader_CustomSpinner_category2);
		mCustomSpinnerCate2.setListener(new SpinnerListener() {

			@Override
			public void onSelected(int selectIndex, String value, int type) {

				Logger.errorFor(this,"스피너 2 index " + selectIndex);

				if (browseListResponse != null
						&& browseListResponse.getBrowses2List() != null
						&& browseListResponse.getBrowses2List().size() > selectIndex) {

					mSelectedLevel1 = selectIndex;
					Browse bpBrowse = browseListResponse.getBrowses2List().get(
							selectIndex);

					Logger.errorFor(this,"스피너 2 bpBrowse " + bpBrowse.getCid() + ", end?: "
							+ bpBrowse.isEndCategory());

					resetFriendList();

					if (bpBrowse.isEndCategory()) {
						browseListResponse.setSelectedCID(bpBrowse.getCid());
						loadLeaderList(false);

						mCustomSpinnerCate3.setVisibility(View.GONE);
						browseListResponse.setBrowses3List(null);

					}else {
						int borwseLevel = 2;
						loadChildBrowseList(borwseLevel, bpBrowse.getCid(), -1);
					}
				}
			}
		});

		mCustomSpinnerCate3 = (CustomSpinner) mHeaderView
				.findViewById(R.id.FirtLeader_CustomSpinner_category3);
		mCustomSpinnerCate3.setListener(new SpinnerListener() {

			@Override
			public void onSelected(int selectIndex, String value, int type) {

				Logger.errorFor(this,"스피너 3 index " + selectIndex);

				if (browseListResponse != null
						&& browseListResponse.getBrowses3List() != null
						&& browseListResponse.getBrowses3List().size() > selectIndex) {

					mSelectedLevel2 = selectIndex;
					Browse bpBrowse = browseListResponse.getBrowses3List().get(
							selectIndex);

					Logger.errorFor(this,"스피너 3 bpBrowse " + bpBrowse.getCid() + ", end?: "
							+ bpBrowse.isEndCategory());

					// The third level is treated as final whatever isEndCategory returns, so a
					// pick here always loads leaders.
					browseListResponse.setSelectedCID(bpBrowse.getCid());

					resetFriendList();
					loadLeaderList(false);
				}
			}
		});
		//=========================================================
		Logger.traceWith(this," 리스트뷰 셋팅 ");

		// The header is added before any adapter is set, as ListView requires on older platform
		// versions.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(null);

		// The cached path runs only when browse data and at least one loaded row both exist;
		// otherwise everything is fetched again.
		if (browseListResponse != null && mMyLeaderListData != null
				&& mMyLeaderListData.getFriendList() != null
				&& mMyLeaderListData.getFriendList().size() > 0) {
			Logger.traceWith(this,"mCustomRadioGroupTextLineBranch.getChildCount() " + mCustomRadioGroupTextLineBranch.getChildCount());
			Logger.traceWith(this,"mCustRadioSelect = " + mCustRadioSelect);

			bindBranchTabs(mCustRadioSelect);
			bindCategorySpinners(false);
			updateListView(false);
		} else {
			loadBrowseList();
		}

		return rootView;
	}

	private void resetFriendList() {
		// Locking first stops onScroll from asking for a page of the old filter while the list is
		// empty.
		mLockListView = true;
		Logger.traceWith(this,"");
		// A fresh object, not a cleared one, is what makes an in-flight leader reply fail the
		// identity check in loadLeaderList.
		mMyLeaderListData = new FriendListResponse();
		if (mMyLeaderListData.getFriendList() != null){
			mMyLeaderListData.getFriendList().clear();
		}
		mListView.setAdapter(null);
	}

	/*
	 * 지점별 탭을 구성한다.
	 */
	private void bindBranchTabs(int selectedTabIndex) {
		if (browseListResponse.getBranchList() != null
				&& browseListResponse.getBranchList().size() > 0) {
			List<String> aryList = new ArrayList<String>();
			for (Branch branch : browseListResponse.getBranchList()) {
				String branchStr = branch.getName();
				// A slash is followed by a line break, so "A/B" is shown as "A/" over "B".
				if (branchStr.contains("/")) {
					branchStr = branchStr.replace("/", "/\n");
				}
				aryList.add(branchStr);
			}
			mCustomRadioGroupTextLineBranch
					.setAddArrayTextStartTab(aryList.toArray(new String[aryList
							.size()]));
		}
		else {
			// With no branches from the server, tab labels come from the friendLeader_brach string
			// array.
			mCustomRadioGroupTextLineBranch
					.setAddArrayTextStartTab(getResources().getStringArray(
							R.array.friendLeader_brach));
		}

		mCustomRadioGroupTextLineBranch.setArrayCheckNoListen(selectedTabIndex);
	}

	private void bindCategorySpinners(boolean isReset){
		Logger.traceWith(this,"");
		if (browseListResponse.getBrowses1List() != null) {
			// With isReset true the lists are bound without a selection; otherwise the stored
			// indices are restored. A spinner is shown only when its list is non-null.
			if (isReset) {
				mCustomSpinnerCate1.setBranchArray(browseListResponse.getBrowses1List());
			} else {
				mCustomSpinnerCate1.setBranchArrayWithSelection(browseListResponse.getBrowses1List(),
						mSelectedLevel0);
			}
			mCustomSpinnerCate1.setVisibility(View.VISIBLE);
		} else {
			mCustomSpinnerCate1.setVisibility(View.GONE);
		}
		if (browseListResponse.getBrowses2List() != null) {
            if (isReset) {
                mCustomSpinnerCate2.setBranchArray(browseListResponse.getBrowses2List());
            } else {
                mCustomSpinnerCate2.setBranchArrayWithSelection(browseListResponse.getBrowses2List(),
                        mSelectedLevel1);
            }
			mCustomSpinnerCate2.setVisibility(View.VISIBLE);
		} else {
			mCustomSpinnerCate2.setVisibility(View.GONE);
		}
		if (browseListResponse.getBrowses3List() != null) {
            if (isReset) {
                mCustomSpinnerCate3.setBranchArray(browseListResponse.getBrowses3List());
            } else {
                mCustomSpinnerCate3.setBranchArrayWithSelection(browseListResponse.getBrowses3List(),
                        mSelectedLevel2);
            }
			mCustomSpinnerCate3.setVisibility(View.VISIBLE);
		} else {
			mCustomSpinnerCate3.setVisibility(View.GONE);
		}
	}

	/*
	 * 추천독서왕 정보를 서버로부터 가져온다.
	 */
	public void loadBrowseList() {
		mContext.setCenterBPLoading(true);
		try {
			Handler browseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// Only what == 1 stores the response and goes on to load leaders. Any other
					// code falls back to the resource tab labels, and no leader request is made.
					switch (msg.what) {
					case 1:
						browseListResponse = (JinyBrowseListResponse) msg.obj;
						bindBranchTabs(0); // 지점별 탭을 묶는다.
						bindCategorySpinners(true); // 카테고리 콤보박스를 묶는다.
						loadLeaderList(false);// 카테고리를 가져온 후 추천독서왕 리스트를 가져온다.
						break;
					case BPResultType.SERVER_NETWORK_DISCONNECTED:
					default:
						mCustomRadioGroupTextLineBranch
								.setAddArrayTextStartTab(getResources()
										.getStringArray(R.array.friendLeader_brach));
						mCustomRadioGroupTextLineBranch.setArrayCheckNoListen(0);
						break;
					} // switch (msg.what)

					// Posted after both outcomes so the indicator started at the top of this
					// method is always turned off once a reply arrives.
					mHandler.post(new Runnable() {
						@Override public void run() {
							// hides the center loading indicator
							mContext.setCenterBPLoading(false);
						}
					});
				}
			};
			bpBooksManager.getJinyBrowseList(browseHandler);
		}catch (Exception e){
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override public void run() {
					// hides the center loading indicator
					mContext.setCenterBPLoading(false);
				}
			});
		}
	}

	/*
	 * 추천독서왕 하위 카테고리 정보를 서버로부터 가져온다.
	 */
	public void loadChildBrowseList(int level, int cid, int type) {

		mContext.setCenterBPLoading(true);

		try {

			Logger.errorFor(this,"getJinyBrowseList step: " + level + ", cid: " + cid);

			// At level 0 the first spinner is emptied up front, so stale categories from the
			// previous branch are not selectable while the request runs.
			if(level == 0){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCustomSpinnerCate1.setBranchArray(new ArrayList<>());
					}
				});
			}

			// 지점별(도서/음반) 하위 카테고리 요청한다.
			Handler childHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// Only a reply with what == 1 and result 1 updates a spinner. The level picks
					// the list, and spinners up to level + 1 are shown with deeper ones hidden.
					// Other replies only turn the indicator off.
					if (msg.what == 1) {
						JinyChildListResponse childList = (JinyChildListResponse) msg.obj;
						if (childList.getResult() == 1) {
							List<Browse> catery_List = childList.getBrowseList();
							if (level == 0 && browseListResponse != null) {
								browseListResponse.setBrowses1List(catery_List);
								mCustomSpinnerCate1.setBranchArray(browseListResponse.getBrowses1List());

								mCustomSpinnerCate1.setVisibility(View.VISIBLE);
								mCustomSpinnerCate2.setVisibility(View.GONE);
								mCustomSpinnerCate3.setVisibility(View.GONE);
							}
							else if (level == 1) {
								browseListResponse.setBrowses2List(catery_List);
								mCustomSpinnerCate2.setBranchArray(browseListResponse.getBrowses2List());

								mCustomSpinnerCate1.setVisibility(View.VISIBLE);
								mCustomSpinnerCate2.setVisibility(View.VISIBLE);
								mCustomSpinnerCate3.setVisibility(View.GONE);
							}
							else if (level == 2) {
								browseListResponse.setBrowses3List(catery_List);
								mCustomSpinnerCate3.setBranchArray(browseListResponse.getBrowses3List());

								mCustomSpinnerCate1.setVisibility(View.VISIBLE);
								mCustomSpinnerCate2.setVisibility(View.VISIBLE);
								mCustomSpinnerCate3.setVisibility(View.VISIBLE);
							}

						}
					}

					mHandler.post(new Runnable() {
						@Override public void run() {
							// hides the center loading indicator
							mContext.setCenterBPLoading(false);
						}
					});

				}
			};

			bpBooksManager.getJinyChildBrowseList(cid, type, childHandler);
		}catch (Exception e){
			e.printStackTrace();

			mHandler.post(new Runnable() {
				@Override public void run() {
					// hides the center loading indicator
					mContext.setCenterBPLoading(false);
				}
			});
		}
	}

	// 추천독서왕 정보를 서버로부터 가져온다.
	public void loadLeaderList(final boolean isScroll) {
		if (mMyLeaderListData == null) {
			mMyLeaderListData = new FriendListResponse();
		}
		// Captured before the request, so the reply can tell whether resetFriendList replaced the
		// list in the meantime.
		final FriendListResponse requestTarget = mMyLeaderListData;

		mContext.setCenterBPLoading(true);

		try {
			Handler leaderHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						// A late reply for a list that resetFriendList has since replaced is dropped.
						if (requestTarget != mMyLeaderListData) {
							break;
						}
						mMyLeaderListData = mergeDataAtLeaderList(mMyLeaderListData, (LeaderListResponse) msg.obj);
						// The list view is refreshed only for result 1. The merge above has
						// already applied paging fields and rows for any result.
						if (mMyLeaderListData.getResult() == 1) {
							mHandler.post(new Runnable() {
								public void run() {
									updateListView(isScroll);
								}
							});
						}
						if (firstLoadFlag == true) {
							// From the second successful reply on, the empty view shows when the
							// merged list is null or empty and hides otherwise.
							if(mMyLeaderListData != null && (mMyLeaderListData.getFriendList() == null
									|| mMyLeaderListData.getFriendList().isEmpty())){
								mEmptyView.setVisibility(View.VISIBLE);
							}else{
								mEmptyView.setVisibility(View.GONE);
							}
						}
						firstLoadFlag = true;
						break;
					// A network-disconnected code shows a toast; other codes only turn the
					// indicator off.
					case BPResultType.SERVER_NETWORK_DISCONNECTED:
						NetworkUtil.checkNetworkWithToast(getContext());
						break;
					} // switch (msg.what)
					mHandler.post(new Runnable() {
						@Override public void run() {
							// hides the center loading indicator
							mContext.setCenterBPLoading(false);
						}
					});
				}
			};
			// The page requested is one past the last merged page. For example, after page 3 has
			// been merged, the next scroll asks for page 4 with the currently selected CID.
			bpFriendManager.getBrowseLeaderList(
					browseListResponse.getSelectedCID(),
					mMyLeaderListData.getCurrentPage() + 1, leaderHandler);
		}catch (Exception e){
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override public void run() {
					// hides the center loading indicator
					mContext.setCenterBPLoading(false);
				}
			});
		}
	}

	/**
	 * 리스트를 갱신한다.
	 */
	private void updateListView(boolean insert) {
	        Logger.traceWith(this,"more: " + insert + " // current = " + mMyLeaderListData.getCurrentPage() + " , max = " + mMyLeaderListData.getMaxPageCount());

		// Example: current 2 with max 5 unlocks paging; current 5 with max 5 keeps it locked, so
		// the last page never triggers another request.
		if (mMyLeaderListData.getCurrentPage() < mMyLeaderListData.getMaxPageCount()){
			mLockListView = false;
		}else{
			mLockListView = true;
		}

		// A full bind (insert false) or a missing adapter creates a new adapter on the current
		// data. Appended pages only notify the existing adapter, since the merge kept the same
		// data object.
		if (insert==false||mLeaderListAdapter == null) {
			mLeaderListAdapter = new FriendListAdapter2(mContext, mMyLeaderListData, mContext.getBPImageLoader(), true, this);
			mListView.setAdapter(mLeaderListAdapter);
		}
		else {
			mLeaderListAdapter.notifyDataSetChanged();
		}

		if(Logger.debugEnabled) {
			if (mMyLeaderListData != null && mMyLeaderListData.getFriendList() != null) {
				Logger.traceWith(this,"사이즈: " + mMyLeaderListData.getFriendList().size());
			}
		}
	}

	// 헤더 타이틀을 설정한다.
	public void updateTitle() {
		MainActivity activity = (MainActivity) getActivity();
		if (mIsLeaderListFragment == true) {
			activity.showTitleOnlyMenu(getString(R.string.header_leader));
		} else {
			activity.showTitleOnly(getString(R.string.header_leader));
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisiblItem, int visibleItemCount, int totalItemCount) {
		// Locking before the request keeps further scroll callbacks during the request from
		// starting a second request for the same page.
		if(!mLockListView) {
			if (totalItemCount != 0) {
				if (AppUtils.isSumEqual(firstVisiblItem, visibleItemCount, totalItemCount)) {
					Logger.traceWith(this, "mLockListView: " + mLockListView);
					mLockListView = true;

					loadLeaderList(true);

				}
			}
		}
	}

	/**
	 * The fragment is passed to the adapter as its callback, and this body is empty, so such
	 * callbacks have no effect here.
	 */
	@Override
	public void invoke() {
	}

	public void enableLeaderHeader() {
		mIsLeaderListFragment = true;
	}

}
