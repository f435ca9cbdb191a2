/*
 * A result that carries a list of branches, which starts empty rather than null.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

import java.util.ArrayList;

public class BPBranchList extends BPResult {
	public ArrayList<BPBranch> marryBranchList = new ArrayList<BPBranch>();

}
