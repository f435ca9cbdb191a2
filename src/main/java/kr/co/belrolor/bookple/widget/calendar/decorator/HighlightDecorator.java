package kr.co.belrolor.bookple.widget.calendar.decorator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks the day picked in the week calendar with a filled circle the width of a tile, white text
 * on it. setDate moves the mark; the calendar's invalidateDecorators redraws it.
 */
public class HighlightDecorator implements DayViewDecorator {

    private final GradientDrawable circle = new GradientDrawable();
    private CalendarDay date;

    public HighlightDecorator(Context context, int tileWidth) {
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF2D6BD8);
        circle.setSize(tileWidth, tileWidth);
    }

    public void setDate(CalendarDay date) {
        this.date = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && date.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(circle);
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
