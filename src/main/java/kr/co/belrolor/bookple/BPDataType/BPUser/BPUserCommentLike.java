/*
 * One comment a user liked, with comment and post ids, short text, date, visibility and author,
 * plus guest-name, secret and feed-id details; nLikeType starts at -1.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPUserCommentLike {
    public int nCommentId = 0;
    public int nPaperId = 0;
    public String szCommentShort = "";
    public String szCommentInDate = "";
    public boolean bIsView = false;
    public BPUser CommnetUser = new BPUser();


    public String szGuestName = "";				//비회원일경우 이름
    public boolean bIsSecret = false;			//비밀글일경우
    public String szFeedId = "";				//해당 코멘트 아이디.
    public int nLikeType = -1;					//등록활동유형

}
