/*
 * Carries the paper id returned from saving a note, beside the inherited BPResult fields; the id
 * starts at 0.
 */
package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

/**
 * 노트 저장 결과 정보 클래스
 */
public class BPNoteUploadPaperPost extends BPResult
{
	public BPNoteUploadPaperPost()
	{
		nPaperId = 0;
	}
	
	public int nPaperId = 0;
}
