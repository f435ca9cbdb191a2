/*
 * Paging keys and a total row count for a feed list, starting empty and zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed;

public class BPFeedCursorData
{
	public String mszTopKey = "";	 
	public String mszBottomKey = "";	 
	public String mszType = "";	 
	public int nTotalRowCount = 0;
}
