package kr.co.belrolor.bookple.widget.calendar;

import org.threeten.bp.DayOfWeek;

/**
 * The calendar's week: the seven days in column order, starting on Sunday.
 */
public class WeekUtils {

    public static DayOfWeek[] getDaysOfWeek() {
        DayOfWeek[] days = new DayOfWeek[7];
        for (int i = 0; i < 7; i++) {
            days[i] = DayOfWeek.SUNDAY.plus(i);
        }
        return days;
    }
}
