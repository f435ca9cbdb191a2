/*
 * Groups the data used when writing a note: a list of note groups, one BPItem and one
 * BPNotePaperData, alongside the result fields inherited from BPResult.
 */
package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

/**
 * 노트쓰기 시 사용하는 정보 클래스
 */
public class BPNoteInfoList extends BPResult
{
	/**
	 * Replaces each null initialiser, so all three public fields start non-null until a caller
	 * reassigns them.
	 */
	public BPNoteInfoList()
	{
		mArrayBPNoteGroup = new ArrayList<>();
		mBPNoteNewItem = new BPItem();
		mNotePaper = new BPNotePaperData();
	}
	
	public ArrayList<BPNoteGroupData> mArrayBPNoteGroup = null;
	public BPItem mBPNoteNewItem 						= null;	// 노트아이템 정보
	public BPNotePaperData mNotePaper					= null;	// 노트 정보
}
