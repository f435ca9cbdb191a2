/*
 * The same two codes as BPLikeType: 0 for none, 1 for liked.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPLoginerLikeType {
    public final static int NONE 	= 0;
    public final static int LIKE 	= 1;
}
