/*
 * Lets the user find an item by typed keyword, autocomplete suggestion, barcode scan or a list of
 * recent and event items, and then either hands the chosen item back to the caller or changes its
 * reading status on the server before finishing. onCreate reads the launch extras and wires the
 * views, and initAssistItems builds the assist rows. Typing drives autocomplete, and the search
 * key or a tab change resets the results and requests page after page as the list scrolls to its
 * end. Every selection path meets in checkAndAddItem, which fetches the user's reading record by
 * item id or ISBN and branches on isItemAdd and addMode. Network replies arrive through Handler
 * callbacks, and the shared fields searchResponse, isLoading, assistItems and loadingDialog carry
 * state between those callbacks.
 */
package kr.co.belrolor.bookple.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.model.AutoSearch;
import kr.co.belrolor.bookple.BPDataType.BPSearch.model.Event;
import kr.co.belrolor.bookple.BPDataType.BPSearch.model.SearchItem;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.AutoSearchResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.SearchResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.adapter.AssistBookAdapter;
import kr.co.belrolor.bookple.adapter.AutoCompleteAdapter;
import kr.co.belrolor.bookple.adapter.SearchBookAdapter;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.dialog.YearMonth2;
import kr.co.belrolor.bookple.callback.IndexCallback;
import kr.co.belrolor.bookple.model.data.AssistBPItem;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.layout.ItemSelectListener;

/**
 * Is its own scroll listener on the result list, so onScroll can ask for the next page when the
 * last row comes into view.
 */
