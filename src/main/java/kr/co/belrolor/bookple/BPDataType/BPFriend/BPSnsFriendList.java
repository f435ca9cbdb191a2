/*
 * Public-field holder for one page of BPSnsUser entries. It also holds total-row, page-count,
 * page-size and current-page counters, which all start at 0, and the list starts empty.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPSnsFriendList extends BPResult{

	public int mnTotalRowCount = 0;
	public int mnMaxPageCount = 0;
	public int mnPageSize = 0;
	public int mnCurrentPage = 0;
	public ArrayList<BPSnsUser> mArrayBPFacebookUser = new ArrayList<BPSnsUser>();
}
