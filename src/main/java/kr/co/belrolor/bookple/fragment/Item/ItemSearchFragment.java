/*
 * Searches for items: typing into mEditText fetches auto-complete suggestions, and the search key
 * or a barcode scan switches to a four-tab result panel. Each tab fetches pages of results on a
 * worker thread and keeps them in its own SearchBPItemList, packed three items per row. Worker
 * threads never touch views directly; they post updates through mHandler. Scrolling
 * mListView_radio to its end loads the next page unless mLockListView is set. Fields outlive the
 * view, so onCreateView redraws cached results and suggestions when the view is rebuilt; an assist
 * list below loads each of its four lists lazily when selected.
 */
package kr.co.belrolor.bookple.fragment.Item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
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

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPAutoSearchResult;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchItemList;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.activity.adapter.SearchBPItem;
import kr.co.belrolor.bookple.activity.barcode.ScannerActivity;
import kr.co.belrolor.bookple.adapter.AdapterSearchAssistItems;
import kr.co.belrolor.bookple.adapter.AdapterSearchAutoComplete;
import kr.co.belrolor.bookple.adapter.AdapterSearchCover;
import kr.co.belrolor.bookple.listener.ListItemListener;
import kr.co.belrolor.bookple.model.data.AssistBPItem;
import kr.co.belrolor.bookple.model.data.SearchBPItemList;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.widget.checkbox.RadioGroupListener;
import kr.co.belrolor.bookple.widget.layout.CoverImageGroupsListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.util.Log;

/**
 * Registered as the scroll listener of mListView_radio only, so onScroll paging reacts to the
 * result list and not to the suggestion or assist lists.
 */
