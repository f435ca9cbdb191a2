/*
 * Codes for filtering users by relationship: all users, friends only, or non-friends.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPRelationshipType {
    /*
        0= 모두
        1= 친구
        2= 친구아닌
     */
    public final static int ALL 		= 0;
    public final static int FRIENDS 	= 1;
    public final static int OTHERS 		= 2;
}
