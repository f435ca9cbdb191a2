/*
 * Shows who has an item as a tabbed reader list: all readers, friends, and, when itemKind is 2,
 * related leader groups. A tab selection first saves the scroll position of the tab being left. It
 * then either shows that tab's cached rows or starts a fetch on a worker thread. Results come back
 * through the handler, are merged page by page into the two cached responses, and are then shown
 * by showList, which also decides whether scroll paging stays locked. Scrolling to the bottom of
 * the all or friends tab requests the next page. lockListView keeps requests from overlapping.
 */
package kr.co.belrolor.bookple.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemLeader;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemRelatedLeader;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderCountingResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemRelatedLeaderListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.model.data.TitleAndLeaderUserList;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;

/**
 * 서재 : 독자 상세정보 목록
 */
public class ItemReaderListFragment extends Fragment implements AbsListView.OnScrollListener {
    public static String ITEM_MANIA = "ItemMania";
    public static String ITEM_WISH = "ItemWish";
    public static String ITEM_READING = "ItemReading";
    public static String ITEM_READ = "ItemRead";
    private MainActivity mainActivity;

    private CustomRadioGroupTextLine radioGroup;
    private ReaderListAdapter adapter;
    private ListView listView;
    /**
     * The value -1 means no tab has been selected yet. onActivityCreated uses this to choose a
     * starting tab instead of restoring one.
     */
    private int currentTab = -1; // 0: ALL , 1: FRIEND , 2:RELATED_LEADER
    /**
     * While true, onScroll does not start another page load. It is set before every load and tab
     * switch. showList clears it, or keeps it set once every row is held.
     */
    private boolean lockListView;
    /**
     * Used only to pick the header title in setHeaderUI.
     */
    private int subKind = -1;
    /**
     * First visible row of each tab, saved when the user leaves that tab. showList restores
     * allPosition or friendPosition when it rebuilds a list.
     */
    int friendPosition, allPosition, relatedPosition;
    /**
     * Sent with every productManager request. An itemKind of 2 adds the third tab in
     * onViewCreated.
     */
    private int itemId, itemKind;
    private String[] tabTitles;

    /**
     * The response objects hold all rows fetched so far plus the latest paging values. A current
     * page of 0 is treated as nothing loaded yet.
     */
    private ItemReaderListResponse mItemReaderListFriend;
    private ItemReaderListResponse mItemReaderListAll;
    /**
     * Replaced as a whole by loadRelatedLeaders. While empty, selecting the related tab fetches it
     * again.
     */
    List<ItemRelatedLeader> relatedLeaders = new ArrayList<ItemRelatedLeader>();
    View emptyView;
    BPProductManager productManager ;
    /**
     * The handler binds to the looper of the thread that constructs the fragment. Worker threads
     * post every list and view change through it.
     */
    private Handler handler = new Handler();
    /**
     * Set by setItemParamsWithSubKind so the related tab opens first.
     */
    boolean preferRelatedTab = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated has added the tab titles, so the group is refreshed before any
        // tab is checked.
        radioGroup.refreshGroup();

        // On first creation, tab 2 is preferred only when three tabs exist. For example, itemKind
        // 2 with preferRelatedTab gives size 3 and checks tab 2, while any other kind gives size 2
        // and checks tab 0. A recreated view re-checks the last tab.
        if (currentTab == -1) {
            if (preferRelatedTab && radioGroup.getCheckArraySize() > 2)
                radioGroup.setArrayCheck(2);
            else if (radioGroup.getCheckArraySize() > 1)
                radioGroup.setArrayCheck(0);
        } else {
            radioGroup.setArrayCheck(currentTab);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);

        try {
            // onCreate and the loaders call MainActivity methods, so the host must be a
            // MainActivity. Otherwise a ClassCastException is thrown here.
            mainActivity = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);

