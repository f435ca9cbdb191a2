/*
 * Visibility codes, stored as plain ints.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPSecretType {
	public final static int NORMAL	= 0; //일반
	public final static int SECRET	= 1; //비밀글
	

}
