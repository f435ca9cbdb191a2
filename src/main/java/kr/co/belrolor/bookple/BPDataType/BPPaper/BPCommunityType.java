/*
 * Integer codes for community post kinds, with the values 1, 3, 4 and 14.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

public class BPCommunityType {
    public static int NOTE = 1;
    public static int REVIEW = 3;
    public static int UNDER_LINE = 4;
    public static int SHORT_COMMENT = 14;

}
