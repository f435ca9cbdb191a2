/*
 * One browse category entry with an id, a name, a selection flag and an EndCategory flag, all
 * starting at zero, empty or false.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPBrowse {
	public int nCid = 0;
	public String szName = "";
	public boolean Selected = false;
	public boolean EndCategory = false;
}
