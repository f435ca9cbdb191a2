/*
 * Detailed stamp record as a BPResult subclass. It holds type and level ints, name, image and
 * mission text strings, an id and a date string, all starting at zero or empty.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPStampDetail extends BPResult {
    public int nStampType = 0;
    public int nStampLevel = 0;
    public String strStampName = "";
    public String strStampImage = "";
    public String strMissionDesc = "";
    public String strMissionStatusDesc = "";
    public int StampId = 0;
    public String strStampDate = "";
}
