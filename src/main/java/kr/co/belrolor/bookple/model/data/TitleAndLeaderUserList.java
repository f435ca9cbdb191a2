/*
 * Holds a leader title, type and value, plus an ItemLeader that starts null.
 */
package kr.co.belrolor.bookple.model.data;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemLeader;

public class TitleAndLeaderUserList {
	public String LeaderTitle = null;
	public int nLeaderType = 0;
	public int nLeaderValue = 0;
	
	public ItemLeader itemLeader;

}
