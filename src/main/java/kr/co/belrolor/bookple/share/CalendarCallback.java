/*
 * Callback that receives a selected Calendar date through onDateSelected; subclasses override it.
 */
package kr.co.belrolor.bookple.share;

import java.util.Calendar;

public class CalendarCallback {
    public void onDateSelected(Calendar selected){ throw new NullPointerException();}
}
