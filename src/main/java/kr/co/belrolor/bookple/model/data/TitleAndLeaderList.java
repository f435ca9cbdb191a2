/*
 * Holds a leader title, value and count, plus a BPLeaderData that starts null.
 */
package kr.co.belrolor.bookple.model.data;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderData;

public class TitleAndLeaderList {
	public String LeaderTitle = null;
	public int nLeaderValue = 0;
	public int nLeaderCount = 0;
	
	public BPLeaderData bpLeaderData;

}
