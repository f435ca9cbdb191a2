/*
 * Pairs a BPItem with an integer rating that starts at zero.
 */
package kr.co.belrolor.bookple.activity.note;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;

public class BPItemRate {
    public BPItem bpItem = new BPItem();
    public int rating = 0;

}
