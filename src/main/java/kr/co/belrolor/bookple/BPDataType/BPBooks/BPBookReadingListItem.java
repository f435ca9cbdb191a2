/*
 * One list row that pairs a book item, created up front, with readings and extra info that stay
 * null until assigned.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;

public class BPBookReadingListItem {
    public BPItem mBPItem = new BPItem();
    public BPReading mBPMasterReading, mBPLoginerReading;
    public BPBookReadingItemAddInfo bpBookReadingItemAddInfo;
}
