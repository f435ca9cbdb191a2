/*
 * One leader entry; rank, type, value and score start at -1 until filled.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

public class BPLeaderData 
{
	public String LeaderTitle = "";
	public int nLeaderRank = -1;
	public String LeaderImage = "";
	public int nLeaderType = -1;//BPLeaderDataType 값
	public int nLeaderValue = -1;
	public int nLeaderScore = -1;
}
