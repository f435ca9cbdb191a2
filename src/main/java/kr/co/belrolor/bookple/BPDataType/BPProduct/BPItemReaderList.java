/*
 * Paged list of BPReading entries for an item's readers. The four int fields carry paging figures
 * and start at zero, and the list starts empty, never null.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPItemReaderList extends BPResult {
    public int mnMaxPageCount = 0;
    public int mnPageSize = 0;
    public int mnCurrentPage = 0;
    public int mnTotalRowCount = 0;
    public ArrayList<BPReading> mArrayBooksReaderReading = new ArrayList<>();
}