public class ItemSearchFragment extends Fragment implements
		AbsListView.OnScrollListener {

	private MainActivity mMainActivity;
	/**
	 * Four tab labels; index 0..3 lines up with the entries of mArSearchBPItemLists and with the
	 * sort mapping in getSearchText.
	 */
	private String[] mTabText;

	public static String TAG = "ItemSearchFragment";

	// layout
	private EditText mEditText;
	/**
	 * Tab selector for the result panel; its listener records mTabSelect and mTabSearchText and
	 * calls setSearchTab.
	 */
	private CustomRadioGroupTextLine mRadioGroupTextLine;

	// 자동완성 관련
	private String mPreviousSearchWord = "";

	// 자동검색 결과값
	private BPAutoSearchResult mBpAutoSearchResult = null;

	// Adapter
	AdapterSearchCover mAdapterSearch;
	/**
	 * Stays null until the first onCreateView builds it, so the assist entries and the delayed
	 * keyboard popup are set up once per fragment instance, not on every view rebuild.
	 */
	private AdapterSearchAssistItems mAdapterSearchAssistItems;

	// ListView
	ListView mListView_auto;
	ListView mListView_assist;
	/**
	 * Result list of the selected tab; setSearchTextResultListview either gives it a new
	 * AdapterSearchCover or notifies the existing one.
	 */
	ListView mListView_radio;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment; every
	 * worker thread here posts its view updates through it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Recreated on each onCreateView with the current activity; used from worker threads for
	 * searches and suggestions.
	 */
	BPSearchManager mBPSearchManager;

	/**
	 * Paging gate read by onScroll: set true while a page request is in flight and once the
	 * current page reaches nMaxPageCount; cleared only when more pages remain.
	 */
	private boolean mLockListView = false;

	/**
	 * -1 means no tab has been chosen yet; onCreateView restores results only when this is above
	 * -1.
	 */
	private int mTabSelect = -1;
	/**
	 * Query text captured when a tab was chosen; a cache is drawn only if its searchText equals
	 * this value, so a late response for an older query is stored but not shown.
	 */
	private String mTabSearchText = null;
	/**
	 * Per-tab result caches, four entries created lazily by setSearchTab; null means the next tab
	 * selection starts a fresh search.
	 */
	private ArrayList<SearchBPItemList> mArSearchBPItemLists;

	private Button mImageViewCancel;

	/**
	 * Its visibility acts as the mode switch: VISIBLE means result mode, where onScroll pages;
	 * GONE means suggestion mode, where auto-complete is requested and shown.
	 */
	View mViewRadionGroup;

	private ImageButton mImageViewRemoveTitle;
	/**
	 * Assist entries; the list index is the position passed to getAssistList and selects which
	 * recent-item request is made.
	 */
	private ArrayList<AssistBPItem> mArrAssistBPItem;

	/**
	 * Chooses the back-style or menu-style header; it must be set through setBack before
	 * onCreateView, because the header is applied there.
	 */
	boolean isBackView = false;

	/**
	 * Reads resources through mMainActivity, so it can run only after onCreateView has assigned
	 * that field, and before the labels are handed to the radio group.
	 */
	private void loadingTabData() {
		mTabText = new String[] {
				mMainActivity.getResources()
						.getString(R.string.tab_product_1),
				mMainActivity.getResources()
						.getString(R.string.tab_product_2),
				mMainActivity.getResources()
						.getString(R.string.tab_product_3),
				mMainActivity.getResources()
						.getString(R.string.tab_product_4) };
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void setBack() {
		isBackView = true;
	}

	public void setMenuHeaderUI() {
		if (isBackView)
			mMainActivity.set_L_back_Title(ItemSearchFragment.this.getResources()
					.getString(R.string.header_itemSearch));
		else
			mMainActivity.set_L_menu_Title(ItemSearchFragment.this.getResources()
					.getString(R.string.header_itemSearch));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters below: mMainActivity must be set before the header, the tab labels and the
		// search manager use it.
		Log.eMethod(this, "");
		mMainActivity = (MainActivity) getActivity();
		mBPSearchManager = new BPSearchManager(mMainActivity);

		
		setMenuHeaderUI();
		
		loadingTabData();

		View view = inflater.inflate(R.layout.fragment_item_search, null);

		mListView_assist  = (ListView) view
				.findViewById(R.id.fragmentItemSearch_listview);
		mListView_auto = (ListView) view
				.findViewById(R.id.fragmentItemSearch_autoComplte);
		
		
		
		mListView_radio = (ListView) view
				.findViewById(R.id.fragmentItemSearch_listview_radio);
		
		
		mViewRadionGroup = (View)view
				.findViewById(R.id.fragmentItemSearch_layout_radio);

		
		// Suggestion taps open the item by ItemId; the adapter class check and the size check keep
		// a stale position from indexing past arrayBPAutoSearch.
		mListView_auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (arg0.getAdapter().getClass() == AdapterSearchAutoComplete.class) {
							if (mBpAutoSearchResult != null
									&& mBpAutoSearchResult.arrayBPAutoSearch
											.size() > position)
								mMainActivity
										.showItemFragment_itemid(mBpAutoSearchResult.arrayBPAutoSearch
												.get(position).ItemId);
						}
					}
				});

		mEditText = (EditText) view
				.findViewById(R.id.templeteItemSearch_EditText_title);

		
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// Clearing the text hides the clear button, the suggestions and the result panel,
				// which returns the screen to suggestion mode.
				if (arg0 != null) {
					// 아무것도 없다면
					if (arg0.length() > 0) {
						mImageViewRemoveTitle.setVisibility(View.VISIBLE);
					} else {
						mImageViewRemoveTitle.setVisibility(View.GONE);
						mListView_auto.setVisibility(View.GONE);
						mViewRadionGroup.setVisibility(View.GONE);
					}

					// 이전 검색어와 틀리다면
					if (!arg0.toString().equals(mPreviousSearchWord)) {

						// 결과 보여주는 화면이 안보여질때만
						if (mViewRadionGroup.getVisibility() == View.GONE)
							getSearchAutoComplete(arg0.toString());

					}
					// Updated after the comparison, so setting the same text again, for example
					// after a result restore, does not request suggestions again; typing "ab"
					// after "a" differs and fetches for "ab" while the result panel is hidden.
					mPreviousSearchWord = arg0.toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

		mEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The search key with non-empty text drops every cached tab, checks tab 0,
						// shows the result panel and closes the keyboard; returning false leaves
						// the default editor-action handling in place.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (mEditText.getText().toString().length() > 0) {
								// Nulling the caches first makes setSearchTab rebuild four empty
								// lists for the new query instead of reusing pages of the previous
								// one.
								mArSearchBPItemLists = null;
								mRadioGroupTextLine.setArrayCheck(0);
								mViewRadionGroup.setVisibility(View.VISIBLE);
								hideSoftKeyboard();
							}
						}
						return false;
					}
				});

		mRadioGroupTextLine = (CustomRadioGroupTextLine) view
				.findViewById(R.id.fragmentItemSearch_CustRadioGroup);
		
		mRadioGroupTextLine.setAddArrayTextStartTab(mTabText);
		mRadioGroupTextLine.setRadioGroupListener(new RadioGroupListener() {
			@Override
			public void onChangedItem(int changedIndex) {
				Log.eMethod(this, "changedIndex: " + changedIndex);
				// Clears the old tab's rows so they are not shown while the new tab is looked up
				// or fetched.
				mListView_radio.setAdapter(null); // 초기화?

				mTabSelect = changedIndex;
				// The text is captured at selection time; setSearchTextResultListview compares
				// each cache against it before drawing.
				mTabSearchText = mEditText.getText().toString();
				setSearchTab(changedIndex, mTabSearchText);
			}
		});

		mImageViewCancel = (Button) view
				.findViewById(R.id.templeteItemSearch_Button_cancel);
		// The cancel button is hidden and gets no click handler here.
		mImageViewCancel.setVisibility(View.GONE);

		mImageViewRemoveTitle = (ImageButton) view
				.findViewById(R.id.templeteItemSearch_ImageButton_removeTitle);
		mImageViewRemoveTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEditText != null) {
					// Setting empty text also runs the TextWatcher, which hides the same views;
					// the caches are dropped so the next search starts clean.
					mEditText.setText("");

					mImageViewRemoveTitle.setVisibility(View.GONE);
					mListView_auto.setVisibility(View.GONE);
					mViewRadionGroup.setVisibility(View.GONE);

					// 저장된 검색 결과 초기화
					mArSearchBPItemLists = null;
				}
			}
		});

		view.findViewById(R.id.templeteItemSearch_ImageButton_barcode)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mMainActivity,
								ScannerActivity.class);
						// Request code 1200 is the value onActivityResult matches to handle the
						// scan result.
						startActivityForResult(intent, 1200);
					}
				});

		// On a rebuilt view, the saved tab cache is drawn again with isStart true, so a new
		// adapter is set; the radio check is then restored with the NoListen call rather than
		// setArrayCheck.
		Log.eMethod(this, "mTabSelect: "+ mTabSelect+ ", mTabSearchText:"+ mTabSearchText);
		// 데이터 채움
		if (mTabSelect > -1 && mTabSearchText != null
				&& mArSearchBPItemLists != null
				&& mArSearchBPItemLists.size() > 0) {
			mViewRadionGroup.setVisibility(View.VISIBLE);
			setSearchTextResultListview(mArSearchBPItemLists.get(mTabSelect),
					null, true);
			mRadioGroupTextLine.setArrayCheckNoListen(mTabSelect);
		}
		
		// 자동검색어 데이터 채움
		Log.eMethod(this, "mBpAutoSearchResult: "+ mBpAutoSearchResult+ ", mTabSearchText:"+ mTabSearchText);
		// Saved suggestions are redrawn only when non-empty; setAutoSearchResultListview itself
		// also skips them while the result panel is visible.
		if (mBpAutoSearchResult != null
				&& mBpAutoSearchResult.arrayBPAutoSearch.size() > 0) {
			setAutoSearchResultListview();
		}

		// assist data
		if (mAdapterSearchAssistItems == null) {
			// Add order fixes the index getAssistList uses: 0 recent orders, 1 recently read
			// (needs the login user key), 2 wish list, 3 paper list.
			mArrAssistBPItem = new ArrayList<AssistBPItem>();

			AssistBPItem assistBPItem = new AssistBPItem();
			assistBPItem.title = getString(R.string.search_assist_order);
			assistBPItem.expend = false;
			mArrAssistBPItem.add(assistBPItem);

			AssistBPItem assistBPItem1 = new AssistBPItem();
			assistBPItem1.title = getString(R.string.search_assist_read);
			mArrAssistBPItem.add(assistBPItem1);

			AssistBPItem assistBPItem2 = new AssistBPItem();
			assistBPItem2.title = getString(R.string.search_assist_want);
			mArrAssistBPItem.add(assistBPItem2);

			AssistBPItem assistBPItem3 = new AssistBPItem();
			assistBPItem3.title = getString(R.string.search_assist_note);
			mArrAssistBPItem.add(assistBPItem3);

			mAdapterSearchAssistItems = new AdapterSearchAssistItems(
					mMainActivity, mArrAssistBPItem, mCoverImageGroupsListener,
					mlistItemListener);

			// After a 500 ms wait on a plain thread, focus and the soft keyboard request are
			// posted to the UI thread; an interrupted sleep is ignored and the post still happens.
			new Thread(new Runnable() {
				public void run() {

					try {
						/**
						 * * 키보드 지연으로 인해서 잠시 기다린 후 , 키보드 랜더링 하도록 수정
						 * **/
						Thread.sleep(500);
					} catch (Exception er) {

					}

					mHandler.post(new Runnable() {
						public void run() {
							try {
								mEditText.requestFocus();

								InputMethodManager imm = (InputMethodManager) mMainActivity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(mEditText,
										InputMethodManager.SHOW_IMPLICIT);
								imm.showSoftInput(mEditText, 0);
								Log.eMethod(this, "1초 키보드");
							} catch (Exception er) {
								Log.eMethod(this, er.toString());
								er.printStackTrace();
							}

						}
					});
				}
			}).start();

		}// end if

		
		// On a view rebuild, the adapter built earlier is reattached, so assist data already
		// loaded is kept.
		mListView_assist.setAdapter(mAdapterSearchAssistItems);

		// 스크롤 끝에서 다음 페이지를 불러오기 위한 리스너
		mListView_radio.setOnScrollListener(this);

		return view;
	}
	
