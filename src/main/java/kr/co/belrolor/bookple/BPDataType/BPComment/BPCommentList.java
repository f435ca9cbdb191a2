/*
 * Holds one page of comments with a paging cursor and two permission flags. Both flags start
 * false, and the list and cursor start empty rather than null.
 */
package kr.co.belrolor.bookple.BPDataType.BPComment;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedCursorData;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPCommentList extends BPResult
{
	public boolean bIsCommentable = false;
	public boolean bIsAnonymousCommentWrite  = false;
	public ArrayList<BPCommentData> arrCommentList = new ArrayList<BPCommentData>();
	public BPFeedCursorData bpCursorData = new BPFeedCursorData();
}
