/*
 * Edits a ReadingSortOption (scope, order, sort type and two categories) plus a small-list toggle,
 * for a given data mode. The constructor copies any prior option into a fresh working copy and
 * keeps the prior one for comparison. onCreate sets the layout, and setUpViews then builds the
 * radio groups, a sort spinner whose entries and ids depend on the mode, and two category spinners
 * from the stored mall info, before showing or hiding sections by mode. Listeners write each
 * choice straight into searchOption. After OK or close, the caller reads the result through
 * getSearchOption, isOptionChanged and the small-view methods.
 */
package kr.co.belrolor.bookple.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxOnOff;
import kr.co.belrolor.bookple.widget.checkbox.CheckedChangeListener;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;
import kr.co.belrolor.bookple.widget.spinner.CustomSpinner;
import kr.co.belrolor.bookple.widget.spinner.SpinnerItem;
import kr.co.belrolor.bookple.widget.spinner.SpinnerListener;

/**
 *
 * 도서 정렬 옵션 선택을 위한 조회조건 dialog.
 *
 */
public class SortOptionDialog extends Dialog {

	/** Dialog dismiss 이벤트 리스너 **/
	private DialogInterface.OnDismissListener dismissListener;
	/** context **/
	private Context context;
	/** 조회하고자 하는 데이터 타입 **/
	private int mode;
    /** 도서 검색 조회조건을 저장할 객체 **/
    private ReadingSortOption searchOption;
    /** 입력 받은 도서 검색 조회조건 저장객체 **/
    private ReadingSortOption oldSearchOption;

	/** 화면 하딘 닫기버튼 **/
	private RelativeLayout closeBox;

	private View allOptionLayout;
	private RelativeLayout myLayout;
	private RelativeLayout friendLayout;
	private View sortLayout;
	private View categoryLayout;
	private CustomRadioGroup scopeRadioGroup;
	private CustomRadioGroup orderRadioGroup;
	private CustomSpinner category1Spinner;
	private CustomSpinner category2Spinner;
	private ArrayList<BPMallInfo> mallInfos;

	/** 도서 리스트 표시 옵션 **/
	private CheckBoxOnOff viewStyleCheck;

	/**
	 * Holds the small-view setting read when the views are set up; isSmallViewChanged compares the
	 * checkbox against it.
	 */
	boolean booksSmall = false;

