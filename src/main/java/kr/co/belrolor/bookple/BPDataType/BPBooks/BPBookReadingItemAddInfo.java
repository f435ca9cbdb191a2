/*
 * Extra reading details for one item id: a reader count, plus reading and log lists that start
 * empty.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPReading;

public class BPBookReadingItemAddInfo {
    public int mnItemId = 0;
    public int mnItemReaderCount = 0;

    public ArrayList<BPReading> mArrayItemReading = new ArrayList<BPReading>();
    public ArrayList<BPBookMasterReadindLog> mArrayBPMasterReadingLog = new ArrayList<BPBookMasterReadindLog>();

}
