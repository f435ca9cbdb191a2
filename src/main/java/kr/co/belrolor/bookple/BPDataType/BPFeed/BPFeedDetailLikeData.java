/*
 * One like on a feed: the user who gave it and the like type.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed;

import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPFeedDetailLikeData
{
	public BPUser LikeUser = new BPUser();
	public int nLikeType = 0; //좋아요 타입
}
