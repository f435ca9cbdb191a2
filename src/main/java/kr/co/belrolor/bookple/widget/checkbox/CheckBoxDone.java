/*
 * Check box that records a completion year-month. Checking it shows the stored date if there is
 * one, or otherwise a calendar icon, and unchecking hides both and drops the date. Tapping the
 * icon or the date opens ReadingDateDialog. When it is dismissed with a choice, the new value goes
 * into selectedDate, is shown as year-month text and is reported with the previous value to the
 * CalendarResultListener. selectedDate is the state that getDate reads and most setters rewrite.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.ReadingDateDialog;
import kr.co.belrolor.bookple.dialog.YearMonth2;

public class CheckBoxDone extends CheckBoxBase{

	public RelativeLayout root2;
	public ImageView calendarIcon;
	public TextView dateText;
	
	private CalendarResultListener calendarListener;
	
	public YearMonth2 selectedDate;
	
	public CheckBoxDone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this widget itself, so root2 refers to this view
		// and the layout params below are set on it.
		View v = infalInflater.inflate(R.layout.button_book_done, this, true);
		root2 = (RelativeLayout) v;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		root2.setLayoutParams(lp);
		
		icon = (ImageView) v.findViewById(R.id.ButtonBookDone_ImageView);
		text = (TextView) v.findViewById(R.id.ButtonBookDone_TextView_text);
		calendarIcon = (ImageView) v.findViewById(R.id.ButtonBookDone_ImageView_calendar);
		dateText = (TextView) v.findViewById(R.id.ButtonBookDone_TextView_date);
    
		setStyleResources(R.drawable.btn_icon_check_off, R.drawable.btn_icon_check_over
    		, R.color.button_font_color_1, R.color.button_font_color_2);
		
		// Sets the initial unchecked state before checkListener2 is registered two lines down.
		setCheckedNoListen(false);
		super.setCheckBoxUI(root2);
		super.setCheckBoxListener(checkListener2);
		
		calendarIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCalendar(selectedDate);
			}
		});
		
		dateText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCalendar(selectedDate);
			}
		});
	}
	
	/**
	 * Field initializers run before the constructor body, so checkListener2 is already non-null
	 * when initView registers it.
	 */
	private CheckedChangeListener checkListener2 = new CheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(boolean isChecked) {
			handleChecked(isChecked);
		}
	};
	
	/**
	 * Checked with a stored date shows the date text, checked without one shows the calendar icon,
	 * and unchecked clears both views and selectedDate.
	 */
	private void handleChecked(boolean isChecked) {
		if(isChecked) {
			 String s = getDate();
			 if(s != null) {
				 setDoneDate(s);
			 } else {
				 showCalendarIcon();
			 }
		 } else {
			 clearDate();
		 }
	}
	
	@Override
	public void setChecked(boolean isChecked) {
		super.setChecked(isChecked);
		handleChecked(isChecked);
	}
	

	private void clearDate() {
		calendarIcon.setVisibility(View.GONE);
		dateText.setVisibility(View.GONE);
		dateText.setText("");
		selectedDate = null;
	}




	/**
	 * Copies current into a fresh YearMonth2 so the dialog never edits selectedDate directly; a
	 * null current leaves the new object's defaults.
	 */
	private void showCalendar(YearMonth2 current) {		
		YearMonth2 yymm = new YearMonth2();
		if(current != null) {
			yymm.year = current.year;
			yymm.month = current.month;
		}
		
		ReadingDateDialog rd = new ReadingDateDialog(context, yymm);
		
		rd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ReadingDateDialog neededDatePicker = (ReadingDateDialog) dialog;
				// A null option leaves the date, the views and the listener untouched.
				if(neededDatePicker.getOption() != null) {
					// Snapshot of the previous value, null if none, so the listener gets the old
					// and new values as separate objects.
					YearMonth2 beforeYymm = null;
					if(selectedDate != null) {
						beforeYymm = new YearMonth2();
						beforeYymm.year = selectedDate.year;
						beforeYymm.month = selectedDate.month;
					}
					selectedDate = new YearMonth2();
					selectedDate.year = neededDatePicker.getOption().year;
					selectedDate.month = neededDatePicker.getOption().month;
					// %4d pads a year under 1000 with spaces to four characters, and %02d turns
					// month 3 into "03".
					setDoneDate(String.format("%4d-%02d", selectedDate.year, selectedDate.month));
					
					//listener
					if(calendarListener != null) {
						calendarListener.onDateSelected(beforeYymm, selectedDate);
					}
				}
			}
		});
		
		rd.show();
	}


	/**
	 * An empty string also clears selectedDate; any other string leaves it as it is.
	 */
	private void setDate(String date) {
		if("".equals(date)) {
			selectedDate = null;
		}
		dateText.setText(date);
	}
	

	/**
	 * Null when no date is stored, otherwise the same year-month text used for display.
	 */
	public String getDate() {
			return selectedDate == null ? null : String.format("%4d-%02d", selectedDate.year, selectedDate.month);
	}
	
	/**
	 * Acts only while checked: non-empty date text is shown again, and otherwise the calendar icon
	 * appears, which also clears selectedDate.
	 */
	public void getSubView() {
		if(!isChecked()) {
			return;
		}
		
		if(dateText != null && !"".equals(dateText.getText())) { //date exists
			//don't need to interact to user
			setDoneDate(dateText.getText().toString());
		} else { //no date yet
			//need to show calendar icon to user
			showCalendarIcon();
		}
	}
	
	
	/**
	 * Stores the given object itself and sets the text, but does not change whether the icon or
	 * the date text is visible. Null is ignored.
	 */
	public void restoreDate(YearMonth2 date) {
		if(date == null) {
			return;
		}
		
		selectedDate =  new YearMonth2();
		this.selectedDate = date;
		String sd = String.format("%4d-%02d", date.year, date.month);
		
		dateText.setText(sd);
	}

	/**
	 * Only sets selectedDate without updating any view; a later setChecked(true) shows it through
	 * getDate.
	 */
	public void setYearMonth(int year, int month) {
		YearMonth2 date = new YearMonth2();
		date.year = year;
		date.month = month;
		selectedDate = date;
	}
	
	public void setCalendarResultListener(CalendarResultListener listener) {
		calendarListener = listener;
	}

	/**
	 * Shows the given text as it is and does not touch selectedDate.
	 */
	public void setDoneDate(String d) {
		calendarIcon.setVisibility(View.GONE);
		dateText.setVisibility(View.VISIBLE);
		dateText.setText(d);
	}

	/**
	 * Swaps the check drawables, colors, text size and calendar icon; context is the base class
	 * field.
	 */
	public void applyAltStyle() {		
		setStyleResources(R.drawable.icon_check1_off, R.drawable.icon_check1_over, R.color.font_color_4, R.color.font_color_1);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fontSize_5));
		calendarIcon.setImageResource(R.drawable.btn_calender_2);
	}

	/**
	 * Also clears selectedDate, so getDate returns null afterward.
	 */
	public void showCalendarIcon() {
		calendarIcon.setVisibility(View.VISIBLE);
		dateText.setVisibility(View.GONE);
		dateText.setText("");
		selectedDate = null;
	}
	
	/**
	 * Null is ignored; otherwise the object itself is stored and formatted into the date text
	 * through setDate.
	 */
	public void setDoneDate(YearMonth2 yymm) {
		if(yymm == null) return;
		selectedDate = yymm;
		calendarIcon.setVisibility(View.GONE);
		dateText.setVisibility(View.VISIBLE);
		setDate(String.format("%4d-%02d", yymm.year, yymm.month));
	}
}
