/*
 * Shows the "on this day" feed as one unpaged list with pull-to-refresh, using the same
 * FeedAdapter as the news feed. onViewCreated sets the header and then either redraws a response
 * the fragment still holds or asks BPFeedManager for it. The reply Handler stores the response and
 * posts setFeedList, which shows the empty view or builds a new adapter. Every reply, and any
 * exception when the request is made, clears the loading indicators.
 */
package kr.co.belrolor.bookple.feed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TodayFragment extends Fragment implements VoidCallback{
    public static String LOG_TAG = "Today";
    private MainActivity activity;
    BPFeedManager feedManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private View emptyView;
    private FeedAdapter feedAdapter;
    ItemFeedListResponse feedResponse = null;
    /**
     * Chooses the header call: true uses showTitleOnlyMenu, false uses showTitleOnly. Both show
     * the same string.
     */
    public boolean oldToday = false;
    private Handler handler = new Handler();

    @Override
    public void invoke() {
        feedAdapter.notifyDataSetChanged();
    }

    public void setOldToday() {
        oldToday = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error(TodayFragment.class.getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);

        // A host that is not a MainActivity leaves activity and feedManager null. setFeedList then
        // does nothing.
        try {
            activity = (MainActivity) this.getActivity();
            feedManager = new BPFeedManager(activity);
        }catch (ClassCastException e){
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feed_list, null);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.feed_swipe);
        swipeRefreshLayout.setColorSchemeResources(R.color.default_color_blue);
        listView = (ListView) view.findViewById(R.id.feed_listview);
        emptyView = view.findViewById(android.R.id.empty);
        return view;
    }

    private void setActionBarTitle() {
        MainActivity a = (MainActivity) getActivity();
        if(oldToday){
            a.showTitleOnlyMenu(TodayFragment.this.getString(R.string.sidemenu_Action_oldToday));
        }else{
            a.showTitleOnly(TodayFragment.this.getString(R.string.sidemenu_Action_oldToday));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(TodayFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        setActionBarTitle();
        listView.setDivider(null);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTodayFeed(true);
            }
        });

        // When the view is rebuilt on the same instance with posts still held, they are redrawn
        // without a request.
        if (feedResponse != null && feedResponse.getFeedList() != null && feedResponse.getFeedList().size() > 0 ) {
            setFeedList();
        } else {
            loadTodayFeed(false);
        }

    }

    /**
     * swipe is true from pull-to-refresh. Only a non-swipe load turns the center loader on, and
     * only it turns that loader off again.
     */
    private void loadTodayFeed(final boolean swipe){
        if (!swipe) {
            activity.setCenterBPLoading(true);
        }

        try {
            feedManager.getOnThisDayFeedList(new Handler() {

                @Override
                public void handleMessage(final Message msg) {

                    switch (msg.what) {

                        case 1: {

                            feedResponse = (ItemFeedListResponse) msg.obj;

                            if (feedResponse != null) {

                                handler.post(() ->  setFeedList());
                            }
                        } break;


                        // A disconnected result only shows the network toast, and the held
                        // response stays as it was.
                        case BPResultType.SERVER_NETWORK_DISCONNECTED: {
                            NetworkUtil.checkNetworkWithToast(activity);
                        } break;
                        default: break;
                    }

                    // Posted after every result, so the loaders end even when no list arrives.
                    handler.post(() ->  {
                        if (!swipe) {
                            activity.setCenterBPLoading(false);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    });
                }});
        } catch (Exception e){
            e.printStackTrace();

            handler.post(() ->  {
                if (!swipe) {
                    activity.setCenterBPLoading(false);
                }
                swipeRefreshLayout.setRefreshing(false);
            });
        }
    }

    /**
     * An empty list shows the empty view and leaves any earlier adapter in place. A non-empty list
     * gets a fresh adapter built with mode 3 and false.
     */
    private void setFeedList(){
        if(activity == null) return;

        if (Logger.debugEnabled) {
            Logger.error(LOG_TAG , "setFeedlist 피드 사이즈 "+feedResponse.getFeedList().size());
        }

        if(feedResponse.getFeedList().size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
            feedAdapter = new FeedAdapter(activity, feedResponse.getFeedList(), listView, swipeRefreshLayout, this,3, false);
            listView.setAdapter(feedAdapter);
        }

    }


}