// end onCreateView

	public void setSearchTab(int position, String searchEdit) {

		if (Log.DEBUG)
			Log.eMethod(this, "" + mArSearchBPItemLists);
		// The four caches are created together, so any position 0..3 can be read without a size
		// check.
		if (mArSearchBPItemLists == null) {
			mArSearchBPItemLists = new ArrayList<SearchBPItemList>();

			mArSearchBPItemLists.add(new SearchBPItemList());
			mArSearchBPItemLists.add(new SearchBPItemList());
			mArSearchBPItemLists.add(new SearchBPItemList());
			mArSearchBPItemLists.add(new SearchBPItemList());
		}

		// 기존 데어터 있는지 확인
		SearchBPItemList searchBPItemList = mArSearchBPItemLists.get(position);

		if (Log.DEBUG)
			Log.eMethod(this, searchBPItemList.searchText + "," + mTabSearchText
					+ "," + searchBPItemList.searchSort);

		// A fetch happens when the tab has no rows, no stored text, or text that differs from
		// searchEdit; for example, tab 1 holding rows for "java" is redrawn from cache for "java"
		// but reset and refetched for "kotlin".
		if (searchBPItemList == null
				|| searchBPItemList.arrSearchBPItem.size() == 0
				|| searchBPItemList.searchText == null
				|| !searchBPItemList.searchText.equals(searchEdit)
		) {

			searchBPItemList.searchText = searchEdit;
			searchBPItemList.searchSort = position;
			// Resetting to page 0 makes getSearchText request page 1.
			searchBPItemList.nCurrentPage = 0;

			searchBPItemList.arrSearchBPItem.clear();

			// 기존 데이터를 넣지 않고 새로 다시 데이터를 가지고 온다
			getSearchText(searchBPItemList);

		} else {
			// 기존 데이터가 있다면 새로 할당을 하지 않고 결과 리턴
			// 경우의 수 해결
			setSearchTextResultListview(searchBPItemList, null, true);

		}

	}

	/**
	 * Selecting an assist entry triggers the lazy load of that entry's list.
	 */
	private ListItemListener mlistItemListener = new ListItemListener() {
		@Override
		public void onSelected(int position) {
			getAssistList(position);
		}
	};

	private void getAssistList(final int position) {

		// Loads only entries not yet marked loaded; loaded is set only after a successful
		// response, so a failed request is retried on the next selection.
		if (mArrAssistBPItem != null && 
		    mArrAssistBPItem.size()>0 &&
			!mArrAssistBPItem.get(position).loaded) {
			Log.e(this, "getAssistList position 없는 표지션 값~ 가져오기");
			Thread thread = new Thread() {
				@Override
				public void run() {

					try {
						BPSearchManager iManager = new BPSearchManager(
								mMainActivity);

						BPSearchItemList bpSearchItemList = null;

						Thread.sleep(500);
						// Each of the positions 0..3 asks for up to 100 items; any other position
						// leaves bpSearchItemList null, and nothing changes.
						if (position == 0) {

							bpSearchItemList = iManager
									.getRecentOrderItemList(100);
						} else if (position == 1) {
							bpSearchItemList = iManager.getRecentReadItemList(
									AccountBP.getLoginUserKey(mMainActivity),
									100);
						} else if (position == 2) {
							bpSearchItemList = iManager
									.getRecentWishItemList(100);
						} else if (position == 3) {
							bpSearchItemList = iManager
									.getRecentPaperItemList(100);
						}

						if (bpSearchItemList != null
								&& bpSearchItemList.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS
								&& bpSearchItemList.arraySearchItem != null) {
							AssistBPItem assistBPItem = mArrAssistBPItem
									.get(position);
							assistBPItem.loaded = true;
							// The entry's items are replaced off the UI thread; the adapter is
							// told about it only through the posted runnable below.
							assistBPItem.arrBPItem.clear();

							for (BPItem bPItem : bpSearchItemList.arraySearchItem) {
								assistBPItem.arrBPItem.add(bPItem);
							}

							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mAdapterSearchAssistItems
											.setAIsNetData(true);
									mAdapterSearchAssistItems
											.notifyDataSetChanged();
								}
							});

						} else {
							// On an error result the entry stays unloaded and the adapter is not
							// notified.
							return;

						}// end error
					} catch (Exception er) {
						er.printStackTrace();
					}

				}// end run
			};// end thread;
			thread.start();
		}

	}

	private void setAutoSearchResultListview() {
		// A new adapter is built from mBpAutoSearchResult each time, and only in suggestion mode,
		// so suggestions never cover the result panel.
		if (mViewRadionGroup.getVisibility() == View.GONE) {
			AdapterSearchAutoComplete mAdapterAutoComplete = new AdapterSearchAutoComplete(
					mMainActivity, mBpAutoSearchResult);
			mListView_auto.setAdapter(mAdapterAutoComplete);
			mListView_auto.setVisibility(View.VISIBLE);
		}

	}

	private CoverImageGroupsListener mCoverImageGroupsListener = new CoverImageGroupsListener() {
		@Override
		public void itemSelected(BPItem bPItem) {
			// A cover tap in either the results or the assist lists opens that item, passing -1 as
			// the second argument.
			mMainActivity.showItemFragment(bPItem, -1);
		}
	};

	// 따로 만들어야할 것 같음
	private void setSearchTextResultListview(SearchBPItemList searchBPItemList,
			final BPSearchItemList item, boolean isStart) {

		// Merges a fetched page into the tab cache: page counters are copied first, then each item
		// is copied into a new BPItem and placed in the next free slot of the last row.
		if (item != null) {
			searchBPItemList.nTotalRowCount = item.nTotalRowCount;
			searchBPItemList.nMaxPageCount = item.nMaxPageCount;
			searchBPItemList.nPageSize = item.nPageSize;
			searchBPItemList.nCurrentPage = item.nCurrentPage;

			BPItem bItem = null;
			// 0, 3, 6
			for(BPItem bPItem : item.arraySearchItem) { 
				bItem = new BPItem(bPItem.nItemId,
						bPItem.szCover, bPItem.szCoverBest, bPItem.szTitle,
						bPItem.szAuthor, bPItem.nBranchType);

				// The last row always has a free slot, because filling bpItem3 appends a new empty
				// row; 7 items into an empty cache give rows [1,2,3], [4,5,6], [7,-,-], and the
				// next page continues in the third row.
				int size = searchBPItemList.arrSearchBPItem.size();
				if (size == 0) {
					searchBPItemList.arrSearchBPItem.add(new SearchBPItem());
					size = searchBPItemList.arrSearchBPItem.size();
				}

				if (size > 0) {

					int position = size - 1;
					// 0,1,2
					for (int j = 0; j < 3; j++) {
						if (j == 0
								&& searchBPItemList.arrSearchBPItem
										.get(position).bpItem1 == null) {
							searchBPItemList.arrSearchBPItem.get(position).bpItem1 = bItem;
							break;
						}
						if (j == 1
								&& searchBPItemList.arrSearchBPItem
										.get(position).bpItem2 == null) {
							searchBPItemList.arrSearchBPItem.get(position).bpItem2 = bItem;
							break;
						}

						if (j == 2
								&& searchBPItemList.arrSearchBPItem
										.get(position).bpItem3 == null) {
							searchBPItemList.arrSearchBPItem.get(position).bpItem3 = bItem;
							searchBPItemList.arrSearchBPItem
									.add(new SearchBPItem());
							break;
						}
					}// end for

				}// end if

			}// end for
		}// end if

		// For example, page 2 of 5 unlocks paging, while page 5 of 5 locks it.
		if (searchBPItemList.nMaxPageCount > searchBPItemList.nCurrentPage)
			mLockListView = false;
		else
			mLockListView = true;

		// Drawing happens only while this cache still matches the selected tab and its query text;
		// otherwise the data is merged but the list is left alone.
		if (Log.DEBUG)
			Log.eMethod(this, searchBPItemList.searchText + "," + mTabSearchText
					+ "," + searchBPItemList.searchSort + "," + mTabSelect);
		// 해당 탭이 계속 선택 되어있다면~
		if (searchBPItemList.searchText != null
				&& searchBPItemList.searchText.equals(mTabSearchText)
				&& searchBPItemList.searchSort == mTabSelect) {

			/* 검색 시작 || 검색 다음 */
			if (searchBPItemList.nCurrentPage > 1 && !isStart) {
				// Pages after the first, arriving from getSearchText with isStart false, only
				// notify the adapter, which already holds this searchBPItemList.
				Log.eMethod(this, "notify");
				mAdapterSearch.notifyDataSetChanged();

			} else {
				Log.eMethod(this, "setAdapter");
				// The first page and restored caches get a new adapter sized to the fragment
				// width.
				mAdapterSearch = new AdapterSearchCover(mMainActivity,
						searchBPItemList, mCoverImageGroupsListener,
						mMainActivity.getFragmentWidth(), mMainActivity);

				mListView_radio.setAdapter(mAdapterSearch);
			}

		}
	}

	private void getSearchText(final SearchBPItemList searchBPItemList) {

		// Fetches the next page for one tab cache: it shows the loading indicator and locks
		// paging, then a worker thread requests the page and posts the merge, and finally posts
		// hiding the indicator and a fresh lock decision.
		Log.eMethod(this, "");

		mMainActivity.setCenterBPLoading(true);
		mLockListView = true;
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					mLockListView = true;

					// nCurrentPage holds the last merged page, so 0 after a reset means page 1 is
					// requested.
					int page = searchBPItemList.nCurrentPage + 1;
					// Tab index maps to the sort value sent with the request: 0→11, 1→5, 2→2, 3→1;
					// any other index keeps 11.
					int sort = 11;

					// 탭 위치를 검색 정렬 값으로 변환
					switch (searchBPItemList.searchSort) {
					case 0:
						sort = 11;
						break;
					case 1:
						sort = 5;
						break;
					case 2:
						sort = 2;
						break;
					case 3:
						sort = 1;
						break;
					}

					final BPSearchItemList item = mBPSearchManager.getSearchItemList("ALL",
							searchBPItemList.searchText,
							BPSearchManager.DEFAULT_VIEWROWCOUNT, sort, page);

					// Only a result whose nErrorResult equals 1 is merged; anything else leaves
					// the cache and page count unchanged.
					if (item != null
							&& item.nErrorResult == 1) {

						Log.e(TAG, "getSearchText page " + page + ","
								+ item.nMaxPageCount);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									setSearchTextResultListview(
											searchBPItemList, item, false);
								} catch (Exception er) {
									er.printStackTrace();
								}

							}
						});
					}

				} catch (Exception er) {
					er.printStackTrace();
				} finally {
					// Posted after the merge runnable on the same handler, so it runs after the
					// merge and sees the updated nCurrentPage when deciding the lock.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mMainActivity.setCenterBPLoading(false);
							if (searchBPItemList.nCurrentPage >= searchBPItemList.nMaxPageCount)
								mLockListView = true;
							else
								mLockListView = false;
						}
					});
					Log.eMethod(this, "");
				}

			}

		};

		thread.start();
	}

	private void getSearchAutoComplete(final String keyword) {

		// Requests suggestions only when NetworkUtil reports a network. An empty keyword hides the
		// suggestion list, and its worker returns at once.
		Log.eMethod(this, "keyword: " + keyword);

		if (NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)) {
			// 검색어가 없다면 Listview 숨김
			if (keyword == null || "".equals(keyword)) {
				mListView_auto.setVisibility(View.GONE);
			}
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {

						if (keyword == null || "".equals(keyword))
							return;

						if (mMainActivity != null) {
							BPAutoSearchResult BPAutoSearchResult = mBPSearchManager
									.getAutoSearchResult(keyword);

							// A response is kept only if the editor still holds its Keyword and it
							// has entries, so answers for earlier keystrokes are dropped.
							if (mEditText != null && mEditText.getText() != null) {

								// 응답 오류거나
								if (BPAutoSearchResult == null) {
								} else if (mEditText.getText().toString()
										.equals(BPAutoSearchResult.Keyword) &&
										// 결과 없을때
										BPAutoSearchResult.arrayBPAutoSearch
												.size() != 0) {
									// Stored before posting, so a later view rebuild can redraw
									// these suggestions from onCreateView.
									mBpAutoSearchResult = BPAutoSearchResult;

									mHandler.post(new Runnable() {
										@Override
										public void run() {
											try {
												setAutoSearchResultListview();

											} catch (Exception er) {
												er.printStackTrace();
											}

										}
									});
								}
							}
						}
					} catch (Exception er) {
						er.printStackTrace();
					}
				}
			};
			thread.start();

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e(TAG, "onConfigurationChanged ~~: " + newConfig.orientation);

		super.onConfigurationChanged(newConfig);

	}

	// "listview_radio" 스크롤 추가
	@Override
	public void onScrollStateChanged(AbsListView plistView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.eMethod(this, "1 ");

		// 검색 결과 화면이 보일때
		if (mViewRadionGroup.getVisibility() == View.VISIBLE) {
			Log.eMethod(this, "2");
			// 더 불러오기 비활성화 && 목록에 item이 있는 경우 && 마지막 번호가 last와 같을 때
			if (mLockListView == false
					&& totalItemCount != 0
					&& isTheLastItem(firstVisibleItem, visibleItemCount,
							totalItemCount)) {

				Log.eMethod(this, "1 ");
				// 더 불러오는 작업

				// 현재 탭의 결과물을 다시 요청한다.
				getSearchText(mArSearchBPItemLists.get(mTabSelect));
			}
		}
	}

	/**
	 * True when the visible window ends at the last row; for example, firstVisibleItem 7 and
	 * visibleItemCount 3 with totalItemCount 10 gives 10 == 10.
	 */
	private boolean isTheLastItem(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean result = false;

		if (totalItemCount == (firstVisibleItem + visibleItemCount))
			result = true;

		return result;
	}

	@Override
	public void onDestroy() {
		Log.e(this.getClass().getSimpleName(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.e(this.getClass().getSimpleName(), "onPause()");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.e(this.getClass().getSimpleName(), "onStop()");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.e(this.getClass().getSimpleName(), "onDestroyView()");
		// Hides the keyboard while mEditText still has a window token, before the view is torn
		// down.
		hideSoftKeyboard();
		super.onDestroyView();
	}

	protected void hideSoftKeyboard() {
		if (mEditText != null) {
			InputMethodManager mgr = (InputMethodManager) mMainActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the soft keyboard using the editor's window token and passes no flags.
			mgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.eMethod(this, "requestCode: " + requestCode);

		// 바코드 결과
		if (requestCode == 1200) {
			if (resultCode == Activity.RESULT_OK
					&& NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)) {

				// 데이터 받기
				final Bundle bundle = data.getExtras();

				if (bundle != null) {
					// Acts 500 ms later. A single barcode opens the item through the ISBN path;
					// the multi value is put into the editor, and the screen enters result mode as
					// after the search key.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String barcode = bundle
									.getString("REPONSE_ITEM_BARCODE");

							if (barcode != null) {
								mMainActivity.showItemFragment_isbn(barcode,
										-1);
							} else if (bundle.getString("REPONSE_ITEM_BARCODE_MULTI") != null) {
								mEditText.setText(bundle
										.getString("REPONSE_ITEM_BARCODE_MULTI"));

								mArSearchBPItemLists = null;
								mRadioGroupTextLine.setArrayCheck(0);
								mViewRadionGroup.setVisibility(View.VISIBLE);
							}
						}

					}, 500);

				}// end bundle
			}
		}// end if
	}
	
	
}// end class
