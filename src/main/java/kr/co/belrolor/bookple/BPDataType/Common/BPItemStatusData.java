/*
 * One user's status for an item: rank, read status and read year and month, each -1 when not
 * given.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPItemStatusData {
    public int mnItemRank = -1;
    public int mnReadStatus = -1;
    public int mnReadDate_year = -1;
    public int mnReadDate_month = -1;

    /**
     * Leaves the read year and month at -1.
     */
    public BPItemStatusData(int nRank, int nReading) {
        mnItemRank = nRank;
        mnReadStatus = nReading;
    }

    public BPItemStatusData(int nRank, int nReading, int nYear, int nMonth) {
        mnItemRank = nRank;
        mnReadStatus = nReading;
        mnReadDate_year = nYear;
        mnReadDate_month = nMonth;
    }

    public BPItemStatusData() {
    }
}
