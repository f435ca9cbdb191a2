/*
 * Result of a paper upload: the BPResult fields, a paper id that stays 0 until set, and a feed
 * object created up front.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPPaperUploadPost extends BPResult {
    public int nPaperId = 0;
    public Feed mFeed = new Feed();
}
