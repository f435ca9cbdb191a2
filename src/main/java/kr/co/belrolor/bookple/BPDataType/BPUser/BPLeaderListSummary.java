/*
 * Leader summary split into item, category, author and series lists; each list starts null and its
 * count is a separate int, not derived from the list size.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPLeaderListSummary extends BPResult 
{
	public ArrayList<BPLeaderData> arrayItemLeader = null;
	public int nItemLeaderCount;
	public ArrayList<BPLeaderData> arrayCategoryLeader = null;
	public int nCategoryLeaderCount;
	public ArrayList<BPLeaderData> arrayAuthorLeader = null;
	public int nAuthorLeaderCount;
	public ArrayList<BPLeaderData> arraySeriesLeader = null;
	public int nSeriesLeaderCount;
}
