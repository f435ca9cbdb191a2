/*
 * Result wrapper holding a user's categories, starting as an empty list rather than null.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPUserCategoryList extends BPResult {
    public ArrayList<BPUserCategory> arrUserCategory = new ArrayList<BPUserCategory>();
}
