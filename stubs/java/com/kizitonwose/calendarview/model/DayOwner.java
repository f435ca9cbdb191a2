// Stand-in for kizitonwose CalendarView, which no registry serves: only the members this app calls.
package com.kizitonwose.calendarview.model;

/** Which month a shown day belongs to: the month on show, or the one before or after it. */
public enum DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
