package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

/**
 * 밑줄평 저장 정보 클래스
 */
public class BPNoteUnderline 
{
	public BPNoteUnderline()
	{
		nUnderId = 0;
		szUnderPageNum = "";
		szUnderPageCommnet = "";
		nUnderSortOrder = 0;
		szUnderPhotoImgurl = "";
	}
	
	public int nUnderId = 0;							// 밑줄평 고유 번호
	/**
	 * The page number is kept as text, so nothing here enforces a numeric form.
	 */
	public String szUnderPageNum 	= "";				// 마킹 페이지 번호
	public String szUnderPageCommnet = "";				// 밑줄평 내용
	/**
	 * Defaults to 0, so new entries share one order until set.
	 */
	public int nUnderSortOrder 		= 0;				// 밑줄평 순서
	public String szUnderPhotoImgurl = "";				// 이미지 경로
}
