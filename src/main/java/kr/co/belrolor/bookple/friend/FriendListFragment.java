/*
 * Shows a member's friend lists as tabs, fetching them page by page from the server and caching
 * every loaded page per tab. When the member key matches the session's key there are three tabs
 * (members, following, follower), otherwise two, and friendLists holds one FriendListResponse per
 * tab with its rows, page counters and scroll position. Selecting a tab either redraws the cached
 * rows or calls loadTab, whose reply comes back through a Handler, is parked in pendingResponse
 * and is merged by showTab. Scrolling to the bottom asks for the next page, with noMorePages
 * blocking repeat requests, and loadFriendCounts adds counts to the tab titles.
 */
package kr.co.belrolor.bookple.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendCountingResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.button.ButtonStroke;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;

/**
 * 친구 목록
 *
 */
public class FriendListFragment extends Fragment implements AbsListView.OnScrollListener {
	public static String FRIENDS_TAG = "MyFriends";

	// 목록을 보여줄 회원의 아이디
	private String custKey;

	// true면 다음 페이지를 요청하지 않는다.
	private boolean noMorePages;

	private MainActivity activity;
	private BPFriendManager friendManager;
	private ArrayList<FriendListResponse> friendLists;
	private String[] tabTitles;

	private CustomRadioGroupTextLine tabGroup;
	private ListView listView;
	private View footerView;
	private LinearLayout emptyBox;
	private ButtonStroke findFriendsButton;

	// more 더보기
	ProgressBar moreProgressBar;

	/** 친구 수 확인용 */
	private FriendCountingResponse ownFriendCounts = null;
	private FriendCountingResponse otherFriendCounts = null;

	/** true면 back 버튼 활성화 */
	private boolean useBackHeader = false;

