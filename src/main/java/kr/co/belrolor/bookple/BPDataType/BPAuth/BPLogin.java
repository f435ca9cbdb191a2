/*
 * Login response data built on BPResult. Fields hold false, null, empty strings or 0 until they
 * are filled in.
 */
package kr.co.belrolor.bookple.BPDataType.BPAuth;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPLogin extends BPResult {
    public boolean mIsValid = false;
    /**
     * Stays null until a user is assigned, so check it before use.
     */
    public BPUser user = null;
    public String mToken = "";

    public String mName = "";
    public String mEmail = "";

    public String MatchCustkey = "";

    public int customerType = 0;

    public String mUID = "";
    public boolean isBookple = false;
    public boolean hasOrderItem = false;
    public boolean hasFavorite = false;
    public boolean hasFriendRequest = false;
}
