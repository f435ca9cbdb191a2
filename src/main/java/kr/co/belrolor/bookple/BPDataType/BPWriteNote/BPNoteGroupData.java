package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

import java.util.ArrayList;

/**
 * 노트쓰기에서 사용하는 그룹 정보 클래스
 */
public class BPNoteGroupData 
{
	public BPNoteGroupData()
	{
		nGroupType = -1;
		// Replaces the null initializer, so the list is non-null after construction.
		mArrayNoteCategory = new ArrayList<>();
	}
	
	public int nGroupType 											= -1;	// 그룹타입
	public ArrayList<BPNoteCategory> mArrayNoteCategory	= null;	// 그룹에 들어있는 카테고리 리스트
}
