/*
 * Two like counts that start at -1 rather than zero, so a count that is never assigned reads -1
 * and can be told apart from a real zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPPaperLikeCount extends BPResult {
    public int nFriendLikeCount = -1;
    public int nLikeCount = -1;
}
