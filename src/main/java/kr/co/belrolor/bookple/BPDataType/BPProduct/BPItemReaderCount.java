/*
 * Two reader counts, one for friends and one overall, both starting at zero, as a BPResult
 * subclass.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPItemReaderCount extends BPResult {
    public int FriendReaderCount = 0;
    public int ReaderCount = 0;
}
