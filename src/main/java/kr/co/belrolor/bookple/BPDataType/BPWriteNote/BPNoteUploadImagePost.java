package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

/**
 * 노트쓰기 이미지 업로드 결과 저장 클래스
 */
public class BPNoteUploadImagePost extends BPResult
{
	public BPNoteUploadImagePost()
	{
		szImageUrl = "";
	}
	
	/**
	 * Stays an empty string, not null, until a result is stored.
	 */
	public String szImageUrl = "";
}
