/*
 * Compares each calendar day with CalendarDay.today(), read on every check. This means the mark
 * follows the date only when the calendar runs its decorators again.
 */
package kr.co.belrolor.bookple.widget.calendar.decorator;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Shows today's date in bold and in the accent colour.
 */
public class TodayDecorator implements DayViewDecorator {

    public TodayDecorator(Context context) {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return CalendarDay.today().equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        // Both spans apply to the same day label, which is bold and in a fixed opaque colour.
        view.addSpan(new ForegroundColorSpan(0xFFE8453C));
    }
}
