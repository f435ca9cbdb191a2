/*
 * Holds a year and a 1-based month, set to the current date on construction.
 */
package kr.co.belrolor.bookple.dialog;

import java.util.Calendar;

public class ReadingDate
{
	public int year;
	public int month;
	
	public ReadingDate()
	{
		year	= 0;
		month	= 0;
		setToday();
	}
	
	public void setToday()
	{
		Calendar calendar = Calendar.getInstance();
		year	= calendar.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, so the +1 gives 1 to 12.
		month	= calendar.get(Calendar.MONTH) + 1;
	}
}
