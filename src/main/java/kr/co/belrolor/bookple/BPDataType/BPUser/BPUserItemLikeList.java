/*
 * A page of liked books: paging counters starting at 0 and an initially empty list of
 * BPUserItemLike entries.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPUserItemLikeList extends BPResult {
    public int nMaxPageCount = 0;
    public int nPageSize = 0;
    public int nCurrentPage = 0;
    public int nTotalRowCount = 0;
    public ArrayList<BPUserItemLike> arrUserItemLike = new ArrayList<BPUserItemLike>();
}
