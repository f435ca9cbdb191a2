package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPUserNotiSetting extends BPResult 
{
	/**
	 * Every switch starts off, so an unfilled object reads as all notifications off.
	 */
	public boolean onComment = false;         //댓글
	public boolean onRecomcomment = false;    //추천글 덧글
	public boolean onRecom = false;           //추천글
	public boolean onFriend = false;          //친구 요청&수락
	public boolean onReview = false;        //출고예정
	public boolean onStamp = false;            //도장 받음
	public boolean onLeader = false;          //리더 탈환
	public boolean onThisDay = false;         //This Day
}
