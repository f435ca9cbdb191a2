/*
 * Carries two counts, mnFriendWithCount and mnFriendCount, as a BPResult subclass, both starting
 * at zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPFriendOfFriendCount extends BPResult {
    public int mnFriendWithCount = 0;
    public int mnFriendCount = 0;
}
