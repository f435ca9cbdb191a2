/*
 * A user category: name, numeric id and whether it is active.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

public class BPUserCategory 
{
	public String szName = "";
	public int nCID = 0;
	public boolean bIsActive = false;
}
