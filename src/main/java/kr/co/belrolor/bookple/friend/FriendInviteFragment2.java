/*
 * Shows the friend-invite screen: one ListView that displays either a member search or one of
 * three recommended-friend lists ("can know", leader and Rank4). The fragment stays attached to a
 * MainActivity, from which onAttach takes the activity and friendManager, so every later call
 * relies on onAttach having run first. Each load method asks for the page after the last one
 * merged, appends the returned rows to its held response, and then lets the matching show method
 * build or refresh an adapter and set that list's paging lock. onScroll loads the next page when
 * the bottom is reached. onCreateView re-shows held data when it can, or else fetches category
 * counts to choose which list to load first.
 */
package kr.co.belrolor.bookple.friend;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPRecomCount;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.SearchResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;

/**
 * 친구 초대 화면. 추천 친구 목록과 회원 검색.
 */
public class FriendInviteFragment2 extends Fragment implements AbsListView.OnScrollListener {
    public static String fragmentName = "MakingFriends";
    public MainActivity activity;
    public ListView listView;
    BPFriendManager friendManager = null;
    EditText searchEditText;
    /**
     * Paging locks, one per list. True blocks onScroll from asking for another page. They start
     * true so no paging happens before a first page sets them, and a show method sets one to false
     * only while its response reports pages that have not been loaded yet.
     */
    private boolean canKnowLocked = true;
    private boolean alaSearchLocked = true;
    private boolean rank4Locked = true;
    private boolean leaderLocked = true;
    /**
     * Posts list updates from the network callbacks and from the category thread, so the ListView
     * and adapters are changed through this handler's looper.
     */
    public Handler handler = new Handler();
    private View emptyView;
    /**
     * Read only by updateTitle to choose between the two title styles. enableInviteHeader has to
     * be called before onViewCreated for the choice to take effect.
     */
    boolean showInviteHeader = false;
    //친구추천
    private FriendListResponse canKnowResponse = null;
    private FriendListAdapter2 canKnowAdapter = null;

    //리더추천
    private FriendListResponse leaderResponse = null;
    /**
     * Wraps leaderResponse. onScroll compares it by identity with the ListView's current adapter
     * to decide which list to page.
     */
    private FriendListAdapter2 leaderAdapter = null;
    //Rank4 추천
    private FriendListResponse rank4Response = null;
    private FriendListAdapter2 rank4Adapter = null;
    /**
     * Holds the accumulated search results. searchFriends replaces it with a fresh object whenever
     * a new search (not a next page) starts.
     */
    private SearchResponse searchResponse = null;
    private FriendListAdapter2 searchAdapter = null;
    //추천 받기 탭
    private CustomRadioGroupTextLine tabRadioGroup;
    /**
     * Keeps the watcher added in onResume so that onPause removes that same instance.
     */
    private TextWatcher searchTextWatcher = null;

