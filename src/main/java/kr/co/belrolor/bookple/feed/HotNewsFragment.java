/*
 * Shows a swipe-refreshable list of hot feed items inside MainActivity. onAttach builds the feed
 * manager from the host activity. onViewCreated sets the header, wires the scroll and refresh
 * listeners, and then either requests the feed or rebuilds the adapter from the response it
 * already holds. requestHotFeed's reply handler stores the response and posts adapter setup and
 * indicator teardown to the fragment's own handler. Scroll state drives per-row media calls on the
 * adapter: a touch scroll calls resumeMedia on the visible rows, and reaching idle calls
 * pauseMedia on them, guarded by the scrollIdle flag.
 */
package kr.co.belrolor.bookple.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.network.NetworkUtil;

/**
 * Passed as an argument to each FeedAdapter it builds, and acts as the scroll listener of its own
 * list.
 */
public class HotNewsFragment extends Fragment implements VoidCallback, AbsListView.OnScrollListener {

    /* 액티비티 관련 */
    public static String logTag = "HotNews";
    private MainActivity mainActivity;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;

    /* 매니저 / 데이터  */
    private FeedAdapter adapter;
    /**
     * Created in onAttach and used by every feed request.
     */
    BPFeedManager feedManager;
    /**
     * Starts as an empty response, so the first onViewCreated sees no list and requests one. It
     * lives as long as the fragment instance, so a later view rebuild can reuse it.
     */
    ItemFeedListResponse feedResponse = new ItemFeedListResponse();

    /**
     * Picks the header variant in updateHeader; both variants show the same title string.
     */
    public boolean topicMode = false;
    /**
     * Bound to the looper of the thread that constructs the fragment. Network replies and the idle
     * thread post their view work through it.
     */
    private Handler handler = new Handler();

    @Override
    public void invoke() {
        // Redraws the list from the current adapter, which only setupAdapter assigns.
        adapter.notifyDataSetChanged();
    }

