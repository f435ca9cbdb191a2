/*
 * Integer codes 1 to 10 naming branch types; BPItem's nBranchType field starts at 1, the value of
 * BRANCHTYPE_BOOK, so new items default to that type.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPBranchType {
	public static final int BRANCHTYPE_BOOK 		= 1;
	public static final int BRANCHTYPE_MUSIC 		= 2;
	public static final int BRANCHTYPE_DVD			= 3;
	public static final int BRANCHTYPE_BEAUTY		= 4;
	public static final int BRANCHTYPE_GIFT			= 5;
	public static final int BRANCHTYPE_USED			= 6;
	public static final int BRANCHTYPE_FOREIGNBOOK	= 7;
	public static final int BRANCHTYPE_MOVIE		= 8;
	public static final int BRANCHTYPE_EBOOK		= 9;
	public static final int BRANCHTYPE_PRESENT		= 10;
}
