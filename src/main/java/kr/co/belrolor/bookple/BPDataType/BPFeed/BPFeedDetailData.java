/*
 * Extends a feed entry with its message list, like list and book list; the message list starts
 * null, while the other two start empty.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookAllListData;

public class BPFeedDetailData extends BPFeedData 
{
	public ArrayList<BPFeedMessageData> arrayBPBpFeedMessageData;
	public ArrayList<BPFeedDetailLikeData> arrayLikeList = new ArrayList<BPFeedDetailLikeData>();
	public BPBookAllListData bpBookAllListData = new BPBookAllListData();
}
