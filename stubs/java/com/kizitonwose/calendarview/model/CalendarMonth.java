// Stand-in for kizitonwose CalendarView, which no registry serves: only the members this app calls.
package com.kizitonwose.calendarview.model;

import org.threeten.bp.YearMonth;

/** A month the calendar shows. */
public final class CalendarMonth {
    private final YearMonth yearMonth;

    public CalendarMonth(YearMonth yearMonth) {
        this.yearMonth = yearMonth;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }
}
