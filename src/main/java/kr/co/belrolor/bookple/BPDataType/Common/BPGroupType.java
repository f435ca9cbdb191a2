/*
 * Integer codes 2 and 3 for review and note groups; unlike the other constants here, these fields
 * are not final.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPGroupType {
	public static int REVIEW		= 2;
	public static int NOTE			= 3;
}
