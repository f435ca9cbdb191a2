/*
 * Integer codes for BPLeaderData.nLeaderType: item, area, author and series leaders.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

public class BPLeaderDataType 
{
	public final static int LEADERTYPE_ITEM = 1;
	public final static int LEADERTYPE_AREA = 2;
	public final static int LEADERTYPE_AUTHOR = 3;
	public final static int LEADERTYPE_SERIES = 4;
}
