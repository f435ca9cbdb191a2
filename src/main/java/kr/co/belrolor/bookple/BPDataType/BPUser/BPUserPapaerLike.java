package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

/**
 * Papaer is spelled as it stands. BPUserPaperLikeList holds these.
 */
public class BPUserPapaerLike {

    /**
     * -1 means no id is set. likeItem and paperUser start as new objects, so they are not null
     * after construction.
     */
    public int nPaperId = -1;			//해당 등록글 아이디.
    public BPItem likeItem = new BPItem(); //책 정보
    public BPUser paperUser = new BPUser();//   등록글 올린 사용자 정보
    public boolean bIsView = false;			//비/ 공개 여부.
    public String szPaperText = "";			//등록글 텍스트
    public String szPaperInDate = "";       //등록글 등록날짜.
    public String szFeedId = "";				//해당 등록글 아이디.
    public int nLikeType = -1;				//등록유형.(등록글: 0100,구매평,012)
}
