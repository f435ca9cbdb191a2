package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

import java.util.ArrayList;

/**
 * 노트 저장 정보 클래스
 */
public class BPNoteSavePaperData 
{
	/**
	 * Every number defaults to 0, so an untouched nSecretLevel means private and nCommunityType
	 * matches no BPCommunityType code.
	 */
	public BPNoteSavePaperData()
	{
		nCateGoryId 	= 0;
		nSecretLevel 	= 0;
		nPartnerCode 	= 0;
		nItemId 		= 0;
		nReviewRank		= 0;
		nSourceId 		= 0;
		szLoginCuskey	= "";
		
		nPaperId = 0;
		nCommunityType= 0;
		mBPPaerBody 	= new BPNotePaperBody();
		mArrayNoteUnderline = new ArrayList<>();
	}
	
	/**
	 * A String here, while BPNotePaperData keeps nCustkey as an int.
	 */
	public String szLoginCuskey 						= "";	// 등록 사용자 고유번호
	public int nPaperId 								= 0;	// 노트 고유번호
	public int nCommunityType							= 0;	// 커뮤니티 타입(1 : 노트, 3 : 감상평, 4: 밑줄평, 14 : 한줄평)
	
	public int nCateGoryId  							= 0;	// 카테고리 고유번호
	public int nSecretLevel 							= 0;	// 공개 레벨 (0 : 비공개, 1 : 전체공개, 2 : 친구공개 )
	public int nPartnerCode 							= 0;	// 파트너 코드
	public int nItemId 									= 0;	// 노트 아이템 ID
	public int nSourceId								= 0;
	public int nReviewRank								= 0;	// 감상평 평점
	
	public BPNotePaperBody mBPPaerBody					= null;			// 노트 바디 정보
	public ArrayList<BPNoteUnderline> mArrayNoteUnderline = null;		// 밑줄평 내용 정보
}
