/*
 * Search result page holding two lists, one of items and one of friend users, with paging
 * counters. Both lists start empty and the counters start at zero, so a result with no hits still
 * has non-null lists to iterate.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPSearchItemList extends BPResult {

    public int nTotalRowCount = 0;
    public int nMaxPageCount = 0;
    public int nPageSize = 0;
    public int nCurrentPage = 0;
    public ArrayList<BPItem> arraySearchItem = new ArrayList<BPItem>();
    public ArrayList<BPFriendUser> arrayBPFriendUser = new ArrayList<BPFriendUser>();


}
