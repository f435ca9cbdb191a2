package kr.co.belrolor.bookple.widget.calendar.decorator;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Turns off the calendar's own selection circle on every day: HighlightDecorator draws the picked
 * day instead.
 */
public class SelectedDecorator implements DayViewDecorator {

    public SelectedDecorator(Activity activity) {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
