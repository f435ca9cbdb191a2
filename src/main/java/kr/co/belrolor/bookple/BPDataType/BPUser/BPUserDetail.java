/*
 * Profile result for a user: the BPUser plus friend status, header image and blog address, null or
 * -1 until set.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPUserDetail extends BPResult 
{
	public BPUser bpUser = null;
	public int nFriendStatus = -1;//친구상태
	public String szHeaderImage = null;//헤더 이미지.
	public String MobileBlogUrl = null;//블로그 주소.
}
