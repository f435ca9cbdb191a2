/*
 * Holds one search's text and sort code, paging counters and a list of result items; searchSort
 * starts at -1, the text at null and the counters at 0 until filled in.
 */
package kr.co.belrolor.bookple.model.data;

import java.util.ArrayList;

import kr.co.belrolor.bookple.activity.adapter.SearchBPItem;

public class SearchBPItemList {
	public static final int ITEM_CNT=3;
	public String searchText = null;
	public int searchSort = -1;
	
	public int nTotalRowCount =0;
	public int nMaxPageCount = 0;
	public int nPageSize = 0;
	public int nCurrentPage =0;

	public ArrayList<SearchBPItem> arrSearchBPItem = new ArrayList<SearchBPItem>();
}