    /* 프래그먼트 생명주기 */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);

        try{
            // The cast fails for any host that is not a MainActivity, and the exception is
            // rethrown with the activity's description, so feedManager exists only under
            // MainActivity.
            mainActivity = (MainActivity) activity;
            feedManager = new BPFeedManager(mainActivity);
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_list, null);
        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.feed_swipe);
        refreshLayout.setColorSchemeResources(R.color.default_color_blue);
        listView = (ListView)rootView.findViewById(R.id.feed_listview);
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onDetach()");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onResume()");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onStop()");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(HotNewsFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        updateHeader();

        listView.setDivider(null);
        listView.setOnScrollListener(this);
        listView.setScrollingCacheEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A silent request shows no center loading indicator; the reply stops the swipe
                // spinner.
                requestHotFeed(true);
            }
        });

        /* 피드 가져오기 */
        if (feedResponse == null || feedResponse.getFeedList() == null || feedResponse.getFeedList().size() <= 0) {
            // A missing or empty list triggers a request with the center indicator. Otherwise a
            // view rebuilt while the fragment still holds, say, 20 items gets a new adapter over
            // those 20 with no request.
            requestHotFeed(false);
        } else {
            setupAdapter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * True only from an idle state until the next touch scroll or fling. It is read both by the
     * idle thread and by animateIdleItems.
     */
    boolean scrollIdle = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState)
        {
            case SCROLL_STATE_IDLE:
                Logger.error(logTag, "onScrollStateChanged SCROLL_STATE_IDLE");

                // 스크롤이 종료되고 새로운 완전한 상태를 가질 수 있을때 까지 미루기(요청 / 애니메이션 )
                scrollIdle = true;
                // The thread checks the flag once and posts. animateIdleItems checks it again on
                // the handler thread, so a scroll that starts in between skips the pausing.
                new Thread(() -> {
                    if (scrollIdle) {
                        handler.post(() -> animateIdleItems());
                    } else {
                        Logger.error(logTag, "사 onScrollStateChanged SCROLL_STATE_IDLE NO !!! ");
                    }
                }).start();

                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // Only the start of a finger drag resumes media; a fling changes only the flag.
                startItemAnimations();
                Logger.error(logTag, "onScrollStateChanged SCROLL_STATE_TOUCH_SCROLL");
                scrollIdle = false;
                break;
            case SCROLL_STATE_FLING:
                Logger.error(logTag, "onScrollStateChanged SCROLL_STATE_FLING");

                scrollIdle = false;  // 스크롤이 움직이는 중이면 false, 멈추면 true
                break;
        }
    }

    /* 내부 로직 */

    private void updateHeader() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (topicMode) {
            mainActivity.showTitleOnlyMenu(getString(R.string.header_topic));
        } else {
            mainActivity.showTitleOnly(getString(R.string.header_topic));
        }
    }

    private void requestHotFeed(boolean silent) {
        // A non-silent request turns the center indicator on, and the reply turns it off.
        if (!silent) mainActivity.setCenterBPLoading(true);

        try {
            // A reply with what 1 carries the response in obj. SERVER_NETWORK_DISCONNECTED shows
            // the network toast, and other codes only reach the cleanup below.
            feedManager.getHotFeedList(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what)
                    {
                        case 1:
                            // The field is replaced even by a null reply, but setupAdapter is
                            // posted only for a non-null one. A null therefore leaves the next
                            // onViewCreated on the request path.
                            if ((feedResponse = (ItemFeedListResponse)msg.obj) != null) {
                                handler.post(() -> setupAdapter());
                            }
                            break;
                        case BPResultType.SERVER_NETWORK_DISCONNECTED:
                            NetworkUtil.checkNetworkWithToast(mainActivity);
                            break;
                    }

                    // Runs for every reply code, so both the center indicator and the swipe
                    // spinner are cleared after any answer.
                    handler.post(() -> {
                        if (!silent) mainActivity.setCenterBPLoading(false);
                        refreshLayout.setRefreshing(false);
                    });
                }

            });

        } catch (Exception e) {
            // An exception while issuing the request is only printed.
            e.printStackTrace();
        }
    }


    private void setupAdapter() {
        // 어답터 셋팅
        if (mainActivity != null) {
            // Requires mainActivity, which onAttach sets; without it no adapter is built.
            if (Logger.debugEnabled) Logger.error(logTag, "setFeedlist 피드 사이즈 " + feedResponse.getFeedList().size());

            // A new adapter is built on each call instead of updating the old one, and it is given
            // the response's own list object.
            adapter = new FeedAdapter(mainActivity, feedResponse.getFeedList(), listView, refreshLayout, this, 0, false);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Walks only the rows currently laid out, not the whole data set. With 100 items and 5 rows on
     * screen, getChildCount is 5, so resumeMedia runs 5 times.
     */
    public void startItemAnimations() {
        if (adapter != null) {
            // 온스크롤에서 전달받은 실행
            int objectCount = listView.getChildCount();
            Logger.error(logTag, "setAdapterViewAnimation 뷰카운트 : "+objectCount);
            View view;
            for (int i = 0; i < objectCount; i++) {
                view = listView.getChildAt(i);
                adapter.resumeMedia(view);
            }
        }
    }

    /**
     * Mirrors startItemAnimations but calls pauseMedia, and only while the list is still idle.
     */
    public void animateIdleItems() {
        if (adapter != null) {
            if (scrollIdle) {    // 리스너로부터 넘어온 stateIdle 을 다시 확인한다 (지연 실행 중에 스크롤이 다시 시작될 수 있음)
                // 온스크롤에서 전달받은 실행
                int objectCount = listView.getChildCount();
                Logger.error(logTag, "setAdapterViewAnimation 뷰카운트 : "+objectCount);
                View view;
                for (int i = 0; i < objectCount; i++) {
                    view = listView.getChildAt(i);
                    adapter.pauseMedia(view);
                }
            }
        }
    }

}
