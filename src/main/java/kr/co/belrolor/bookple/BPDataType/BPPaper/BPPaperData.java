/*
 * Gathers the ids, type codes, review rank, source feed, item and body of one paper. Numeric
 * fields default to -1, except nPaperId at 0, and object fields start as new instances, so none is
 * null at creation.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

public class BPPaperData {
    public int nSourceId = -1;
    public Feed mSourceFeed = new Feed();
    public int nFeedId = -1;
    public int nPaperId = 0;
    public int nCustkey = -1;
    public int nUserAgentType = -1;
    public int nCommunityType = -1;
    public int nSecretLevel = -1;
    public int nCategoryId = -1;
    public int nReviewRank = -1;
    public Item mBPNoteItem = new Item();
    public BPPaperBody mBPNotePaperBody = new BPPaperBody();
}
