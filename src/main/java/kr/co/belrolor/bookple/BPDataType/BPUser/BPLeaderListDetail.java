/*
 * One page of leader entries with its paging counters, all 0 and the list empty until filled.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPLeaderListDetail extends BPResult 
{
	public int nTotalRowCount = 0;
	public int nMaxPageCount = 0;
	public int nPageSize = 0;
	public int nCurrentPage = 0;
	public ArrayList<BPLeaderData> arrayLeaderList = new ArrayList<BPLeaderData>();
}
