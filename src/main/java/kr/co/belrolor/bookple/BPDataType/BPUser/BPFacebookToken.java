/*
 * Facebook login result: token, numeric user id, email and name, defaulting to empty strings or 0.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPFacebookToken extends BPResult 
{
	public String mFacebookToken = "";
	public long mFacebookUserId = 0;
	public String mFacebookEmail = "";
	public String mFacebookName = "";
}