    /**
     * 추천 데이터 가져와서 표시하기.
     */
    private void loadCanKnowList(final boolean more) {
        // more=false on a fresh load, true when onScroll asks for the next page. Because of the
        // null check, the first call also creates the response that later pages append to.
        Logger.traceWith(this, "more: " + more);
        if (canKnowResponse == null) {
            canKnowResponse = new FriendListResponse();
        }
        activity.setCenterBPLoading(true);
        try {
            // The page number is derived from what has been merged so far. For example, after page
            // 2 has been merged, this requests page 3.
            friendManager.getWeeklyBestList(canKnowResponse.getCurrentPage() + 1, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1://success
                            FriendListResponse response = (FriendListResponse) msg.obj;
                            // Paging counters are copied from the reply, but the rows are appended
                            // rather than replaced. Replacing them would drop earlier pages from
                            // the list the adapter already shows.
                            canKnowResponse.setCurrentPage(response.getCurrentPage());
                            canKnowResponse.setMaxPageCount(response.getMaxPageCount());
                            canKnowResponse.setPageSize(response.getPageSize());
                            canKnowResponse.setTotalRowCount(response.getTotalRowCount());
                            if (canKnowResponse.getFriendList() != null) {
                                canKnowResponse.getFriendList().addAll(response.getFriendList());
                            } else {
                                canKnowResponse.setFriendList(response.getFriendList());
                            }
                            // Passes selected=false, so showCanKnowList either refreshes the
                            // existing adapter (more=true) or builds a new one.
                            handler.post(() -> showCanKnowList(more, false));
                            activity.setCenterBPLoading(false);
                            break;
                        default://fail
                            // Clears the lock on failure so that the next scroll to the bottom can
                            // retry the same page.
                            canKnowLocked = false;
                            activity.setCenterBPLoading(false);
                            break;
                    }
                }
            });

        } catch (Exception e1) {
            activity.setCenterBPLoading(false);
            e1.printStackTrace();
        }
    }

    /**
     * 검색
     */
    private void searchFriends(final Boolean more) {
        Logger.traceWith(this, "more: " + more + "," + searchEditText.getText());
        // Does nothing when the search box is empty. A search hides the recommendation tabs, which
        // the text watcher relies on later to restore the "can know" list once the box is cleared.
        if (searchEditText != null && searchEditText.getText() != null && searchEditText.getText().toString().length() > 0) {
            tabRadioGroup.setVisibility(View.GONE);
            // A new search starts from an empty response, so page numbering restarts and old rows
            // are not mixed into the new results.
            if (!more)
                searchResponse = new SearchResponse();
            // When paging, the keyword comes from the adapter's header text rather than from the
            // box. This means later pages continue the search that is on screen even if the box
            // has been edited since.
            final String keyword = more && searchAdapter != null ? searchAdapter.headerText : searchEditText.getText().toString();
            // 키보드 닫기
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

            if (searchResponse == null) {
                searchResponse = new SearchResponse();
            }
            activity.setCenterBPLoading(true);
            BPSearchManager searchManager = new BPSearchManager(activity);
            // Requests the next page of search results for the keyword. The fixed category string
            // is passed through to the manager unchanged.
            searchManager.getSearchDefault(searchResponse.getCurrentPage() + 1,
                    "MyLibrary", keyword, new Handler() {
                        public void handleMessage(@NonNull Message msg) {
                            switch (msg.what) {
                                case 1://success
                                    SearchResponse response = (SearchResponse) msg.obj;
                                    // A reply with no rows merges nothing and leaves the lock
                                    // untouched. After a search-button tap cleared the adapter,
                                    // the list stays blank.
                                    if (response.getBlogList() != null && response.getBlogList().size() > 0) {
                                        searchResponse.setCurrentPage(response.getCurrentPage());
                                        searchResponse.setMaxPageCount(response.getMaxPageCount());
                                        searchResponse.setPageSize(response.getPageSize());
                                        searchResponse.setTotalRowCount(response.getTotalRowCount());
                                        if (searchResponse.getBlogList() != null) {
                                            searchResponse.getBlogList().addAll(response.getBlogList());
                                        } else {
                                            searchResponse.setBlogList(response.getBlogList());
                                        }
                                        handler.post(() -> showSearchList(more, keyword));
                                    }
                                    break;
                                default://fail
                                    alaSearchLocked = false;
                                    break;
                            }

                            // The loading indicator is turned off after every reply, whether it
                            // succeeded or failed.
                            activity.setCenterBPLoading(false);
                        }
                    });


        }
    }

    /**
     * 리더추천
     */
    private void loadLeaderList(final boolean more) {
        Logger.traceWith(this, "more: " + more);
        if (leaderResponse == null)
            leaderResponse = new FriendListResponse();
        activity.setCenterBPLoading(true);
        try {
            // Same page-after-last request and append-merge as loadCanKnowList, but for leader
            // recommendations.
            friendManager.getFriendLeaderRecomList(leaderResponse.getCurrentPage() + 1, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1://success
                            FriendListResponse response = (FriendListResponse) msg.obj;
                            leaderResponse.setCurrentPage(response.getCurrentPage());
                            leaderResponse.setMaxPageCount(response.getMaxPageCount());
                            leaderResponse.setPageSize(response.getPageSize());
                            leaderResponse.setTotalRowCount(response.getTotalRowCount());
                            if (leaderResponse.getFriendList() != null) {
                                leaderResponse.getFriendList().addAll(response.getFriendList());
                            } else {
                                leaderResponse.setFriendList(response.getFriendList());
                            }
                            // Builds or refreshes the leader adapter straight from the callback,
                            // without going through handler.post. The empty view is then set from
                            // the merged list.
                            showLeaderList(more, false);
                            // Shown when the list is null or has no entries, as in
                            // loadRank4List.
                            if (leaderResponse != null && (leaderResponse.getFriendList() == null || leaderResponse.getFriendList().size() < 1)) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            activity.setCenterBPLoading(false);
                            break;
                        default://fail
                            // Failure clears the lock so that a later scroll can retry.
                            leaderLocked = false;
                            activity.setCenterBPLoading(false);
                            break;
                    }
                }
            });

        } catch (Exception e1) {
            activity.setCenterBPLoading(false);
            e1.printStackTrace();
        }
    }

    /**
     * Rank4 추천 친구 목록 가져오기
     */
    private void loadRank4List(final boolean more) {
        Logger.traceWith(this, "more: " + more);
        if (rank4Response == null)
            rank4Response = new FriendListResponse();
        activity.setCenterBPLoading(true);
        try {
            // Same paging and merge pattern as the other loaders, for Rank4 recommendations.
            friendManager.getFriendRank4RecomList(rank4Response.getCurrentPage() + 1, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1://success
                            FriendListResponse response = (FriendListResponse) msg.obj;
                            rank4Response.setCurrentPage(response.getCurrentPage());
                            rank4Response.setMaxPageCount(response.getMaxPageCount());
                            rank4Response.setPageSize(response.getPageSize());
                            rank4Response.setTotalRowCount(response.getTotalRowCount());
                            if (rank4Response.getFriendList() != null) {
                                rank4Response.getFriendList().addAll(response.getFriendList());
                            } else {
                                rank4Response.setFriendList(response.getFriendList());
                            }

                            // The adapter update and the empty-message toggle are posted together,
                            // so the empty view reflects the merged list right after it is shown.
                            handler.post(() -> {
                                showRank4List(more, false);
                                if (rank4Response != null && (rank4Response.getFriendList() == null || rank4Response.getFriendList().size() < 1)) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            });

                            break;
                        default://fail
                            rank4Locked = false;
                            break;
                    }
                    // Turns off the loading indicator after both success and failure. On success,
                    // this can run before the posted list update has run.
                    activity.setCenterBPLoading(false);
                }
            });

        } catch (Exception e1) {
            activity.setCenterBPLoading(false);
            e1.printStackTrace();
        }
    }

    /**
     * 추천친구 카테고리 개수들 가져 미리 가져온후 UI 결정하기.
     */
    private void loadRecomCategory() {
        Logger.traceWith(this, "");
        activity.setCenterBPLoading(true);
        // Runs getRecomCategroy on a new thread and posts the result back through the handler. All
        // tab and list changes therefore happen in the posted Runnable, not on the worker thread.
        new Thread(new Runnable() {
            public void run() {
                final BPRecomCount recom = friendManager.getRecomCategroy();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        tabRadioGroup.setVisibility(View.VISIBLE);
                        activity.setCenterBPLoading(false);
                        // Chooses the starting list from the counts. Null counts, or both counts
                        // zero or negative, hide the tabs and load "can know". Any positive Rank4
                        // count selects tab 0 with Rank4. Otherwise tab 1 with leaders is used.
                        // For example, Leader 3 and Rank4 0 lead to tab 1.
                        if (recom != null) {
                            if (recom.LeaderCount <= 0 && recom.Rank4Count <= 0) {
                                tabRadioGroup.setVisibility(View.GONE);
                                loadCanKnowList(false);
                            } else {
                                if (recom.Rank4Count > 0) {
                                    // Index 0 is the Rank4 tab and index 1 the leader tab, the
                                    // same mapping onSelected uses.
                                    tabRadioGroup.setArrayCheckNoListen(0);
                                    loadRank4List(false);
                                } else {
                                    tabRadioGroup.setArrayCheckNoListen(1);
                                    loadLeaderList(false);
                                }
                            }
                        } else {
                            tabRadioGroup.setVisibility(View.GONE);
                            loadCanKnowList(false);
                        }

                    }
                });


            }
        }).start();
    }

    /**
     * 추천친구(아는친구) 아답터 설정
     *
     * @param more     다음 페이지를 이어 붙일 때 true
     * @param selected 가장처음 보여줄때는 false, 탭에서 선택해서보여줄때는 true
     */
    private void showCanKnowList(boolean more, boolean selected) {
        Logger.traceWith(this, "more: " + more + ", isTab: " + selected);
        // Unlocks paging only while more pages exist. For example, max 3 and current 2 unlocks it;
        // after page 3 arrives, 3 > 3 is false and the list locks.
        if (canKnowResponse.getMaxPageCount() > canKnowResponse.getCurrentPage()) {
            canKnowLocked = false;
        } else
            canKnowLocked = true;
        if (selected) {
            // Tab or restore path: puts back the adapter already built for this response instead
            // of building a new one.
            listView.setAdapter(canKnowAdapter);
        } else {
            // On a next page, the adapter already wraps canKnowResponse, whose list was appended
            // in place, so a data-changed notice is enough.
            if (more && canKnowAdapter != null) {
                canKnowAdapter.notifyDataSetChanged();
                return;
            }
            // A first load builds a new adapter over the accumulated response. Here the final
            // argument is true, while the leader and Rank4 adapters pass false.
            canKnowAdapter = new FriendListAdapter2(activity, canKnowResponse, activity.getBPImageLoader(), true);
            listView.setAdapter(canKnowAdapter);
        }
    }

    /**
     * 리더추천 아답터 설정
     *
     * @param more  다음 페이지를 이어 붙일 때 true
     * @param isTab 가장처음 보여줄때는 false, 탭에서 선택해서보여줄때는 true
     */
    private void showLeaderList(boolean more, boolean isTab) {
        Logger.traceWith(this, "more: " + more + ", isTab: " + isTab);
        if (leaderResponse.getMaxPageCount() > leaderResponse.getCurrentPage()) {
            leaderLocked = false;
        } else {
            leaderLocked = true;
        }
        // Same three paths as showCanKnowList: reattach when shown from a tab, notify on a next
        // page, or otherwise build a new adapter.
        if (isTab) {
            listView.setAdapter(leaderAdapter);
        } else {
            if (more && leaderAdapter != null) {
                leaderAdapter.notifyDataSetChanged();
                return;
            }
            leaderAdapter = new FriendListAdapter2(activity, leaderResponse, activity.getBPImageLoader(), false);
            listView.setAdapter(leaderAdapter);
        }
    }

    /**
     * Rank4 추천 아답터 설정
     */
    private void showRank4List(boolean more, boolean selected) {
        Logger.traceWith(this, "more: " + more + ", isTab: " + selected);
        // Lock rule for Rank4: unlocked only while maxPageCount is greater than currentPage.
        if (rank4Response.getMaxPageCount() > rank4Response.getCurrentPage()) {
            rank4Locked = false;
        } else {
            rank4Locked = true;
        }
        if (selected) {
            listView.setAdapter(rank4Adapter);
        } else {
            if (more && rank4Adapter != null) {
                rank4Adapter.notifyDataSetChanged();
                return;
            }
            rank4Adapter = new FriendListAdapter2(activity, rank4Response, activity.getBPImageLoader(), false);
            listView.setAdapter(rank4Adapter);
        }
    }

    /**
     * 검색결과 아답터 설정.
     *
     * @param isMore  다음 페이지를 이어 붙일 때 true
     * @param keyword 검색어
     */
    private void showSearchList(boolean isMore, String keyword) {
        Logger.traceWith(this, "keyword" + keyword);
        // Search paging uses the same lock rule. There is no tab path here: the adapter is either
        // refreshed for a next page or rebuilt with the keyword as its header text.
        if (searchResponse.getMaxPageCount() > searchResponse.getCurrentPage()) {
            alaSearchLocked = false;
        } else
            alaSearchLocked = true;
        if (searchAdapter != null && isMore) {
            searchAdapter.notifyDataSetChanged();
            return;
        }
        // The keyword is stored in the adapter, where searchFriends and onCreateView read it back
        // as headerText.
        searchAdapter = new FriendListAdapter2(activity, searchResponse, keyword, activity.getBPImageLoader());
        listView.setAdapter(searchAdapter);
    }

    /**
     * Switches updateTitle to the title variant that has a menu.
     */
    public void enableInviteHeader() {
        showInviteHeader = true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onActivityCreated()");

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activityArg) {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onAttach()");

        super.onAttach(activityArg);
        try {
            // The fragment works only inside a MainActivity. A different host makes the cast fail,
            // and the ClassCastException is rethrown with a new message.
            activity = (MainActivity) activityArg;
            friendManager = new BPFriendManager(activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activityArg.toString()
                    + " must implement onViewSelected");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onCreate()");

        super.onCreate(savedInstanceState);
        try {
            // Computes a SHA digest of each signing certificate of the named package and logs it
            // Base64-encoded. If the package or the algorithm is unavailable, nothing is logged
            // and creation continues.
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    "kr.co.belrolor.bookple",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.error("KeyHash:",
                        android.util.Base64.encodeToString(md.digest(),
                                android.util.Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onCreateView() ");

        // Every view reference below is looked up again here, so fields such as listView and
        // emptyView always point at the newest view. Data fields are kept from earlier views.
        View view = inflater.inflate(R.layout.fragment_friend_invite, null);

        listView = view.findViewById(R.id.fragmentFriendinvite_listview);
        listView.setOnScrollListener(this);

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = mInflater.inflate(R.layout.templete_progressbar
                , null, false);
        ProgressBar progressBar = view.findViewById(R.id.fragmentFriendinvite_ProgressBar);
        emptyView = view.findViewById(R.id.fragmentFriendinvite_txt_emptyMsg);


        // 탭 버튼 박스
        RelativeLayout btnBox = (RelativeLayout) view
                .findViewById(R.id.fragmentFriendinvite_RelativeLayout_tabBox);
        // 알라딘 탭 뷰
        final View alaTab = view.findViewById(R.id.fragmentFriendinvite_view_subViewAladin);

        tabRadioGroup = view.findViewById(R.id.fragmentFriendinvite_custradio_aladin);
        // A tab tap clears the empty message and the list first. It then re-shows the chosen list
        // if rows are already held, or loads its first page. With no network, only the loading
        // indicator is cleared.
        tabRadioGroup.setRadioGroupListener(new SelectionListener() {

            @Override
            public void onSelected(int index) {
                emptyView.setVisibility(View.GONE);
                if (NetworkUtil.checkNetworkWithToast(activity)) {
                    listView.setAdapter(null);
                    if (index == 0) {
                        if (rank4Response != null && rank4Response.getFriendList() != null && rank4Response.getFriendList().size() > 0) {
                            showRank4List(false, true);

                        } else {
                            loadRank4List(false);
                        }
                    } else {
                        if (leaderResponse != null && leaderResponse.getFriendList() != null && leaderResponse.getFriendList().size() > 0) {
                            showLeaderList(false, true);
                        } else {
                            loadLeaderList(false);
                        }
                    }
                } else {
                    activity.setCenterBPLoading(false);
                }
            }
        });
        tabRadioGroup.refreshGroup();

        // 검색 그룹 박스
        View searchGroup = view.findViewById(R.id.fragmentFriendinvite_view_searchGroup);

        // 뷰마다 1회만 리스너 설정
        if (searchEditText == null || searchEditText != view.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch)) {
            EditText oldSearchEditText = searchEditText;
            searchEditText = (EditText) view
                    .findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch);
            // The new box takes the old box's text, so held search results are shown again below.
            if (oldSearchEditText != null)
                searchEditText.setText(oldSearchEditText.getText());
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Returning false leaves the search action to the default handling after the
                    // search has started.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        searchFriends(false);

                    }
                    return false;

                }
            });
        }


        // 검색 버튼
        View alaSearchBtn = view
                .findViewById(R.id.fragmentFriendinvite_ImageButton_search);
        alaSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the current list so earlier rows are not shown while the new search is
                // loading.
                listView.setAdapter(null);
                searchFriends(false);
            }
        });


        // Tabs start hidden and are shown again only when a held Rank4 or leader list is restored
        // below, or when loadRecomCategory shows them.
        tabRadioGroup.setVisibility(View.GONE);

        // Restore order: held search results when the box still has text, then cached "can know",
        // Rank4 and leader lists in that order. Only when none is held are category counts
        // fetched, which triggers the first network load.
        if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())
                && searchAdapter != null && searchResponse != null
                && searchResponse.getBlogList() != null && searchResponse.getBlogList().size() > 0) {
            showSearchList(false, searchAdapter.headerText);

        } else {
            Logger.traceWith(this, " 추천받기 ");
            if (canKnowAdapter != null
                    && canKnowResponse != null && canKnowResponse.getFriendList() != null && canKnowResponse.getFriendList().size() > 0) {
                showCanKnowList(false, true);
            } else if (rank4Adapter != null && rank4Response != null && rank4Response.getFriendList() != null && rank4Response.getFriendList().size() > 0) {
                tabRadioGroup.setVisibility(View.VISIBLE);
                tabRadioGroup.setArrayCheckNoListen(0);
                showRank4List(false, true);

            } else if (leaderAdapter != null
                    && leaderResponse != null && leaderResponse.getFriendList() != null && leaderResponse.getFriendList().size() > 0) {
                tabRadioGroup.setVisibility(View.VISIBLE);
                tabRadioGroup.setArrayCheckNoListen(1);
                showLeaderList(false, true);
            } else {
                loadRecomCategory();
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onDestroy()");

        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onDestroyView()");

        // 키보드 닫기
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the search box's window token before the view hierarchy is
        // torn down.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onDetach()");

        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onPause()");

        // Removes the watcher added in onResume, so resume cycles do not stack up duplicate
        // listeners.
        searchEditText.removeTextChangedListener(searchTextWatcher);
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onResume()");

        super.onResume();


        // Added on every resume and stored in the field, so exactly one watcher is active while
        // the fragment is resumed.
        searchEditText.addTextChangedListener(searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Logger.traceWith(this, "count: " + count);
                // Fires only when the tabs are hidden and the box has become empty. Cached "can
                // know" data is reused if present; otherwise the first page is requested.
                if (tabRadioGroup.getVisibility() == View.GONE && s.length() == 0) {
                    if (canKnowAdapter != null && canKnowResponse != null
                            && canKnowResponse.getFriendList() != null && canKnowResponse.getFriendList().size() > 0) {
                        showCanKnowList(false, true);
                    } else {
                        loadCanKnowList(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onSaveInstanceState()");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onStart()");

        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onStop()");

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(FriendInviteFragment2.class.getSimpleName(), "onViewCreated()");

        super.onViewCreated(view, savedInstanceState);


        // The title is set on every view creation, using the showInviteHeader value at that
        // moment.
        updateTitle();
        // Rows get no item click listener from the fragment, and dividers are removed from the
        // list.
        listView.setOnItemClickListener(null);

        listView.setDivider(null);

    }

    public void updateTitle() {
        // Takes the host from getActivity rather than the activity field, and likewise casts it to
        // MainActivity.
        MainActivity bpActivity = (MainActivity) getActivity();
        if (showInviteHeader)
            bpActivity.showTitleOnlyMenu(getString(R.string.header_inviteFriends));
        else {
            bpActivity.showTitleOnly(getString(R.string.header_inviteFriends));
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // An empty list has nothing to page, and returning here keeps an empty list from counting
        // as scrolled to its end.
        if (totalItemCount == 0)
            return;
        // 마지막 항목까지 스크롤되면 다음 페이지를 불러온다
        boolean lbReachedLastItem = AppUtils
                .isSumEqual(firstVisibleItem, visibleItemCount, totalItemCount);

        // Only the list whose adapter is shown pages, checked in this order: canKnow, search, leader, rank4.
        // Each lock is false only while its response reports more pages than it has loaded. It is
        // set back to true before the request so that further scroll events at the bottom do not
        // send the same page again. The matching show*List method clears it once the page arrives;
        // a failed request clears it too.
        if (lbReachedLastItem) {
            if (!canKnowLocked && listView.getAdapter() == canKnowAdapter) {
                Logger.traceWith(this, "mAlaCanKnowLockListView");
                canKnowLocked = true;
                loadCanKnowList(true);
            } else if (!alaSearchLocked && listView.getAdapter() == searchAdapter) {
                Logger.traceWith(this, "mAlaSearchLockListView");
                alaSearchLocked = true;
                searchFriends(true);
            } else if (!leaderLocked && listView.getAdapter() == leaderAdapter) {
                Logger.traceWith(this, "mIsLeaderRecomLockListView");
                leaderLocked = true;
                loadLeaderList(true);
            } else if (!rank4Locked && listView.getAdapter() == rank4Adapter) {
                Logger.traceWith(this, "mIsRank4RecomLockListView");
                rank4Locked = true;
                loadRank4List(true);
            }
        }
    }

}
