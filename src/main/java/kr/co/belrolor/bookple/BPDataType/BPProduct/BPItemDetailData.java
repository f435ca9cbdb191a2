/*
 * Bundles what an item detail needs: the detail record, one BPReading, lists of leaders, readers,
 * current readers, wish readers, and related items. The only constructor needs a Context, which it
 * passes to the BPReading it creates and also stores in mContext. Every list is built in the
 * constructor, so callers can add to them without null checks.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPItemDetailData extends BPResult {
    public BPItemDetail mItemDetail = new BPItemDetail();
    public BPReading mBPItemReading;
    public ArrayList<BPItemRelatedLeaderUser> mArrayLeaderList;
    public ArrayList<BPReading> mArrayReaderList, mArrayIngReaderList, mArrayWishReaderList;
    public ArrayList<BPItem> mArrayReaderRelationItemList;
    private Context mContext = null;

    /**
     * Each instance gets five new empty lists and one new BPReading, built from the same context
     * that is then kept in mContext.
     */
    public BPItemDetailData(Context contextApplication) {
        mBPItemReading = new BPReading(contextApplication);
        mArrayLeaderList = new ArrayList<>();
        mArrayReaderList = new ArrayList<>();
        mArrayIngReaderList = new ArrayList<>();
        mArrayWishReaderList = new ArrayList<>();
        mArrayReaderRelationItemList = new ArrayList<>();
        mContext = contextApplication;
    }
}
