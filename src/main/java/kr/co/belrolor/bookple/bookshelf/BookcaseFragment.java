/*
 * Shows a bookshelf as a paged ListView. The list is chosen either by tabs (wish, reading, read,
 * five-star, underline, purchased, saved) or by a fixed tabless mode (feed, recommend, leader).
 * The setter methods choose uiMode and tabIndex, and they must run before onCreate and
 * onViewCreated, which read those fields to pick the owner, the tabs and the header. A load runs
 * from LoadBooksThread, which resets state and then sends a BPBooksManager request off the main
 * thread, to LoadBooksHandler, which asks for reading details, to ReadingDetailHandler.
 * ReadingDetailHandler calls applyResponse, which merges the page into readingResponse and binds
 * or refreshes the adapter. allLoaded keeps onScroll from asking for another page while a request
 * is pending.
 */
package kr.co.belrolor.bookple.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.activity.ItemSearchActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.dialog.ReadingSortOption;
import kr.co.belrolor.bookple.dialog.SortOptionDialog;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.model.data.BookListHeader;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.model.data.ShareData;

public class BookcaseFragment extends Fragment implements AbsListView.OnScrollListener, VoidCallback
{
	public static String TAG = "TotalBooksFragment";

	/**
	 * Screen names passed to trackScreen when a tab is chosen; trackScreen forwards them to the
	 * activity's tracker.
	 */
	public static String SCREEN_READ       = "BookcaseRead";
	public static String SCREEN_READING    = "BookcaseReading";
	public static String SCREEN_WISH       = "BookcaseWish";
	public static String SCREEN_5_STAR     = "Bookcase5Star";
	public static String SCREEN_UNDERLINE  = "BookcaseUnderline";
	public static String SCREEN_PURCHASED  = "BookcasePurchased";
	public static String SCREEN_SAVE       = "BookcaseSave";
	public static String SCREEN_WIZARD     = "Wizard";

    /**
     * Points at the most recently created fragment, set in onCreate; getInstance returns null
     * until some instance has run onCreate.
     */
    private static BookcaseFragment instance;
    public static BookcaseFragment getInstance(){
        return instance;
    }

	MainActivity activity;

	/**
	 * Gate for onScroll paging: onCreate and every LoadBooksThread constructor set it true, so no
	 * further page is requested until applyResponse finds rows still missing and sets it false.
	 */
	boolean allLoaded;
	private LoadingDialog loadingDialog;

	/**
	 * Rebuilt on every non-refresh page-1 load and by LoadBooksHandler on a refresh; applyResponse
	 * fills its reading and done fields.
	 */
	BookListHeader header;
	/**
	 * Rows accumulated across pages for the current tab. A null value means nothing is cached, so
	 * the tab listeners start a fresh page-1 load instead of rebinding.
	 */
	ReadingListResponse readingResponse;

	private TabLayout tabLayout;
	private LinearLayout tabBox;
	private View footerView;
	ProgressBar moreProgress;
	private ListView listView;
	ReadingListAdapter adapter;
	private View.OnTouchListener touchListener;
	private GestureDetector gestureDetector;

	private String[] tabTitles;

	private View emptyLayout;
	private TextView emptyMessage;
	private Button emptyButton;

	SwipeRefreshLayout swipeRefresh;

	private ReadingSortOption sortOption;

	private SortOptionDialog sortDialog;
	/**
	 * When true, the next idle scroll state smooth-scrolls to the first visible row and clears the
	 * flag.
	 */
	private boolean scrollToTopPending = false;

	/**
	 * Whose shelf is shown. onCreate keeps a value that differs from the session's customer key (a
	 * friend's shelf) and replaces a null, empty or own value with that key; several methods
	 * compare it with the key to decide own versus friend.
	 */
	String ownerId = "";

	/**
	 * Copied from fromMainTab in onCreate; trackScreen drops one screen event while it is set and
	 * then clears it.
	 */
	private boolean skipTracking = false;

	/**
	 * Selects the request, header and empty message. The setters use 1 read, 3 reading, 4 wish, 5
	 * purchased, 6 saved, 98 underline, 99 five-star, 21 feed, 22 recommend and 23 leader; the
	 * header's add button turns 5 into 12 and 6 into 11, which give the two-tab layout.
	 */
	public int uiMode = 2;

	/**
	 * Tab position matching uiMode: 0 wish, 1 reading, 2 read, 3 five-star, 4 underline, 5
	 * purchased, 6 saved. onActivityCreated selects this tab, and LoadBooksThread snapshots it so
	 * late results for another tab are dropped.
	 */
	private int tabIndex = 2;

	private String feedType = "";

	/**
	 * Passed unchanged to getLeaderReadingList when uiMode is 23.
	 */
	int leaderFilter1 = 0;
	int leaderFilter2 = 0;
	int leaderFilter3 = 0;
	int leaderFilter4 = 0;

	/**
	 * Bound to the looper of the thread that constructs the fragment. Background threads and
	 * handlers use it to post view updates.
	 */
	Handler handler = new Handler();

