/*
 * A liked book entry: the like type, starting at -1, and its BPItem.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;

public class BPUserItemLike {
    public int nLikeType = -1;
    public BPItem likeItem = new BPItem();
}