public class ItemSearchActivity extends Activity
        implements AbsListView.OnScrollListener {
    /**
     * Read through getInstance. A static field keeps this activity reachable until onDestroy
     * clears it.
     */
    private static ItemSearchActivity activeInstance;

    /**
     * Built when the activity is constructed, so it posts to that thread's looper. It runs the
     * loading dialog changes of loadEventInfo and the delayed scanner launch after a permission
     * grant.
     */
    public Handler mainHandler = new Handler();

    private LoadingDialog loadingDialog;
    private ListView assistList, autoCompleteList;
    private ImageButton clearButton;
    private Button cancelButton;

    private EditText searchEditText;

    private BitmapLoader viewHelper;

    /**
     * Holds four titles in the same order as the tab indexes 0 to 3 that searchBooks maps to
     * search types.
     */
    private String[] tabTitles;
    /**
     * Holds the last text seen by afterTextChanged. An autocomplete request goes out only when the
     * new text differs, so setting the same text twice makes one request.
     */
    private String lastKeyword = "";
    /**
     * The last autocomplete reply that was accepted. The suggestion click handler looks up an item
     * id by list position in this reply, so it must match the adapter on screen.
     */
    private AutoSearchResponse autoSearchResponse = null;

    private ProgressBar progressBar;
    private CustomRadioGroupTextLine tabGroup;
    private ListView resultList;

    /**
     * Gathers every page of the current search. Its item list holds rows of up to three items, and
     * its current page plus one is the next page to ask for.
     */
    private SearchResponse searchResponse;
    private SearchBookAdapter searchResultAdapter;
    private AssistBookAdapter assistAdapter;
    /**
     * Row data for the assist list. Row positions from clicks index straight into this list, and
     * the event row is inserted at index 0 later, from loadEventInfo's response handler.
     */
    private ArrayList<AssistBPItem> assistItems;

    /**
     * Set true only when the launch extras carry ITEM_ADD. checkAndAddItem then applies addMode
     * instead of just returning the item.
     */
    private Boolean isItemAdd = false;
    /**
     * Stays -1 unless ITEM_ADD is present. onCreate turns 1 into 2, and 5 also sets
     * restrictToBooks. In checkAndAddItem, values from 1 to 10 are written as a reading status,
     * values from 11 up go to the order call, and values of 0 or less just return the item.
     */
    private int addMode = -1;
    /**
     * True only when addMode is 5. In that case adding is limited to the book, ebook, used and
     * foreign book branch types.
     */
    private boolean restrictToBooks = false;

    /**
     * Blocks onScroll from starting another page request. searchBooks sets it when a request
     * starts and, after a reply, leaves it true only when the last page has been reached.
     * checkAndAddItem and updateReadStatus also set it true, which stops paging from then on.
     */
    private boolean isLoading = false;
    /**
     * Used by the response callbacks to post toasts, dialogs, loading-dialog dismissal and
     * finishing onto the thread it was created on.
     */
    private Handler uiHandler = new Handler();

    /**
     * Builds the assist rows in a fixed order: reward (only when addMode is 5), order (unless
     * addMode is 12), read (unless 2), want (unless 4) and note (always). For example, addMode 5
     * gives reward, order, read, want, note, because 5 matches none of the exclusions. The default
     * -1 gives order, read, want, note.
     */
    private void initAssistItems() {
        assistItems = new ArrayList<>();

        // Called before any row is added. The event row and the adapter are both created in its
        // response handler, and the insert at index 0 puts the event row ahead of every row added
        // below. With no network it returns at once and no adapter is attached to assistList.
        loadEventInfo();

        if (addMode == 5) {
            AssistBPItem bpItem = new AssistBPItem();
            bpItem.type = 5;
            bpItem.title = getString(R.string.search_assist_reward);
            assistItems.add(bpItem);
        }
        if (addMode != 12) {
            AssistBPItem bpItem = new AssistBPItem();
            bpItem.type = 0;
            bpItem.title = getString(R.string.search_assist_order);
            assistItems.add(bpItem);

        }
        if (addMode != 2) {
            AssistBPItem bpItem = new AssistBPItem();
            bpItem.type = 1;
            bpItem.title = getString(R.string.search_assist_read);
            assistItems.add(bpItem);

        }

        if (addMode != 4) {
            AssistBPItem bpItem = new AssistBPItem();
            bpItem.type = 2;
            bpItem.title = getString(R.string.search_assist_want);
            assistItems.add(bpItem);

        }

        AssistBPItem bpItem = new AssistBPItem();
        bpItem.type = 3;
        bpItem.title = getString(R.string.search_assist_note);
        assistItems.add(bpItem);


    }


    /**
     * Creates the loader on first use and reuses it afterwards. onCreate calls this only to create
     * the loader early.
     */
    private BitmapLoader getViewHelper() {
        if (viewHelper == null) {
            viewHelper = new BitmapLoader(this);
        }

        return viewHelper;
    }

    public static ItemSearchActivity getInstance() {
        return activeInstance;
    }

    /**
     * Detaching the adapter and dropping it together with the accumulator means the next reply
     * builds a fresh SearchBookAdapter over the new SearchResponse. The next page number then
     * comes from this fresh object's current page plus one.
     */
    private void resetResults() {
        resultList.setAdapter(null);
        searchResultAdapter = null;

        searchResponse = new SearchResponse();
    }

    /**
     * Puts the screen back in its empty-search state: text cleared, tabs hidden, assist list shown
     * and accumulated results dropped. Setting the text to empty also runs afterTextChanged, which
     * does the same hiding and reset again.
     */
    private void clearSearch() {
        if (searchEditText == null) {
            return;
        }

        searchEditText.setText("");
        clearButton.setVisibility(View.GONE);
        tabGroup.setVisibility(View.GONE);

        assistList.setVisibility(View.VISIBLE);
        resetResults();
    }

    /**
     * A plain search from a tab change or a scroll, which never jumps straight to an item.
     */
    private void search(final String keyword, int tabIndex) {
        searchBooks(keyword, tabIndex, false);
    }

    /**
     * Asks for the next page of results for keyword in the chosen tab and appends it to
     * searchResponse. With openItemOnResult set (the barcode path), a reply with exactly one total
     * row skips the list and goes straight to checkAndAddItem. A null or empty keyword does
     * nothing: no request is made, and neither the progress bar nor isLoading changes.
     */
    private void searchBooks(final String keyword, int tabIndex,
                             final boolean openItemOnResult) {

        if (keyword != null && keyword.length() > 0) {

            progressBar.setVisibility(View.VISIBLE);
            isLoading = true;
            BPSearchManager searchManager = new BPSearchManager(this);

            try {
                // The adapter and the accumulator are replaced together, so a half-reset state
                // (for example, an adapter dropped by resetResults) never has new pages appended
                // to an old adapter.
                if (searchResponse == null || searchResultAdapter == null) {
                    resetResults();
                }

                // Page numbers continue from the accumulator. After a reply that reports page 2,
                // the next call asks for page 3.
                int currentPage = searchResponse.getCurrentPage() + 1;

                // 11 is used for tab 0 and for any index outside 0 to 3, such as an unchecked tab
                // group.
                int searchType = 11;

                switch (tabIndex) {
                    case 0:
                        searchType = 11;
                        break;
                    case 1:
                        searchType = 5;
                        break;
                    case 2:
                        searchType = 2;
                        break;
                    case 3:
                        searchType = 1;
                        break;
                }

                // Sends the request with the fixed "ALL" scope, the manager's default row count,
                // the mapped search type and the next page. The reply comes back to this inline
                // Handler.
                searchManager
                        .getSearch("ALL", keyword,
                                BPSearchManager.DEFAULT_VIEWROWCOUNT,
                                searchType, currentPage, new Handler() {
                                    @Override
                                    public void handleMessage(
                                            @NonNull Message msg) {
                                        switch (msg.what) {
                                            case 1:
                                                SearchResponse response = (SearchResponse) msg.obj;
                                                // The item is looked up again through
                                                // checkAndAddItem with id -1, which makes it take
                                                // the ISBN path with the scanned keyword. The return
                                                // skips the progress bar and isLoading updates at
                                                // the end of this handler.
                                                if (openItemOnResult
                                                        && response
                                                        .getTotalRowCount() == 1) {
                                                    // bypass search results and
                                                    // add/show the item
                                                    clearSearch();
                                                    checkAndAddItem(-1, keyword);
                                                    return;
                                                } else {
                                                    // Only the paging fields are copied into the
                                                    // accumulator rather than replacing it, so rows
                                                    // packed from earlier pages stay in place.
                                                    searchResponse
                                                            .setTotalRowCount(response
                                                                    .getTotalRowCount());
                                                    searchResponse
                                                            .setCurrentPage(response
                                                                    .getCurrentPage());
                                                    searchResponse
                                                            .setMaxPageCount(response
                                                                    .getMaxPageCount());
                                                    searchResponse
                                                            .setPageSize(response
                                                                    .getPageSize());

                                                    // Each result is copied into a new Item carrying
                                                    // just id, cover, best cover, title, author and
                                                    // branch type.
                                                    for (Item item : response
                                                            .getItemList()) {
                                                        Item newItem = new Item();
                                                        newItem.setItemId(item
                                                                .getItemId());
                                                        newItem.setCover(item
                                                                .getCover());
                                                        newItem.setCoverBest(item
                                                                .getCoverBest());
                                                        newItem.setTitle(item
                                                                .getTitle());
                                                        newItem.setAuthor(item
                                                                .getAuthor());
                                                        newItem.setBranchType(item
                                                                .getBranchType());

                                                        int currentSize = 0;
                                                        if (searchResponse
                                                                .getItemList() != null) {
                                                            currentSize = searchResponse
                                                                    .getItemList()
                                                                    .size();
                                                        }

                                                        // The first item of a search meets an empty list and
                                                        // seeds it with one empty row, so the packing below
                                                        // always has a last row to fill.
                                                        if (currentSize == 0) {
                                                            List<SearchItem> searchItems = new ArrayList<>();

                                                            SearchItem item1 = new SearchItem();

                                                            searchItems.add(item1);
                                                            searchResponse
                                                                    .setItemList(searchItems);

                                                            currentSize = searchResponse
                                                                    .getItemList()
                                                                    .size();
                                                        }
                                                        // Fills the first free slot of the last row. When
                                                        // the third slot is taken, an empty row is appended
                                                        // for the next item. Trace with four items a, b, c,
                                                        // d: row 0 becomes {a, b, c}, row 1 is added, and d
                                                        // lands in row 1's first slot. Exactly three items
                                                        // leave row 0 full and row 1 empty.
                                                        if (currentSize > 0) {
                                                            int last = currentSize - 1;
                                                            SearchItem itemLast = searchResponse
                                                                    .getItemList()
                                                                    .get(last);

                                                            // each row holds up to three items
                                                            for (int i = 0; i < 3; i++) {
                                                                if (i == 0
                                                                        && itemLast.item1 == null) {
                                                                    searchResponse
                                                                            .getItemList()
                                                                            .get(last).item1 = newItem;

                                                                    break;
                                                                }
                                                                if (i == 1
                                                                        && itemLast.item2 == null) {
                                                                    searchResponse
                                                                            .getItemList()
                                                                            .get(last).item2 = newItem;
                                                                    break;
                                                                }
                                                                if (i == 2
                                                                        && itemLast.item3 == null) {
                                                                    searchResponse
                                                                            .getItemList()
                                                                            .get(last).item3 = newItem;

                                                                    searchResponse
                                                                            .getItemList()
                                                                            .add(new SearchItem());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // The display width in pixels is handed to the
                                                    // adapter. The adapter is created once per
                                                    // accumulator, and later pages only call
                                                    // notifyDataSetChanged because the adapter shares
                                                    // the same SearchResponse.
                                                    try {
                                                        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                                                        Display display = wm.getDefaultDisplay();

                                                        Point point = new Point();
                                                        display.getSize(point);

                                                        if (searchResultAdapter == null) {
                                                            searchResultAdapter = new SearchBookAdapter(
                                                                    ItemSearchActivity.this,
                                                                    searchResponse,
                                                                    resultItemListener,
                                                                    point.x, null);

                                                            resultList
                                                                    .setAdapter(searchResultAdapter);
                                                        } else {
                                                            searchResultAdapter
                                                                    .notifyDataSetChanged();
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                                break;
                                        }

                                        // Runs for every message code except the single-result
                                        // jump. isLoading becomes true once the current page
                                        // reaches the page count: page 3 of 3 stops further
                                        // paging, and page 2 of 3 allows it.
                                        progressBar.setVisibility(View.GONE);
                                        isLoading = searchResponse
                                                .getCurrentPage() >= searchResponse
                                                .getMaxPageCount();
                                    }
                                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the four tab titles from resources in tab index order. onCreate hands them to the tab
     * group before any search runs.
     */
    private void initTabs() {
        tabTitles = new String[]{getResources().getString(R.string.tab_product_1), getResources().getString(R.string.tab_product_2), getResources().getString(R.string.tab_product_3), getResources().getString(R.string.tab_product_4)};
    }

    /**
     * Fetches suggestions for keyword and shows them only while the result tabs are hidden. Empty
     * text hides the suggestion list. The network check comes first, so without a connection even
     * empty text leaves the list as it is.
     */
    private void requestAutoSearch(final String keyword) {
        if (!NetworkUtil.checkNetworkWithToast(this)) {
            return;
        }
        if (keyword == null || "".equals(keyword)) {
            autoCompleteList.setVisibility(View.GONE);
        }

        if (keyword != null && !"".equals(keyword)) {
            BPSearchManager manager;

            try {
                manager = new BPSearchManager(this);
                manager.getAutoSearch(keyword, new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        AutoSearchResponse response = (AutoSearchResponse) msg.obj;

                        if (searchEditText != null
                                || !TextUtils.isEmpty(searchEditText.getText())) {
                            // A reply is used only if its keyword equals the current text, so
                            // replies to earlier keystrokes are dropped. A reply with no
                            // suggestions returns early and leaves any list already shown
                            // untouched.
                            if (response != null
                                    && TextUtils.equals(searchEditText.getText()
                                    .toString(), response
                                    .getKeyword())) {
                                if (response.getAutoSearchList().size() == 0) {
                                    return;
                                }

                                autoSearchResponse = response;

                                try {
                                    // The suggestion list appears only while the tab group is
                                    // hidden, so it stays away once results are on screen.
                                    if (tabGroup.getVisibility() == View.GONE) {
                                        autoCompleteList
                                                .setAdapter(new AutoCompleteAdapter(
                                                        ItemSearchActivity.this,
                                                        autoSearchResponse));
                                        autoCompleteList
                                                .setVisibility(View.VISIBLE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the current event. When its dates cover now, it inserts an event row at the top of
     * assistItems, then builds and attaches the assist adapter. Both the response path and the
     * exception path end by dismissing the loading dialog and attaching an adapter over whatever
     * rows exist.
     */
    private void loadEventInfo() {
        if (!NetworkUtil.checkNetworkWithToast(this)) {
            return;
        }

        // Shown through mainHandler rather than inline. The dismissal below is posted to the same
        // handler, so it runs after the show.
        mainHandler.post(this::showLoading);

        BPSearchManager searchManager;
        try {
            searchManager = new BPSearchManager(this);
            searchManager.getEventInfo(
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            // Records whether the event row was inserted. This decides which row
                            // to expand in reward mode.
                            boolean event = false;

                            switch (msg.what) {
                                case 1:
                                    SearchResponse response = (SearchResponse) msg.obj;
                                    if (response.getEvent() != null) {
                                        // Both dates use the year-month-day pattern. A
                                        // ParseException leaves the event flag false, and the
                                        // adapter is still built below.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                        Calendar nowDate = Calendar.getInstance();
                                        Calendar startDate = Calendar.getInstance();
                                        Calendar endDate = Calendar.getInstance();

                                        Event eventInfo = response.getEvent();

                                        try {
                                            startDate.setTime(dateFormat.parse(eventInfo.getStartDate()));
                                            endDate.setTime(dateFormat.parse(eventInfo.getEndDate()));
                                            // Moving the end forward one day keeps the event
                                            // active through the whole of its last listed day.
                                            endDate.add(Calendar.DATE, 1);
                                            // The event counts as running when its start is at or
                                            // before now and the day after its end has not begun.
                                            // Both dates parse to midnight of their day.
                                            if (startDate.compareTo(nowDate) < 1 && endDate.compareTo(nowDate) > 0) {
                                                // in region of dates
                                                event = true;

                                                // Add event item
                                                AssistBPItem bpItem = new AssistBPItem();
                                                bpItem.type = 4;
                                                bpItem.title = eventInfo.getEventTitle();
                                                bpItem.titleRightLink = getString(R.string.search_assist_eventlink);
                                                bpItem.titleRightUrl = getString(R.string.search_event_link)
                                                        + eventInfo.getEventId();
                                                assistItems.add(0, bpItem);
                                            }
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                            // The lambda needs an effectively final copy of the flag.
                            final boolean eventCopy = event;
                            mainHandler.post(()-> {
                                dismissLoading();
                                // The adapter is built for any message code, failures included, so
                                // the assist list gets rows after every reply.
                                assistAdapter = new AssistBookAdapter(
                                        ItemSearchActivity.this,
                                        assistItems, resultItemListener,
                                        assistItemListener);
                                assistList.setAdapter(assistAdapter);
                                // In reward mode the reward row is the first row, or the second
                                // when the event row sits above it. With an event, the rows are
                                // event, reward, order, read, want, note, so row 1 is expanded.
                                // Without one, row 0 is expanded.
                                if (addMode == 5) {
                                    assistAdapter.expand(eventCopy ? 1 : 0);
                                }
                            });
                        }
                    });
        } catch (Exception ex) {
            // The exception path shows the rows without an event. In reward mode the reward row is
            // then row 0.
            mainHandler.post(()-> {
                dismissLoading();
                assistAdapter = new AssistBookAdapter(
                        ItemSearchActivity.this,
                        assistItems, resultItemListener,
                        assistItemListener);
                assistList.setAdapter(assistAdapter);
                if (addMode == 5) {
                    assistAdapter.expand(0);
                }
            });
        }
    }

    /**
     * Opens the scanner with ITEM_ADD true and the current addMode, which may be -1. Request code
     * 1200 is the one onActivityResult handles.
     */
    public void openScanner() {
        Intent intent = new Intent(this, ScannerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("ITEM_ADD", true);

        try {
            bundle.putInt("ITEM_ADD_MODE", addMode);
        } catch (Exception ex) {
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, 1200);
    }

    /**
     * Taps on assist rows load that row's items, with the tapped position used directly as the
     * index into assistItems.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Logger.traceWith(this, "mOnItemClickListener onClick()");
            loadAssistList(position);
        }
    };

    /**
     * The assist adapter reports row selections here, and they go through the same loading path as
     * row taps.
     */
    private IndexCallback assistItemListener = new IndexCallback() {
        @Override
        public void onIndexSelected(int index) {
            Logger.traceWith(this, "mlistItemListener onSelected()");
            loadAssistList(index);
        }
    };

    /**
     * Shared by the result adapter and the assist adapter. Picking an item from either list starts
     * the id-based lookup in checkAndAddItem.
     */
    private ItemSelectListener resultItemListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(Item item) {
            checkAndAddItem(item.getItemId(), null);
        }
    };

    /**
     * Fills one assist row with up to 100 items from the request that matches its type, then
     * refreshes the adapter. A row is loaded at most once: loaded is set only after a successful
     * reply with a list, so a failed load can be retried by selecting the row again. position must
     * be a valid index into assistItems, or get throws.
     */
    public void loadAssistList(final int position) {
        Logger.errorFor(this, "getAssistList position " + position);
        if (assistItems == null || assistItems.size() <= 0) {
            return;
        }

        if (assistItems.get(position).loaded) {

            return;
        }


        Logger.errorFor(this, "getAssistList position 없는 표지션 값~ 가져오기");

        try {
            BPSearchManager searchManager = new BPSearchManager(this);
            showLoading();
            // Created without a looper argument, so it uses the looper of the thread calling this
            // method.
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // The cast happens for every code, but the reply is read only on success,
                    // where a null item list leaves the row unloaded.
                    SearchResponse response = (SearchResponse) msg.obj;
                    switch (msg.what) {
                        case 1:

                            if (response.getItemList() != null) {
                                AssistBPItem item = assistItems.get(position);
                                item.loaded = true;

                                // Clearing first makes a reload replace the row's items instead of
                                // adding to them.
                                item.arrBPItem.clear();
                                for (Item bpItem : response.getItemList()) {
                                    item.arrBPItem.add(bpItem);
                                }

                            }
                            uiHandler.post(() -> {
                                dismissLoading();
                                // Header display is switched on after each successful load, and
                                // the adapter is notified so the new items are drawn.
                                assistAdapter.setHeaderEnabled(true);
                                assistAdapter.notifyDataSetChanged();
                            });

                            break;
                        default:
                            uiHandler.post(()-> {
                                dismissLoading();
                            });
                    }
                }
            };


            // Each assist type maps to one request, all with a limit of 100 and the same handler.
            // Type 1 also sends the stored customer key.
            switch (assistItems.get(position).type) {
                case 0: // 최근주문
                    searchManager.getRecentOrderItemList(100, responseHandler);
                    break;

                case 4: // 이벤트도서
                    searchManager.getEventItemList(100, responseHandler);
                    break;
                case 3:
                    searchManager.getRecentPaperItemList(100, responseHandler);
                    break;
                case 2: // 보고싶은책
                    searchManager.getRecentWishItemList(100, responseHandler);
                    break;

                case 1: // 다 읽은책
                    searchManager.getRecentReadItemList(SessionManager.getCustKey(this), 100, responseHandler);
                    break;

                case 5: // 리워드 수령도서
                    searchManager.getRecentRewardItemList(100, responseHandler);
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            uiHandler.post(()-> {
                dismissLoading();
            });
        }
    }

    /**
     * Does nothing once the activity is finishing, and dismisses only a dialog that is actually
     * showing. This makes it safe to call from several callbacks.
     */
    public void dismissLoading() {
        if (isFinishing()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses the window token of the given view. Both finishing methods pass searchEditText.
     */
    protected void hideKeyboard(View paramView) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }

    /**
     * 서재에 추가된 아이템의 독서상태를 변경한 뒤, 아이템 정보를 결과로 돌려주고 종료함
     */
    public void updateReadStatus(final MyReadingResponse myReading) {
        // Writes addMode as the reading status of an item already in the user's shelf, then
        // finishes with the item and its rank whatever the server replies. For addMode 4, the
        // status is 4, the rank is reset to 0, and the map sent is just ReadStatus 4. For addMode
        // 3, the year and month from YearMonth2 are also stored and sent.
        if (!isFinishing()) {
            showLoading();
        }

        try {
            // Set before the request so scrolling cannot start a result-page request while the
            // update is in flight.
            isLoading = true;
            int readYear = -1, readMonth = -1;
            if (addMode == 3) {
                YearMonth2 yearMonth = new YearMonth2();
                readYear = yearMonth.year;
                readMonth = yearMonth.month;
            }

            Reading reading = myReading.getReading();

            reading.setReadStatus(addMode);

            reading.setReadYear(readYear);
            reading.setReadMonth(readMonth);

            // A status of 0 with a rank above zero is sent as 1 instead.
            if (addMode == 4) {
                reading.setItemRank(0);

            } else if (reading.getItemRank() > 0
                    && addMode == 0) {
                reading.setReadStatus(1);

            }

            myReading.setReading(reading);

            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("ReadStatus", myReading.getReading().getReadStatus());

            // The year and month go to the server only when addMode 3 filled them with a positive
            // year. Otherwise both stay -1 and are left out.
            if (readYear > 0) {
                map.put("ReadYear", myReading.getReading().getReadYear());
                map.put("ReadMonth", myReading.getReading().getReadMonth());
            }

            BPItemManager itemManager = new BPItemManager(this);
            itemManager.getUpdateReadStatus(myReading.getItem()
                            .getItemId(), map,
                    new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            // The reply's message code is not checked: any reply ends the activity
                            // with the item and the rank held in the local record.
                            finishWithItem(myReading.getItem(), myReading
                                    .getReading().getItemRank());
                        }

                    });

        } catch (Exception ex) {
            // On failure the dialog is dismissed and the activity stays open. The network toast
            // appears only in debug builds.
            dismissLoading();
            ex.printStackTrace();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Logger.debugEnabled) {
                        ToastHelper
                                .showShortToast(ItemSearchActivity.this,
                                        "네트워크 연결이 원활하지 않습니다.");
                    }
                }
            });
        }
    }

    /**
     * 독서상태 추가에서의 독서상태 변경
     *
     * @param bitemId 추가할 아이템 정보
     */
    public void checkAndAddItem(int bitemId, String isbn) {
        // Fetches the user's reading record for an item, then returns it, changes its status, or
        // places an order, depending on isItemAdd and addMode. The record is looked up by id when
        // bitemId is positive, and by ISBN otherwise.
        Logger.traceWith(this, "");
        showLoading();
        isLoading = true;

        BPBooksManager booksManager = new BPBooksManager(this);

        Logger.error("ItemSearchActivity", " itemeid = " + bitemId);

        try {
            final Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The reply may be null for codes other than success. Only the code-0 branch
                    // checks for null before reading it.
                    final MyReadingResponse myReading = (MyReadingResponse) msg.obj;

                    switch (msg.what) {
                        case 1:
                            // A success code with a result other than 1 means the server refused,
                            // and only its error text is shown.
                            if (myReading.getResult() != 1) {
                                uiHandler.post(()-> {
                                    ToastHelper
                                            .showShortToast(
                                                    ItemSearchActivity.this,
                                                    myReading.getErrMsg());
                                });
                            } else if (isItemAdd && addMode > 0) {
                                Logger.error("ItemSearchActivity", "책장 추가 상태 mIteaAdd_mode: " + addMode);
                                Logger.error("ItemSearchActivity", "책장 추가 상태 가져온 책 상태: " + myReading.getReading().getReadStatus());

                                // Modes below 11 are reading statuses, and the item's current
                                // status picks the path. Status 0 is written at once, a status
                                // equal to addMode triggers a same-status notice, and any other
                                // status asks before changing (or, in book-only mode, checks the
                                // branch type).
                                if (addMode < 11) {
                                    // 주문 외의 서재 추가가 가능한 경우

                                    if (myReading.getReading().getReadStatus() == 0) {
                                        // 읽지 않은 독서 상태인 경우, 상태 변경에 필요한 정보 처리
                                        int readYear = -1, readMonth = -1;
                                        // Same status rules as updateReadStatus: mode 3 adds the
                                        // YearMonth2 year and month, and mode 4 resets the rank to
                                        // 0.
                                        if (addMode == 3) {
                                            YearMonth2 yearMonth = new YearMonth2();
                                            readYear = yearMonth.year;
                                            readMonth = yearMonth.month;
                                        }

                                        Reading reading = myReading.getReading();

                                        reading.setReadStatus(addMode);

                                        reading.setReadYear(readYear);
                                        reading.setReadMonth(readMonth);

                                        if (addMode == 4) {
                                            reading.setItemRank(0);

                                        } else if (reading.getItemRank() > 0
                                                && addMode == 0) {
                                            reading.setReadStatus(1);
                                        }

                                        myReading.setReading(reading);

                                        Map<String, Integer> map = new HashMap<String, Integer>();
                                        map.put("ReadStatus", myReading
                                                .getReading().getReadStatus());
                                        if (readYear > 0) {
                                            map.put("ReadYear", myReading
                                                    .getReading().getReadYear());
                                            map.put("ReadMonth", myReading
                                                    .getReading()
                                                    .getReadMonth());
                                        }

                                        BPItemManager itemManager = new BPItemManager(ItemSearchActivity.this);
                                        itemManager
                                                .getUpdateReadStatus(
                                                        myReading.getItem()
                                                                .getItemId(), map,
                                                        new Handler() {

                                                            @Override
                                                            public void handleMessage(
                                                                    Message msg) {
                                                                // Outside book-only mode, success returns RESULT_OK
                                                                // with no item. In book-only mode, the four
                                                                // book-like branch types go on to updateReadStatus,
                                                                // which sends the status and then finishes with the
                                                                // item. Any other type gets an alert and the screen
                                                                // stays open.
                                                                uiHandler.post(()-> {
                                                                    int branchType;
                                                                    if (!restrictToBooks) {
                                                                        finishWithSelection();
                                                                    } else {
                                                                        branchType = myReading
                                                                                .getItem()
                                                                                .getBranchType();

                                                                        if (branchType == BPBranchType.BRANCHTYPE_BOOK
                                                                                || branchType == BPBranchType.BRANCHTYPE_EBOOK
                                                                                || branchType == BPBranchType.BRANCHTYPE_USED
                                                                                || branchType == BPBranchType.BRANCHTYPE_FOREIGNBOOK) {
                                                                            updateReadStatus(myReading);
                                                                        } else {
                                                                            AlertDialogs
                                                                                    .showMessage(
                                                                                            ItemSearchActivity.this,
                                                                                            "오늘 독서에는 도서만 추가할 수 있습니다.",
                                                                                            (dialog, which) -> dialog.dismiss());
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                        });

                                    } else if (myReading.getReading()
                                            .getReadStatus() == addMode) {
                                            AlertDialogs
                                                    .showMessageById(
                                                            ItemSearchActivity.this,
                                                            R.string.search_add_same,
                                                            null);
                                    } else {
                                        // 읽지 않은 독서 상태가 아닌 경우

                                        if (!restrictToBooks) {
                                            if (!isFinishing()) {
                                                // The confirmation text is built from the current
                                                // status and the requested one. Confirming calls
                                                // updateReadStatus, and cancelling leaves the record
                                                // as it is.
                                                AlertDialogs
                                                        .createCheckDialog(
                                                                ItemSearchActivity.this,
                                                                null,
                                                                ReadingResources
                                                                        .buildSearchAddOtherText(
                                                                                ItemSearchActivity.this,
                                                                                myReading
                                                                                        .getReading()
                                                                                        .getReadStatus(),
                                                                                addMode),
                                                                (dialog, which) -> updateReadStatus(myReading),
                                                                null, true)
                                                        .show();
                                            }

                                        } else {
                                            int branchType = myReading.getItem()
                                                    .getBranchType();

                                            if (branchType == BPBranchType.BRANCHTYPE_BOOK
                                                    || branchType == BPBranchType.BRANCHTYPE_EBOOK
                                                    || branchType == BPBranchType.BRANCHTYPE_USED
                                                    || branchType == BPBranchType.BRANCHTYPE_FOREIGNBOOK) {
                                                updateReadStatus(myReading);
                                            } else {
                                                AlertDialogs
                                                        .showMessage(
                                                                ItemSearchActivity.this,
                                                                "오늘 독서에는 도서만 추가할 수 있습니다.",
                                                                (dialog, which) -> dialog.dismiss());
                                            }
                                        }

                                    }
                                } else {
                                    // 주문합니다. 인경우
                                    Logger.error("ItemSearchActivity", "myReading.getItem().getItemId() = " + myReading.getItem().getItemId());

                                    // Modes 11 and above are sent to the order call with the item
                                    // id. Success finishes with RESULT_OK, and a failure shows the
                                    // server's error text if there is any.
                                    booksManager.setSaveOrderAdd(
                                            myReading.getItem().getItemId(),
                                            addMode, new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    if (msg.what == 1) {
                                                        finishWithSelection();
                                                    } else {
                                                        if (msg.obj != null && !TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                                                            ToastHelper
                                                                    .showShortToast(
                                                                            ItemSearchActivity.this,
                                                                            ((ResultResponse) msg.obj)
                                                                                    .getErrMsg());
                                                        }
                                                    }
                                                }
                                            });
                                }

                            } else {
                                // 책장 추가 모드가 아닌 경우 아이템 정보를 돌려주고 종료
                                uiHandler.post(()-> {
                                    // When not in add mode (or addMode is 0 or less), the item and
                                    // the user's rank go back to the caller unchanged.
                                    finishWithItem(myReading.getItem(),
                                            myReading.getReading().getItemRank());
                                });
                            }
                            break;

                        // A failure code shows the server's message in a dialog, and only when the
                        // message is non-empty.
                        case 0:
                            if (myReading != null
                                    && !TextUtils.isEmpty(myReading.getErrMsg())) {


                                uiHandler.post(()-> {
                                    AlertDialogs.showSimpleMessage(ItemSearchActivity.this, myReading.getErrMsg());
                                });
                            }

                            break;

                        case BPResultType.SERVER_NETWORK_DISCONNECTED:
                            ToastHelper.showShortToast(ItemSearchActivity.this,
                                    R.string.network_error);
                            break;

                        default:

                            break;
                    }

                    // Runs right after the switch for every code. Work posted to uiHandler above
                    // runs after this dismissal.
                    dismissLoading();
                }
            };

            // Ids of 0 or less, including the -1 from the barcode path, choose the ISBN lookup.
            if (bitemId > 0) {
                booksManager.getMyReading(bitemId, responseHandler);
            } else {
                booksManager.getMyReading_isbn(isbn, responseHandler);
            }

        } catch (Exception ex) {
            // If building the request throws, the dialog is dismissed, and only debug builds show
            // a toast.
            dismissLoading();
            ex.printStackTrace();
            if (Logger.debugEnabled) {
                uiHandler.post(() -> {
                    ToastHelper.showShortToast(ItemSearchActivity.this, "로그 - 에러.");
                });
            }
        }
    }

    /**
     * Returns RESULT_OK with an empty intent, so the caller learns only that something was added.
     */
    public void finishWithSelection() {
        Logger.error("ItemSearchActivity", "selectedItemResult");

        hideKeyboard(searchEditText);

        Intent intent = new Intent();

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The whole Item is sent as a serializable extra, and its id, title, author, cover paths and
     * ISBN are also sent as separate extras. myRating is passed through as it is.
     */
    public void finishWithItem(Item item, int myRating) {
        hideKeyboard(searchEditText);

        Bundle b = new Bundle();
        Intent intent = new Intent();
        b.putSerializable("EXTRA_ITEM_DATA", item);

        b.putInt("REPONSE_ITEM_ID", item.getItemId());
        b.putString("REPONSE_TITLE", item.getTitle());
        b.putString("REPONSE_AUTHOR", item.getAuthor());
        b.putString("REPONSE_ITEM_ImagePath", item.getCover());
        b.putString("REPONSE_ITEM_ImagePathBest", item.getCoverBest());
        b.putString("REPONSE_ITEM_BARCODE", item.getIsbn());
        b.putInt("REPONSE_ITEM_LOGINER_RATING", myRating); // 독서추가후 평점정보 전달

        intent.putExtras(b);

        // Dismissed before setResult and finish, so the dialog is not left attached to a finishing
        // window.
        dismissLoading();
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * On API 23 and up the camera permission is checked at run time. If it is granted, the scanner
     * opens. After a previous denial with rationale, a dialog offers the app's system settings
     * page. Otherwise a dialog leads to the permission request with code 12, which
     * onRequestPermissionsResult matches. Below API 23 the scanner opens directly, because those
     * releases grant permissions at install time.
     */
    public void checkCameraPermission() {
        if (AppUtils.isAtLeastApi23()) {
            // when running api 23+, check/prompt user for camera permission
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // camera permission already granted
                openScanner();
            } else {
                // camera permission not yet granted, request it from user
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                        AlertDialogs.showMessageWithNoopNegative(
                                ItemSearchActivity.this,
                                R.string.appPermission_cameraForbarcode_deviceSetMove,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent();
                                        // A "package" URI with this app's package name points the
                                        // settings screen at this app's details page.
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package",
                                                getPackageName(), null);
                                        intent.setData(uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                } else {
                        AlertDialogs.showMessageWithNoopNegative(
                                ItemSearchActivity.this,
                                R.string.appPermission_cameraForbarcode,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The same request code 12 is checked in
                                        // onRequestPermissionsResult before the scanner opens.
                                        ActivityCompat
                                                .requestPermissions(
                                                        ItemSearchActivity.this,
                                                        new String[]{Manifest.permission.CAMERA},
                                                        12);
                                    }
                                });

                }
            }
        } else {
            openScanner();
        }
    }

    /**
     * Changes only the result list's divider, which is otherwise set to null in onCreate.
     */
    public void setDividerHeight(int value) {
        resultList.setDividerHeight(value);
    }

    /**
     * Not cancellable, so Back cannot close it while a request is running. loadingDialog is
     * created in onCreate, before any caller can reach this.
     */
    public void showLoading() {
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.traceWith(this, "requestCode: " + requestCode);

        // Only a successful return from the scanner request (1200) is handled. Every other result
        // is ignored.
        if (requestCode == 1200
                && resultCode == Activity.RESULT_OK) {
            if (!NetworkUtil.checkNetworkWithToast(this)) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            String barcode = bundle.getString("REPONSE_ITEM_BARCODE");

            Logger.traceWith(this, "requestCode barcode: " + barcode);

            // A single barcode fills the field and searches tab 0 with openItemOnResult, so a
            // unique match skips the list. setText runs afterTextChanged and requests suggestions,
            // but the tab group is already visible when they arrive, so they are not shown.
            if (!TextUtils.isEmpty(barcode)) {
                searchEditText.setText(barcode);
                autoCompleteList.setVisibility(View.GONE);
                assistList.setVisibility(View.GONE);
                tabGroup.setVisibility(View.VISIBLE);
                searchBooks(barcode, 0, true);
            } else if (bundle.getString("REPONSE_ITEM_BARCODE_MULTI") != null) {
                searchEditText.setText(bundle
                        .getString("REPONSE_ITEM_BARCODE_MULTI"));
                autoCompleteList.setVisibility(View.GONE);
                assistList.setVisibility(View.GONE);
                tabGroup.setVisibility(View.VISIBLE);

                tabGroup.setArrayCheck(0);
            } else if (bundle.getBoolean("REPONSE_ITEM_BARCODE_CONTINU")) {
                finishWithSelection();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A visible suggestion list takes the first Back press. The next one leaves the activity.
        if (autoCompleteList.getVisibility() == View.VISIBLE) {
            autoCompleteList.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (searchResultAdapter != null) {
            // Hands the adapter the new display width so rows are laid out again for it.
            searchResultAdapter.resize(display.getWidth());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("ItemSearchActivity", "onCreate()");

        if (savedInstanceState != null) {
            Logger.info("ItemSearchActivity",
                    "state = " + savedInstanceState.getString("state"));
        }

        // Window features must be requested before setContentView, and the theme must be set
        // before the content view is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.AppTheme);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
        }

        setContentView(R.layout.activity_search);
        // getInstance returns the most recently created instance; this is the only place the field
        // is set to an instance, and onDestroy clears it.
        activeInstance = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getViewHelper();

        loadingDialog = new LoadingDialog(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // ITEM_ADD turns on add mode with the given mode. INTENT_REWARD instead starts the id
        // lookup at once, and with isItemAdd false that lookup ends by returning the item.
        if (bundle != null && bundle.getBoolean("ITEM_ADD")) {
            Logger.traceWith(this, "mIsItemAdd true");
            isItemAdd = true;
            addMode = bundle.getInt("ITEM_ADD_MODE");
            Logger.traceWith(this, "mIsItemAdd true & mode: " + addMode);

            // Mode 1 is handled as 2 from here on, so initAssistItems drops the read row for both.
            // Mode 5 also limits adding to book branch types.
            if (addMode == 1) {
                addMode = 2;
            } else if (addMode == 5) {
                restrictToBooks = true;
            }
        } else if (bundle != null && bundle.getBoolean("INTENT_REWARD")) {
            checkAndAddItem(bundle.getInt("REPONSE_ITEM_ID"), null);
        }

        clearButton = (ImageButton) findViewById(R.id.templeteItemSearch_ImageButton_removeTitle);
        clearButton.setOnClickListener((view)-> {
            clearSearch();
        });

        assistList = (ListView) findViewById(R.id.activitySearch_ListView_searchAssistBox);

        cancelButton = (Button) findViewById(R.id.templeteItemSearch_Button_cancel);
        cancelButton.setOnClickListener((view)-> {
            finish();
        });

        View scannerButton = findViewById(R.id.templeteItemSearch_ImageButton_barcode);
        scannerButton.setVisibility(View.VISIBLE);
        scannerButton.setOnClickListener((view)-> {
            checkCameraPermission();
        });

        searchEditText = (EditText) findViewById(R.id.templeteItemSearch_EditText_title);
        // Non-empty text shows the clear button. Empty text hides the tabs, shows the assist list
        // again and drops the results. Suggestions are requested only when the text really
        // changed.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                        tabGroup.setVisibility(View.GONE);
                        assistList.setVisibility(View.VISIBLE);

                        resetResults();
                    }

                    if (!s.toString().equals(lastKeyword)) {
                        requestAutoSearch(s.toString());
                    }

                    lastKeyword = s.toString();
                }
            }

        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Empty text is ignored. Otherwise the suggestion and assist lists are hidden, the
                // tabs are shown and tab 0 is checked. Returning false lets the editor's default
                // handling carry on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().length() <= 0) {
                        return false;
                    }

                    autoCompleteList.setVisibility(View.GONE);
                    assistList.setVisibility(View.GONE);
                    tabGroup.setVisibility(View.VISIBLE);

                    tabGroup.setArrayCheck(0);
                }
                return false;
            }
        });

        assistList.setOnItemClickListener(itemClickListener);
        assistList.setDivider(null);

        autoCompleteList = (ListView) findViewById(R.id.activitySearch_ListView_autoComplete);
        autoCompleteList.setDivider(null);
        autoCompleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Clicks count only while the suggestion adapter is attached. The bounds check
                // against the stored reply guards against a position from a different list. The
                // suggestion's item id is parsed as an int for the id lookup.
                if (adapterView.getAdapter().getClass() == AutoCompleteAdapter.class) {
                    if (autoSearchResponse != null
                            && autoSearchResponse.getAutoSearchList().size() > position) {
                        checkAndAddItem(Integer.parseInt(autoSearchResponse.getAutoSearchList()
                                .get(position).getItemId()), null);
                    }
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.activitySearch_progressbar);

        resultList = (ListView) findViewById(R.id.activitySearch_ListView_searchResult);
        resultList.setDivider(null);
        resultList.setOnScrollListener(this);

        // The tab titles must exist before setAddArrayTextStartTab is called. initAssistItems
        // starts the event request that ends up attaching the assist adapter.
        initTabs();
        initAssistItems();

        tabGroup = (CustomRadioGroupTextLine) findViewById(R.id.activitySearch_CustomRadioGroupTextLine);
        tabGroup.setAddArrayTextStartTab(tabTitles);

        tabGroup.setRadioGroupListener(new SelectionListener() {
            @Override
            public void onSelected(int index) {
                // Each tab change starts the search over from an empty accumulator and a fresh
                // adapter for the current text.
                resetResults();
                search(searchEditText.getText().toString(), index);
            }
        });

        tabGroup.refreshGroup();
        // The tabs stay hidden until a search is made, which is also the condition that lets
        // suggestions show.
        tabGroup.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared only if it still points to this instance, so a newer instance's reference is not
        // wiped.
        if (activeInstance == this) {
            activeInstance = null;
        }

        Logger.info("ItemSearchActivity", "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.info("ItemSearchActivity", "onPause()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Opening the scanner waits half a second after the grant, on mainHandler.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openScanner();
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Logger.info("ItemSearchActivity", "onRestart()");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Logger.info("ItemSearchActivity", "onRestoreInstaceState()");

        if (savedInstanceState != null) {
            Logger.info("ItemSearchActivity",
                    "state = " + savedInstanceState.getString("state"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.info("ItemSearchActivity", "onResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.info("ItemSearchActivity", "onSaveInstanceState()");

        // The "state" value is read back only for logging, in onCreate and onRestoreInstanceState.
        outState.putString("state", "ALIVE");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.info("ItemSearchActivity", "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.info("ItemSearchActivity", "onStop()");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible. With 10 rows and 4 visible, that is any first
        // visible row of 6 or more. An empty list never triggers it, and isLoading blocks
        // overlapping or past-the-end requests. The next page uses the current text and the
        // checked tab.
        if (firstVisibleItem >= totalItemCount - visibleItemCount
                && totalItemCount != 0 && isLoading == false) {

            search(searchEditText.getText().toString(),
                    tabGroup.getCheckedIndex());
        }
    }

    /**
     * Scroll state changes are not used; paging depends only on positions in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
