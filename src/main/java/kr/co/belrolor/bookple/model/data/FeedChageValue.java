/*
 * Mutable holder for a paper id, like count, viewer's like type and comment count, all starting at
 * 0.
 */
package kr.co.belrolor.bookple.model.data;

public class FeedChageValue {
	public int mnPaperId =0;
	public int mnLikeCount =0;
	public int mnLoginerLikeType =0;
	
	public int mnCommentCount = 0;
	
	public FeedChageValue(){
		
	}
}
