/*
 * Shows the feed for one item, using the friendFeed flag to pick the header and passing it to
 * every manager request. setFeedParams must set an itemId above zero before the view is created;
 * otherwise view creation leaves the screen through onBackPressed. setRetainInstance keeps the
 * held response across activity recreation, so onCreateView rebinds an existing list and loads
 * only when there is none. Scrolling to the last row calls loadMoreBottomFeed, which pages with
 * the cursor's bottom key, appends to the same list, and removes the progress footer once the key
 * runs out. The loadingMore flag keeps page requests from overlapping.
 */
package kr.co.belrolor.bookple.feed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.ToastFactory;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class ItemFriendFeedFragment extends Fragment implements AbsListView.OnScrollListener, VoidCallback {

    // 정보
    public static String logTag = "ItemFriendFeedFragment";
    /**
     * Reassigned in onCreate and onCreateView, because a retained fragment can outlive its
     * activity.
     */
    MainActivity mainActivity;

    // UI / 어뎁터
    ListView listView = null;
    BPFeedManager feedManager;
    /**
     * A progress row that onFeedLoaded adds while a bottom key exists and that paging removes once
     * the key is null.
     */
    View footerView;
    FeedAdapter adapter;
    /**
     * Every reply handler posts its view changes through this handler.
     */
    Handler handler = new Handler();

    // 데이터
    ItemFeedListResponse feedResponse = new ItemFeedListResponse();
    boolean loadingMore;  // 추가 요청시 중복방지
    boolean friendFeed = true; // 친구일때
    /**
     * -1 means unset; onCreateView only loads for values above 0.
     */
    int itemId = -1;        // 요청 아이템


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 마지막 항목까지 보이면 다음 피드를 요청한다
        if (!loadingMore && totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount) {
            // Say firstVisibleItem is 12 and 8 rows are visible: 12 + 8 equals a total of 20, so
            // the last row is on screen. The flag is set before the request so that further scroll
            // callbacks do not start another one.
            loadingMore = true;
            loadMoreBottomFeed();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        }
    };


    private void loadMoreBottomFeed() {
        // Pages strictly from the held cursor's bottom key. A non-empty key requests the next
        // page, and a null key ends paging.
        String bottomKey = feedResponse.getCursor().getBottomkey();

        Logger.error(logTag, "getMorebBottomFeed  bottomKey: " + bottomKey);

        if(bottomKey != null && bottomKey.length() > 0){

            // Every reply clears loadingMore once it has been handled, whatever its code.
            feedManager.getItemMyOrFriendFeedNextList(friendFeed, bottomKey, itemId, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            ItemFeedListResponse newFeedResponse =  (ItemFeedListResponse)msg.obj;
                            // The reply's bottom key replaces the held one first, so the next page
                            // starts where this one ended.
                            if(newFeedResponse != null ){
                                /* Cursor 변경 */
                                feedResponse.getCursor().setBottomkey(newFeedResponse.getCursor().getBottomkey());
                                Logger.error(logTag, "getMorebBottomFeed mBPFeedAllData.mBPCursorData.mszBottomKey: "+feedResponse.getCursor().getBottomkey());
                                // A null new key marks the last page. Its items are still appended
                                // (40 held plus 7 final gives 47 rows), and the footer is removed.
                                if (feedResponse.getCursor().getBottomkey() == null) {
                                    if (newFeedResponse.getFeedList() != null) feedResponse.getFeedList().addAll(newFeedResponse.getFeedList());
                                    handler.post(()->{
                                        listView.removeFooterView(footerView);
                                        adapter.notifyDataSetChanged();
                                        if (Logger.debugEnabled) ToastHelper.showShortToast(getActivity(), "로그 - 더이상 예전 뉴스피드 없다.");
                                    });
                                } else if (newFeedResponse.getFeedList() != null && newFeedResponse.getFeedList().size() > 0) {

                                    /* 기존 데이터 + 새로운 데이터 */
                                    feedResponse.getFeedList().addAll(newFeedResponse.getFeedList());

                                    // The list size after the append, for example 20 held plus 20
                                    // new gives 40, shown only in the debug toast.
                                    final int size = feedResponse.getFeedList().size();

                                    Logger.error(logTag, "getMorebBottomFeed size: "+size);

                                    handler.post(()-> {
                                        /* 어답터 새로 고침  */
                                        if (Logger.debugEnabled) ToastHelper.showShortToast(getActivity(), "뉴스피드 more (" +size+")");
                                        adapter.notifyDataSetChanged();
                                    });

                                }else{
                                    // A key that is still set but an empty page changes nothing
                                    // except a debug toast.
                                    handler.post(()-> {
                                        if (Logger.debugEnabled) ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 없다.");
                                    });
                                }
                            }

                            break;
                    }
                    loadingMore = false;
                }});


        }else if(bottomKey == null){
            // No more pages: the footer goes away and the flag is cleared, so later scrolls only
            // re-check the key.
            listView.removeFooterView(footerView);
            loadingMore = false;
        }


    }



    /* 프레그먼트 전달 변수 */
    public void setFeedParams(boolean friendFeed, int itemId) {
        // Must run before onCreateView, which reads both values to choose the header and to decide
        // whether to load.
        this.friendFeed = friendFeed;
        this.itemId = itemId;
    }


    /* 프레그먼트 생명주기 */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity and manager are taken here and again in onCreateView. setRetainInstance
        // keeps feedResponse, itemId and friendFeed across activity recreation, so onCreateView can
        // rebind without reloading.
        mainActivity = (MainActivity) getActivity();
        feedManager = new BPFeedManager(mainActivity);

        /* 액티비티 화면이 전환 될때 fragment 의 생명주기가 유지되도록 설정한다. */
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error(logTag, "onCreateView");
        // Refreshed here as well, since a retained instance is given a new view under a new
        // activity.
        mainActivity = (MainActivity) getActivity();
        feedManager = new BPFeedManager(mainActivity);
        View rootView = inflater.inflate(R.layout.fragment_feed_news, null);

        listView = (ListView) rootView.findViewById(R.id.newsFeed_listview_newsFeed);

        listView.setOnScrollListener(this);

        SwipeRefreshLayout srl = (SwipeRefreshLayout) rootView.findViewById(R.id.newsFeed_swipe);
        srl.setColorSchemeResources(R.color.default_color_blue);
        // Swipe-to-refresh is turned off on this screen.
        srl.setEnabled(false);

        // setup the footerView
        LayoutInflater footerInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached to the list only by onFeedLoaded.
        footerView = footerInflater.inflate(R.layout.templete_progressbar, null, false);

        // 리스너
        listView.setOnItemClickListener(itemClickListener);

        setHeaderUI();

        Logger.traceWith(this, "item id = " + itemId);
        // A retained response with a list is rebound at once, and a response without one is
        // loaded. If feedResponse itself is null, neither happens.
        if (itemId > 0) {

            if (feedResponse != null) {

                if (feedResponse.getFeedList() != null) {
                    showFeedAdapter();
                } else {
                    loadNewsFeed(false);
                }
            }

        } else {
            if (Logger.debugEnabled) ToastHelper.showShortToast(mainActivity, "아이템값이 연결 되지 않음");
            // With no valid item, the screen leaves immediately through the activity's back
            // handling.
            mainActivity.onBackPressed();
        }


        return rootView;
    }

    /* =============================================== 데이터 ========================================== */

    /* 뉴스피드  */
    @Override
    public void invoke() {
        // Redraws rows from the list the adapter holds, which paging appends to in place.
        adapter.notifyDataSetChanged();
    }

    private void loadNewsFeed(boolean needRefresh) {

        Logger.error(logTag, "getNewsFeed userCustKey: " + SessionManager.getCustKey(mainActivity));

        // 네트워크 연결 확인
        if (NetworkUtil.checkNetworkWithToast(mainActivity)) {
            // 새로고침
            if (needRefresh && feedResponse != null) {

                // Refresh asks for entries above the held top key, and a successful reply replaces
                // the whole response.
                final String topKey = feedResponse.getCursor().getTopkey();

                feedManager.getItemMyOrFriendFeedFirstList(friendFeed, topKey, itemId, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                ItemFeedListResponse newFeedResponse = (ItemFeedListResponse) msg.obj;

                                if (newFeedResponse != null && newFeedResponse.getResult() == 1) {

                                    // A null top key in the reply means nothing newer exists; the
                                    // indicator is hidden and onFeedLoaded is skipped.
                                    if (newFeedResponse.getCursor().getTopkey() == null) {
                                        handler.post(()-> {
                                            if (Logger.debugEnabled) ToastHelper.showShortToast(getActivity(), "현재가 가장 최신 글");
                                            mainActivity.setCenterBPLoading(false);
                                        });

                                        return;
                                    }

                                    feedResponse = newFeedResponse;

                                }
                                break;
                        }

                        onFeedLoaded();
                    }
                });
                // Keeps the refresh path from also running the full load below.
                return;
            }
            // Posted, so the indicator turns on through the handler just as onFeedLoaded later
            // turns it off.
            handler.post(()-> mainActivity.setCenterBPLoading(true));

            feedManager.getItemMyOrFriendFeedList(friendFeed, itemId, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Any reply with what 1 replaces the held response, even with a null
                            // obj; onFeedLoaded then only hides the indicator.
                            feedResponse = (ItemFeedListResponse) msg.obj;
                            break;
                    }

                    onFeedLoaded();
                }

            });

        } else {
            // 메세지 호출
            ToastFactory.makeToast(mainActivity, "캐시 피드", ToastFactory.shortDuration).show();

            // Offline path: a toast announces the cached feed, and this item's feed is asked for,
            // its reply going through the same onFeedLoaded.
            feedManager.getItemMyOrFriendFeedList(friendFeed, itemId, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            feedResponse = (ItemFeedListResponse) msg.obj;

                            break;
                    }

                    onFeedLoaded();
                }

            });
        }
    }



    /**
     * Adds the footer only when the bottom key is non-empty, then binds the adapter. Because both
     * are posted in that order, the footer is on the list before showFeedAdapter sets the adapter.
     */
    private void onFeedLoaded() {
        if (feedResponse != null) {

            if (feedResponse.getFeedList() != null && feedResponse.getFeedList().size() > 0) {
                final int size = feedResponse.getFeedList().size();
                Logger.error(logTag, "getNewsFeed size: "+size);

                // footer 추가
                if (feedResponse.getCursor().getBottomkey() != null && feedResponse.getCursor().getBottomkey().length() > 0) {
                    handler.post(()-> listView.addFooterView(footerView));
                }


                handler.post(()-> {
                    if (Logger.debugEnabled) ToastHelper.showShortToast(getActivity(), "로그 뉴스피드 ("+size + ")");
                    showFeedAdapter();
                });
            } else {
                handler.post(()-> {
                    if (Logger.debugEnabled) ToastHelper.showShortToast(getActivity(), "로그 뉴스피드 없다.");
                });

            }
        }

        // Runs for every outcome, including a null response or an empty list.
        handler.post(()-> mainActivity.setCenterBPLoading(false));
    }

    private void showFeedAdapter() {
        Logger.traceWith(this, "");

        // A fragment no longer attached to an activity skips binding.
        if (getActivity() != null) {
            adapter = new FeedAdapter(getActivity(), feedResponse.getFeedList(), listView, null, this, 2, false);
            // 어답터 셋팅
            listView.setAdapter(adapter);
        }
    }


    /* =============================================== UI ========================================== */

    public void setHeaderUI() {
        // The title comes from friendFeed: the friend-feed string when true, the own-feed string
        // otherwise.
        mainActivity.showTitleOnly(getString(friendFeed ? R.string.header_ItemfriendFeed : R.string.header_ItemMyFeed));

    }


}
