package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

/**
 * 노트의 그룹 정보 중 카테고리 정보를 관리 클래스
 */
public class BPNoteCategory 
{	
	public BPNoteCategory()
	{
		// -1 lies outside the 0–2 BPSecretLevel values and marks these fields as not yet set.
		nId = -1;
		szName = "";
		nSecretLevel = -1;
	}
	
	public int nId 			= -1;			// 카테고리 고유 번호
	public String szName 	= "";			// 카테고리 이름
	public int nSecretLevel = -1;			// 카테고리 공개레벨
}
