// Stand-in for MaterialCalendarView 2.x, which no registry serves: only the members this app calls.
package com.prolificinteractive.materialcalendarview;

/** Changes how some days look: decorate is called for each day that shouldDecorate accepts. */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
