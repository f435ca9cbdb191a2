/*
 * A full-screen translucent options dialog for a book list: it lets the user pick a rank filter, a
 * read-status filter, a sort order, a two-level category from the stored mall info, and a
 * small-view toggle. The constructor copies the caller's five option values into a working
 * SearchOption. onCreate then inflates the layout, and setLayout wires the radio groups and
 * spinners so that each selection writes straight into that working copy. Which sections show and
 * which sort codes are offered depend on the mode constant. After a close click, the caller can
 * query isChange, isViewChange, isViewCheck and getSearchOption.
 */
package kr.co.belrolor.bookple.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPBrowse;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.ShareData;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxListener;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxOnOff;
import kr.co.belrolor.bookple.widget.checkbox.RadioGroupListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;
import kr.co.belrolor.bookple.widget.spinner.CustomSpinner;
import kr.co.belrolor.bookple.widget.spinner.SpinnerItem;
import kr.co.belrolor.bookple.widget.spinner.SpinnerItemSelectedListener;
import kr.co.belrolor.util.Log;

public class CustomDialogOptionSort extends Dialog {

	/*	SORT*/
	public static final int   		MODE_ZERO							= 0;
	/**
	 * Mode values that are only compared against mMode in setLayout and getSearchOption; the
	 * twenties are own lists and the thirties are friend lists.
	 */
	public static final int			MODE_FIVESTAR						= 5;
	public static final int			MODE_READWANT_ME	  				= 20;
	public static final int			MODE_READING_ME		  				= 21;
	public static final int			MODE_READ_ME						= 22;
	public static final int			MODE_READWANT_FRIEND  				= 30;
	public static final int			MODE_READING_FRIEND					= 31;
	public static final int			MODE_READ_FRIEND					= 32;
	public static final int 		MODE_SAVEORDER 						= 80;
	public static final int 		MODE_JINY 							= 90;
	
		
	private RelativeLayout 			mLayout_RadioGroupBox_my;	
	private RelativeLayout 			mLayout_RadioGroupBox_friend;
	private CustomRadioGroup 		mCustomRadioGroup_2;
	private CustomRadioGroup 		mCustomRadioGroup_3;
	private View					mLayout_sort;
	private View					mLayout_category;
	private CheckBoxOnOff			mCheckBoxOnOff_viewSmall;
	private int						mMode;
	private SearchOption 			mSearchOption;
	/** 기존 데이터 */
	private SearchOption 			mOldSearchOption;	
	/**
	 * Top-level category spinner, with one entry per mall plus a leading "all" entry whose value
	 * is 0.
	 */
	private CustomSpinner 			mSortOrderSpinner2;
	/**
	 * Sub-category spinner, rebuilt by setCategory3 each time a mall is chosen.
	 */
	private CustomSpinner 			mSortOrderSpinner3;
	/** 보기 전체 선택 */
	private View					mViewAllOption;
	/** 기존의 보기방식 */
	boolean 						isOldViewchange = false;
	/** 몰 정보 데이터 */
	private ArrayList<BPMallInfo>	mArrBPMallInfo;
	private RelativeLayout 		relativeLayout_closeBox;
		
	/** 닫기 시 호출되는 리스너 */
	private DialogInterface.OnDismissListener mDissmissListener;
	
	/** 컨텍스트 */
	private Context mContext;
	
	/**
	 * With a null searchOption, both the working option and the old option stay all zero, so
	 * isChange starts out false.
	 */
	public CustomDialogOptionSort(Context context, int mode, SearchOption searchOption) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mContext 			 = context;
		mMode 				 = mode;
		mSearchOption 		 = new SearchOption();
		mOldSearchOption 	 = new SearchOption();
		
