/*
 * A result that carries a list of browse entries, which starts empty rather than null.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

import java.util.ArrayList;

public class BPBrowseList extends BPResult {
	public ArrayList<BPBrowse> marryBrowseList = new ArrayList<BPBrowse>();
}
