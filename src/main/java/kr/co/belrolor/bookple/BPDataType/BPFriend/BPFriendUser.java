package kr.co.belrolor.bookple.BPDataType.BPFriend;

import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

/**
 * All three fields start at -1, which marks a value not yet filled.
 */
public class BPFriendUser extends BPUser {
	//데이터 정보
	public int nFriendStatus = -1;
	public int nTogetherCount = -1;  // 같이 읽은 책
	public int nLeaderRank = -1;
}
