/*
 * Holds the current year and 1-based month from a Calendar instance; refresh reads them again.
 */
package kr.co.belrolor.bookple.dialog;

import java.util.Calendar;

public class YearMonth2 {
	public int year = 0;
	public int month = 0;

	public YearMonth2() {
		refresh();
	}

	public void refresh() {
		Calendar cal  = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
	}
}
