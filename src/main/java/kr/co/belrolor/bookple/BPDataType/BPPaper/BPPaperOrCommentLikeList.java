/*
 * Paged list of BPPaperOrCommentLikeUser entries. The paging counters start at zero and the list
 * starts empty rather than null.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPPaperOrCommentLikeList extends BPResult {
    public int mnTotalRowCount = 0;
    public int mnMaxPageCount = 0;
    public int mnPageSize = 0;
    public int mnCurrentPage = 0;
    public ArrayList<BPPaperOrCommentLikeUser> arrayBPPaperLikeUser = new ArrayList<BPPaperOrCommentLikeUser>();

}
