/*
 * Base of the server result types: an error code that starts at 0 and a message that starts empty.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPResult {
	public int nErrorResult = 0;
	public String ErrorMessage = "";
}
