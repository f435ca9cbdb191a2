// Stand-in for kizitonwose CalendarView, which no registry serves: only the members this app calls.
package com.kizitonwose.calendarview.model;

import org.threeten.bp.LocalDate;

/** A day in a month's grid, and which month owns it. */
public final class CalendarDay {
    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }
}
