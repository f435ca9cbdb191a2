/*
 * Paged list of BPNotiData entries. The four int fields carry the paging figures and start at
 * zero, and the list is created with each instance, so it starts empty, never null.
 */
package kr.co.belrolor.bookple.BPDataType.BPNoti;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPNotiDataList extends BPResult {
    public int mnTotalRowCount = 0;
    public int mnMaxPageCount = 0;
    public int mnPageSize = 0;
    public int mnCurrentPage = 0;
    public ArrayList<BPNotiData> mArrayNotiData = new ArrayList<BPNotiData>();

}
