/*
 * Carries the latest and usable version strings, with two popup flags that start false.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class AppVersion {
    public boolean updatePopup = false;
    public boolean usablePopup = false;
    public String LatestVersion;
    public String UsableVersion;
}
