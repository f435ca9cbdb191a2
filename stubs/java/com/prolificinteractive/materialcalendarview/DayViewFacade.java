// Stand-in for MaterialCalendarView 2.x, which no registry serves: only the members this app calls.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** What decorators set on a day; the calendar applies it to the day's view. */
public class DayViewFacade {
    Drawable background;
    Drawable selection;
    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    /** Drawn behind the day. */
    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }

    /** Drawn behind the day while it is selected. */
    public void setSelectionDrawable(Drawable drawable) {
        selection = drawable;
    }

    /** A text span over the day's label. */
    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setDaysDisabled(boolean disabled) {
        daysDisabled = disabled;
    }
}