		// 초기 데이타 셋팅
		if(searchOption != null){
			// Keeps the caller's object itself as the baseline; because edits go to the separate
			// mSearchOption, the baseline keeps the values it had when the dialog opened.
			mOldSearchOption				   = searchOption;
			Log.eMethod(this, "mOldSearchOption: "+mOldSearchOption);
			// 데이터 동기화
			mSearchOption.searchRank		   = searchOption.searchRank;
			mSearchOption.loginReadStatus	   = searchOption.loginReadStatus;
			mSearchOption.sortOrder			   = searchOption.sortOrder;
			mSearchOption.categoryBranchType   = searchOption.categoryBranchType;
			mSearchOption.categoryCid		   = searchOption.categoryCid;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(this, "onCreate");
		// The layout must be set before setLayout, since every findViewById there depends on it.
		setContentView(R.layout.custom_dialog_books_option_sort);

		setLayout();
	}
	
	
	/**
	 * setLayout<br>
	 */
	private void setLayout(){
		mCheckBoxOnOff_viewSmall = (CheckBoxOnOff) findViewById(R.id.customDialogBooksOption_CheckBoxOnOff_viewstyle);
		
		// The stored view style is remembered here so that isViewChange can later compare it with
		// the checkbox.
		isOldViewchange		= ShareData.isBooksSmall(mContext);
		
			mCheckBoxOnOff_viewSmall.setCheckNoListen(isOldViewchange);
			// The listener does nothing; the checkbox state is read only on demand by isViewCheck
			// and isViewChange.
			mCheckBoxOnOff_viewSmall.setCheckBoxListener(new CheckBoxListener()
			{
				@Override
				public void checked(boolean isChecked)
				{
				}
			});
		
		mViewAllOption						 = findViewById(R.id.CustomDialogBooksOption_layout_alloption);
		mLayout_RadioGroupBox_my 			 = (RelativeLayout) findViewById(R.id.custeomDialogBooksOption_layout_my);			
		mLayout_RadioGroupBox_friend 		 = (RelativeLayout) findViewById(R.id.custeomDialogBooksOption_layout_friend);
		mLayout_sort 						 = findViewById(R.id.custeomDialogBooksOption_layout_sort);	
		mLayout_category 					 = findViewById(R.id.custeomDialogBooksOption_layout_category);	
		mCustomRadioGroup_2					 = (CustomRadioGroup)findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_2);
		mCustomRadioGroup_3					 = (CustomRadioGroup)findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_3);
		
		mCustomRadioGroup_2.setRadioGroupListener(new RadioGroupListener()
		{
			@Override
			public void onChangedItem(int changedIndex)
			{
				// Radio index to rank value: 1 maps to 1, 2 maps to 2, and any other index maps to
				// 0.
				if(changedIndex == 1)
					mSearchOption.searchRank = 1;
				else if(changedIndex == 2)
					mSearchOption.searchRank = 2;
				else
					mSearchOption.searchRank = 0;
				}
			});
			mCustomRadioGroup_2.startTab();

			// Restores the radio selection from the copied rank, for example searchRank 2 checks
			// box 2; any value other than 1 or 2 checks box 0.
			if(mSearchOption.searchRank == 1)
				mCustomRadioGroup_2.mArrCheckBoxOnListView.get(1).setChecked(true);
			else if(mSearchOption.searchRank == 2)
				mCustomRadioGroup_2.mArrCheckBoxOnListView.get(2).setChecked(true);
			else
				mCustomRadioGroup_2.mArrCheckBoxOnListView.get(0).setChecked(true);

			// 라디오 인덱스 -> 읽기 상태 값
			mCustomRadioGroup_3.setRadioGroupListener(new RadioGroupListener()
			{
				@Override
				public void onChangedItem(int changedIndex)
				{
					// The index-to-status mapping skips 2: index 1 gives 1, index 2 gives 3, index
					// 3 gives 4, and anything else gives 0.
					if(changedIndex == 1)
						mSearchOption.loginReadStatus = 1;
					else if(changedIndex == 2)
						mSearchOption.loginReadStatus = 3;
					else if(changedIndex == 3)
						mSearchOption.loginReadStatus = 4;
					else
						mSearchOption.loginReadStatus = 0;
					}
				});
			mCustomRadioGroup_3.startTab();
		// Reverse of the mapping above, so status 3 checks box 2 and status 4 checks box 3; an
		// unlisted value such as 2 checks box 0.
		if(mSearchOption.loginReadStatus == 1)
			mCustomRadioGroup_3.mArrCheckBoxOnListView.get(1).setChecked(true);
		else if(mSearchOption.loginReadStatus == 3)
			mCustomRadioGroup_3.mArrCheckBoxOnListView.get(2).setChecked(true);
		else if(mSearchOption.loginReadStatus == 4)
			mCustomRadioGroup_3.mArrCheckBoxOnListView.get(3).setChecked(true);
		else
			mCustomRadioGroup_3.mArrCheckBoxOnListView.get(0).setChecked(true);


	// ===========
	// SPINER
	// ===========

		Log.eMethod(this, "SORT 정렬방법 mMode: "+mMode);
		
		// Each item pairs a label with the sort code that is stored in sortOrder, and the codes
		// differ by mode: "publish" is 5 in MODE_JINY, 3 in MODE_SAVEORDER, and 2 otherwise.
		ArrayList<SpinnerItem> arrSpinnerItem = new ArrayList<SpinnerItem>();
		if(mMode == MODE_JINY){
			//	MODE_JINY => 추천순 / 신상품순 / 제목순 / 평점순 / 구매순 / 정가싼순 / 정가높은순
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_recommend), 32));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_publish), 5));			
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_name), 1));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_rating), 3));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_sales), 2));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_lowPrice), 9));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_highPrice), 10));
		}else if(mMode == MODE_SAVEORDER){
			//	MODE_SAVEORDER => 등록순 / 출간일순 / 제목순 / 평점순 / 구매순 / 정가싼순 / 정가높은순
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_upload), 1));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_publish), 3));			
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_name), 2));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_rating), 5));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_sales), 4));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_lowPrice), 7));
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_highPrice), 9));
		}else{
			// 등록순 등록역순 (읽은순 읽은역순) 출간일순 출간일역순 제목순 (나의평점) 전체평점
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_upload), 1));	// 등록순
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_upload_r), 9));	// 등록역순
			// The read-date sorts (codes 7 and 8) are added only for the two "read" modes.
			if(mMode == MODE_READ_ME || mMode == MODE_READ_FRIEND){
				arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_read), 7));
				arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_read_r), 8));
			}
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_publish), 2));		// 출간일순
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_publish_r), 10));		// 출간일역순
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_name), 3));		// 제목순
			// My-rating sort (code 4) is offered only in the three own-list modes.
			if(mMode == MODE_READ_ME || mMode == MODE_READING_ME || mMode == MODE_READWANT_ME)
				arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_myrating), 4));		// 나의평점
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.books_option_SortOrder_allrating), 5));		// 전체평점
		}
		CustomSpinner sortOrderSpinner1 = (CustomSpinner)findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_sort);
		
		// Receives the current sortOrder along with the items; on selection, the item's id (its
		// sort code) is stored, not the list index.
		sortOrderSpinner1.setArrayAndData(arrSpinnerItem, mSearchOption.sortOrder, new SpinnerItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String title, int id) {
				Log.e("", "onItemSelected index:"+index+",title:"+title+",id:"+id);
				mSearchOption.sortOrder = id;
			}
		});
		
		//*-------------------------- 정렬 끝--------------------------*/
		
		
		// 카테고리
			Log.e(this, "setLayout getStoredMallInfo 카테고리");
			// Mall info must be loaded before setCategory, which iterates it.
			mArrBPMallInfo		= ShareData.getStoredMallInfo(mContext);
			mSortOrderSpinner2 = (CustomSpinner)findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1);
			mSortOrderSpinner3 = (CustomSpinner)findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category2);
			
			// Needs mArrBPMallInfo and both category spinners assigned, which is why it runs after
			// the three lines above.
			setCategory();
		
		// Defaults that apply first; the mode branches below then hide or show sections over them.
		mLayout_RadioGroupBox_my.setVisibility(View.VISIBLE);
		mLayout_RadioGroupBox_friend.setVisibility(View.GONE);
		mLayout_sort.setVisibility(View.VISIBLE);	
		mLayout_category.setVisibility(View.VISIBLE);
		mViewAllOption.setVisibility(View.VISIBLE);
		
		if(mMode == MODE_READING_ME || mMode == MODE_READWANT_ME || mMode == MODE_READ_ME){
			mLayout_RadioGroupBox_my.setVisibility(View.VISIBLE);
			mLayout_RadioGroupBox_friend.setVisibility(View.GONE);
		}else if(mMode == MODE_READING_FRIEND || mMode == MODE_READWANT_FRIEND || mMode == MODE_READ_FRIEND){
			// Friend modes show the friend box, while the "my" box also stays visible from the
			// defaults.
			mLayout_RadioGroupBox_friend.setVisibility(View.VISIBLE);
		}else if(mMode == MODE_FIVESTAR){
			// Five-star mode keeps every section except the view-style option.
			mViewAllOption.setVisibility(View.GONE);
		}else if(mMode == MODE_JINY){
			// MODE_JINY shows only the sort spinner and the view option.
			mLayout_RadioGroupBox_my.setVisibility(View.GONE);
			mLayout_RadioGroupBox_friend.setVisibility(View.GONE);
			mLayout_category.setVisibility(View.GONE);
		}else if(mMode == MODE_SAVEORDER){
			mLayout_RadioGroupBox_my.setVisibility(View.GONE);
			mLayout_RadioGroupBox_friend.setVisibility(View.GONE);
		}else{
			// Any other mode, MODE_ZERO included, hides only the view-style option.
			mViewAllOption.setVisibility(View.GONE);
		}
		
		
		
		
		// 닫기
		View.OnClickListener closeListener = new View.OnClickListener() {
			// Calls the listener kept by the setOnDismissListener override directly, then
			// dismisses.
			@Override
			public void onClick(View v) {
				if(mDissmissListener != null)
					mDissmissListener.onDismiss(CustomDialogOptionSort.this);
				dismiss();
			}
		};
		
		relativeLayout_closeBox = (RelativeLayout)findViewById(R.id.customDialogBooksOptionForFriend_RelativeLayout_closeBox);
		// The OK button and the close box share one listener, so both end the dialog the same way.
		findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok).setOnClickListener(closeListener);
		relativeLayout_closeBox.setOnClickListener(closeListener);		
	}
	
	/**
	 * Stores the listener in a field without calling super, so the listener runs only through the
	 * close listener above.
	 */
	@Override
	public void setOnDismissListener(
			android.content.DialogInterface.OnDismissListener listener)
	{
		mDissmissListener = listener;
	}

	/**
	 * Fills the mall spinner with "all" at index 0, followed by one item per mall whose value is
	 * its nType. It then selects the index matching categoryBranchType, or 0 when nothing matches.
	 */
	private void setCategory(){
		try{			
			Log.eMethod(this);
			// Starts at 1 because "all" occupies index 0, so a match on the second mall gives
			// index 2.
			int cnt = 1;
			int categoryBranchTypeIndex = 0;
			ArrayList<SpinnerItem> arrSpinnerItem = new ArrayList<SpinnerItem>();
			boolean isStartSetCategory3 = false;
			
			
			arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.search_all), 0) );
			
			for(BPMallInfo bpMallInfo :mArrBPMallInfo){
				if(mSearchOption.categoryBranchType == bpMallInfo.nType)
					categoryBranchTypeIndex = cnt;
				
				cnt++;
				arrSpinnerItem.add(new SpinnerItem(bpMallInfo.szName, bpMallInfo.nType) );
				// Fills the sub-category spinner once, from the first mall in the list.
				if(!isStartSetCategory3){
					isStartSetCategory3 = true;
					setCategory3(bpMallInfo.nType);					
				}
			}
			mSortOrderSpinner2.setOnItemSelectedListener(arrSpinnerItem, new SpinnerItemSelectedListener() {
				
				@Override
				public void onItemSelected(int index, String title, int value) {
					// Stores the mall's nType and rebuilds the sub-category list for it.
					mSearchOption.categoryBranchType = value;
					setCategory3(mSearchOption.categoryBranchType);
				}
			}, categoryBranchTypeIndex);
				
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Builds the sub-category list for one mall. Branch 0 yields only "all". A known nType yields
	 * "all" followed by that mall's browse entries, valued by nCid. An nType with no matching mall
	 * yields an empty list.
	 */
	private void setCategory3(int branchType){
		try{
			int cnt = 1;
			int categoryBrowseCidIndex = 0;
			ArrayList<SpinnerItem> arrSpinnerItem = new ArrayList<SpinnerItem>();
			
			if(branchType != 0){
				BPMallInfo mallInfo = null;
				for(BPMallInfo bpMallInfo :mArrBPMallInfo){
					if(branchType == bpMallInfo.nType){
						mallInfo = bpMallInfo;
						break;
					}
				}
				

				if(mallInfo != null){		
					arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.search_all), 0) );
					for(BPBrowse bpBrowse :mallInfo.marryBrowseList){
						// The index counts from 1 past "all", so the third browse entry matching
						// categoryCid selects index 3.
						if(mSearchOption.categoryCid == bpBrowse.nCid)
							categoryBrowseCidIndex = cnt;

						cnt++;
						arrSpinnerItem.add(new SpinnerItem(bpBrowse.szName, bpBrowse.nCid) );
					}					
				}
				
			}else
				arrSpinnerItem.add(new SpinnerItem(mContext.getResources().getString(R.string.search_all), 0) );
			
			mSortOrderSpinner3.setOnItemSelectedListener(arrSpinnerItem, new SpinnerItemSelectedListener() {
				
				@Override
				public void onItemSelected(int index, String title, int value) {
					mSearchOption.categoryCid = value;
				}
			}, categoryBrowseCidIndex);
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * 기존 DATA와 변경 DATA가 다른지 채크<br>
	 * @return
	 */
	public boolean isChange(){

		// Compares the five fields of the working copy with the baseline and returns true at the
		// first difference.
		if(mOldSearchOption.searchRank != mSearchOption.searchRank)
			return true;	
		else if(mOldSearchOption.loginReadStatus != mSearchOption.loginReadStatus)
			return true;
		else if(mOldSearchOption.sortOrder != mSearchOption.sortOrder)
			return true;		
		else if(mOldSearchOption.categoryBranchType != mSearchOption.categoryBranchType)
			return true;
		else if(mOldSearchOption.categoryCid != mSearchOption.categoryCid)
			return true;
		return false;
	}
	
	public boolean isViewChange(){
		// XOR is true exactly when the current checkbox state differs from the stored style.
		if(isOldViewchange ^ mCheckBoxOnOff_viewSmall.getCheck())
			return true;
		return false;
	}
	
	public boolean isViewCheck(){
		return mCheckBoxOnOff_viewSmall.getCheck();
	}
	
	/**
	 * SearchOption 가져옴<br>
	 * @return
	 */
	public SearchOption getSearchOption() {
		
		
		// Clears filters that the mode does not use, in place on the working option. Calling this
		// before isChange therefore changes what isChange reports.
		if(mMode == MODE_READING_FRIEND)
		{
		}else if(mMode == MODE_READWANT_FRIEND){
			mSearchOption.searchRank = 0;
		}else if(mMode == MODE_READING_ME){
			mSearchOption.loginReadStatus		= 0;
		}else if(mMode == MODE_READWANT_ME){
			mSearchOption.searchRank		= 0;
			mSearchOption.loginReadStatus	= 0;
		}
		
		return mSearchOption;
	}
	
}
