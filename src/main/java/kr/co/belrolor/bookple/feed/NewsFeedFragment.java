/*
 * Shows the signed-in user's news feed in a ListView with pull-to-refresh, footer-driven paging
 * and per-row media control. BPFeedManager delivers each page to a Handler. Success replaces or
 * extends feedResponse, the one shared holder of the post list and its paging cursor, and
 * updateFeedView then rebuilds the FeedAdapter from it. Scrolling to the last row pages with the
 * cursor's bottom key, and scroll-state changes refresh, pause or resume media on visible rows.
 * The instance is retained across activity recreation, so a rebuilt view redraws the held list
 * instead of refetching, and onDestroy writes that list to the feed cache.
 */
package kr.co.belrolor.bookple.feed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.feedcache.FeedCacheWriter;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class NewsFeedFragment extends Fragment implements AbsListView.OnScrollListener, VoidCallback {
    public static String LOG_TAG = "NewsFeed";
    ListView listView;
    View footerView;
    View moreLayout;
    MainActivity activity;
    FeedAdapter feedAdapter;
    BPFeedManager feedManager;
    ProgressBar progressBar;
    Handler handler = new Handler();
    /**
     * Set by onScroll and cleared on every path out of loadMoreFeed, so at most one next-page
     * request is in flight.
     */
    boolean loadingMore;
    /**
     * Set by resetFeed and consumed by onResume. onViewCreated clears it because that path starts
     * its own load when the held list is empty.
     */
    boolean newFeedLoad = false;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts as an empty response, so the first onViewCreated finds no posts and loads. Because
     * the instance is retained, later views reuse it.
     */
    ItemFeedListResponse feedResponse = new ItemFeedListResponse();
    /**
     * True only between a scroll reaching SCROLL_STATE_IDLE and the next touch scroll or fling.
     * setViewPager and playEntryAnimation act only while it is set.
     */
    boolean idle = false;

    @Override
    public void onStart() {
        Logger.error(LOG_TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onResume(){
        Logger.error(LOG_TAG, "onResume() misNewLoad: "+newFeedLoad);
        // A resetFeed since the last resume triggers one full reload with the center loader shown,
        // not the swipe indicator.
        if (newFeedLoad){
            newFeedLoad = false;
            loadNewsFeed(false);
        }
        super.onResume();
    }
    @Override
    public void onPause(){
        Logger.error(LOG_TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) this.getActivity();
        feedManager = new BPFeedManager(activity);

        // Keeps this fragment, and so feedResponse and the flags, across activity recreation. The
        // activity reference is therefore refetched in onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Logger.error(LOG_TAG, "onCreateView");
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_feed_news, null, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A retained instance can be re-attached to a new MainActivity, so the activity and the
        // manager bound to it are taken again for every new view.
        activity = (MainActivity) this.getActivity();
        feedManager = new BPFeedManager(activity);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.newsFeed_swipe);
        swipeRefreshLayout.setColorSchemeResources(R.color.default_color_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewsFeed(true);
            }
        });

        listView = (ListView) view.findViewById(R.id.newsFeed_listview_newsFeed);
        listView.setDivider(null);
        listView.setOnScrollListener(this);
        listView.setScrollingCacheEnabled(false);
        footerView = LayoutInflater.from(activity).inflate(R.layout.fragment_feed_news_footeritem, listView, false) ;
        // The footer is added before any adapter is set and holds both the paging spinner and the
        // end-of-feed layout. setMoreVisible switches between the two.
        listView.addFooterView(footerView);

        moreLayout = footerView.findViewById(R.id.newsfeedFooter_moreLayout);
        progressBar = (ProgressBar) footerView.findViewById(R.id.newsfeedFooter_progressbar);
        footerView.findViewById(R.id.newsfeedFooter_moreLayout).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.newsfeedFooter_Button_addFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFindFriends();
            }
        });
        footerView.findViewById(R.id.newsfeedFooter_Button_hotTopic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showHotNews();
            }
        });

        updateMainToolbar();
        // Cleared here so that onResume does not start a second load for the same reset.
        newFeedLoad = false;
        // A held non-empty list, for example after rotation, is redrawn without a network call. An
        // empty list, first start or after resetFeed, is fetched.
        if (feedResponse != null) {
		    if (feedResponse.getFeedList() != null && feedResponse.getFeedList().size() > 0) {
                updateFeedView();
            } else {
                Logger.error(LOG_TAG, "getNewsFeed 146");
                loadNewsFeed(false);
            }
        }
    }

    public void updateMainToolbar(){
        ((MainActivity) getActivity()).showMainHeader();
    }

    /**
     * Dropping the list here does not redraw. The next onResume, or the next view creation, loads
     * a fresh feed.
     */
    public void resetFeed(){
        feedResponse = new ItemFeedListResponse();
        Logger.error(LOG_TAG, "getNewsFeed 485");
        newFeedLoad = true;
    }

    /**
     * bTopLoading is true for pull-to-refresh: no center loader, and on success the response is
     * replaced only if newer posts exist. False shows the center loader and always redraws with
     * whatever arrives.
     */
    private void loadNewsFeed(final boolean bTopLoading){
        Logger.error(LOG_TAG, "getNewsFeed bTopLoading: "+bTopLoading+", userCustKey: "+SessionManager.getCustKey(activity));
        if (!bTopLoading) {
            activity.setCenterBPLoading(true);
        }

        // Offline: hide the footer spinner, redraw whatever is held and drop the center loader
        // and the refresh indicator.
        // This return is outside the try, so the finally block below does not run.
        if (!NetworkUtil.checkNetworkWithToast(activity)) {
            progressBar.setVisibility(View.GONE);
            updateFeedView();
            activity.setCenterBPLoading(false);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        try {

            // A null feedResponse sends even a pull-to-refresh into the plain-load branch below.
            if (bTopLoading && feedResponse != null) {
                feedManager.getNewsFeedList(false, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1: {
                                ItemFeedListResponse response = (ItemFeedListResponse)msg.obj;

                                // A non-null top key means the server has a newer feed, and it
                                // replaces the held one wholesale. With a null key the current
                                // list stays and only visible rows get pauseMedia.
                                if (response.getCursor().getTopkey() != null) {
                                    feedResponse = response;
                                } else {
                                    // already showing the newest posts
                                    handler.post(() ->  {
                                        if (Logger.debugEnabled) {
                                            ToastHelper.showShortToast(getActivity(), "로그 - 현재가 가장 최신 글");
                                        }
                                        playEntryAnimation();
                                    });
                                    // Returns before the redraw, so the shown list and adapter
                                    // stay untouched.
                                    return;
                                }
                            } break;
                            // A token error is logged to Crashlytics and then falls through to
                            // redraw the unchanged held response.
                            case BPResultType.SERVER_RESULT_ERRORUSERTOKEN: {
                                Throwable ret = new Throwable("-99 로그인 오류");
                                FirebaseCrashlytics.getInstance().recordException(ret);
                            } break;
                            // Any other result ends here with no redraw. This branch never turned
                            // the center loader on, so nothing needs clearing.
                            default: return;
                        }
                        handler.post(() ->  {
                            updateFeedView();
                            activity.setCenterBPLoading(false);
                        });
                    }
                });

            } else {
                // Every result, success or not, leads to a redraw and the center loader being
                // switched off. On failure the old response is redrawn.
                feedManager.getNewsFeedList(false, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {

                            case 1: {
                                feedResponse = (ItemFeedListResponse) msg.obj;
                            } break;
                            case BPResultType.SERVER_RESULT_ERRORUSERTOKEN: {
                                Throwable ret = new Throwable("-99 로그인 오류");
                                FirebaseCrashlytics.getInstance().recordException(ret);
                            } break;
                            default: break;
                        }
                        handler.post(() ->  {
                            updateFeedView();
                            activity.setCenterBPLoading(false);
                        });
                    }});
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("뉴스피드 로드 실패");
            FirebaseCrashlytics.getInstance().recordException(e);
            handler.post(() ->  activity.setCenterBPLoading(false));
        } finally {
            // Runs right after the request is handed to feedManager. The calling thread waits 500
            // ms before the refresh indicator is queued to stop.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(() -> swipeRefreshLayout.setRefreshing(false));
        }
    }

    /**
     * Only a non-empty list rebinds the adapter. An empty list with result 1 shows nothing new,
     * and an empty list with any other result gives a Crashlytics record and a long error toast
     * with the code.
     */
    private void updateFeedView(){
        if(feedResponse != null){

            if (feedResponse.getFeedList() != null && feedResponse.getFeedList().size() > 0) {

                int size = feedResponse.getFeedList().size();

                Logger.error(LOG_TAG, "setFeedPrecess size: "+size);

                // The spinner stays in the footer while a bottom key exists. For example, key
                // "abc" shows the spinner, while null or "" shows the friend and hot-topic
                // buttons.
                if(feedResponse.getCursor().getBottomkey() != null && feedResponse.getCursor().getBottomkey().length() > 0) {
                    setMoreVisible(true);
                } else if( feedResponse.getCursor().getBottomkey() == null ||  feedResponse.getCursor().getBottomkey().length() == 0) {
                    setMoreVisible(false);
                }
                if (Logger.debugEnabled) {
                    ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 (" + size + ")");
                }
                // A new adapter is built on every redraw, which also resets the list's scroll
                // position.
                bindAdapter();
            } else if (feedResponse.getResult() != 1) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("newsfeed 로드 실패 ("+feedResponse.getResult()+")"));
                ToastHelper.showLongToast(getActivity(), "일시적인 장애가 발생했습니다. 화면을 새로고침하시거나 재실행해주시기 바랍니다. (에러코드 : " + feedResponse.getResult() + ")");
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the last item becomes visible
        if (!loadingMore && totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount) {
            // totalItemCount includes the footer. With 10 posts it is 11, so first 7 plus 4
            // visible makes 11 and triggers the load.
            loadingMore = true;
            loadMoreFeed();
        }
    }

    /**
     * A null bottom key removes the footer and re-enables paging. An empty non-null key only
     * re-enables paging, so a refresh that brings a new key can page again.
     */
    private void loadMoreFeed(){
        final String bottomKey = feedResponse.getCursor().getBottomkey();
        Logger.error(LOG_TAG, "getMorebBottomFeed  1 bottomKey: "+bottomKey);

        if (bottomKey != null && bottomKey.length() > 0) {
            // The handler runs on the thread that created it, here the UI thread of onScroll, so
            // list changes below happen there.
            feedManager.getNewsFeedNextList(bottomKey, new Handler() {

                @Override
                public void handleMessage(final Message msg) {

                    // Only result 1 touches the list or cursor. Any other result drops the footer
                    // and leaves the bottom key as it was.
                    if(msg.what == 1) {
                        ItemFeedListResponse response = (ItemFeedListResponse)msg.obj;

                        // The cursor advances before the list is checked. When the new key is
                        // empty, this response's items are still appended and the footer switches
                        // to its end state.
                        feedResponse.getCursor().setBottomkey(response.getCursor().getBottomkey());
                        Logger.error(LOG_TAG, "getMorebBottomFeed mBPFeedAllData.mBPCursorData.mszBottomKey: "+feedResponse.getCursor().getBottomkey());

                        if(TextUtils.isEmpty(feedResponse.getCursor().getBottomkey())) {
                            if(response.getFeedList() != null && response.getFeedList().size() > 0 ){
                                feedResponse.getFeedList().addAll(response.getFeedList());
                            }
                            handler.post(() -> {
                                Logger.error(LOG_TAG, "getMorebBottomFeed mViewFooter: " + footerView);
                                setMoreVisible(false);
                                feedAdapter.notifyDataSetChanged();

                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(getActivity(), "로그 - 더이상 예전 뉴스피드 없는상태");
                                }
                            });
                        }else{
                            if(response.getFeedList() != null && response.getFeedList().size() > 0 ){
                                feedResponse.getFeedList().addAll(response.getFeedList());
                                final int size = feedResponse.getFeedList().size();
                                Logger.error(LOG_TAG, "getMorebBottomFeed size: "+size);

                                handler.post(() ->  {
                                    if (Logger.debugEnabled) {
                                        ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 more (" + size + ")");
                                    }
                                    // 새로고침
                                    feedAdapter.notifyDataSetChanged();
                                });

                            }else{
                                handler.post(() ->  {
                                    if (Logger.debugEnabled) {
                                        ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 없다.");
                                    }
                                });
                            }

                        }




                    }else{
                        Logger.error(LOG_TAG, "getMorebBottomFeed  2 bottomKey: "+bottomKey);
                        listView.removeFooterView(footerView);
                    }
                    // Cleared after every response so the next scroll to the end can page again.
                    loadingMore = false;

                }
            });
        }else{
            if(bottomKey == null){
                Logger.error(LOG_TAG, "getMorebBottomFeed  2 bottomKey: "+bottomKey);
                listView.removeFooterView(footerView);
            }
            loadingMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // IDLE marks idle, refreshes the media pagers and queues a pauseMedia pass. TOUCH_SCROLL
        // resumes media first and then clears idle. FLING refreshes the pagers only if idle was
        // still set, then clears it.
        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Logger.error(LOG_TAG, "onScrollStateChanged SCROLL_STATE_IDLE");
                idle = true;
                setViewPager();
                // The thread only reads idle and posts back, so the pause pass runs on the UI
                // thread after the current event.
                new Thread(() -> {
                    if (idle) {
                        handler.post(() ->  playEntryAnimation());
                    } else {
                        Logger.error(LOG_TAG, "사 onScrollStateChanged SCROLL_STATE_IDLE NO !!! ");
                    }
                }).start();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                animateVisibleItems();
                Logger.error(LOG_TAG, "onScrollStateChanged SCROLL_STATE_TOUCH_SCROLL");
                idle = false;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Logger.error(LOG_TAG, "onScrollStateChanged SCROLL_STATE_FLING");
                setViewPager();
                idle = false;
                break;
        }
    }

    /**
     * Passes each currently laid-out child, the footer included when visible, to
     * refreshMediaPager, and only while idle.
     */
    public void setViewPager() {
        if (feedAdapter != null && idle) {
            int count = listView.getChildCount();

            Logger.error(LOG_TAG , "setViewPager 뷰카운트 : "+count);
            for (int i = 0; i < count; i++) {
                View v = listView.getChildAt(i);
                feedAdapter.refreshMediaPager(v);
            }
        }
    }

    /**
     * Unlike the other two passes this ignores idle, because it is called just before idle is
     * cleared.
     */
    public void animateVisibleItems() {
        if (feedAdapter != null) {
            int count = listView.getChildCount();

            Logger.error(LOG_TAG , "setAdapterViewAnimation 뷰카운트 : "+count);
            for (int i = 0; i < count; i++) {

                View v = listView.getChildAt(i);
                feedAdapter.resumeMedia(v);
            }
        }
    }
    /**
     * Calls pauseMedia on each laid-out child while idle. It is used after scrolling stops and
     * when a refresh finds no newer posts.
     */
    public void playEntryAnimation() {
        if (feedAdapter != null && idle) {
            int count = listView.getChildCount();

            Logger.error(LOG_TAG , "setAdapterViewAnimation 뷰카운트 : "+count);
            for (int i = 0; i < count; i++) {
                View v = listView.getChildAt(i);
                feedAdapter.pauseMedia(v);
            }
        }
    }

    private void bindAdapter() {
        Logger.traceWith(this, "");
        // Skipped when the fragment is detached, since the adapter needs an activity context.
        if (getActivity() != null) {
            // This fragment is passed as the VoidCallback, so the adapter can ask for a redraw
            // through invoke.
            feedAdapter = new FeedAdapter(getActivity(), feedResponse.getFeedList(), listView, swipeRefreshLayout, this, 0, true);
            listView.setAdapter(feedAdapter);
        }
    }

    public void setMoreVisible(boolean more){
        Logger.traceWith(this, "more: "+more);
        // The spinner and the end layout are always opposite, so exactly one of them shows in the
        // footer.
        progressBar.setVisibility(more ? View.VISIBLE : View.GONE);
        moreLayout.setVisibility(!more ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        Logger.error(LOG_TAG, "onDestroy()");
        // Saves the held response under the current customer key whether or not it was ever
        // loaded, so an empty response can be written.
        FeedCacheWriter.saveFeedCache(activity, SessionManager.getCustKey(activity), feedResponse);
        super.onDestroy();
    }

    @Override
    public void invoke() {
        // Called back by FeedAdapter. It redraws rows from the current data without rebuilding the
        // adapter.
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Merges an edited post into the held list by paper id. The loop does not stop at the first
     * match, so every matching entry is updated, and null entries are skipped.
     */
    public void updateFeed(Feed feed) {
        if(feed == null) return;

        if (feedResponse == null || feedResponse.getFeedList() == null) {
            return;
        }

        List<Feed> list = feedResponse.getFeedList();
        for (int i=0; i < feedResponse.getFeedList().size(); i++) {
            Feed bpFeedData = feedResponse.getFeedList().get(i);
            if(bpFeedData  == null)
                continue;

            if(bpFeedData.getPaperId() == feed.getPaperId()) {
                Logger.error(LOG_TAG , "setFeedDataChange bpFeedData.mnPaperId: "+feed.getPaperId());

                Logger.traceWith(this, ("feed.getUnderlines : " + feed.getUnderlineMsg() + " / " + bpFeedData.getUnderlineMsg()));
                Logger.traceWith(this, ("feed.getUnderlines : " + feed.getSecretLevel() + " / " + bpFeedData.getSecretLevel()));

                // Like count and like type are copied together and only when the like type
                // changed, so an unchanged like state keeps the local count.
                if (bpFeedData.getLoginerLikeType() != feed.getLoginerLikeType()) {
                    bpFeedData.setLikeCount(feed.getLikeCount());
                    bpFeedData.setLoginerLikeType(feed.getLoginerLikeType());

                }
                bpFeedData.setMainMsg(feed.getMainMsg());
                // The HTML field is set from the plain message just copied, not from any HTML in
                // the incoming post.
                bpFeedData.setMainMsgHtml(bpFeedData.getMainMsg());
                bpFeedData.setSecretLevel(feed.getSecretLevel());
                bpFeedData.setUnderlineMsg(feed.getUnderlineMsg());
                bpFeedData.setReviewRank(feed.getReviewRank());
                bpFeedData.setSpoiler(feed.isSpoiler());
                bpFeedData.setTitle(feed.getTitle());
                bpFeedData.setImages(feed.getImages());
                bpFeedData.setImageList(feed.getImageList());
                bpFeedData.setCommentCount(feed.getCommentCount());

                list.set(i, bpFeedData);
            }
        }

        feedResponse.setFeedList(list);

        if (listView != null && feedAdapter != null) {
            Logger.traceWith(this , "notifyDataSetChanged");

            // The adapter is given the list again before redrawing, so it shows the merged
            // entries.
            feedAdapter.setFeeds(feedResponse.getFeedList());
            feedAdapter.notifyDataSetChanged();
        }
    }
}
