package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

/**
 * 등록코멘트, 각 등록글의 Like 카운팅 리스트 응답
 */
public class BPUserLikeCount extends BPResult
{
	/**
	 * Both counts start at 0, so an unfilled object reads as no likes.
	 */
	public int nPaperLikeCount = 0;     //등록글에 대한 Like 갯수
	public int nCommentLikeCount = 0;   //등록코멘트에 대한, 각 등록글의 코멘트에 있는 Like 카운트 모두 합한 값. 
}
