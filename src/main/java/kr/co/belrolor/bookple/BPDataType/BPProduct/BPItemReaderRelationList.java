/*
 * Paged list of BPItem entries. The list starts empty, and the four paging ints have no
 * initialisers, so they take Java's default of zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPItemReaderRelationList extends BPResult {


    public ArrayList<BPItem> arrItem = new ArrayList<>();
    public int nMaxPageCount;
    public int nPageSize;
    public int nCurrentPage;
    public int nTotalRowCount;

}
