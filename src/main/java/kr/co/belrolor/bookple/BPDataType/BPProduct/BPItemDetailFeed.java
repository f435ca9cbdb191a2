/*
 * Holds two BPFeedAllData feeds, one for the item as a whole and one for friends; both have no
 * initialiser and stay null until assigned.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPItemDetailFeed extends BPResult {

    public BPFeedAllData bpFeedAllData_itemAll;
    public BPFeedAllData bpFeedAllData_friendItem;


}
