/*
 * Groups a title, two int codes and a list of BPItemRelatedLeaderUser entries; the list has no
 * initialiser, so it is null until set.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct;

import java.util.ArrayList;

public class BPItemRelatedLeader {

    public ArrayList<BPItemRelatedLeaderUser> arrayBPItemRelatedLeaderUser;
    public String LeaderTitle = "";
    public int nLeaderType = 0;
    public int nLeaderValue = 0;
}
