/*
 * A BPResult subclass carrying a single count, mnNewCount, which starts at zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPNoti;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPNotiCount extends BPResult {
    public int mnNewCount = 0;


}
