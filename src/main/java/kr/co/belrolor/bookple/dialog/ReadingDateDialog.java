/*
 * Lets the user pick a year and a month on two scroll wheels and keeps the choice in a YearMonth2
 * that the caller reads with getOption. onCreate sets the layout and calls bindViews, which wires
 * the buttons and calls populateYears. That fills the years from 1970 to the current year and
 * calls populateMonths for the chosen year, which stops at the current month when that year is the
 * current one. Each finished scroll runs saveSelection, which maps wheel positions back to values
 * through the years and months arrays, and only the confirm button calls the stored dismiss
 * listener.
 */
package kr.co.belrolor.bookple.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Calendar;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.wheel.OnWheelChangedListener;
import kr.co.belrolor.bookple.widget.wheel.OnWheelClickedListener;
import kr.co.belrolor.bookple.widget.wheel.OnWheelScrollListener;
import kr.co.belrolor.bookple.widget.wheel.WheelView;
import kr.co.belrolor.bookple.widget.wheel.adapter.ArrayWheelAdapter;

public class ReadingDateDialog extends Dialog {

	/** Dialog dismiss 이벤트 리스너 **/
	private OnDismissListener dismissListener;
	/** context **/
	private Context context;

	/** 연도 선택을 위한 scroll wheel **/
	private WheelView yearWheel;
	/** 월 선택을 위한 scroll wheel **/
	private WheelView monthWheel;
	/** 닫기 버튼 layout **/
	private RelativeLayout closeBox;

	/** 입력받은 YearMonth **/
	private YearMonth2 option;

	private String[] yearLabels;
	private Integer[] years;
	private Integer[] months;
	private String[] monthLabels;
	private boolean initialized = false;


	/**
	 * The option is kept by reference, so saveSelection writes the choice into the caller's own
	 * object when one is given; null is allowed and is replaced in bindViews.
	 */
	public ReadingDateDialog(Context context, YearMonth2 option) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.option = option;
	}


	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		// The listener is only stored, not handed to Dialog, so a plain dismiss() does not call
		// it; only the confirm button does.
		this.dismissListener = listener;
	}

	private void populateMonths(int y) {
		int maxMonth = 12;
		Calendar cal = Calendar.getInstance();
		if(y >= cal.get(Calendar.YEAR)){
			// Calendar.MONTH counts from 0, so for the current year the list ends at the current
			// month: a month index of 2 gives 3 entries, 1월 to 3월.
			maxMonth = cal.get(Calendar.MONTH) + 1;
		}


		int select = 0;
		if(!initialized){
			// Only the first call defaults to the last month; later calls start from index 0, so
			// if option.month lies past a shortened list (say 11 with only 3 months), the first
			// month ends up selected.
			select = maxMonth - 1;
			initialized = true;
		}

		monthLabels = new String[maxMonth];
		months = new Integer[maxMonth];

		for(int i=0; i<maxMonth; i++){
			months[i] = i + 1;
			monthLabels[i] = months[i] + "월";

			if(option != null && option.month > 0){
				if(months[i] == option.month){
					select = i;
				}
			}else{
				if(i + 1 == maxMonth){
					select = i;
				}
			}
		}

		ArrayWheelAdapter<String> pca2 = new ArrayWheelAdapter<String>(context, monthLabels);
		pca2.setTextSize(30);
		monthWheel.setViewAdapter(pca2);
		monthWheel.setCurrentItem(select);
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView arg0, int arg1, int age2) {
			}
		});
		monthWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				monthWheel.setCurrentItem(itemIndex, true);
			}
		});
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				saveSelection();
			}
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
		});
	}

	private void populateYears() {
		Calendar cal = Calendar.getInstance();

		int y = cal.get(Calendar.YEAR);

		int startYear = 1970;
		int endYear = y;

		// Index i holds year 1970 + i, so 1975 sits at index 5 and the last index holds the
		// current year.
		int length = endYear - startYear + 1;

		int select = 0;

		yearLabels = new String[length];
		years = new Integer[length];
		for(int i=0; i<length; i++){
			years[i] = i + 1970;
			yearLabels[i] = years[i] + "년";

			// A saved year before 1970 or after the current year matches nothing and leaves index
			// 0, which is 1970, selected.
			if(option != null && option.year > 0){
				if(years[i] == option.year){
					select = i;

				}
			}else{
				if(i + 1 == length){
					select = i;
				}
			}
		}

		ArrayWheelAdapter<String> pca1 = new ArrayWheelAdapter<String>(context, yearLabels);
		pca1.setTextSize(30);
		yearWheel.setViewAdapter(pca1);
		yearWheel.setCurrentItem(select);
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView arg0, int arg1, int age2) {
			}
		});
		yearWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				yearWheel.setCurrentItem(itemIndex, true);
			}
		});
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The choice is saved before the month list is rebuilt, so the month is read from
				// the old list, and saved again to match the rebuilt month wheel.
				saveSelection();

				int yn = wheel.getCurrentItem();

				int y = years[yn];
				populateMonths(y);
				saveSelection();
			}
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
		});

		// 선택된 연도의 월 목록으로 초기화한다.
		populateMonths(years[select]);
	}


	/**
	 * dismiss 리스너를 초기화한다.
	 */
	private void clearDismissListener() {
		this.dismissListener = null;
	}

	/**
	 * Reads both wheels through the arrays built by populateYears and populateMonths, so it may
	 * only run after both have filled them.
	 */
	private void saveSelection(){
		if(option == null){
			option = new YearMonth2();
		}
		option.year = years[yearWheel.getCurrentItem()];
		option.month = months[monthWheel.getCurrentItem()];
	}

	/***
	 * 화면 UI 를 초기화한다.
	 */
	private void bindViews(){

		// Creating option here means it is never null once the wheels are built and saveSelection
		// runs.
		if(option == null){
			option = new YearMonth2();
		}

		yearWheel = (WheelView)findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_year);
		monthWheel = (WheelView)findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_month);

        closeBox = (RelativeLayout)findViewById(R.id.customDialogBooksOptionReadingDate_RelativeLayout_closeBox);
        closeBox.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

            	 clearDismissListener();
                  dismiss();
             }
        });

		LinearLayout contentBox = (LinearLayout)findViewById(R.id.customDialogBooksOptionReadingDate_LinearLayout_content);
		contentBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 내용 영역 클릭은 무시한다.
			}
		});

		Button cancelButton = (Button)findViewById(R.id.customDialogBooksOptionReadingDate_Button_cancel);
		Button confirmButton = (Button)findViewById(R.id.customDialogBooksOptionReadingDate_Button_confirm);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel drops the stored listener, but values already saved into option while
				// scrolling stay there.
				clearDismissListener();
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// option holds the selection saved at opening or at the last finished scroll.
				if(dismissListener != null){
					dismissListener.onDismiss(ReadingDateDialog.this);
				}
				dismiss();
			}
		});

		// Saving right after populating makes option match the wheels even if the user never
		// scrolls; with year and month both 0, that is the current year and the current month.
		populateYears();
		saveSelection();
	}


	public YearMonth2 getOption(){
		return this.option;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before bindViews looks up its views.
		setContentView(R.layout.custom_dialog_books_option_reading_date);
		bindViews();
	}
}
