package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

/**
 * 커뮤니티 타입 저장 클래스
 */
public class BPCommunityType
{

	/**
	 * The same codes are stored in nCommunityType of BPNotePaperData and BPNoteSavePaperData.
	 */
	public static int NOTE = 1;				// 일반 노트
	public static int REVIEW = 3;			// 감상평
	public static int UNDER_LINE = 4;		// 밑줄평
	public static int SHORT_COMMENT = 14;	// 한줄평
}
