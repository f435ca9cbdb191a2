/*
 * Defines two comment type codes, BASIC as 1 and RECOMMEND as 2, held as public static int fields.
 */
package kr.co.belrolor.bookple.BPDataType.BPComment;

public class BPCommentType {
    /***********************************************************************************************
	 Const Variable
	***********************************************************************************************/
    public static int BASIC        = 1;             // 일반적으로
    public static int RECOMMEND    = 2;             // 추천으로.

}
