/*
 * Two public counters sit on top of AResult, and both start at 0.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend;

import kr.co.belrolor.bookple.BPDataType.AResult;

public class BPRecomCount extends AResult {
	public int Rank4Count 		= 0;
	public int LeaderCount 		= 0;
}
