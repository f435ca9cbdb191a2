/*
 * One selectable branch entry: a numeric type, a display name and a selection flag.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPBranch {
	public int nType = 0;
	public String szName = "";
	public boolean Selected = false;
}
