/*
 * Ties a reader user to an item and to that reader's status for it, and shares the status through
 * BPItemStatusCacheManager. The full constructor zeroes the rank when the read status is 0 or 4.
 * It also caches the status under the item id when the reader's cust key equals the key passed in.
 * The getters then return either the cached entry or the copy held here.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

import android.content.Context;

import kr.co.belrolor.bookple.config.SessionManager;

public class BPReading extends BPResult {

    private Context mContext;
    public BPUser mBPReaderUser = new BPUser();
    public int mnItemId = -1;
    private BPItemStatusData bpItemStatusData;
    private BPTokenUser mTokenUser = null;

    public BPReading(Context context) {
        mContext = context;
        mTokenUser = SessionManager.getTokenUser(context);
    }

    /**
     * Returns null when no item id is set. If the given key equals the reader's cust key, it
     * returns the cached status for this item id; otherwise it returns the status passed in at
     * construction.
     */
    private BPItemStatusData getBPItemStatusData(String sztempCustKey) {

        if (mnItemId > -1) {
            if (sztempCustKey != null && mBPReaderUser.szCustKey != null
                    && mBPReaderUser.szCustKey.equals(sztempCustKey)) {

                return BPItemStatusCacheManager.getInstance().getValue("" + mnItemId);

            } else return bpItemStatusData;

        } else return null;
    }

    public BPItemStatusData getMyCustBPItemStatusData() {
        // Uses the logged-in user's cust key, so for the user's own reading this reads the shared
        // cache, which later puts may have replaced.
        return getBPItemStatusData(mTokenUser.szCustKey);
    }

    public BPItemStatusData getRealBPItemStatusData() {
        // A null key never matches, so this returns the held status, or null when no item id is
        // set.
        return getBPItemStatusData(null);
    }

    public BPReading(Context context, BPUser bpReaderUser, int nItemId, BPItemStatusData itemStatusData, String sztempCustKey) {

        mContext = context;
        mTokenUser = SessionManager.getTokenUser(context);

        // Read status 0 or 4 forces the rank to 0; this changes the object that was passed in,
        // before it is cached or stored.
        if (itemStatusData.mnReadStatus == 4
                || itemStatusData.mnReadStatus == 0) {

            itemStatusData.mnItemRank = 0;
        }

        if (sztempCustKey != null && bpReaderUser.szCustKey != null
                && bpReaderUser.szCustKey.equals(sztempCustKey)) {
            // The key is the item id as text, the same form as the lookup "" + mnItemId; for
            // example, 42 becomes "42".
            BPItemStatusCacheManager.getInstance().put(String.valueOf(nItemId), itemStatusData);
        }

        bpItemStatusData = itemStatusData;

        mBPReaderUser = bpReaderUser;
        mnItemId = nItemId;

    }


}
