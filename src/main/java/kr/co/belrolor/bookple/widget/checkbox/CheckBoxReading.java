/*
 * Checkbox with an icon and a label plus a year-month area that shows either a done date or a
 * calendar icon. doneDate holds the chosen year and month, and the date views follow it when
 * setChecked, getSubView, setDoneDate or showNoDate run. When a ReadingDateDialog with a selection
 * is dismissed, the selection replaces doneDate and the old and new values go to the
 * CalendarResultListener. Touch toggles go through the base toggle, not the setChecked override,
 * so they leave the date area as it is.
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

public class CheckBoxReading extends CheckBoxBase {
    public ImageView calendarIcon;
    private CalendarResultListener calendarListener;
    public TextView dateText;
    public YearMonth2 doneDate;
    /**
     * No-op listener installed as the base checkListener; a later setCheckBoxListener call
     * replaces it.
     */
    private CheckedChangeListener emptyListener = new CheckedChangeListener() {
        public void onCheckedChanged(boolean checked) {
        }
    };
    private View rootView;

    public CheckBoxReading(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    /**
     * Checked with a stored date shows that date; checked without one shows the calendar icon as a
     * prompt; unchecked hides both and drops the date.
     */
    private void updateDateState(boolean checked) {
        if (checked) {
            String date = getDate();
            if (date != null) {
                setDoneDate(date);
                return;
            } else {
                showNoDate();
                return;
            }
        }
        clearDate();
    }

    /**
     * The dialog gets a copy of target, so doneDate changes only when a selection is applied on
     * dismiss.
     */
    private void showCalendar(final YearMonth2 target) {
        final YearMonth2 initialDate;
        if (target == null) {
            initialDate = new YearMonth2();
        } else {
            initialDate = new YearMonth2();
            initialDate.year = target.year;
            initialDate.month = target.month;
        }

        ReadingDateDialog dialog = new ReadingDateDialog(context, initialDate);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                ReadingDateDialog finaldialog = (ReadingDateDialog) dialogInterface;

                // With a null option the dismiss changes nothing.
                if (finaldialog.getOption() != null) {
                    // previousDate is a copy, or null when no date was set before, so the listener
                    // can compare the old and new values.
                    YearMonth2 previousDate = null;
                    if (doneDate != null) {
                        previousDate = new YearMonth2();
                        previousDate.year = doneDate.year;
                        previousDate.month = doneDate.month;
                    }
                    doneDate = new YearMonth2();
                    doneDate.year = finaldialog.getOption().year;
                    doneDate.month = finaldialog.getOption().month;
                    // The format pads the year to four places and the month to two digits, so
                    // month 5 shows as 05.
                    setDoneDate(String.format("%4d-%02d", new Object[]{doneDate.year, doneDate.month}));
                    if (calendarListener != null) {
                        calendarListener.onDateSelected(previousDate, doneDate);
                    }
                }
            }
        });
        dialog.show();
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this widget itself, so rootView is the widget
        // and the cast to RelativeLayout holds.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_book_with_reading, this, true);
        RelativeLayout layout = (RelativeLayout) this.rootView;
        icon = (ImageView) rootView.findViewById(R.id.ButtonBookWithReading_ImageView);
        text = (TextView) rootView.findViewById(R.id.ButtonBookWithReading_TextView_text);
        calendarIcon = (ImageView) rootView.findViewById(R.id.ButtonBookWithReading_ImageView_calendar);
        dateText = (TextView) rootView.findViewById(R.id.ButtonBookWithReading_TextView_date);
        setStyleResources(R.drawable.btn_icon_check_off, R.drawable.btn_icon_check_over, R.color.button_font_color_1, R.color.button_font_color_2);
        // The base setter is used here, so the date views keep their layout state until setChecked
        // or getSubView runs.
        setCheckedNoListen(false);
        super.setCheckBoxUI(rootView);
        super.setCheckBoxListener(emptyListener);
        // Both the calendar icon and the date text open the dialog seeded with the current
        // doneDate.
        calendarIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showCalendar(doneDate);
            }
        });
        dateText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showCalendar(doneDate);
            }
        });
    }

    /**
     * Empty text also clears doneDate, keeping the field and the shown text in step.
     */
    private void setDate(String date) {
        if ("".equals(date)) {
            doneDate = null;
        }
        this.dateText.setText(date);
    }

    private void clearDate() {
        calendarIcon.setVisibility(View.GONE);
        dateText.setVisibility(View.GONE);
        setDate("");
        doneDate = null;
    }

    public String getDate() {
        if (doneDate == null) {
            return null;
        }
        return String.format("%4d-%02d", new Object[]{doneDate.year, doneDate.month});
    }

    /**
     * Brings the date area in line with the checked state after touch or setDateValue changed
     * things; it does nothing when unchecked.
     */
    public void getSubView() {
        if (isChecked()) {
            if (this.dateText == null || "".equals(this.dateText.getText())) {
                showNoDate();
            } else {
                this.setDoneDate(this.dateText.getText().toString());
            }
        }
    }

    /**
     * Only stores the value; e.g. calling setChecked(true) afterwards makes getDate non-null, and
     * the date view appears with it.
     */
    public void setDateValue(int year, int month) {
        YearMonth2 yearMonth = new YearMonth2();
        yearMonth.year = year;
        yearMonth.month = month;
        doneDate = yearMonth;
    }

    /**
     * Stores the alternate resources only; images and colors change at the next render.
     */
    public void applyDefaultStyle() {
        setStyleResources(R.drawable.icon_check1_off, R.drawable.icon_check1_over, R.color.font_color_4, R.color.font_color_1);
        // Pixels, matching getDimension, which returns pixels.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fontSize_5));
        calendarIcon.setImageResource(R.drawable.btn_calender_2);
    }

    public void setCalendarResultListener(CalendarResultListener listener) {
        calendarListener = listener;
    }

    @Override
    public void setChecked(boolean check) {
        super.setChecked(check);
        updateDateState(check);
    }

    public void setDoneDate(String date) {
        calendarIcon.setVisibility(View.GONE);
        dateText.setVisibility(View.VISIBLE);
        setDate(date);
    }

    public void showNoDate() {
        calendarIcon.setVisibility(View.VISIBLE);
        dateText.setVisibility(View.GONE);
        setDate("");
        doneDate = null;
    }

    /**
     * Keeps the given object itself as doneDate; a null argument is ignored and nothing changes.
     */
    public void setDoneDate(YearMonth2 yearMonth) {
        if( yearMonth == null ) return;
        doneDate = yearMonth;
        calendarIcon.setVisibility(View.GONE);
        dateText.setVisibility(View.VISIBLE);
        setDate(String.format("%4d-%02d", new Object[]{yearMonth.year, yearMonth.month}));
    }
}
