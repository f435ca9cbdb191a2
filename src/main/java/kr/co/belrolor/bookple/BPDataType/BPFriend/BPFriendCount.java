/*
 * Holds three friend-related counters for a user, all starting at zero, as a BPResult subclass.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPFriendCount extends BPResult {
    public int mnFriendCount = 0;
    public int mnFollowingCount = 0;
    public int mnFollowerCount = 0;
}
