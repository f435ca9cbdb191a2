/*
 * Integer codes 0 to 5 for how another user stands toward the current one, from STRANGER up to ME.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPFriendStatusType {
    public final static int STRANGER 	= 0;
    public final static int FRIEND 		= 1;
    public final static int APPLYED 	= 2;
    public final static int RECEIVED 	= 3;
    public final static int SUBCRIBE	= 4;
    public final static int ME			= 5;
}
