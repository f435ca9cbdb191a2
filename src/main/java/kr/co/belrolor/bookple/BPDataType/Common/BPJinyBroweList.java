/*
 * A result holding a branch list, three browse category lists and a selected category id that
 * starts at 1.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

import java.util.ArrayList;

public class BPJinyBroweList extends BPResult {
    public int SelectedCID = 1;
    public ArrayList<BPBranch> bpBranchArray = new ArrayList<>();
    public ArrayList<BPBrowse> bpBrowseArrayList1 = new ArrayList<>();
    public ArrayList<BPBrowse> bpBrowseArrayList2 = new ArrayList<>();
    public ArrayList<BPBrowse> bpBrowseArrayList3 = new ArrayList<>();

}