	/**
	 * Passed to both MainActivity header setups, so the header's friend button opens the
	 * find-friends screen, like the empty-state button.
	 */
	private View.OnClickListener headerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.showFindFriends();
		}
	};

	/**
	 * Set in onCreate, so getInstance returns the most recently created fragment, or null before
	 * any onCreate has run.
	 */
	private static FriendListFragment instance; // 인스턴스 참조
	// 선택할 탭의 인덱스
	private int initialTabIndex = 0;

	/**
	 * Created with no Looper argument, so it posts to the thread that built the fragment; server
	 * callbacks use it to run list and title updates there.
	 */
	private Handler handler = new Handler();

	private boolean isOwnFriendList = false;

	/**
	 * Written by loadTab's reply handler and read once by showTab; loadTab clears it before each
	 * request so an old reply is not merged again.
	 */
	FriendListResponse pendingResponse = null;

	public static FriendListFragment getInstance() {
		return instance;
	}

	/** 탭 선택 초기화 */
	public void resetToFirstTab() {
		// Index 1 is the following tab on the member's own list and the second tab on another
		// member's list; onViewCreated selects it.
		initialTabIndex = 1;
	}

	/** 외부에서 뒤로가기 버튼 켜는 메소드 */
	public void enableBackHeader() {
		useBackHeader = true;
	}

	/** 탭을 선택한다. 단, 화면이 완전히 로드되어 선택할 수 있으려면 onCreateView 호출 이후에 가능함 */
	public void selectFirstTab() {

		// 멤버
		initialTabIndex = 1;

	}

	/** 탭을 선택한다. 단, 화면이 완전히 로드되어 선택할 수 있으려면 onCreateView 호출 이후에 가능함 */
	public void selectSecondTab(){
		// 타 멤버나 본인의 팔로잉 선택
		initialTabIndex = 2;
	}

	////////////////////////////////////////////////////////////////////////
	////////////////////// 기존의 헤더표시 소스 he////////////////////////
	////////////////////////////////////////////////////////////////////////
	private void setupBackHeader() {
		((MainActivity) getActivity()).showTitleWithBackAndFriendButton(getResources().getString(R.string.header_friend), headerClickListener);
	}
	////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////

	/**
	 * 탭 타이틀에 카운트 표시
	 *
	 */
	private String formatTabTitle(int tabIndex, int cnt) {
		// Any count of zero or more is appended, so 12 gives the title followed by " (12)" and 0
		// gives " (0)"; -1 or less leaves the bare title.
		if (cnt > -1) {
			return tabTitles[tabIndex] + " (" + cnt + ")";
		} else {
			return tabTitles[tabIndex];
		}
	}

	/**
	 * 네트워크가 없을 때 목록을 비운다.
	 *
	 */
	private void clearList() {
		// Dropping every cached tab leaves friendLists empty, and the tab listener refills it with
		// blank entries on the next selection that finds a network.
		listView.setAdapter(null);
		friendLists = new ArrayList<FriendListResponse>();
	}

	////////////////////////////////////////////////////////////////////////
	////////////////////// 기존의 헤더표시 소스 he////////////////////////
	////////////////////////////////////////////////////////////////////////
	private void setupHeader() {
		((MainActivity) getActivity()).showTitleWithFriendButton(getResources().getString(R.string.header_friend), headerClickListener);
	}
	////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////

	public void setCustKey(String friendCustKey) {
		Logger.traceWith(this, friendCustKey);
		// Must be set before onViewCreated; if it is still null there, the session user's own key
		// is used and the own-list tabs are built.
		custKey = friendCustKey;
	}

	/**
	 * 선택한 탭의 다음 페이지를 서버에서 불러온다.
	 */
	public void loadTab(final int tabIndex, final boolean fromHeader) {
		Logger.traceWith(this, "tabIndex: " + tabIndex);
		if (fromHeader) {
			activity.setCenterBPLoading(true);
		}
		try {
			// Pauses the calling thread for 500 ms before every request; an interrupt is only
			// printed, and the request still goes out.
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			pendingResponse = null;
			// Counts are refreshed from the cache when present, so each page load also re-applies
			// the tab titles.
			loadFriendCounts(false);

			Handler _handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						// Result code 1 means a page arrived; showTab merges it into this tab's
						// cache, and posting keeps that work on the fragment's thread.
						pendingResponse = (FriendListResponse) msg.obj;
						handler.post(() -> showTab(tabIndex, true));

					} else if (tabIndex == tabGroup.getCheckedIndex()) {
						// On any other reply code the flag set by onScroll is cleared, but only if
						// the user is still on this tab, so the next scroll to the bottom can
						// retry.
						noMorePages = false;
					}
				}
			};

			// Each call asks for the page after the cached one, so a tab whose currentPage was
			// reset to 0 requests page 1 and one holding page 2 requests page 3. For another
			// member's list only tabs 0 and 1 send a request.
			if (isOwnFriendList) {
				// 현재 페이지 가져오기
				FriendListResponse friend = friendLists.get(tabIndex);
				Logger.traceWith(this, "\ud604\uc7ac \ud398\uc774\uc9c0 : " + friend.getCurrentPage());
				if (tabIndex == 0) {
					friendManager.getFriendListForAll(custKey, friend.getCurrentPage() + 1, _handler);
				} else if (tabIndex == 1) {
					friendManager.getMyFollowingList(custKey, friend.getCurrentPage() + 1, _handler);
				} else if (tabIndex == 2) {
					friendManager.getMyFollowerList(custKey, friend.getCurrentPage() + 1, _handler);
				}

			} else {
				// 현재 페이지 가져오기
				FriendListResponse friend = friendLists.get(tabIndex);
				if (tabIndex == 0) {
					friendManager.getFriendListForMynosame(custKey, friend.getCurrentPage() + 1, _handler);
				} else if (tabIndex == 1) {
					friendManager.getFriendListForMysame(custKey, friend.getCurrentPage() + 1, _handler);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Runs in finally, so the loading indicator is hidden even when building the request
			// throws; it is posted as soon as the request is sent, not when the reply arrives.
			handler.post(
					() -> activity.setCenterBPLoading(false));
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error(FriendListFragment.class.getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.error(FriendListFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);
		try {
			// Every later call to activity assumes MainActivity, so a different host fails here
			// with a rethrown ClassCastException.
			this.activity = (MainActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(FriendListFragment.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);
		// 인스턴스 저장
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.listview_with_tab_friend, null);
		tabGroup = view.findViewById(R.id.ListviewWithTabFriend_CustomRadioGroupTextLine);
		listView = view.findViewById(R.id.ListviewWithTabFriend_listview);

		// The progress footer is added here, before any adapter is set, and stays for the whole
		// view; showTab toggles its bar.
		footerView = LayoutInflater.from(activity).inflate(R.layout.templete_progressbar, null, false);
		listView.addFooterView(footerView);

		// 더보기 프로그레스바 초기화
		moreProgressBar = footerView.findViewById(R.id.templeteProgressbar_more);
		moreProgressBar.setVisibility(View.GONE);

		emptyBox = (LinearLayout) view.findViewById(R.id.ListviewWithTabFriend_LinarLayout_EmptyBox);
		findFriendsButton = (ButtonStroke) view.findViewById(R.id.ListviewWithTabFriend_ButtonStroke_findFriends);
		return view;
	}

	@Override
	public void onDestroy() {
		Logger.error(FriendListFragment.class.getSimpleName(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.error(FriendListFragment.class.getSimpleName(), "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.error(FriendListFragment.class.getSimpleName(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.error(FriendListFragment.class.getSimpleName(), "onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.error(FriendListFragment.class.getSimpleName(), "onResume()");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.error(FriendListFragment.class.getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		try {
			// Needs the checked tab to hold rows already; any exception, such as lists not built
			// yet, is swallowed so scrolling never crashes the screen.
			if (friendLists.size() > 0 && friendLists.get(tabGroup.getCheckedIndex()).getFriendList().size() > 0) {
				FriendListResponse friends = friendLists.get(tabGroup.getCheckedIndex());
				// 스크롤 위치를 저장한다.
				friends.setListPosition(firstVisibleItem);

				/**
				 * 스크롤으로 로드한다. 마지막이면 더이상 요청을 할수 없다.
				 */
				if (!noMorePages && totalItemCount != 0 && isAtBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
					Logger.traceWith(this, "###### \uc2a4\ud06c\ub864\ub85c\ub529 ####### \ud604\uc7ac\ud0ed: " + tabGroup.getCheckedIndex());
					// Set before loading so the many scroll events fired while a page is in flight
					// do not send the same request again; showTab or the failure reply clears it.
					noMorePages = true;
					loadTab(tabGroup.getCheckedIndex(), false);
				}
			}
		} catch (Exception ignore) {

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onStart() {
		Logger.error(FriendListFragment.class.getSimpleName(), "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.error(FriendListFragment.class.getSimpleName(), "onStop()");
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(FriendListFragment.class.getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);

		if (useBackHeader) {
			setupBackHeader();
		} else {
			setupHeader();
		}

		// 빈화면의 버튼 클릭 이벤트
		findFriendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showFindFriends();

			}
		});

		// 친구 매니저 생성
		friendManager = new BPFriendManager(activity);

		// The session blog is only consulted for its key when no member key was set from outside.
		Blog blog = SessionManager.getBlog(activity);
		if(custKey == null) {
			custKey = blog.getCustKey();
		}

		// 본인이 세션의 아이디와 같다면
		if(custKey.equals(SessionManager.getCustKey(activity))) {
			// The three-tab layout is the only one with a follower tab, so updateOwnTabTitles and
			// loadTab's tab 2 request assume this branch.
			tabTitles = new String[] {
					getResources().getString(R.string.tab_friend_members),
					getResources().getString(R.string.tab_friend_following),
					getResources().getString(R.string.tab_friend_follower)
			};
			isOwnFriendList = true;
		}
		else {
			tabTitles = new String[] {
					getResources().getString(R.string.tab_friend_members),
					getResources().getString(R.string.tab_friend_same)
			};
			isOwnFriendList = false;
		}

		for (int i = 0; i < tabTitles.length; i++) {
			// 탭 타이틀 설정
			tabGroup.setAddText(tabTitles[i]);
		}

		tabGroup.setRadioGroupListener(new SelectionListener() {

			@Override
			public void onSelected(int position) {
				// initialTabIndex also acts as the visible tab: showTab attaches an adapter only
				// for this index, so a late reply for a tab the user left only updates its cache.
				initialTabIndex = position;
				noMorePages = false;
				moreProgressBar.setVisibility(View.GONE);

				if (NetworkUtil.checkNetworkWithToast(activity)) {
					emptyBox.setVisibility(View.GONE);
					listView.setAdapter(null);
					// Refills blank entries after clearList emptied the cache, so get(position)
					// below has an entry for every tab.
					if (friendLists.isEmpty()) {
						for (int i = 0; i < tabTitles.length; i++) {
							friendLists.add(new FriendListResponse());
						}
					}
					// 이미 불러온 목록이 있으면 그대로 보여준다.
					if (friendLists.get(position).getFriendList() != null && friendLists.get(position).getFriendList().size() > 0) {
						showTab(position, false);
					} else {
						loadTab(position, true);
					}

				} else {
					// 네트워크가 없을때...
					clearList();
					activity.setCenterBPLoading(false);
				}
			}
		});

		listView.setOnItemClickListener(null);
		listView.setOnScrollListener(this);
		listView.setDivider(null);
		tabGroup.refreshGroup();

		Logger.traceWith(this, "\uc2dc\uc791 \uccb4\ud06c mInitialTabIndex: " + initialTabIndex);

		// 이미 불러온 목록이 있으면 재사용한다.
		if (friendLists != null && friendLists.size() > 0 && tabGroup.getCheckArraySize() == friendLists.size() && friendLists.get(initialTabIndex).getFriendList().size() > 0) {

			// The cache is reused only when it has one entry per tab and the chosen tab already
			// has rows; the tab is then checked without calling the listener and redrawn from
			// memory.
			tabGroup.setArrayCheckNoListen(initialTabIndex);
			// 탭 카운트 갱신
			loadFriendCounts(false);
			// show Tab으로 리스트를 그린다.
			showTab(initialTabIndex, false);

		} else {
			// 탭 생성
			friendLists = new ArrayList<FriendListResponse>();

			// Fresh empty entries, one per tab, give loadTab a currentPage to add to when the
			// first page is requested.
			for (int i = 0; i < tabTitles.length; i++) {
				friendLists.add(new FriendListResponse());
			}
			tabGroup.setArrayCheck(initialTabIndex);
		}
	}

	/**
	 * 현재 계정의 팔로잉, 팔로워 등 정보 취득
	 *
	 * @param forceRefresh
	 *            true면 저장된 정보를 지우고 다시 가져온다.
	 */
	public void loadFriendCounts(boolean forceRefresh) {

		// The checked tab keeps its rows so the list on screen stays filled; every other tab is
		// reset to page 0 and reloads from page 1 when next selected.
		if (forceRefresh) {
			// 기존 정보 제거
			ownFriendCounts = null;
			otherFriendCounts = null;

			// 캐쉬 초기화
			// 선택된 탭을 제외하고는 모두 클리어 해준다.
			for (int tabIndex = 0; tabIndex < friendLists.size(); tabIndex++) {
				if (tabIndex != tabGroup.getCheckedIndex()) {
					FriendListResponse friends = friendLists.get(tabIndex);
					friends.setCurrentPage(0);
					friends.setMaxPageCount(0);
					friends.setPageSize(0);
					friends.setTotalRowCount(0);
					friends.setFriendList(new ArrayList<>());
				}
			}
		}
		// 본인 체크
		if (isOwnFriendList) {
			// 본인 맞다면
			if (ownFriendCounts == null) {
				// 서버로 부터 초기 값 가져온다.
				friendManager.getFriendCount(SessionManager.getCustKey(activity), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							// Only a reply with result 1 updates the titles; the stored response
							// is kept either way, so later calls reuse it without a new request.
							ownFriendCounts = (FriendCountingResponse) msg.obj;
							if (ownFriendCounts.getResult() == 1) {
								// 값을 설정하고 탭의 타이틀을 변경한다.
								handler.post(()->updateOwnTabTitles());
							}
							break;
						case BPResultType.SERVER_NETWORK_DISCONNECTED:
							// Shows the no-network toast; titles keep their previous text.
							NetworkUtil.checkNetworkWithToast(activity);
							break;
						}
					}
				});
			} else {
				// 본인의 정보를 이용해서 라벨을 변경한다.
					handler.post(()->updateOwnTabTitles());
			}
		} else {
			// 본인이 아니라면.
			if (otherFriendCounts == null) {
				// Counts for another member are fetched with the shown key rather than the session
				// key.
				friendManager.getFriendCount(custKey, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							otherFriendCounts = (FriendCountingResponse) msg.obj;
							if (otherFriendCounts.getResult() == 1) {
								// 값을 설정하고 탭의 타이틀을 변경한다.
								handler.post(()->updateOtherTabTitles());
							}
							break;
						case BPResultType.SERVER_NETWORK_DISCONNECTED:
							NetworkUtil.checkNetworkWithToast(activity);
							break;
						}
					}
				});
			} else {
				// 다른 사람의 정보를 이용해서 라벨을 변경한다.
				handler.post(()->updateOtherTabTitles());
			}

		}
	}

	/**
	 * Writes three titles, so it fits only the own-list layout; with counts still null nothing
	 * changes.
	 */
	public void updateOwnTabTitles() {
		// 버튼의 타이틀을 바꾸어 준다.
		if (ownFriendCounts != null) {
			// 친구
			tabGroup.setTextAt(0, formatTabTitle(0, ownFriendCounts.getFriendCount()));
			tabGroup.setTextAt(1, formatTabTitle(1, ownFriendCounts.getFollowingCount()));
			tabGroup.setTextAt(2, formatTabTitle(2, ownFriendCounts.getFollowerCount()));
		}
	}

	/**
	 * With isNetLoad, a successful pendingResponse updates this tab's counters; page 2 or later is
	 * appended to the cached rows and page 1 replaces them. For example, page 2 of 3 is appended,
	 * and because 3 > 2 more pages remain, so the footer bar shows; on page 3 of 3 noMorePages
	 * becomes true and the bar hides.
	 */
	public void showTab(final int tabIndex, final boolean isNetLoad) {
		Logger.traceWith(this,"tabIndex: " + tabIndex + ",isNetLoad: " + isNetLoad + ",\uccb4\ud06c\uc778\ub371\uc2a4" + tabGroup.getCheckedIndex());

		FriendListResponse friends = friendLists.get(tabIndex);
		if (isNetLoad) {
			// 값 할당
			if(pendingResponse != null && pendingResponse.getResult() == 1) {
				friends.setCurrentPage(pendingResponse.getCurrentPage());
				friends.setMaxPageCount(pendingResponse.getMaxPageCount());
				friends.setPageSize(pendingResponse.getPageSize());
				friends.setTotalRowCount(pendingResponse.getTotalRowCount());
				if (friends.getFriendList() != null && pendingResponse.getCurrentPage() > 1) {
					friends.getFriendList().addAll(pendingResponse.getFriendList());
				} else {
					friends.setFriendList(pendingResponse.getFriendList());
				}
			}
		}

		// 더이상 로딩할 페이지가 없는지 확인
		if (friends.getMaxPageCount() > friends.getCurrentPage()) {
			// 다음 페이지 호출을 할수 있다.
			noMorePages = false;
			moreProgressBar.setVisibility(View.VISIBLE);
		} else {
			// 마지막 페이지.. 다시 호출 할 필요가 없다.
			noMorePages = true;
			moreProgressBar.setVisibility(View.GONE);
		}
		if (tabIndex == initialTabIndex) {
			FriendListAdapter adapter = new FriendListAdapter(activity, friends.getFriendList());

			listView.setAdapter(adapter);
			// Restores the scroll position that onScroll saved for this tab.
			listView.setSelection(friends.getListPosition());
		}
	}

	/**
	 * Writes the two titles of another member's list, using the shared-friend count for the second
	 * tab.
	 */
	public void updateOtherTabTitles() {
		// 버튼의 타이틀을 바꾸어 준다.
		if (otherFriendCounts != null) {
			// 친구
			// 팔로잉
			tabGroup.setTextAt(0, formatTabTitle(0, otherFriendCounts.getFriendCount()));
			tabGroup.setTextAt(1, formatTabTitle(1, otherFriendCounts.getFriendWithCount()));
		}
	}

	// 스크롤의 최하단에 도달했는지 검사
	private boolean isAtBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last visible row is the last item, for example first 10 plus 8 visible
		// equals a total of 18; the total includes the footer row.
		return (totalItemCount == firstVisibleItem + visibleItemCount);
	}

}