    private boolean fromMainTab = false;

	/**
	 * 마지막 페이지 번호
	 */
	int pageNumber = 0;


	/**
	 * Rows received since the last page-1 load. applyResponse compares it with the server's total
	 * row count to decide whether more pages exist.
	 */
	private int loadedCount = 0;

	/**
	 * Tabless feed mode (21). Like the other setters it must precede onViewCreated, which hides
	 * the tabs for modes 21 to 23.
	 */
	public void setFeedMode(String ownerId, String feedType){
        this.ownerId = ownerId;
		uiMode = 21;
		this.feedType = feedType;
	}

	public void setOwnerId(String ownerId){
        this.ownerId = ownerId;
    }

	public void setRecommendMode(){
		uiMode = 22;
	}

	/**
	 * Tabless leader mode (23). The four filters are sent with each page request.
	 */
	public void setLeaderMode(String ownerId, int filter1, int filter2, int filter3, int filter4){
		this.ownerId = ownerId;
		uiMode = 23;

		this.leaderFilter1 = filter1;
		this.leaderFilter2 = filter2;
		this.leaderFilter3 = filter3;
		this.leaderFilter4 = filter4;
	}

	/**
	 * Each of these setters pairs a uiMode with its tab position. The tab listeners call them too,
	 * so a tab change also changes which request LoadBooksThread sends.
	 */
	public void setPurchasedMode() {
		uiMode = 5;
		tabIndex = 5;
	}

	public void setSaveMode() {
		uiMode = 6;
		tabIndex = 6;
	}

    /**
     * Must be called before onCreate, which copies it into skipTracking, and it makes updateHeader
     * use the menu-style title.
     */
    public void setFromMainTab() {
       fromMainTab = true;
    }

	public void setReadMode() {
		uiMode = 1;
		tabIndex = 2;
	}
	public void setFiveStarMode() {
		uiMode = 99;
		tabIndex = 3;
	}
	public void setReadingMode() {
		uiMode = 3;
		tabIndex = 1;
	}
	public void setUnderlineMode() {
		uiMode = 98;
		tabIndex = 4;
	}
	public void setWishMode() {
		uiMode = 4;
		tabIndex = 0;
	}

