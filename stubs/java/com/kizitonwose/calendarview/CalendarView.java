// Stand-in for kizitonwose CalendarView, which no registry serves: only the members this app calls.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.temporal.TemporalAdjusters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A month calendar: one month at a time, in weeks from the first day of week set up, each day
 * cell inflated from the layout's cv_dayViewResource and filled by the day binder. Days of the
 * months before and after fill the first and last weeks. scrollToMonth or a sideways fling
 * turns the month, within the range set up; the month scroll listener hears of each month shown.
 */
public class CalendarView extends LinearLayout {
    private final int dayViewResource;
    private final GestureDetector flingDetector;
    private int dayWidth;
    private int dayHeight;
    private YearMonth startMonth;
    private YearMonth endMonth;
    private DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
    private YearMonth month;
    private YearMonth notifiedMonth;
    private DayBinder<ViewContainer> dayBinder;
    private Function1<CalendarMonth, Unit> monthScrollListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int resource = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                resource = attrs.getAttributeResourceValue(i, 0);
            }
        }
        dayViewResource = resource;
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || month == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                scrollToMonth(velocityX < 0 ? month.plusMonths(1) : month.minusMonths(1));
                return true;
            }
        });
    }

    public void setDayWidth(int width) {
        dayWidth = width;
        render();
    }

    public void setDayHeight(int height) {
        dayHeight = height;
        render();
    }

    /** The months it can show, and the first day of each week; it opens on the first month. */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        showMonth(startMonth);
    }

    /** Shows the month, if it lies within the range set up. */
    public void scrollToMonth(YearMonth target) {
        if (startMonth != null && !target.isBefore(startMonth) && !target.isAfter(endMonth)) {
            showMonth(target);
        }
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<?> binder) {
        dayBinder = (DayBinder<ViewContainer>) binder;
        render();
    }

    public void setMonthScrollListener(Function1<CalendarMonth, Unit> listener) {
        monthScrollListener = listener;
        notifyMonthScroll();
    }

    /** Binds the month's days again, if it is on show. */
    public void notifyMonthChanged(YearMonth changed) {
        if (changed.equals(month)) {
            render();
        }
    }

    private void showMonth(YearMonth target) {
        month = target;
        render();
        notifyMonthScroll();
    }

    /** Once the calls that led here are done, tells the listener of a month it has not heard of. */
    private void notifyMonthScroll() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (monthScrollListener != null && month != null && !month.equals(notifiedMonth)) {
                notifiedMonth = month;
                monthScrollListener.invoke(new CalendarMonth(month));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return flingDetector.onTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flingDetector.onTouchEvent(event);
        return true;
    }

    private void render() {
        removeAllViews();
        if (month == null || dayBinder == null || dayViewResource == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LocalDate day = month.atDay(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        LocalDate last = month.atEndOfMonth();
        while (!day.isAfter(last)) {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                View view = inflater.inflate(dayViewResource, week, false);
                LayoutParams params = dayWidth > 0
                        ? new LayoutParams(dayWidth, dayHeight > 0 ? dayHeight : dayWidth)
                        : new LayoutParams(0, dayHeight > 0 ? dayHeight : LayoutParams.WRAP_CONTENT, 1f);
                week.addView(view, params);
                YearMonth owner = YearMonth.from(day);
                DayOwner dayOwner = owner.isBefore(month) ? DayOwner.PREVIOUS_MONTH
                        : owner.isAfter(month) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                dayBinder.bind(dayBinder.create(view), new CalendarDay(day, dayOwner));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
