/*
 * Plain record of one notification entry. Numeric fields default to zero and string fields to
 * empty strings, so none of them start null.
 */
package kr.co.belrolor.bookple.BPDataType.BPNoti;

public class BPNotiData {
    public int nBlogNotiId = 0;
    public int nNotiType = 0;
    public int nFkId = 0;
    public String NotiMessage = "";
    public String NotiImage = "";
    public int nNotiLinkId = 0;
    /**
     * Kept as an int, not a boolean, so it holds whatever integer value it is given.
     */
    public int nIsRead = 0;
    public String InDate = "";
    public String applink = "";
}
