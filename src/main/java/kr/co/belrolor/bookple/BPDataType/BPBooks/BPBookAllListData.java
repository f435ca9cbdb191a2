/*
 * Paged book-list result. The paging counters default to 0, and the reading-item list starts empty
 * rather than null.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPBookAllListData extends BPResult {
    public int mnTotalRowCount = 0;
    public int mnMaxPageCount = 0;
    public int mnPageSize = 0;
    public int mnCurrentPage = 0;
    public int nListType = 0;
    public ArrayList<BPBookReadingListItem> mArrayBooksReadingItem = new ArrayList<BPBookReadingListItem>();
}
