/*
 * Holds one page of feeds with its paging cursor; this is the object the cache serializer writes.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPFeedAllData extends BPResult 
{
	public BPFeedCursorData mBPCursorData = new BPFeedCursorData();
	public ArrayList<BPFeedData> mArrayBPFeedData = new ArrayList<BPFeedData>();	
}
