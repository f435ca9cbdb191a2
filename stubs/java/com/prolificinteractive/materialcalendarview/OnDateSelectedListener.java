// Stand-in for MaterialCalendarView 2.x, which no registry serves: only the members this app calls.
package com.prolificinteractive.materialcalendarview;

/** Told when the user taps a day. */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
