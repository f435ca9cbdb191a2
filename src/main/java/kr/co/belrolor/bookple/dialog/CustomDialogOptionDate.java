/*
 * Shows a translucent, title-less dialog with two wheels for picking a year and a month, and keeps
 * the chosen pair in a ReadingDate. onCreate sets the layout, then setLayout wires the buttons and
 * calls getYear. getYear fills the year wheel from 1970 to the current year, then calls getMonth
 * for the selected year; getMonth caps the months at the current month when that year is reached.
 * Only after both wheels exist does setDate copy their positions into the ReadingDate. Scrolling
 * stores the values again, a year change rebuilds the month wheel, and confirm calls the saved
 * listener before dismissing.
 */
package kr.co.belrolor.bookple.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class CustomDialogOptionDate extends Dialog {

    /**
     * Suffixes appended to each year and month number in the wheel labels.
     */
    private final String stringYear = "년";
    private final String stringMonth = "월";

    /**
     * Becomes true after the first getMonth; decides which month is selected when the stored month
     * is not in the rebuilt list.
     */
    private boolean isLoaded = false;

    private WheelView mWheelView_year;
    private WheelView mWheelView_month;

    private RelativeLayout relativeLayout_closeBox;

    private Context mContext;

    /**
     * The numeric arrays hold each wheel item's value and the _VIEW arrays its label, both at the
     * wheel's item index; setDate maps wheel positions back through the numeric arrays.
     */
    private Integer[] YEAR, MONTH;
    private String[] YEAR_VIEW, MONTH_VIEW;

    /**
     * When passed to the constructor, this same object is written by setDate, so the caller sees
     * each scroll's values even if the dialog is later cancelled.
     */
    private ReadingDate mReadingDate;

    private OnDismissListener mDissmissListener;

    public CustomDialogOptionDate(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
    }

    public CustomDialogOptionDate(Context context, ReadingDate dateFilter) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;

        mReadingDate = dateFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_dialog_books_option_reading_date);

        setLayout();
    }

    /**
     * Stores the listener without calling super, so Dialog's own dismiss never fires it; only the
     * confirm button calls it.
     */
    @Override
    public void setOnDismissListener(OnDismissListener dissmissListener) {
        mDissmissListener = dissmissListener;
    }

    /**
     * Builds a non-cancelable message box whose OK button only closes it.
     */
    private void alert(String message) {
        new AlertDialog.Builder(mContext).setMessage(message).
                setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    private void setLayout() {
        if (mReadingDate == null) {
            mReadingDate = new ReadingDate();
        }

        mWheelView_year = (WheelView) findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_year);
        mWheelView_month = (WheelView) findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_month);

        relativeLayout_closeBox = (RelativeLayout) findViewById(R.id.customDialogBooksOptionReadingDate_RelativeLayout_closeBox);
        relativeLayout_closeBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogOptionDate.this.resetValues();
                dismiss();
            }
        });


        // Registering a listener makes the content area clickable, so taps on it are consumed
        // there instead of reaching views behind it.
        LinearLayout mLinearLayoutContent = (LinearLayout) findViewById(R.id.customDialogBooksOptionReadingDate_LinearLayout_content);
        mLinearLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing
            }
        });


        Button buttonCancel = (Button) findViewById(R.id.customDialogBooksOptionReadingDate_Button_cancel);
        buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogOptionDate.this.resetValues();
                dismiss();
            }
        });

        Button buttonConfirm = (Button) findViewById(R.id.customDialogBooksOptionReadingDate_Button_confirm);
        buttonConfirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel values were already stored by the scroll listeners, so the listener
                // can read them through getReadingDate.
                if (mDissmissListener != null) {
                    mDissmissListener.onDismiss(CustomDialogOptionDate.this);
                }

                CustomDialogOptionDate.this.dismiss();
            }
        });

        // Order matters: getYear builds YEAR and, through getMonth, MONTH; setDate indexes both
        // arrays, so calling it first would find MONTH null.
        getYear();
        setDate();
    }

    /**
     * Drops the stored listener so cancel and close end without reporting a choice.
     */
    private void resetValues() {
        mDissmissListener = null;
    }

    private void getYear() {
        Calendar cal = Calendar.getInstance();
        int startYear = 1970;
        int endYear = cal.get(Calendar.YEAR);
        int year = 0;

        // Inclusive count: index i holds year 1970 + i, and the last index is the current year.
        year = endYear - startYear + 1;

        YEAR_VIEW = new String[year];
        YEAR = new Integer[year];

        int temp = 0;

        for (int ii = 0; ii < year; ii++) {
            YEAR[ii] = (ii + startYear);
            YEAR_VIEW[ii] = YEAR[ii] + stringYear;

            // A positive stored year selects its index; if it lies outside 1970 to the current
            // year, temp stays 0 (1970). With no positive stored year, the last index, the current
            // year, is selected.
            if (mReadingDate != null && mReadingDate.year > 0) {
                if (YEAR[ii] == mReadingDate.year) {
                    temp = ii;
                }
            } else {
                if (ii + 1 == year) {
                    temp = ii;
                }
            }
        }

        ArrayWheelAdapter<String> wAdapter_date = new ArrayWheelAdapter<String>(mContext, YEAR_VIEW);
        wAdapter_date.setTextSize(30);

        mWheelView_year.setViewAdapter(wAdapter_date);
        mWheelView_year.setCurrentItem(temp);
        mWheelView_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        mWheelView_year.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping a visible item scrolls it into the selected slot with animation.
                mWheelView_year.setCurrentItem(itemIndex, true);
            }
        });

        mWheelView_year.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Stores the wheel values first, then rebuilds the month list so it respects the
                // cap for the newly chosen year, and stores again to match the rebuilt month wheel.
                setDate();
                getMonth(YEAR[wheel.getCurrentItem()]);
                setDate();
            }
        });

        // Builds the month wheel for the initially selected year before anything reads MONTH.
        getMonth(YEAR[temp]);
    }

    private void setDate() {
        if (mReadingDate == null) {
            mReadingDate = new ReadingDate();
        }

        // Reads both wheel indexes through YEAR and MONTH and writes them into the ReadingDate in
        // place.
        mReadingDate.year = YEAR[mWheelView_year.getCurrentItem()];
        mReadingDate.month = MONTH[mWheelView_month.getCurrentItem()];
    }

    /**
     * 1월 ~ 12월인데, 현재보다 미래가 되면 안된다.<p>
     */
    private void getMonth(int year) {
        Calendar cal = Calendar.getInstance();
        int todayYear = cal.get(Calendar.YEAR);
        // Past years get 12 months; for the current or a later year, Calendar.MONTH is zero-based,
        // so April (3) gives 4 entries, January to April.
        int monthss = 12;

        if (year >= todayYear) {
            monthss = cal.get(Calendar.MONTH) + 1;
        }

        int temp = 0;
        // Fallback selection: the last month on the first build and index 0 on later builds; the
        // loop below replaces it when the stored month is found or when no month is stored.
        if (!isLoaded) {
            temp = monthss - 1;
            isLoaded = true;
        }

        MONTH_VIEW = new String[monthss];
        MONTH = new Integer[monthss];

        for (int ii = 0; ii < monthss; ii++) {
            MONTH[ii] = ii + 1;
            MONTH_VIEW[ii] = MONTH[ii] + stringMonth;

            // Example: November stored, then the current year chosen with a cap of 4; no entry
            // matches, temp stays 0 after the first build, so January is selected and the
            // following setDate stores month 1.
            if (mReadingDate != null && mReadingDate.month > 0) {
                if (MONTH[ii] == mReadingDate.month) {
                    temp = ii;
                }
            } else {
                // With no positive stored month, the latest allowed month is selected.
                if (ii + 1 == monthss) {
                    temp = ii;
                }
            }
        }

        ArrayWheelAdapter<String> wAdapter_month = new ArrayWheelAdapter<String>(mContext, MONTH_VIEW);
        wAdapter_month.setTextSize(30);

        mWheelView_month.setViewAdapter(wAdapter_month);
        mWheelView_month.setCurrentItem(temp);
        mWheelView_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        mWheelView_month.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                mWheelView_month.setCurrentItem(itemIndex, true);
            }
        });

        mWheelView_month.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Stores the new month together with the current year.
                setDate();
            }
        });
    }

    /**
     * Returns the object holding the last stored pair; it is null before onCreate when the
     * one-argument constructor was used.
     */
    public ReadingDate getReadingDate() {
        return mReadingDate;
    }
}
