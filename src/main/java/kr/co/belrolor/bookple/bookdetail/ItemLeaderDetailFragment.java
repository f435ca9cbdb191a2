/*
 * Shows the users tied to one item for one leader type as a list that loads more pages when the
 * user scrolls to its end. setLeaderParams supplies the type and item before onCreateView runs.
 * onCreateView titles the screen from the type, then either starts the first load or rebinds rows
 * already held in leaderList. Each load runs LeaderLoadTask on a new thread, which asks for the
 * page after leaderList.nCurrentPage. Through this fragment's handler it then posts
 * ListRefreshRunnable, which appends rows and calls populateList, and then LoadingHideRunnable.
 */
package kr.co.belrolor.bookple.bookdetail;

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

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLeaderListByType;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeaderUser;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.friend.FriendListAdapter2;

public class ItemLeaderDetailFragment extends Fragment implements AbsListView.OnScrollListener {

    public static String TAG = "ItemLeaderDetailFragment";

    FriendListAdapter2 adapter;

    BPProductManager productManager;

    BPItemLeaderListByType leaderList;

    MainActivity activity;

    /**
     * Starts false, so the first scroll to the end may load; populateList then sets it from the
     * row counts.
     */
    boolean listLocked = false;

    Handler handler;
    ListView listView;
    View emptyView;
    String currentTitle;
    int leaderType = 0;
    int itemId = 0;
    boolean useAltTitle = false;

    public ItemLeaderDetailFragment() {
        // Handler() binds to the looper of the thread that constructs the fragment, and the list
        // and loading updates posted by LeaderLoadTask run there.
        handler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so loaded rows and page counters outlive a
        // recreated view and can be rebound without a new request.
        leaderList = new BPItemLeaderListByType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        productManager = new BPProductManager(activity, SessionManager.getCustKey(activity));
        updateTitle();

        View rootView = inflater.inflate(R.layout.fragment_bp_listview, null);
        listView = (ListView) rootView.findViewById(R.id.fragmentBPlistview_listView);

        emptyView = rootView.findViewById(android.R.id.empty);
        listView.setOnItemClickListener(null);
        listView.setOnScrollListener(this);

        ArrayList<BPItemRelatedLeaderUser> BPItemRelatedLeaderUsers = leaderList.arrayBPItemRelatedLeaderUser;
        if(BPItemRelatedLeaderUsers == null || BPItemRelatedLeaderUsers.size() <= 0) {
            loadLeaderUsers(false, false);
        } else {
            // Rows kept from an earlier view get a fresh adapter and no request.
            populateList(false, false);
        }
        return rootView;
    }

    public void loadLeaderUsers(boolean noLoadingProgress, boolean loadMoreTask) {
        // The indicator is shown only for visible loads; LoadingHideRunnable hides it after the
        // fetch either way.
        if(noLoadingProgress == false)
            activity.setCenterBPLoading(true);

        Thread thread = new Thread(new LeaderLoadTask(this, noLoadingProgress, loadMoreTask));
        thread.start();
    }

    public void updateTitle() {
        MainActivity activity = (MainActivity) getActivity();
        currentTitle = getString(ReadingResources.getItemLeaderTypeId(leaderType));
        if(useAltTitle) {
            activity.showTitleOnlyMenu(currentTitle);
        } else {
            activity.showTitleOnly(currentTitle);
        }
    }

    public void setLeaderParams(int leaderType, int itemId) {
        this.leaderType = leaderType;
        this.itemId = itemId;
    }

    public void populateList(boolean noLoadingProgress, boolean loadMoreTask) {
        Logger.traceWith(this, " total: " + leaderList.nTotalRowCount + ", array사이즈: " + leaderList.arrayBPItemRelatedLeaderUser.size());
        // Lock once the loaded rows reach the total: with nTotalRowCount 45, 40 rows stay
        // unlocked, and the next page bringing 45 locks it.
        if (leaderList.nTotalRowCount <= leaderList.arrayBPItemRelatedLeaderUser.size()) {
            listLocked = true;
        }else{
            listLocked = false;
        }

        Logger.traceWith(this, " mLockListView: "+listLocked);

        // Only the first load, with both flags false, creates the adapter, so a notify path
        // reached first would find adapter null.
        if (noLoadingProgress || loadMoreTask ){
            Logger.traceWith(this, " Noti");
            adapter.notifyDataSetChanged();
        }else{
            Logger.traceWith(this, " START");

            // The adapter wraps leaderList's own array, so rows appended later by
            // ListRefreshRunnable appear after notifyDataSetChanged.
            adapter = new FriendListAdapter2(activity, leaderList.arrayBPItemRelatedLeaderUser, activity.getBPImageLoader());

            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // listLocked also blocks a second load while one is running. It is cleared by
        // populateList, or after a failed next page.
        if (!listLocked && totalItemCount != 0) {
            if (isLastItemVisible(firstVisibleItem, visibleItemCount, totalItemCount)) {
                Logger.traceWith(this, "");
                listLocked = true;
                loadLeaderUsers(false, true);
            }
        }
    }

    private boolean isLastItemVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 30 plus 10 visible equals a total of 40, so the last row is on
        // screen.
        return totalItemCount == firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }
}
