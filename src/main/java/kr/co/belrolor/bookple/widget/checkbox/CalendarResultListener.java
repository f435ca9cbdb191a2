/*
 * Callback reporting a picked year-month along with the one it replaced.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import kr.co.belrolor.bookple.dialog.YearMonth2;

public interface CalendarResultListener {
    void onDateSelected(YearMonth2 previousDate, YearMonth2 changedDate);
}
