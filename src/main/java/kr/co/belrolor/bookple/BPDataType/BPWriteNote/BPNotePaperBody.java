package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

import java.util.ArrayList;

/**
 * 노트쓰기에서 사용하는 노트 정보 클래스
 */
public class BPNotePaperBody 
{

	public String szPaperContent 			= "";	// 노트 내용
	public int nPaperItemId 				= 0;	// 노트 아이템 ID
	public ArrayList<String> arrayPaperImage	= null;
	
	public BPNotePaperBody()
	{
		// Overrides the null initializer above, so the image list starts empty, not null.
		arrayPaperImage = new ArrayList<>();
	}
}
