/*
 * Extends Blog with three UI flags and two ints, which start as false and 0.
 */
package kr.co.belrolor.bookple.model.data;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class BPUserUI extends Blog {
    public boolean isHeader = false;
    public boolean isMember = false;
    public boolean requested = false;
    public int nTogetherCount = 0;
    public int nFriendStatus = 0;
}