	/**
	 * Does nothing until onCreateView has created the dialog.
	 */
	public void dismissLoading(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	public void showLoading(){
		if(loadingDialog != null){
			loadingDialog.show();
		}
	}
	
	/**
	 * For tabbed modes the first load comes from selecting the tab, which fires the listener
	 * registered here. The fixed modes 21 to 23 load directly below.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);

		if(uiMode != 21 || uiMode != 22 || uiMode != 23){
			Logger.traceWith(this,"tablayout add listener");
			// A tab change sets uiMode and tabIndex, resets the sort, and then either loads page 1
			// or rebinds or empties from the cached response.
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
			{
				// Only position 0 is handled. When tabIndex is 0, the wish tab is already selected
				// because it was the first tab added, so the delayed selectTab below arrives here
				// as a reselection and must do the full wish setup.
				@Override
				public void onTabReselected(TabLayout.Tab aTab)
				{
					Logger.traceWith(this, "onTabReselected() " + aTab.getPosition());
					int tabIndex = aTab.getPosition();

					switch (tabIndex)
					{
						case 0:
							if(BookcaseFragment.this.tabIndex != tabIndex){
								readingResponse = null;
							}
							setWishMode();
							trackScreen(SCREEN_WISH);
							updateHeader(false);

							sortOption = null;
							sortDialog = null;
							if (readingResponse == null)
							{
								pageNumber = 1;
								if (NetworkUtil.checkNetworkWithToast(activity))
								{
									new LoadBooksThread(false, pageNumber, sortOption).start();
								}
							} else
							{
								if (readingResponse.getReadingList() == null || readingResponse.getReadingList().size() <= 0)
								{
									showEmptyState();
								} else
								{
									bindAdapter();
								}
							}

                            activity.updateAppInfoOverlay(0);
							break;
					}
				}

				@Override
				public void onTabSelected(TabLayout.Tab aTab)
				{
					Logger.traceWith(this, "onTabSelected() " + aTab.getPosition());
					int tabIndex = aTab.getPosition();
					// A different tab drops the cached response, so the load below restarts at
					// page 1. The same index keeps it and only rebinds or shows the empty state.
					if(BookcaseFragment.this.tabIndex != tabIndex){
						readingResponse = null;
					}

					// Modes 12 and 11 show only two tabs, so positions 0 and 1 mean purchased and
					// saved here, not wish and reading.
					if(uiMode == 12 || uiMode == 11){
						if(tabIndex == 0){
							setPurchasedMode();
							trackScreen(SCREEN_PURCHASED);
						}else{
							setSaveMode();
							trackScreen(SCREEN_SAVE);
						}
					}else{
						switch (tabIndex)
						{
							case 0:
								setWishMode();
								trackScreen(SCREEN_WISH);
								break;
							case 1:
								setReadingMode();
								trackScreen(SCREEN_READING);
								break;
							case 2:
								setReadMode();
								trackScreen(SCREEN_READ);
								break;
							case 3:
								setFiveStarMode();
								trackScreen(SCREEN_5_STAR);
								break;
							case 4:
								setUnderlineMode();
								trackScreen(SCREEN_UNDERLINE);
								break;
							case 5:
								setPurchasedMode();
								trackScreen(SCREEN_PURCHASED);
								break;
							case 6:
								setSaveMode();
								trackScreen(SCREEN_SAVE);
								break;

						}
					}
					Logger.traceWith(this, "mUimode" + uiMode);

					updateHeader(false);

					// The sort resets on every tab change. LoadBooksThread turns the null option
					// into a new ReadingSortOption, so the new tab loads with default sorting.
					sortOption = null;
					sortDialog = null;
					if (readingResponse == null)
					{
						// Page 1 makes the LoadBooksThread constructor clear the adapter, the
						// response and the header before the request is sent.
						pageNumber = 1;
						if (NetworkUtil.checkNetworkWithToast(activity))
						{
							new LoadBooksThread(false, pageNumber, sortOption).start();
						}
					} else
					{
						if (readingResponse.getReadingList() == null || readingResponse.getReadingList().size() <= 0)
						{
							showEmptyState();
						} else
						{
							bindAdapter();
						}
					}

					// Underline (98) and five-star (99) use overlay 1 and all other modes use 0,
					// the same rule onViewCreated applies.
					if(uiMode == 98 || uiMode == 99){
                        activity.updateAppInfoOverlay(1);
					}else{
                        activity.updateAppInfoOverlay(0);
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab aTab)
				{
				}
			});
		}

		
		pageNumber = 1;
		
		// Feed, recommend and leader have no tabs, so nothing would fire the listener; they load
		// or rebind here instead.
		if (uiMode == 21 || uiMode == 22 || uiMode == 23)
		{
			Logger.traceWith(this, "1");

			if (readingResponse == null)
			{
				pageNumber = 1;
				if (NetworkUtil.checkNetworkWithToast(activity))
				{
					new BookcaseFragment.LoadBooksThread(false, pageNumber, sortOption).start();
				}
			} else
			{
				if (readingResponse.getReadingList().size() > 0) {
                    bindAdapter();
                } else {
                    showEmptyState();
                }
			}

		} else
		{
			Logger.traceWith(this, "2");

			Logger.traceWith(this, "mTAB_INDEX = " + tabIndex);
			try
			{
				// Posted 100 ms later; selecting the tab runs onTabSelected, or onTabReselected
				// for position 0, and that performs the first load. The catch falls back to the
				// read tab at position 2.
				handler.postDelayed(() -> tabLayout.selectTab(tabLayout.getTabAt(tabIndex)), 100);
			} catch (Exception e)
			{
				e.printStackTrace();
				if (tabLayout.getTabCount() > 0){
					handler.postDelayed(() -> tabLayout.getTabAt(2).select(), 100);
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.traceWith(this, "requestCode: " + requestCode);

		// 1122 is the request code of the ItemSearchActivity launched by the header's add button.
		// A successful return reloads page 1 with the current sort option.
		if(requestCode == 1122 && resultCode == Activity.RESULT_OK){
			pageNumber = 1;
			if (NetworkUtil.checkNetworkWithToast(activity))
			{
				new BookcaseFragment.LoadBooksThread(false, pageNumber, sortOption).start();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onCreate() mUIMODE: " + uiMode);
		super.onCreate(savedInstanceState);
		// The cast means this fragment can only be hosted by MainActivity, and activity is used
		// throughout for loading indicators and headers.
		activity = (MainActivity) getActivity();
        instance = this;
		// A non-empty ID that differs from the session key is a friend's shelf and is kept;
		// otherwise ownerId becomes the session key, so later own-versus-friend checks see the
		// user's own ID.
		if (ownerId != null && ownerId.length() > 0 && !ownerId.equals(SessionManager.getCustKey(activity))){
			Logger.traceWith(this, "############### 친구 ##########");
		}else{
			ownerId = SessionManager.getCustKey(activity);
			Logger.traceWith(this, "############### 본인 ##########");
		}

		this.skipTracking = fromMainTab;
		
		// Blocks onScroll paging until the first response has arrived.
		allLoaded = true;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflater is cloned with an AppCompat theme wrapper, so the layout is inflated with
		// that theme whatever the host activity uses.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme);
		LayoutInflater moreRestInflater = getActivity().getLayoutInflater().cloneInContext(wrapper);


		View view = moreRestInflater.inflate(R.layout.fragment_books, container, false);

		tabLayout = (TabLayout) view.findViewById(R.id.tab_books);
		tabBox = (LinearLayout) view.findViewById(R.id.ListviewRefreshingWithTab_RelativeLayout_TabBox);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.ListviewRefreshingWithTab_swipe);
		swipeRefresh.setColorSchemeResources(R.color.default_color_blue);
		listView = (ListView) view.findViewById(R.id.ListviewRefreshingWithTab_ListView);
		// The footer's progress bar stays hidden until the first page is bound. applyResponse
		// shows it and hides it again once every row is loaded.
		footerView = activity.getLayoutInflater().inflate(R.layout.templete_progressbar, null, false);
		listView.addFooterView(footerView);
		moreProgress = (ProgressBar) footerView.findViewById(R.id.templeteProgressbar_more);
		moreProgress.setVisibility(View.GONE);
		emptyLayout = view.findViewById(R.id.ListviewRefreshingWithTab_layout_empty);
		emptyMessage = (TextView) view.findViewById(R.id.ListviewRefreshingWithTab_TextView_emptyMessage);
		emptyButton = (Button) view.findViewById(R.id.ListviewRefreshingWithTab_Button_emptyMoveButton);
		loadingDialog = new LoadingDialog(activity);
		return view;
	}
	
	
	@Override
	public void onDestroy()
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onDetach()");
		super.onDetach();
	}
	
	@Override
	public void onPause()
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onPause()");
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onResume()");
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}


	/**
	 * True while the list is idle. The worker thread in the idle branch rechecks it before posting
	 * the cover-image cancel, so a touch that arrives first skips that step.
	 */
	boolean scrollIdle = false;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// This fires when the last visible position reaches the item count, which includes the
		// footer. For example, 30 rows plus the footer give 31; first visible 22 and visible 9 add
		// up to 31, so page 2 is requested. The new thread's constructor sets allLoaded true at
		// once, so later scroll callbacks do not start duplicates.
		if (!allLoaded && totalItemCount != 0 && (totalItemCount == (firstVisibleItem + visibleItemCount)))
		{
			// Any page number above 1 makes the thread append; the offset it sends is the count of
			// rows held, not this number.
			pageNumber++;
			new BookcaseFragment.LoadBooksThread(false, pageNumber, sortOption).start();

		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			Logger.error(TAG, "사 onScrollStateChanged SCROLL_STATE_IDLE");
			scrollIdle = true;

			if(adapter != null) {

				// The scrollIdle check runs on a worker thread, and the cancel calls are posted
				// back to the handler's thread, because they touch the list's child views.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(scrollIdle){
							handler.post(new Runnable() {
								@Override
								public void run() {

									int count = listView.getChildCount();
									for (int i = 0; i < count; i++) {
										View convertView = listView.getChildAt(i);
										if(adapter != null){
											adapter.cancelCoverImage(convertView);
										}
									}

								}
							});
						}else{
							Logger.error(TAG, "onScrollStateChanged SCROLL_STATE_IDLE NO !!! ");
						}


					}
				}).start();
			}


			if (scrollToTopPending)
			{
				listView.smoothScrollToPosition(listView.getFirstVisiblePosition());
				scrollToTopPending = false;
			}

			break;

		// A finger drag calls stopCoverImage on every visible row. A fling only clears scrollIdle.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrollIdle = false;

			if(adapter != null){

				for(int i = 0; i < listView.getChildCount(); i++) {
					View convertView = listView.getChildAt(i);
					adapter.stopCoverImage(convertView);
				}
			}

			Logger.error(TAG, "onScrollStateChanged SCROLL_STATE_TOUCH_SCROLL");

			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			Logger.error(TAG, "onScrollStateChanged SCROLL_STATE_FLING");
			scrollIdle = false;
			break;
		}


	}
	
	
	@Override
	public void onStart()
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onStart()");
		super.onStart();
	}
	@Override
	public void onStop()
	{
		Logger.error(BookcaseFragment.class.getSimpleName(), "onStop()");
		super.onStop();
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		Logger.traceWith(this, "mUIMODE: " + uiMode);
		super.onViewCreated(view, savedInstanceState);

		// Only recommend mode passes true, which leaves both header buttons without listeners.
		if(uiMode == 22){
			updateHeader(true);
		}else{
			updateHeader(false);
		}

        tabBox.setBackgroundColor(getResources().getColor(R.color.bp_color_2));

		// Fixed modes hide the tab box, so getSelectedTabPosition is -1 there and applyResponse
		// never drops their results.
		if(uiMode == 21 || uiMode == 22 || uiMode == 23) {
			tabBox.setVisibility(View.GONE);
		}else if(uiMode == 11 || uiMode == 12){

			// Two tabs for modes 11 and 12, matching the two-way mapping in onTabSelected.
			tabTitles = new String[] { getResources().getString(R.string.tab_books_purchase_book),
					getResources().getString(R.string.tab_books_save_book)};
			for (int i = 0; i < tabTitles.length; i++)
			{
				tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
				// Each tab-strip child that is a LinearLayout gets a 2x1 divider in the tab_bar
				// color with 40 px of padding, drawn between its children.
				View tabView = tabLayout.getChildAt(i);
				if(tabView instanceof LinearLayout) {
					LinearLayout linearLayout = (LinearLayout) tabView;
					linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
					GradientDrawable drawable = new GradientDrawable();
					drawable.setColor(getResources().getColor(R.color.tab_bar));
					drawable.setSize(2, 1);
					linearLayout.setDividerPadding(40);
					linearLayout.setDividerDrawable(drawable);
				}
			}

        }else{

			// Tabs are added only when none exist, so positions 0 to 6 keep matching the switch in
			// onTabSelected.
			if(tabLayout.getTabCount() == 0) {
				tabTitles = new String[]{getResources().getString(R.string.tab_books_want_to_read),
						getResources().getString(R.string.tab_books_ing_to_read),
						getResources().getString(R.string.tab_books_finished_reading),
						getResources().getString(R.string.tab_books_five_star),
						getResources().getString(R.string.tab_books_underline_book),
						getResources().getString(R.string.tab_books_purchase_book),
						getResources().getString(R.string.tab_books_save_book)};
				TextView tv = new TextView(activity);
				tv.setText(tabTitles[0]);
				for (int i = 0; i < tabTitles.length; i++) {
					tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
					View tabView = tabLayout.getChildAt(i);
					if (tabView instanceof LinearLayout) {
						LinearLayout linearLayout = (LinearLayout) tabView;
						linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
						GradientDrawable drawable = new GradientDrawable();
						drawable.setColor(getResources().getColor(R.color.tab_bar));
						drawable.setSize(2, 1);
						linearLayout.setDividerPadding(40);
						linearLayout.setDividerDrawable(drawable);
					}

					Logger.traceWith(this, "tab setting " + i + "  mUIMODE = " + uiMode);
				}

				// Seven tabs do not fit side by side, so the strip scrolls.
				tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
				tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
			}

			if(uiMode == 98 || uiMode == 99){
                activity.updateAppInfoOverlay(1);
            }else{
                activity.updateAppInfoOverlay(0);
            }
		}

		// GestureLogListener returns false from every callback, so this touch listener returns
		// false and the ListView still handles scrolling and clicks itself.
		gestureDetector = new GestureDetector(getActivity(), new GestureLogListener());

		touchListener = new View.OnTouchListener()
		{
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				return gestureDetector.onTouchEvent(motionEvent);
			}
		};
		listView.setDivider(null);
		listView.setOnScrollListener(this);
		listView.setOnTouchListener(touchListener);

		listView.setOnItemClickListener(null);
		
		// Pull-to-refresh reloads page 1 with forceRefresh set. The thread waits 500 ms, keeps the
		// current rows on screen, and LoadBooksHandler replaces them and stops the spinner when
		// the response arrives.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				Logger.error(TAG, "mListViewMainfeed onRefresh");
				pageNumber = 1;
				if (NetworkUtil.checkNetworkWithToast(activity))
				{
					new LoadBooksThread(true, pageNumber, sortOption).start();
				}
			}
		});

	}

	/**
	 * Logs down and fling events; every callback returns false, so no gesture is consumed.
	 */
	class GestureLogListener extends GestureDetector.SimpleOnGestureListener
	{
		  @Override
		  public boolean onDown(MotionEvent e) {
		    Logger.debug(TAG, "MyGestureDetector onDown");		    
		    return false;
		  }

		  @Override
		  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		  {
		    Logger.debug(TAG, "MyGestureDetector onFling velocityY: "+velocityY);		    
		    return false;
		  }

		  @Override
		  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		  {

		    return false;
		  }
	}
	
	/**
	 * The constructor runs on the caller's thread (the main thread in every call shown) and
	 * changes views and fields; run then sends the request on the new thread. LoadBooksHandler
	 * reads this thread's mode and forceRefresh later.
	 */
	class LoadBooksThread extends Thread
	{
		// gives the result handlers access to the owning fragment
		final BookcaseFragment fragment = BookcaseFragment.this;

		/**
		 * A private copy, so later changes to sortOption do not reach this request, and run can
		 * set a default sortType without touching the caller's option.
		 */
		private ReadingSortOption options;
		boolean forceRefresh = false;

		/**
		 * The page number. 1 means a fresh list and 0 offset; any other value means append.
		 */
		int mode;
		
		public LoadBooksThread(boolean refresh, int aMode, ReadingSortOption option)
		{
			Logger.traceWith(this, "");

			// Set before any network work, so onScroll cannot start a second page while this one
			// is pending.
			allLoaded = true;
			forceRefresh = refresh;

			mode = aMode;
			options = new ReadingSortOption();
			if (option != null)
			{
				options.category1 = option.category1;
				options.category2 = option.category2;
				options.sortType = option.sortType;
				options.scope = option.scope;
				options.order = option.order;
			}

			// For page 1, a normal load clears the adapter, the response and the header and shows
			// the center loading indicator. A refresh leaves the old rows on screen until
			// LoadBooksHandler resets them.
			if (mode == 1)
			{
				loadedCount = 0;
				try{
					moreProgress.setVisibility(View.GONE);
				}catch (Exception e){

				}


				if (refresh == false)
				{
					Logger.traceWith(this, "not refresh");
					activity.setCenterBPLoading(true);
					listView.setAdapter(null);
					adapter = null;
					readingResponse = null;
					readingResponse = new ReadingListResponse();
					header = new BookListHeader();

				}

				emptyLayout.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void run()
		{

			// Snapshot of the selected tab at request time. It travels through both handlers so
			// applyResponse can discard a page meant for a tab the user has since left.
			int tabIndex = 0;
			Logger.error(TAG, "## LoadBooksDataThread ## 시작 ## mUIMODE: " + uiMode);

			try
			{
				if (forceRefresh)
				{
					// Refreshes wait 500 ms before sending the request.
					Thread.sleep(500);
				}
				tabIndex = BookcaseFragment.this.tabIndex;
				BPBooksManager bpBooksManager = new BPBooksManager(activity);

				LoadBooksHandler handler = new LoadBooksHandler(this, Looper.getMainLooper(), bpBooksManager, tabIndex);

				// The number of rows already held is sent as the offset for the next page; after
				// two pages of 30 it is 60. Page 1, a refresh too, starts at 0.
				int viewCount = (mode == 1 || readingResponse.getReadingList() == null) ? 0 : readingResponse.getReadingList().size();

				// The branches below pick the request by uiMode. Each one that takes a page size
				// asks for 30 rows.
				if (uiMode == 22)
				{
					// A sortType of 0 in recommend mode is replaced with 32 before the request.
					if (options.sortType == 0)
					{
						options.sortType = 32;
					}

					bpBooksManager.getJinyReadingList(mode, viewCount, options.sortType, handler);
				} else if (uiMode == 21)
				{
					bpBooksManager.getFeedReadingList(ownerId, feedType, mode, 30, viewCount, handler);
				} else if(uiMode == 23){
					bpBooksManager.getLeaderReadingList(leaderFilter1, leaderFilter2, leaderFilter3, leaderFilter4, ownerId, mode, 30, viewCount, handler);
				}else if(uiMode == 11 || uiMode == 6 || uiMode == 12 || uiMode == 5){

					// Saved modes (11, 6) send orderTab 11 and purchased modes (12, 5) send 12.
					int orderTab = 12;

					if(uiMode == 11 || uiMode == 6){
						orderTab = 11;
					}

					bpBooksManager.getSaveOrderList(ownerId, mode, 30, viewCount, orderTab, options.sortType, options.category1, options.category2, handler);
				}else if(uiMode == 99){
					// Five-star always sends list type 0 and order 4, whatever sort options are
					// set.
					bpBooksManager.getReadingList(ownerId, 0,
							0, 0, 0, 0,
							0, 0, 0, 4,
							mode, 30, viewCount, handler);

				}else{
					// When sortType is 0 on a friend's read list (uiMode 1), orderType becomes 6;
					// the owner's lists and the other friend lists send 0 as it is.
					int orderType = options.sortType;
					
					if (orderType == 0)
					{
						if (ownerId != null && ownerId.length() > 0 && !ownerId.equals(SessionManager.getCustKey(activity)))
						{
							if(uiMode == 99){
								orderType = 4;
							}else{
								Logger.traceWith(this, "############### 친구 ##########");
								if (uiMode == 1){
									orderType = 6;
								}
							}

						}else
							Logger.traceWith(this, "############### 본인 ##########");
					}

					// Underline rows come from a separate call that takes no offset argument.
					if (uiMode == 98)
					{
						bpBooksManager.getReadingUnderlineList(ownerId, orderType, mode, 30, handler);
					} else
					{
						// The remaining modes send uiMode itself as the list type, for example 4
						// for wish and 3 for reading.
						bpBooksManager.getReadingList(ownerId, uiMode,
								options.category1, options.category2, 0, 0,
								0, options.scope, options.order, orderType,
								mode, 30, viewCount, handler);
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				dismissLoading();
			}



		}

	}

	/**
	 * Builds a new adapter over the accumulated readingResponse each time, replacing the old one.
	 * It does nothing once the fragment has no activity. The own shelf passes AppUtils.enabled as
	 * the tablet flag and a friend's shelf passes AppUtils.tablet.
	 */
	private void bindAdapter()
	{
		if(getActivity() != null){
			boolean tablet = AppUtils.enabled;
			if (ownerId != null && ownerId.length() > 0 && !ownerId.equals(SessionManager.getCustKey(activity))){
				Logger.traceWith(this, "############### 친구 ##########");
				tablet = AppUtils.tablet;
			}else{
				Logger.traceWith(this, "############### 본인 ##########");
			}
			adapter = new ReadingListAdapter(activity, readingResponse, tablet, uiMode, this, ShareData.isBooksSmall(activity));
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Modes below 12 (1 to 11) get a mode-specific message. Wish (4) and read (1) on the user's
	 * own shelf also show an action button when sortOption is null or not at its default. Every
	 * other mode, including 98, 99 and 21 to 23, gets a generic message with no button, except
	 * leader mode, which has its own message.
	 */
	final void showEmptyState()
	{
		emptyLayout.setVisibility(View.VISIBLE);

		if (uiMode < 12)
		{
			boolean isMine = false;
			if (ownerId != null && ownerId.length() > 0 && ownerId.equals(SessionManager.getCustKey(activity)))
			{
				isMine = true;
			}

			if (uiMode == 4)
			{
				emptyMessage.setText(R.string.books_list_no_0);

				if (isMine && (sortOption == null || !sortOption.isDefault()))
				{
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText(R.string.books_list_no_0_button);
					emptyButton.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							activity.handleEmptyWishButton();
						}
					});
				}else
				{
					emptyButton.setVisibility(View.GONE);

				}

			} else if (uiMode == 1)
			{
				emptyMessage.setText(R.string.books_list_no_2);

				if (isMine && (sortOption == null || !sortOption.isDefault()))
				{
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText(R.string.books_list_no_2_button);
					emptyButton.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							activity.handleEmptyReadButton(ownerId);
						}
					});
				} else
				{
					emptyButton.setVisibility(View.GONE);

				}
			} else
			{
				emptyMessage.setText(R.string.books_list_no);
				emptyButton.setVisibility(View.GONE);
			}
		} else
		{
			if (uiMode == 23)
			{
				emptyMessage.setText(R.string.list_no_leader_data);

			} else
			{
				emptyMessage.setText(R.string.books_list_no);
			}
			emptyButton.setVisibility(View.GONE);
		}
	}

	/**
	 * ReadingDetailHandler calls this on the main looper once details are attached. what is the
	 * page number of the request and arraySize is that page's row count.
	 */
	final void applyResponse(ReadingListResponse data, int forTab, int what, int arraySize){

		int currentTab = tabLayout.getSelectedTabPosition();
		Logger.error(TAG,"탭체크: "+forTab +"," +currentTab);
		// Results for a tab other than the selected one are dropped. -1 means no tab is selected,
		// as in the tabless modes, so those results always apply.
		if(currentTab != -1 && forTab != currentTab){
			return;
		}

		readingResponse.setCurrentPage(data.getCurrentPage());
		readingResponse.setMaxPageCount(data.getMaxPageCount());
		readingResponse.setPageSize(data.getPageSize());
		readingResponse.setTotalRowCount(data.getTotalRowCount());

		List<ItemReadingView> viewListTotal = data.getReadingList();

		// Page 1 replaces the list with the new rows. A later page appends them to the held list;
		// for example, 30 held plus 30 new makes 60.
		if(what > 1){
			viewListTotal = readingResponse.getReadingList();

			for(ItemReadingView item: data.getReadingList()){
				viewListTotal.add(item);
			}
		}

		readingResponse.setReadingList(viewListTotal);

		// Only on the wish tab of a friend's shelf: this records a position in header.reading when
		// a row has read status 3, and looks for a status 1 row for header.done only once reading
		// is set.
		for (ItemReadingView item : data.getReadingList())
		{
			if ((tabIndex == 0 && !SessionManager.getCustKey(activity).equals(ownerId)))
			{
				if(header.reading < 0){
					if(item.getMasterReading().getReadStatus() == 3){
						header.reading = readingResponse.getReadingList().size() - 1;
					}
				}

				if(header.reading >= 0)
				if(header.done < 0){
					if(item.getMasterReading().getReadStatus() == 1){
						header.done = readingResponse.getReadingList().size() - 1;
					}
				}
			}
		}

        loadedCount += data.getReadingList().size();

		Logger.error(TAG, "LoadBooksDataThread ui 적용");
		// When what is 1 a new adapter is bound and the footer shown; otherwise the existing
		// adapter is notified. Paging reopens only while rows remain: with 75 total rows, pages of
		// 30 and 30 leave loadedCount at 60 and allLoaded false, and a final page of 15 reaches
		// 75, hides the footer and sets it true.
		handler.post(() -> {
            activity.setCenterBPLoading(false);

            if (what == 1) {
                moreProgress.setVisibility(View.VISIBLE);
                bindAdapter();
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (arraySize == 0) {
                try {
                    moreProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                allLoaded = true;
            } else {
                Logger.traceWith(this, ",Count = " + loadedCount);
                if (readingResponse.getReadingList() != null && loadedCount == readingResponse.getTotalRowCount()) {
                    try {
                        moreProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    allLoaded = true;
                } else {
                    allLoaded = false;
                }
            }

        });
	}

	/**
	 * Sets the title and the two header buttons. The left (add) button gets a listener only on the
	 * user's own shelf in modes 1, 3, 4, 5, 6, 11 and 12. The right (sort) button gets one in
	 * those modes and in 22, 98 and 99. Passing true leaves both without listeners.
	 */
	final void updateHeader(boolean isFriendJiny)
	{
		Logger.traceWith(this, "mUIMODE: " + uiMode);

		int resId = R.string.header_books;
		boolean leftShow = true;
		boolean rightShow = false;
		if(uiMode == 21 || uiMode == 23){
			leftShow = false;
		}
		else if(uiMode == 22){
			resId = R.string.header_RecommendBooks;
			rightShow = true;
			leftShow = false;
		}else if (uiMode == 12 || uiMode == 5 || uiMode == 11
				|| uiMode == 6 || uiMode == 4
				|| uiMode == 3 || uiMode == 1)
		{
			rightShow = true;
		}
		else
		{
			if (uiMode == 99 || uiMode == 98)
			{
				rightShow = true;
			}
			leftShow = false;
		}

		// Clears the previous header buttons before the new title and listeners are installed
		// below.
		activity.setHeaderButtons(null, null);

		boolean isMine = false;
		if (ownerId != null && ownerId.length() > 0 && ownerId.equals(SessionManager.getCustKey(activity))){
			isMine = true;
		}

		View.OnClickListener leftShowListener = null;
		View.OnClickListener rightShowListener = null;
		if(isFriendJiny == false && leftShow && isMine){
			leftShowListener = new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
				    Intent i = new Intent(activity,ItemSearchActivity.class);
				    Bundle bundle = new Bundle();
				    bundle.putBoolean("ITEM_ADD",true);

					// Purchased and saved become 12 and 11 before launching. This changes this
					// fragment's uiMode too, so the reload after result 1122 goes through
					// getSaveOrderList with those values.
					if (uiMode == 5) {
						uiMode = 12;
					} else if (uiMode == 6) {
						uiMode = 11;
					}
				    try{
                        bundle.putInt("ITEM_ADD_MODE",uiMode);
                    }catch (Exception e){

                    }


				    i.putExtras(bundle);

				    startActivityForResult(i, 1122);
					activity.overridePendingTransition(0, 0);
				}
			};

		}

		if(isFriendJiny == false && rightShow){
			rightShowListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Dialog type: 80 for purchased or saved, 90 for recommend, otherwise set by
					// tab. Own tabs 0, 1, 2 and 4 give 20 to 23 and friend tabs give 30 to 33,
					// while tab 3 gives 5 for both; for example, a friend's reading tab gives 31.
					int headerShowType = 0;
					if (uiMode == 12 || uiMode == 11 ||
							uiMode == 5 || uiMode == 6
							){
						headerShowType = 80;
					}else if(uiMode == 22){
						headerShowType = 90;
					}else{
						if (ownerId != null && ownerId.length() > 0 && !ownerId.equals(SessionManager.getCustKey(activity)))
						{
							Logger.traceWith(this, "############### 친구 ##########");


							if(tabIndex == 0){
								headerShowType = 30;
							}else if(tabIndex == 1){
								headerShowType = 31;
							}else if(tabIndex == 2){
								headerShowType = 32;
							}else if(tabIndex == 3){
								headerShowType = 5;
							}else if(tabIndex == 4){
								headerShowType = 33;
							}


						}else{
							Logger.traceWith(this, "############### 본인 ##########");
							if(tabIndex == 0){
								headerShowType = 20;
							}else if(tabIndex == 1){
								headerShowType = 21;
							}else if(tabIndex == 2){
								headerShowType = 22;
							}else if(tabIndex == 3){
								headerShowType = 5;
							}else if(tabIndex == 4){
								headerShowType = 23;
							}
						}
					}

					sortDialog = new SortOptionDialog(getActivity(), headerShowType, sortOption);
					// If the options or the small-view setting changed, page 1 reloads with the
					// dialog's option, and a small-view change is also saved to ShareData, which
					// bindAdapter reads.
					sortDialog.setOnDismissListener(dialog -> {
						SortOptionDialog dialog1 = (SortOptionDialog) dialog;
						if (dialog1.isOptionChanged() || dialog1.isSmallViewChanged()) {
							Logger.error(TAG, "CustomDialogOptionSort onDismiss 옵션 결과 수정 로딩~");
							sortOption = dialog1.getSearchOption();
							pageNumber = 1;

							if (NetworkUtil.checkNetworkWithToast(activity)) {
								new LoadBooksThread(false, pageNumber, sortOption).start();
							}

							if(dialog1.isSmallViewChanged()) {

								ShareData.setBooksSmall(activity,dialog1.isSmallViewChecked());
							}
						}

					});
					sortDialog.show();
				}
			};
		}

		// Opening from the main tab uses the menu-style title, and the other paths use the
		// two-button title.
		if(fromMainTab){
            if(activity != null){
                activity.showTitleWithMenu(getString(resId), leftShowListener, rightShowListener);
            }
		}else{
            if(activity != null){
                activity.showTitleWithTwoButtons(getString(resId), leftShowListener, rightShowListener);
            }
		}
	}

	/**
	 * Called back by the adapter, which receives this fragment in bindAdapter; it redraws the
	 * rows.
	 */
	@Override
	public void invoke()
	{
		Logger.traceWith(this, "");
		if(adapter != null){
			adapter.notifyDataSetChanged();
        }
	}

	/**
	 * While skipTracking is set, one event is dropped and the flag cleared, so the first tab shown
	 * after opening from the main tab is not reported.
	 */
	private void trackScreen(String screenName) {

		if (skipTracking) {
			skipTracking = false;
		} else if(activity != null) {
			activity.setTracker_SCREEN_NAME(screenName, CommonData.EVENT_VALUE_PATH_DIRECT);
		}
	}
}
