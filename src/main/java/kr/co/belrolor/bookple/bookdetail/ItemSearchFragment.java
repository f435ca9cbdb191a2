/*
 * Search screen inside MainActivity. Before a search it lists assist sections of books, with an
 * optional event banner first; while the user types it shows autocomplete matches; on submit it
 * shows tabbed result grids that load further pages as the list scrolls. Typed text goes through
 * requestAutoSearch to showAutoCompleteList, and submitting or picking a tab goes through
 * searchTab to requestSearch and then applySearchResponse, which fills the result adapter. The
 * fields searchResults (one cached response per tab), searchText and selectedTab (which response
 * may be shown) and lastPageReached (paging gate) tie these steps together. onCreateView must run
 * first, because it sets activity, the managers and every view the other methods use.
 */
package kr.co.belrolor.bookple.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.model.Event;
import kr.co.belrolor.bookple.BPDataType.BPSearch.model.SearchItem;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.AutoSearchResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.SearchResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.adapter.AssistBookAdapter;
import kr.co.belrolor.bookple.adapter.AutoCompleteAdapter;
import kr.co.belrolor.bookple.adapter.SearchBookAdapter;
import kr.co.belrolor.bookple.callback.IndexCallback;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.model.data.AssistBPItem;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.layout.ItemSelectListener;

/**
 * 검색화면
 *
 */
public class ItemSearchFragment extends Fragment implements AbsListView.OnScrollListener {
    public static String TAG = "Search";
    SearchBookAdapter resultAdapter;
    private MainActivity activity;
    private String[] tabTitles;
    private AssistBookAdapter assistAdapter;
    private ArrayList<AssistBPItem> assistItems;
    BPSearchManager searchManager;
    private LoadingDialog loadingDialog;
    ListView resultListView;
    ListView autoCompleteListView;
    View radioLayout;
    ListView radioListView;
    private CustomRadioGroupTextLine tabRadioGroup;
    private EditText searchEditText;
    /**
     * Previous text of the search box, so afterTextChanged can skip the autocomplete request when
     * the text is set again to the same value.
     */
    private String lastKeyword = "";
    private ImageButton removeTitleButton;
    private Button cancelButton;
    /**
     * One cached SearchResponse per tab, indexed by tab position; null means the next searchTab
     * builds fresh, empty slots and fetches again.
     */
    private List<SearchResponse> searchResults;
    /**
     * Last accepted autocomplete response; it outlives the view, so onCreateView can show the list
     * again after the view is rebuilt.
     */
    private AutoSearchResponse autoSearchResponse = null;
    /**
     * Created with the fragment, so runnables posted to it run on the thread that built the
     * fragment; network callbacks use it to reach the UI.
     */
    private Handler handler = new Handler();
    /**
     * Paging gate for onScroll: true while a page request is in flight or when the last page has
     * been loaded, so scrolling cannot start a second request.
     */
    private boolean lastPageReached = false;
    /**
     * Currently selected result tab; -1 until a tab is first chosen. With searchText it decides
     * whether a loaded response may be shown.
     */
    private int selectedTab = -1;
    /**
     * Keyword captured when a tab was selected; a response for any other keyword is stored but not
     * displayed.
     */
    private String searchText = null;
    /**
     * Set by a barcode scan result, so the next search that finds exactly one row opens that
     * book's detail instead of listing it.
     */
    private boolean barcodeSearchPending = false;
    /**
     * Chooses which header variant setMenuHeaderUI asks the activity for.
     */
    boolean useBackHeader = false;
    /**
     * The assist adapter calls this when a section is chosen; the index is the section's position
     * in assistItems.
     */
    private IndexCallback indexListener = new IndexCallback() {
        @Override
        public void onIndexSelected(int index) {
            loadAssistItems(index);
        }
    };

