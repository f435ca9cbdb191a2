/*
 * Public fields for one user entry. The strings default to empty and the status to -1, while
 * mBPUser stays null until assigned, so check it before use.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend;

import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPSnsUser {
    public BPUser mBPUser = null;

    public String mName = "";
    public String mUserId = "";
    public String mPicture = "";
    public int mFriendStatus = -1;
}
