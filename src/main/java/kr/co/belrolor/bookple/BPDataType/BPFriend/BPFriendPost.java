/*
 * Carries a single mnFriendStatus value next to what BPResult holds; it stays -1 until assigned.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPFriendPost extends BPResult {
	public int mnFriendStatus = -1;
}
