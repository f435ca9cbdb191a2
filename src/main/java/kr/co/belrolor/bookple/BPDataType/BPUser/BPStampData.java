/*
 * Describes one stamp by type, image, id and an IsNew flag that starts false.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

public class BPStampData {
    public int StampType = 0;
    public String StampImage = "";
    public int StampId = 0;
    public boolean IsNew = false;

}
