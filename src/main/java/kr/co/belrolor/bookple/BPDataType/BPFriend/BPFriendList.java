/*
 * Plain data holder for one page of BPFriendUser entries and its paging counters. Its public
 * fields are read and written directly, with no accessors.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPFriendList extends BPResult {
	/**
	 * Starts at -1 and is never changed inside this class.
	 */
	public int nListPosition_ui = -1;

	public int mnTotalRowCount = 0;
	public int mnMaxPageCount  = 0;
	public int mnPageSize      = 0;
	public int mnCurrentPage   = 0;

	public ArrayList<BPFriendUser> mArrayBPFriendData = new ArrayList<BPFriendUser>();
}