        mItemReaderListFriend = new ItemReaderListResponse();
        mItemReaderListAll = new ItemReaderListResponse();
        // Needs mainActivity, which onAttach has already set by the time onCreate runs.
        productManager = new BPProductManager(mainActivity, SessionManager.getCustKey(mainActivity));

        // The order matches the tab indexes 0, 1 and 2, which tabLabel and onViewCreated index
        // into.
        tabTitles = new String[] { getResources().getString(R.string.tab_friend_all_members),
                getResources().getString(R.string.tab_friend_members),
                getResources().getString(R.string.tab_friend_RelatedLeaderList) };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listview_with_tab, null);

        radioGroup = (CustomRadioGroupTextLine) view.findViewById(R.id.listWithTab_CustRadioGroupTextLine);

        listView = (ListView) view.findViewById(R.id.listWithTab_listview);
        // Rows have no click listener at the list level.
        listView.setOnItemClickListener(null);

        // The list shows this view whenever its adapter is empty, once showList or
        // showRelatedLeaders has set it.
        emptyView = view.findViewById(android.R.id.empty);
        LayoutInflater mInflater = (LayoutInflater) mainActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.templete_progressbar, null, false);

        return view;
    }

    @Override
    public void onDestroy() {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onDetach()");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onResume()");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging fires only on the exact bottom and only for tabs below 2, since related leaders
        // are not paged. For example, with 20 rows, the first visible row at 12 and 8 visible, 12
        // + 8 equals 20 and the next page loads.
        if (lockListView == false && totalItemCount != 0
                && isAtBottom(firstVisibleItem, visibleItemCount, totalItemCount) && currentTab < 2) {
            Logger.traceWith(this, "0");
            // Locked before the request so the many scroll callbacks that arrive during the fetch
            // cannot start duplicate loads.
            lockListView = true;
            loadReaderList(currentTab, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onStart() {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onStop()");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(ItemReaderListFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Reads itemKind and subKind, so setItemParams has to come before the view is created.
        setHeaderUI();

        // itemKind 2 에서는 관련 리더 탭까지 표시
        int selectCount = itemKind == 2 ? 3 : 2;

        // Titles are added in index order so that a radio index equals the tab index used in the
        // switch below.
        for (int i = 0; i < selectCount; i++) {
            radioGroup.setAddText(tabTitles[i]);
        }

        radioGroup.setRadioGroupListener(new SelectionListener() {
            @Override
            public void onSelected(int changedIndex) {
                Logger.traceWith(this, " changedIndex: " + changedIndex);

                // Locked during every switch so onScroll cannot page the list while it is being
                // replaced. showList unlocks it.
                lockListView = true;

                switch (changedIndex) {
                    case 0: // 전체 회원
                        // Saves where the user was in the tab being left, so showList can return
                        // there later.
                        if (currentTab == 1) {
                            if (listView != null) {
                                friendPosition = listView.getFirstVisiblePosition();
                            }
                        } else if (currentTab == 2) {
                            if (listView != null) {
                                relatedPosition = listView.getFirstVisiblePosition();
                            }
                        }

                        currentTab = 0;
                        // Cached rows are reused without a request. showList with nextPage false
                        // rebuilds the adapter at allPosition. With nothing cached, the first page
                        // is fetched.
                        if (mItemReaderListAll != null && mItemReaderListAll.getItemReaderList() != null && mItemReaderListAll.getItemReaderList().size() > 0) {
                            showList(0, false);
                        } else {
                            loadReaderList(0, false);
                        }
                        break;

                    case 1: // 친구
                        if (currentTab == 0) {
                            if (listView != null) {
                                allPosition = listView.getFirstVisiblePosition();
                            }
                        } else if (currentTab == 2) {
                            if (listView != null) {
                                relatedPosition = listView.getFirstVisiblePosition();
                            }
                        }

                        currentTab = 1;
                        // Same reuse rule for friends, restoring friendPosition.
                        if (mItemReaderListFriend != null && mItemReaderListFriend.getItemReaderList() != null && mItemReaderListFriend.getItemReaderList().size() > 0) {
                            showList(1, false);
                        } else {
                            loadReaderList(1, false);
                        }
                        break;

                    case 2: // 관련 리더
                        if (currentTab == 1) {
                            if (listView != null) {
                                friendPosition = listView.getFirstVisiblePosition();
                            }
                        } else if (currentTab == 0) {
                            if (listView != null) {
                                allPosition = listView.getFirstVisiblePosition();
                            }
                        }

                        currentTab = 2;
                        // Related leaders have their own loader and no paging.
                        loadRelatedLeaders();
                        break;

                    default:
                        break;
                }
            }
        });

        listView.setOnScrollListener(this);
    }

    /**
     * The title string is chosen from itemKind and subKind. getActivity is cast because this can
     * run from onViewCreated.
     */
    public void setHeaderUI() {
        ((MainActivity) getActivity()).showTitleOnly(getResources().getString(ReadingResources.getFriendFinishedHeaderId(itemKind, subKind)));
    }


    /**
     * 독자보기 화면에 표시될 콘텐츠 리스트 호출
     * @param position
     *            0 : 전체 회원 , 1 : 친구
     */
    private void loadReaderList(final int position, final boolean nextPage) {
        // The network calls run on a new thread. Every field and view change is posted back
        // through the handler, so the fragment's state and the list are only touched on the
        // handler's thread.
        Logger.traceWith(this, "type: " + position + ", isBottom: " + nextPage);
        // Turned off by the final post at the end of the worker, which runs whether the request
        // succeeded or threw.
        mainActivity.setCenterBPLoading(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
        try {
            // Counts are refetched on every load while either list is still at page 0. For
            // example, paging the all tab before the friends tab has ever opened refetches the
            // counts each time.
            if (mItemReaderListFriend.getCurrentPage() == 0 || mItemReaderListAll.getCurrentPage() == 0) {
                final ItemReaderCountingResponse item = productManager.getItemReaderCounting(itemId,itemKind);
                if (item != null) {
                    final int friendCount = item.getFriendReaderCount();
                    final int readerCount = item.getReaderCount();
                    Logger.traceWith(this, "type: 카운트 가져오기 " + friendCount + "," + readerCount);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Labels read like the title followed by the count in brackets, with
                            // readerCount on tab 0 and friendCount on tab 1.
                            radioGroup.setTextAt(0, tabLabel(0, readerCount));
                            radioGroup.setTextAt(1, tabLabel(1, friendCount));
                        }
                    });
                }
            }

            ItemReaderListResponse dataX = null;
            if (position == 0) {
                Logger.traceWith(this, "유저 가져오기 전부");
                // The all tab always asks for the page after the cached one, whether or not
                // nextPage is set. For example, a cached page of 0 requests page 1.
                final int nPage = mItemReaderListAll.getCurrentPage() + 1;

                // 전체 사용자
                dataX = productManager.getItemReaderList(itemId, 0, nPage, 0, 10, itemKind);

                // The rows are added on the handler's thread, the one the list view reads them on.
                final ItemReaderListResponse data = dataX;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (data != null && data.getResult() == 1) {
                    // The reply's paging values overwrite the cached ones. Its rows are appended
                    // to the rows already held, or adopted when none are held yet.
                    mItemReaderListAll.setCurrentPage(data.getCurrentPage());
                    mItemReaderListAll.setMaxPageCount(data.getMaxPageCount());
                    mItemReaderListAll.setPageSize(data.getPageSize());
                    mItemReaderListAll.setTotalRowCount(data.getTotalRowCount());

                    if (mItemReaderListAll.getItemReaderList() != null) {
                        mItemReaderListAll.getItemReaderList().addAll(data.getItemReaderList());
                    } else {
                        mItemReaderListAll.setItemReaderList(data.getItemReaderList());
                    }

                    Logger.traceWith(this, "data.mArrayBooksReaderReading 유저 사이즈 : " + data.getItemReaderList().size());
                    Logger.traceWith(this, "data.mArrayBooksReaderReading 유저 페이지 : " + data.getCurrentPage());
                }
                    }
                });
            } else if (position == 1) {
                Logger.traceWith(this, "유저 가져오기 친구");
                // The friend request advances when paging or before any page has loaded. Otherwise
                // a tab switch with nextPage false asks for the current page again.
                int nPage = nextPage || mItemReaderListFriend.getCurrentPage() == 0 ? mItemReaderListFriend.getCurrentPage() + 1
                        : mItemReaderListFriend.getCurrentPage();

                dataX = productManager.getItemReaderList(itemId, 1, nPage, 0, 10, itemKind);

                final ItemReaderListResponse data = dataX;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (data != null && data.getResult() == 1) {
                    mItemReaderListFriend.setCurrentPage(data.getCurrentPage());
                    mItemReaderListFriend.setMaxPageCount(data.getMaxPageCount());
                    mItemReaderListFriend.setPageSize(data.getPageSize());
                    mItemReaderListFriend.setTotalRowCount(data.getTotalRowCount());

                    if (mItemReaderListFriend.getItemReaderList() != null) {
                        mItemReaderListFriend.getItemReaderList().addAll(data.getItemReaderList());
                    } else {
                        mItemReaderListFriend.setItemReaderList(data.getItemReaderList());
                    }

                    Logger.traceWith(this, "data.mArrayBooksReaderReading 프렌드 사이즈 : " + data.getItemReaderList().size());
                }
                    }
                });
            }

            // Only a successful response reaches showList, and showList is what clears
            // lockListView. On a failure or exception, lockListView stays true from onScroll or
            // onSelected, so scroll paging stops until a tab is selected again. A reply for a tab
            // left meanwhile keeps its rows but does not replace the list shown.
            if (dataX != null && dataX.getResult() == 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the display when the user has moved to another tab before the
                        // reply arrived.
                        if (currentTab == position)
                            showList(position, nextPage);
                    }

                });

            }
        } catch (Exception e) {
            Logger.traceWith(this, "Exception e: " + e);
        }

        // Always posted, even after an exception, so the loading indicator does not stay on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mainActivity.setCenterBPLoading(false);
            }

        });
            }
        }).start();
    }

    public void showList(final int position, final boolean nextPage) {
        Logger.traceWith(this, "type: " + position + ", isBottom: " + nextPage);
        Logger.traceWith(this, "리스트뷰 풋터 삭제 판단");

        // A tab is fully loaded when the server's total row count is no more than the rows held.
        // For example, a total of 25 with 20 rows held unlocks paging, and with 30 rows it stays
        // locked.
        if (position == 0
                && mItemReaderListAll.getTotalRowCount() <= mItemReaderListAll.getItemReaderList().size()) {
            lockListView = true;
        } else if (position == 1
                && mItemReaderListFriend.getTotalRowCount() <= mItemReaderListFriend.getItemReaderList().size()) {
            lockListView = true;
        } else {
            lockListView = false;
        }

        // A fresh display builds a new adapter over the cached response and restores the saved
        // row. A next page only notifies the existing adapter, which already wraps the same
        // response whose list was appended to.
        if (nextPage == false) {
            // Stays 0 for any position other than 0 or 1.
            int scrollIndex = 0;

            Logger.traceWith(this, "mAllPosition: " + allPosition + ", mFriendPosition: " + friendPosition);

            if (position == 0) {
                adapter = new ReaderListAdapter(mainActivity, mItemReaderListAll, null, itemKind);
                scrollIndex = allPosition;
            } else if (position == 1) {
                adapter = new ReaderListAdapter(mainActivity, mItemReaderListFriend, null, itemKind);
                scrollIndex = friendPosition;
            }

            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);
            listView.setSelection(scrollIndex);
        } else {
            adapter.notifyDataSetChanged();
        }

        Logger.traceWith(this, "mLockListView: " + lockListView);
    }

    private boolean isAtBottom(int first, int visible, int total) {
        // True only when the last visible row is the last row. For example, with first 5 and
        // visible 5, a total of 10 is the bottom.
        return (total == first + visible);
    }

    private String tabLabel(int i, int readerCount) {
        // For example, index 1 with a count of 3 gives the friends title followed by " (3)".
        return tabTitles[i] + " (" + readerCount + ")";
    }

    /*
     * 외부 호출에서 아이템 정보를 받기 위한 메소드 리스트 API를 호출하는 데 필요한 정보들을 받는다.
     */
    public void setItemParams(int id, int subKind, int itemKind) {
        // onViewCreated reads these values for the tab count and the header, and every request
        // sends them.
        itemId = id;
        this.subKind = subKind;
        this.itemKind = itemKind;
    }


    public void setItemParamsWithSubKind(int itemId,int subKind){
        // Fixes itemKind at 2, so the related tab exists, and asks onActivityCreated to open it
        // first.
        setItemParams(itemId, subKind, 2);
        preferRelatedTab = true;
    }

    //관련 단위용
    public void showRelatedLeaders() {
        Logger.traceWith(this, "");


        // Flattens the groups into one row per leader. Title, type and value are set only on a
        // group's first row, so that row can head its section. For example, groups with 3, 0 and 1
        // leaders give 4 rows, headed at rows 1 and 4. A group with a null or empty list adds no
        // rows.
        List<TitleAndLeaderUserList> listData = new ArrayList<TitleAndLeaderUserList>();

        for (ItemRelatedLeader leader : relatedLeaders) {
            int nSectionCount = leader.getLeaderList() != null ? leader.getLeaderList().size() : 0;

            if (nSectionCount > 0) {
                for (int i = 0; i < nSectionCount; i++) {
                    ItemLeader data = leader.getLeaderList().get(i);

                    TitleAndLeaderUserList value = new TitleAndLeaderUserList();

                    // 첫번째만 바인딩
                    if (i == 0) {
                        value.LeaderTitle = leader.getLeaderTitle();
                        value.nLeaderType = leader.getLeaderType();
                        value.nLeaderValue = leader.getLeaderValue();
                    }

                    value.itemLeader = data;
                    listData.add(value);
                }
            }
        }

        // The adapter gets no reader response, only the flattened rows, and the scroll position is
        // not restored here.
        adapter = new ReaderListAdapter(mainActivity, null, listData, itemKind);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }


    //연관단위
    private void loadRelatedLeaders() {
        // A non-empty cache is shown right away on the main thread. Otherwise the list is fetched
        // on a worker thread.
        mainActivity.setCenterBPLoading(true);

        if (relatedLeaders != null && relatedLeaders.size() > 0) {
            Logger.traceWith(this, "데이타 있어 바로 뷰잉");
            showRelatedLeaders();
            mainActivity.setCenterBPLoading(false);
        } else {
            Logger.traceWith(this, "데이타 없어 가저오기 ");
            new Thread(new Runnable() {
                @Override
                public void run() {

                    ItemRelatedLeaderListResponse dataY = productManager.getItemRelatedLeaderList(itemId);

                    // A null response leaves the previous list in place. An empty reply is stored,
                    // so the next selection fetches again.
                    if (dataY != null && dataY.getItemRelatedLeaderList() != null) {
                        relatedLeaders = dataY.getItemRelatedLeaderList();
                        Logger.traceWith(this, " 사이즈: " + dataY.getItemRelatedLeaderList().size());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Shown only if the related tab is still the one selected.
                                if (currentTab == 2)
                                    showRelatedLeaders();
                            }
                        });

                    }

                    // Posted whether or not the fetch returned data, so the loading indicator
                    // always ends.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.setCenterBPLoading(false);
                        }
                    });
                }
            }).start();
        }
    }

}
