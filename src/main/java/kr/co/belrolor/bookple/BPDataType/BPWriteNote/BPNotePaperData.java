package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;

/**
 * 노트쓰기에 사용하는 노트 정보 클래스
 */
public class BPNotePaperData {
	/**
	 * Defaults are -1 here but 0 in BPNoteSavePaperData. 0 is SECRETLEVEL_PRIVATE, so only -1
	 * separates an unset level from a private one.
	 */
	public BPNotePaperData()
	{
		nPaperId = -1;
		nCustkey = -1;
		nUserAgentType = -1;
		nCommunityType = -1;
		nSecretLevel = -1;
		nCategoryId = -1;
		nReviewRank = -1;		// 감상평 평점

		mBPNoteItem = new BPItem();
		mBPNotePaperBody = new BPNotePaperBody();
		mArrayNoteUnderline = new ArrayList<>();
		
	}
	
	public int nPaperId   	 							= -1;	// 노트 고유번호
	public int nCustkey 	 							= -1;	// 사용자 고유번호
	public int nUserAgentType	 						= -1;	// User Agent 타입
	/**
	 * These codes match BPCommunityType.
	 */
	public int nCommunityType	 						= -1;	// Community 타입 (1 : 노트, 3 : 감상평, 4: 밑줄평, 14 : 한줄평)
	public int nSecretLevel 	 						= -1;	// 공개 레벨 정보
	public int nCategoryId 								= -1;	// 노트 그룹 카테고리 ID
	public int nReviewRank								= -1;	// 감상평 평점
	public BPItem 								mBPNoteItem 			= null;	// 노트가 등록 되어 있는 아이템 정보
	public BPNotePaperBody 			mBPNotePaperBody 		= null;	// 노트 바디 정보
	public ArrayList<BPNoteUnderline> mArrayNoteUnderline 	= null;	// 밑줄평 타입인 경우 밑줄평 문장 리스트
}
