/*
 * Pairs a BPFriendList with a position that stays -1 until assigned.
 */
package kr.co.belrolor.bookple.model.data;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendList;

public class BPFriendListUI {
    public int position = -1;
    public BPFriendList bpFriendList = new BPFriendList();
}