    /**
     * Loads the next page for one tab's response (current page plus one, so a reset response at
     * page 0 asks for page 1). The result is merged into the same response object through
     * applySearchResponse, and the request happens only if the response has text and sort already
     * set.
     */
    private void requestSearch(SearchResponse response) {
        Logger.traceWith(this, response.getSearchText() + "");
        activity.setCenterBPLoading(true);
        try {
            // Blocks onScroll from starting another page request until the callback below
            // recomputes the flag.
            lastPageReached = true;

            final int page = response.getCurrentPage() + 1; // 다음페이지 검색.
            // Maps the tab index stored as the response's sort to the sort code the server call
            // takes; any value outside 0 to 3 falls back to the first tab's code.
            int searchSort = 11;
            switch (response.getSearchSort()) {
                case 0 : {
                    searchSort = 11;
                    break;
                }
                case 1 : {
                    searchSort = 5;
                    break;
                }
                case 2 : {
                    searchSort = 2;
                    break;
                }
                case 3 : {
                    searchSort = 1;
                    break;
                }
                default : {
                    searchSort = 11;
                    break;
                }
            }

            searchManager.getSearch("ALL", response.getSearchText(),
                    BPSearchManager.DEFAULT_VIEWROWCOUNT, searchSort, page, new Handler() {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            if (msg.what == 1) {
                                SearchResponse searchResult = (SearchResponse) msg.obj;
                                // A barcode search with a single hit skips the list: the box text
                                // is taken as the ISBN, the input is cleared, and the pending flag
                                // is reset so later searches list normally.
                                if (barcodeSearchPending && searchResult.getTotalRowCount() == 1) {
                                    activity.showIsbnDetail(searchEditText.getText().toString(), -1);
                                    clearSearchInput();
                                    barcodeSearchPending = false;
                                    return;
                                }
                                Logger.error(TAG, "getSearchText page " + page + "," + searchResult.getMaxPageCount());
                                try {
                                    applySearchResponse(response, searchResult, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            activity.setCenterBPLoading(false);

                            // Runs for success and failure alike, using the response after any
                            // merge; for example, after page 2 of 5 has been merged, 2 < 5 gives
                            // false, so scrolling may fetch page 3.
                            lastPageReached = !(response.getCurrentPage() < response.getMaxPageCount());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the view was never created. Setting the text to empty also reaches
     * afterTextChanged, and dropping searchResults makes the next search refetch every tab.
     */
    private void clearSearchInput() {
        if (searchEditText == null) {
            return;
        }

        searchEditText.setText("");
        removeTitleButton.setVisibility(View.GONE);
        autoCompleteListView.setVisibility(View.GONE);
        radioLayout.setVisibility(View.GONE);
        searchResults = null;
    }

    private void loadTabTitles() {
        tabTitles = new String[]{
                activity.getResources().getString(R.string.tab_product_1),
                activity.getResources().getString(R.string.tab_product_2),
                activity.getResources().getString(R.string.tab_product_3),
                activity.getResources().getString(R.string.tab_product_4)
        };
    }

    private void showAutoCompleteList() {

        // Shows suggestions only while the result panel is hidden, so a late autocomplete reply
        // never covers the results.
        if (radioLayout.getVisibility() == View.GONE) {
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(activity, autoSearchResponse);
            autoCompleteListView.setAdapter(adapter);
            autoCompleteListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fetches the current event and, if today falls within its date range, puts a banner section
     * at the top of the assist list. It is skipped with a toast when there is no network, and the
     * loading dialog is shown for the whole request.
     */
    private void loadEventBanner() {
        if (NetworkUtil.checkNetworkWithToast(activity) == false) {
            return;
        }
        handler.post(() -> showLoading());
        try {
            BPSearchManager manager = new BPSearchManager(activity);
            manager.getEventInfo(new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        if (searchResponse.getEvent() != null) {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                            Calendar now = Calendar.getInstance();
                            Calendar begin = Calendar.getInstance();
                            Calendar end = Calendar.getInstance();
                            Event event = searchResponse.getEvent();
                            try {
                                begin.setTime(df.parse(event.getStartDate()));
                                end.setTime(df.parse(event.getEndDate()));
                                end.add(Calendar.DATE, 1);

                                // The window is inclusive at both ends (compareTo < 1 means begin
                                // <= now). Both dates parse to midnight, so the window runs from
                                // the start of the start date to the end of the end date.
                                if (begin.compareTo(now) < 1 && end.compareTo(now) > 0) {
                                    // Type 4 makes loadAssistItems fetch this section with the
                                    // event item call; the link is the event link string followed
                                    // by the event id.
                                    AssistBPItem item = new AssistBPItem();
                                    item.type = 4;
                                    item.title = event.getEventTitle();
                                    item.titleRightLink = getString(R.string.search_assist_eventlink);
                                    item.titleRightUrl = getString(R.string.search_event_link) + event.getEventId();
                                    // Inserted at index 0, so the event section comes before the
                                    // four fixed sections that onCreateView added earlier.
                                    assistItems.add(0, item);
                                    assistAdapter.notifyDataSetChanged();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Posted on every callback path, success or not, so the dialog shown at the
                    // start is always closed.
                    handler.post(() -> dismissLoading());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> dismissLoading());
        }
    }

    /**
     * Merges newData into the tab's cached response, updates the paging gate, then shows the
     * response only if it still belongs to the current keyword and tab. Pass null newData to show
     * cached data again without merging. With loadAllPaging true the adapter is rebuilt even for
     * later pages, as when restoring.
     */
    private void applySearchResponse(SearchResponse response, SearchResponse newData, boolean loadAllPaging) {
        if (newData != null) {
            response.setTotalRowCount(newData.getTotalRowCount());
            response.setMaxPageCount(newData.getMaxPageCount());
            response.setPageSize(newData.getPageSize());
            response.setCurrentPage(newData.getCurrentPage());

            // Items are laid out in rows of three slots (item1 to item3). Each new item is a copy
            // of the six fields the grid shows, placed in the first free slot of the last row.
            for (Item item : newData.getItemList()) {
                Item restoreSearchSalesItem = new Item();
                restoreSearchSalesItem.setItemId(item.getItemId());
                restoreSearchSalesItem.setCover(item.getCover());
                restoreSearchSalesItem.setCoverBest(item.getCoverBest());
                restoreSearchSalesItem.setTitle(item.getTitle());
                restoreSearchSalesItem.setAuthor(item.getAuthor());
                restoreSearchSalesItem.setBranchType(item.getBranchType());

                int itemSize = response.getItemList() != null ? response.getItemList().size() : 0;
                // An empty or missing list gets one blank row, so the slot search below always has
                // a last row.
                if (itemSize == 0) {
                    List<SearchItem> searchItems = new ArrayList<>();
                    searchItems.add(new SearchItem());
                    response.setItemList(searchItems);
                    itemSize = response.getItemList().size();
                }

                if (itemSize > 0) {
                    // 데이터 마지막 Row 가 꽉 차있거나, 여백이 없는 Row 면 Row 추가
                    SearchItem lastRow = response.getItemList().get(itemSize - 1);
                    // Whenever item3 is filled a new blank row is added, so the last row always
                    // has a free slot. For example, four items into an empty list give row 0 full
                    // and row 1 holding only item1; exactly three items leave a trailing blank
                    // row.
                    for (int i = 0; i < 3; i++) {
                        if (i == 0 && lastRow.item1 == null) {
                            response.getItemList().get(itemSize - 1).item1 = restoreSearchSalesItem;
                            break;
                        } else if (i == 1 && lastRow.item2 == null) {
                            response.getItemList().get(itemSize - 1).item2 = restoreSearchSalesItem;
                            break;
                        } else if (i == 2 && lastRow.item3 == null) {
                            response.getItemList().get(itemSize - 1).item3 = restoreSearchSalesItem;
                            response.getItemList().add(new SearchItem());
                            break;
                        }
                    }
                }
            }
        }

        // For example, max 5 and current 3 reopen paging; current 5 closes it until a new search
        // resets the page.
        if (response.getMaxPageCount() > response.getCurrentPage()) {
            lastPageReached = false;
        } else {
            lastPageReached = true;
        }

        if (Logger.debugEnabled) {
            Logger.traceWith(this, response.getSearchText() + "," + searchText + "," + response.getSearchSort() + "," + selectedTab);
        }

        //publish
        if (response.getSearchText() == null || !response.getSearchText().equals(searchText) || response.getSearchSort() != selectedTab) {
            // Stale responses end here: a tab or keyword change while the request was running
            // leaves the data cached in searchResults but not on screen.
            return;
        }

        // 2페이지부터(무한스크롤로 조회한 페이지)는 리스트 갯수만 변경하여 서치어댑터를 notify 한다.
        if (response.getCurrentPage() > 1 && !loadAllPaging) {
            Logger.traceWith(this, "notify");
            resultAdapter.notifyDataSetChanged();
        } else {
            Logger.traceWith(this, "setAdapter");
            // The new adapter holds the response object itself, so later pages merged into that
            // object only need notifyDataSetChanged above.
            resultAdapter = new SearchBookAdapter(activity, response, itemSelectListener, activity.getContentWidth(), activity);
            radioListView.setAdapter(resultAdapter);
        }
    }

    /**
     * Loads one assist section the first time it is chosen. The section's type picks the manager
     * call: 0 to 3 are the fixed sections and 4 is the event banner. A section already marked
     * loaded, or an empty section list, returns at once.
     */
    private void loadAssistItems(int index) {
        Logger.traceWith(this, "position = " + index);
        // The loaded flag makes each section fetch only once for the life of assistItems, which
        // survives view rebuilds.
        if (assistItems == null || assistItems.size() <= 0 || assistItems.get(index).loaded) {
            return;
        }

        Logger.errorFor(this, "getAssistList position 없는 표지션 값~ 가져오기");
        try {
            BPSearchManager manager = new BPSearchManager(getContext());
            Handler listHandler = new Handler() {

                @Override
                public void handleMessage(@NonNull Message msg) {
                    SearchResponse searchResponse = (SearchResponse) msg.obj;
                    if (msg.what == 1) {
                        if (searchResponse.getItemList() != null) {
                            // The section's item list is replaced, not appended to, so a repeated
                            // response cannot duplicate books.
                            AssistBPItem assistBPItem = assistItems.get(index);
                            assistBPItem.loaded = true;
                            assistBPItem.arrBPItem.clear();
                            for (Item item : searchResponse.getItemList()) {
                                assistBPItem.arrBPItem.add(item);
                            }
                            handler.post(() -> {
                                assistAdapter.setHeaderEnabled(true);
                                assistAdapter.notifyDataSetChanged();
                            });
                        }
                    }
                    handler.post(()-> dismissLoading());
                }
            };

            int searchType = assistItems.get(index).type;
            Logger.traceWith(this, "searchType = " + searchType);
            if (searchType == 0) {
                manager.getRecentOrderItemList(100, listHandler);
            } else if (searchType == 1) {
                manager.getRecentReadItemList(SessionManager.getCustKey(activity), 100, listHandler);
            } else if (searchType == 2) {
                manager.getRecentWishItemList(100, listHandler);
            } else if (searchType == 3) {
                manager.getRecentPaperItemList(100, listHandler);
            }else if (searchType == 4) {
                manager.getEventItemList(100, listHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> dismissLoading());
        }
    }

    /**
     * Requests autocomplete suggestions for the typed keyword. An empty or null keyword only hides
     * the suggestion list and sends nothing.
     */
    private void requestAutoSearch(String keyword) {
        Logger.traceWith(this, "keyword: "+keyword);
        if(NetworkUtil.checkNetworkWithToast(activity) == false) {
            return;
        }

        if (null == keyword || "".equals(keyword)) {
            autoCompleteListView.setVisibility(View.GONE);
        }
        if (null == keyword || "".equals(keyword) || activity == null) {
            return;
        }
        try {
            searchManager.getAutoSearch(keyword, new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    AutoSearchResponse response = (AutoSearchResponse) msg.obj;
                    // Replies arrive out of order while typing; a reply is used only if the box is
                    // not empty, still holds exactly the keyword the reply is for, and has at
                    // least one suggestion.
                    if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString())) {
                        return;
                    }
                    // 서버에서 받은 검색어와 editText 의 검색어가 같을 때만 자동완성 노출
                    if (null != response
                            &&  TextUtils.equals(searchEditText.getText().toString(), response.getKeyword())
                            && response.getAutoSearchList().size() != 0) {
                        autoSearchResponse = response;
                        showAutoCompleteList();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 로딩 종료.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.traceWith(this, "requestCode: " + requestCode);

        // Handles the scan result: a single barcode starts a search that may jump straight to
        // detail, and a multi-barcode string is searched as plain text.
        if (requestCode == 1200
                && resultCode == Activity.RESULT_OK) {
            if (NetworkUtil.checkNetworkWithToast(activity) == false) {
                return;
            }
            // Returns early when the result carries no extras bundle; an empty single-barcode
            // string falls through to the multi-barcode check.
            final Bundle bundle = data.getExtras();
            if (null == bundle) {
                return;
            }
            final String barcode = bundle.getString("REPONSE_ITEM_BARCODE");

            // The text and tab changes run 500 ms later on the handler, not at once inside the
            // result callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(barcode)) {
                        searchEditText.setText(barcode);
                        searchResults = null;
                        // Clearing searchResults forces a fresh fetch for the scanned keyword, and
                        // the pending flag lets requestSearch open detail on a single hit.
                        barcodeSearchPending = true;
                        tabRadioGroup.setArrayCheck(0);
                        radioLayout.setVisibility(View.VISIBLE);
                    } else if (bundle.getString("REPONSE_ITEM_BARCODE_MULTI") != null) {
                        searchEditText.setText(bundle.getString("REPONSE_ITEM_BARCODE_MULTI"));
                        searchResults = null;
                        tabRadioGroup.setArrayCheck(0);
                        radioLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.error(TAG, "onConfigurationChanged ~~: "+newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.traceWith(this, "");
        // Must run first: the managers, dialog and header below all need the hosting MainActivity.
        activity = (MainActivity) getActivity();

        searchManager = new BPSearchManager(activity);
        loadingDialog = new LoadingDialog(activity);

        //헤더 설정
        setMenuHeaderUI();

        loadTabTitles();

        View rootView = inflater.inflate(R.layout.fragment_item_search, null);
        resultListView = (ListView) rootView.findViewById(R.id.fragmentItemSearch_listview);

        autoCompleteListView = (ListView) rootView.findViewById(R.id.fragmentItemSearch_autoComplte);
        radioListView = (ListView) rootView.findViewById(R.id.fragmentItemSearch_listview_radio);
        radioLayout = rootView.findViewById(R.id.fragmentItemSearch_layout_radio);
        autoCompleteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter class check keeps clicks from acting when the list holds another
                // adapter, and the size check keeps position within the current suggestions.
                if (adapterView.getAdapter().getClass() == AutoCompleteAdapter.class && autoSearchResponse != null && autoSearchResponse.getAutoSearchList().size() > position) {

                    String itemId = autoSearchResponse.getAutoSearchList().get(position).getItemId();
                    activity.showItemDetail(Integer.parseInt(itemId));
                }
            }
        });
        searchEditText = (EditText) rootView.findViewById(R.id.templeteItemSearch_EditText_title);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box hides the clear button, the suggestions and the result panel
                // together, which returns the screen to the assist list.
                if (editable != null) {
                    if (editable.length() > 0) {
                        removeTitleButton.setVisibility(View.VISIBLE);
                    } else {
                        removeTitleButton.setVisibility(View.GONE);
                        autoCompleteListView.setVisibility(View.GONE);
                        radioLayout.setVisibility(View.GONE);
                    }
                    // 검색어가 바뀌었고 검색 결과가 보이지 않을 때만 자동완성 조회
                    if (!editable.toString().equals(lastKeyword)) {
                        // Autocomplete runs only when the text really changed and the results are
                        // hidden; typing after a submit does not request suggestions until the box
                        // is emptied.
                        if (radioLayout.getVisibility() == View.GONE) {
                            requestAutoSearch(editable.toString());
                        }
                    }
                    lastKeyword = editable.toString();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search submits only with non-empty text; it drops cached results and selects the
                // first tab, then hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().length() <= 0) {
                        return false;
                    }

                    searchResults = null;
                    tabRadioGroup.setArrayCheck(0);
                    radioLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                // Returns false on every path, so the editor's own action handling still runs.
                return false;
            }
        });

        tabRadioGroup = (CustomRadioGroupTextLine) rootView.findViewById(R.id.fragmentItemSearch_CustRadioGroup);
        tabRadioGroup.setAddArrayTextStartTab(tabTitles);
        tabRadioGroup.setRadioGroupListener(new SelectionListener() {
            @Override
            public void onSelected(int changedIndex) {
                Logger.traceWith(this, "changedIndex: " + changedIndex);

                //탭 클릭할 때마다 sort type 에 따라 리스트 조회
                radioListView.setAdapter(null);
                // Both values are taken before searchTab, because applySearchResponse compares
                // each response against them to decide whether to show it.
                selectedTab = changedIndex;
                searchText = searchEditText.getText().toString();
                searchTab(changedIndex, searchText);
            }
        });

        cancelButton = (Button) rootView.findViewById(R.id.templeteItemSearch_Button_cancel);
        cancelButton.setVisibility(View.GONE);
        removeTitleButton = (ImageButton) rootView.findViewById(R.id.templeteItemSearch_ImageButton_removeTitle);
        removeTitleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSearchInput();
            }
        });

        rootView.findViewById(R.id.templeteItemSearch_ImageButton_barcode).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.checkCameraAndScan();
            }
        });

        Logger.traceWith(this, "mTabSelect: " + selectedTab + ", mTabSearchText:" + searchText);
        // Runs when the view is rebuilt while the fragment keeps its fields: the selected tab's
        // cached results are shown again with a full adapter rebuild, and the tab is marked
        // without calling searchTab, so nothing is fetched.
        if (selectedTab > -1 && searchText != null && searchResults != null && searchResults.size() > 0) {
            radioLayout.setVisibility(View.VISIBLE);
            applySearchResponse(searchResults.get(selectedTab), null, true);
            tabRadioGroup.setArrayCheckNoListen(selectedTab);
        }
        Logger.traceWith(this, "mBpAutoSearchResult: " + autoSearchResponse + ", mTabSearchText:" + searchText);
        if (autoSearchResponse != null && autoSearchResponse.getAutoSearchList().size() > 0) {
            showAutoCompleteList();
        }

        // Only on the first view of this fragment instance: builds the four fixed assist sections
        // (types 0 to 3), asks for the event banner, and opens the keyboard. Later rebuilds reuse
        // the same adapter and its loaded sections.
        if (assistAdapter == null) {
            assistItems = new ArrayList<>();
            loadEventBanner();
            AssistBPItem item = new AssistBPItem();
            item.title = getString(R.string.search_assist_order);
            item.type = 0;
            item.expend = false;
            assistItems.add(item);
            item = new AssistBPItem();
            item.title = getString(R.string.search_assist_read);
            item.type = 1;
            assistItems.add(item);
            item = new AssistBPItem();
            item.title = getString(R.string.search_assist_want);
            item.type = 2;
            assistItems.add(item);
            item = new AssistBPItem();
            item.title = getString(R.string.search_assist_note);
            item.type = 3;
            assistItems.add(item);

            // itemSelectListener is shared with the result adapter, so a book tapped in either
            // list goes through the same reading check.
            assistAdapter = new AssistBookAdapter(activity, assistItems, itemSelectListener, indexListener);

            // Waits 500 ms on a worker thread, then focuses the box and shows the keyboard through
            // the handler, because views may only be touched on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                searchEditText.requestFocus();
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                                imm.showSoftInput(searchEditText, 0);
                                Logger.traceWith(this, "1초 키보드");
                            } catch (Exception e) {
                                Logger.traceWith(this, e.toString());
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();

        }
        // Two lists share the screen: resultListView always holds the assist sections, while
        // radioListView inside radioLayout holds search results and drives paging.
        resultListView.setAdapter(assistAdapter);

        radioListView.setOnScrollListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.error(ItemSearchFragment.class.getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.error(ItemSearchFragment.class.getSimpleName(), "onDestroyView()");
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Logger.error(ItemSearchFragment.class.getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Paging applies only while the result panel is shown.
        if (radioLayout.getVisibility() == View.VISIBLE) {
            Logger.traceWith(this, "2");
            // 조회결과가 마지막 페이지에 도달하지 않고, 현재 페이지가 끝에 도달하면 다음페이지 조회
            if (!lastPageReached && totalItemCount != 0 && isScrolledToEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
                Logger.traceWith(this, "1 ");
                // Fetches the next page of the selected tab's cached response; for example, first
                // 10, visible 5 and total 15 meet the end test and trigger a request.
                requestSearch(searchResults.get(selectedTab));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStop() {
        Logger.error(ItemSearchFragment.class.getSimpleName(), "onStop()");
        super.onStop();
    }

    // Layout 헬퍼 함수

    protected void hideKeyboard() {
        // Skipped when the view was never created; it is also called from onDestroyView so the
        // keyboard does not stay open after the screen closes.
        if (searchEditText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Checks with the server whether the tapped book can be read. A reply with what 0 shows its
     * error text in a dialog if it has any, 1 opens the book's paper view, and a network
     * disconnect shows a toast.
     */
    private ItemSelectListener itemSelectListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(final Item item) {
            showLoading();
            BPBooksManager manger = new BPBooksManager(activity);
            manger.getMyReading(item.getItemId(), new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // The dialog is closed first, whatever the reply, since the loading dialog
                    // cannot be cancelled by the user.
                    dismissLoading();
                    final MyReadingResponse myReadingResponse = (MyReadingResponse) msg.obj;
                    switch (msg.what) {
                        case 0 : {
                            //에러 메시지 처리
                            if (myReadingResponse != null && !TextUtils.isEmpty(myReadingResponse.getErrMsg())) {
                                // 리딩 불가 Dialog
                                handler.post(() -> AlertDialogs.showSimpleMessage(getContext(), myReadingResponse.getErrMsg()));
                            }
                            break;
                        }
                        case 1 : {
                            // 리딩 가능
                            activity.showPaperLinked(item, -1);
                            break;
                        }
                        case BPResultType.SERVER_NETWORK_DISCONNECTED: {
                            // 네트워크 에러
                            ToastHelper.showShortToast(getContext(), R.string.network_error);
                            break;
                        }
                    }
                }
            });
        }
    };

    /**
     * True only when the last visible row is the last row; for example, 10 + 5 == 15 matches,
     * while 10 + 4 against 15 does not.
     */
    private boolean isScrolledToEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return totalItemCount == firstVisibleItem + visibleItemCount;
    }

    /**
     * Also sets the header's left button to hide the keyboard before going back, so the keyboard
     * is not left on the next screen.
     */
    public void setMenuHeaderUI() {
        if (useBackHeader) {
            activity.showTitleOnly(getResources().getString(R.string.header_itemSearch));
        } else {
            activity.showTitleOnlyMenu(getResources().getString(R.string.header_itemSearch));
        }

        activity.setHeaderLeftButtonListener(v -> {
            hideKeyboard();
            activity.onBackPressed();
        });
    }

    /**
     * Shows one tab's results for a keyword, fetching only when needed. Cached data with the same
     * keyword and a non-empty item list is shown again directly; otherwise the response is reset
     * to page 0 and requested, so the request asks for page 1.
     */
    public void searchTab(int tabIndex, String searchText) {
        if (Logger.debugEnabled) {
            Logger.traceWith(this, searchResults + ", searchEdit = " + searchText);
        }

        // Creates one empty response per tab title, so every tab index has a slot.
        if (searchResults == null) {
            searchResults = new ArrayList<>();
            for (int i = 0; i < tabTitles.length; i++) {
                searchResults.add(new SearchResponse());
            }
        }

        SearchResponse newSearchResult = searchResults.get(tabIndex);
        if (Logger.debugEnabled) {
            Logger.traceWith(this, newSearchResult.getSearchText() + "," + this.searchText + "," + newSearchResult.getSearchSort());
        }

        if (newSearchResult == null || newSearchResult.getItemList() == null || newSearchResult.getItemList().size() == 0
                || newSearchResult.getSearchText() == null || !newSearchResult.getSearchText().equals(searchText)) {
            newSearchResult.setSearchText(searchText);
            newSearchResult.setSearchSort(tabIndex);
            newSearchResult.setCurrentPage(0);

            if (newSearchResult.getItemList() != null) {
                newSearchResult.getItemList().clear();
            }
            // The list is cleared on the existing object, so an adapter still holding it stays
            // consistent until the new data arrives.
            requestSearch(newSearchResult);
        } else {
            // Cached data is shown with a full adapter rebuild, since the list view's adapter was
            // set to null when the tab was selected.
            applySearchResponse(newSearchResult, null, true);
        }
    }

    /**
     * 로딩 표시
     */
    public void showLoading() {
        // The dialog cannot be dismissed by the user; every caller depends on a matching
        // dismissLoading to close it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
}
