/*
 * Reply sort order codes: 1 for OLD and 2 for RECENT.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPReplySortOrder {
	public final static int OLD 	= 1;
	public final static int RECENT 	= 2;
}