	/***
	 *
	 * basic constructor
	 *
	 * @param context (:context)
	 */
	public SortOptionDialog(Context context, int dataType, ReadingSortOption priorSearchOption) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.mode = dataType;
		// searchOption is always a new object filled field by field, so edits never touch
		// priorSearchOption; with no prior option, both copies start as new ReadingSortOption
		// objects.
		searchOption = new ReadingSortOption();
		oldSearchOption = new ReadingSortOption();
		if(priorSearchOption != null){
			this.oldSearchOption = priorSearchOption;
			Logger.traceWith(this, "mOldSearchOption: " + oldSearchOption);

			searchOption.scope = priorSearchOption.scope;
			searchOption.order = priorSearchOption.order;
			searchOption.sortType = priorSearchOption.sortType;
			searchOption.category1 = priorSearchOption.category1;
			searchOption.category2 = priorSearchOption.category2;
		}
	}

	/**
	 * dismiss 리스너를 초기화한다.
	 */
	private void clearDismissListener() {
		this.dismissListener = null;
	}

	/**
	 * 조회조건 선택을 위한 1차 카테고리 표시 처리 method.
	 */
	private void populateCategory1(){
		// Any exception, such as mallInfos being null, is caught and printed, and the spinners are
		// then left without the items built here.
		try {
			Logger.trace(this);


			// Fills the mall spinner with an "all" entry (id 0) at position 0 followed by each
			// mall. It selects the mall whose type equals searchOption.category1, or "all" if none
			// does.
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
			int select = 0;
			int i = 0;

			list.add(new SpinnerItem(context.getResources().getString(R.string.search_all), 0));

			boolean first = false;

			Iterator<BPMallInfo> iterator = mallInfos.iterator();
			while (iterator.hasNext()) {
				// i is raised before use, so the k-th mall lands at list position k after "all" at
				// 0; if category1 equals the second mall's type, select is 2.
				i++;

				BPMallInfo info = iterator.next();
				int mallType = info.getType();
				if(searchOption.category1 == mallType){
					select = i;
				}

				list.add(new SpinnerItem(info.getName(), info.getType()));

				// The second spinner is first filled for the saved mall, before the first spinner's
				// selection is set.
				if(first == false){
					first = true;
					// With no malls this line is never reached, so the second spinner is not
					// filled here.
					populateCategory2(searchOption.category1);
				}
			}

			category1Spinner.setItems(list, new SpinnerListener() {
				@Override
				public void onItemSelected(int position, String text, int id) {
					// The id is the mall type, or 0 for "all", so populateCategory2 gets the mall
					// type it searches for.
					searchOption.category1 = id;
					searchOption.category2 = 0; // the refill below shows "All", and the category spinner doesn't report it

					populateCategory2(searchOption.category1);
				}
			}, select);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 조회조건 선택을 위한 2차 카테고리 표시 처리 method.
	 */
	private void populateCategory2(int mallType){
		try {
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
			int select = 0;

			// Category 0 means all malls and gives a single "all" entry; otherwise the first mall
			// of this type supplies "all" plus its browse entries, keyed by cid.
			if(mallType != 0){
				Iterator<BPMallInfo> iterator = mallInfos.iterator();
				while (iterator.hasNext()) {
					BPMallInfo info = iterator.next();

					int ttype = info.getType();

					if(mallType == ttype){
						list.add(new SpinnerItem(context.getResources().getString(R.string.search_all), 0));

						int j = 0;
						Iterator<Browse> iterator2 = info.marryBrowseList.iterator();
						while (iterator2.hasNext()) {
							// j is raised first, so browse entry k sits at position k; a saved
							// category2 matching the third entry's cid selects 3, and no match
							// leaves "all" at 0.
							j++;

							Browse browse = iterator2.next();

							if(searchOption.category2 == browse.getCid()){
								select = j;
							}

							list.add(new SpinnerItem(browse.getName(), browse.getCid()));
						}
						// Only the first mall of this type is used; if none matches, the list
						// stays empty and select stays 0.
						break;
					}
				}
			}else{
				list.add(new SpinnerItem(context.getResources().getString(R.string.search_all), 0));
			}

			category2Spinner.setItems(list, new SpinnerListener() {
				@Override
				public void onItemSelected(int position, String text, int id) {
					searchOption.category2 = id;
				}
			}, select);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/***
	 * 화면 UI 를 초기화한다.<br>
	 *
	 * 1. Shopping Mall 에 저장된 카테고리를 <code>ArrayList</code> 형태로 가져와 UI 목록에 추가한다.<br>
	 * 2. 도서 목록 보여주기 방식을 선택한다.
	 *
	 */
	private void setUpViews() {

		this.viewStyleCheck = (CheckBoxOnOff)findViewById(R.id.customDialogBooksOption_CheckBoxOnOff_viewstyle);
		this.booksSmall = ShareData.isBooksSmall(context);
		viewStyleCheck.setCheckNoListen(this.booksSmall);
		viewStyleCheck.setCheckBoxListener(new CheckedChangeListener() {
			@Override
			public void onCheckedChanged(boolean isChecked) {

			}
		});

		allOptionLayout = findViewById(R.id.CustomDialogBooksOption_layout_alloption);
		myLayout = (RelativeLayout)findViewById(R.id.custeomDialogBooksOption_layout_my);
		friendLayout= (RelativeLayout)findViewById(R.id.custeomDialogBooksOption_layout_friend);
		sortLayout = findViewById(R.id.custeomDialogBooksOption_layout_sort);
		categoryLayout = findViewById(R.id.custeomDialogBooksOption_layout_category);

		scopeRadioGroup = (CustomRadioGroup) findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_2);
		orderRadioGroup = (CustomRadioGroup) findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_3);

		// scope
		scopeRadioGroup.setRadioGroupListener(new SelectionListener() {
			@Override
			public void onSelected(int id) {
				// Radio ids 1 and 2 are stored as scope 1 and 2; any other id stores 0.
				if (id == 1) {
					searchOption.scope = 1;
				} else if (id == 2) {
					searchOption.scope = 2;
				} else {
					searchOption.scope = 0;
				}
			}
		});
		scopeRadioGroup.initCheckBoxes();

		// Restores the saved scope once the boxes are set up: scope 1 and 2 check boxes 1 and 2,
		// and anything else checks box 0.
		if (searchOption.scope == 1) {
			scopeRadioGroup.checkBoxes.get(1).setChecked(true);
		} else if (searchOption.scope == 2) {
			scopeRadioGroup.checkBoxes.get(2).setChecked(true);
		}else{
			scopeRadioGroup.checkBoxes.get(0).setChecked(true);
		}

		// order
		orderRadioGroup.setRadioGroupListener(new SelectionListener() {
			@Override
			public void onSelected(int id) {
				// Stored order values are not the box ids: box 1 stores 1, box 2 stores 3, box 3
				// stores 4, and any other id stores 0.
				if (id == 1) {
					searchOption.order = 1;
				} else if (id == 2) {
					searchOption.order = 3;
				} else if (id == 3) {
					searchOption.order = 4;
				} else {
					searchOption.order = 0;
				}
			}
		});
		orderRadioGroup.initCheckBoxes();

		// Restoring maps order 1 to box 1 and order 3 to box 2; every other value checks box 0.
		if (searchOption.order == 1) {
			orderRadioGroup.checkBoxes.get(1).setChecked(true);
		} else if (searchOption.order == 3) {
			orderRadioGroup.checkBoxes.get(2).setChecked(true);
		}else{
			orderRadioGroup.checkBoxes.get(0).setChecked(true);
		}

		Logger.traceWith(this, "SORT 정렬방법 mMode: " + mode);
		ArrayList<SpinnerItem> arrBranch = new ArrayList<SpinnerItem>();

		// The sort entries and their ids depend on the mode, and one label can carry a different
		// id in each mode: the name entry is 1 in mode 90, 2 in mode 80, 6 in modes 23 and 33, and
		// 3 otherwise. The id, not the position, is what lands in sortType.
		if(mode == 90){

			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_recommend), 32));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_publish), 5));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_name), 1));		// 제목
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_rating), 3));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_sales), 2));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_lowPrice), 9));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_highPrice), 10));
		}else if(mode == 80){

			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_upload), 1));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_publish), 3));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_name), 2));		// 제목

			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_rating), 5));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_sales), 4));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_lowPrice), 7));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_highPrice), 9));


		}else if (mode == 23 || mode == 33) {

			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_upload),
					1));
			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_upload_r),
					2));
			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_manyunderlines),
					3));

			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_publish),
					4));
			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_publish_r),
					5));
			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_name),
					6));
			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_myrating),
					7));
			arrBranch.add(new SpinnerItem(context.getString(R.string.books_option_SortOrder_allrating),
					8));
		}
		else {

			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_upload),
					1));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_upload_r),
					9));
			// Modes 22 and 32 add the read and reverse-read entries, ids 7 and 8, between reverse
			// upload and publish.
			if(mode == 22
					|| mode == 32){
				arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_read),
						7));
				arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_read_r),
						8));
			}
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_publish),
					2));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_publish_r),
					10));
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_name),
					3));
			// Only the listed modes add the my-rating entry, id 4, ahead of all-rating.
			if(mode == 22
					|| mode == 21
					|| mode == 20
					|| mode == 23){
				arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_myrating),
						4));
			}
			arrBranch.add(new SpinnerItem(context.getResources()
					.getString(R.string.books_option_SortOrder_allrating),
					5));
		}



		CustomSpinner category = (CustomSpinner) findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_sort);

		// setItemsById gets the saved sortType, which is an item id, while setItems elsewhere gets
		// a list position.
		category.setItemsById(arrBranch, searchOption.sortType,
				new SpinnerListener() {
					@Override
					public void onItemSelected(int position, String text, int id) {
						Logger.debug("", "onItemSelected index:" + position
								+ ",title:" + text + ",id:" + id);
						searchOption.sortType = id;
					}
				});

		Logger.errorFor(this, "setLayout getStoredMallInfo 카테고리");

		// mallInfos must be loaded before populateCategory1, which iterates over it.
		mallInfos = ShareData.getStoredMallInfo(context);
		category1Spinner = (CustomSpinner) findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1);
		category2Spinner = (CustomSpinner) findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category2);

		populateCategory1();

		// Every section starts visible except the friend one; the branches below then adjust this
		// by mode, and modes 20 to 22 keep these defaults.
		myLayout.setVisibility(View.VISIBLE);
		friendLayout.setVisibility(View.GONE);
		sortLayout.setVisibility(View.VISIBLE);
		categoryLayout.setVisibility(View.VISIBLE);
		allOptionLayout.setVisibility(View.VISIBLE);

		// 모드별 옵션 영역 표시
		if (mode == 21
				|| mode == 20
				|| mode == 22) {


		}
		else if (mode == 31
				|| mode == 30
				|| mode == 32) {

			friendLayout.setVisibility(View.VISIBLE);
		}
		else if (mode == 5) {
			allOptionLayout.setVisibility(View.GONE);
		}
		else if (mode == 90
				|| mode == 23
				|| mode == 33) {

			// Modes 90, 23 and 33 keep only the sort section of the option area, hiding the my,
			// friend and category sections.
			myLayout.setVisibility(View.GONE);
			friendLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
		}
		else if(mode == 80) {
			// Mode 80 keeps sort and category but hides the my and friend sections.
			myLayout.setVisibility(View.GONE);
			friendLayout.setVisibility(View.GONE);
		}
        else {
        	// Any mode not listed above, like mode 5, hides the whole option area.
        	allOptionLayout.setVisibility(View.GONE);
        }

		// OK and close share this listener, so both report to the stored dismiss listener; unlike
		// ReadingDateDialog, closing does not drop it.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissListener != null) {
					dismissListener.onDismiss(SortOptionDialog.this);
				}
				dismiss();
			}
		};


		closeBox = (RelativeLayout) findViewById(R.id.customDialogBooksOptionForFriend_RelativeLayout_closeBox);
		View ok = findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok);
		ok.setOnClickListener(clickListener);
		closeBox.setOnClickListener(clickListener);
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		// The listener is only stored, not passed to Dialog, so it runs from the OK and close
		// clicks rather than from every dismiss().
		this.dismissListener = listener;
	}

	/**
	 * This changes searchOption itself, so calling it before isOptionChanged matters: in mode 20
	 * with a prior order of 3, order becomes 0 here and isOptionChanged then reports true.
	 */
	public ReadingSortOption getSearchOption(){

		// UI 에서 선택 불가능한 옵션 기본 값으로 리턴.
		if(mode == 30){
			searchOption.scope = 0;
		}else if(mode == 21){
			searchOption.order = 0;
		}else if(mode == 20){
			searchOption.scope = 0;
			searchOption.order = 0;
		}else if(mode == 23){
			searchOption.order = 0;
		}

		return searchOption;
	}

	public boolean isOptionChanged(){

		// Compares the five fields against the prior option; with no prior option, the baseline is
		// a fresh ReadingSortOption.
		if(oldSearchOption.scope != searchOption.scope
			|| oldSearchOption.order != searchOption.order
			|| oldSearchOption.sortType != searchOption.sortType
			|| oldSearchOption.category1 != searchOption.category1
			|| oldSearchOption.category2 != searchOption.category2
			){
			return true;
		}

		return false;
	}

	public boolean isSmallViewChanged(){
		// Needs onCreate to have run, since viewStyleCheck and booksSmall are set in setUpViews.
		if(booksSmall == viewStyleCheck.getCheck()){
			return false;
		}else{
			return true;
		}

	}

	public boolean isSmallViewChecked(){
		return viewStyleCheck.getCheck();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.errorFor(this, "onCreate");
		// The layout must be set before setUpViews looks up its views.
		setContentView(R.layout.custom_dialog_books_option_sort);

		setUpViews();
	}
}
