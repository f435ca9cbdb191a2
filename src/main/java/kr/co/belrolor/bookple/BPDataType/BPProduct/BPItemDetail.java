/*
 * Extends BPItem with publish date and publisher strings, and lets a detail object take its item
 * fields from a plain BPItem. setItemData is that bridge: it fills the inherited fields from an
 * existing item but never touches PublishDate or Publisher.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;

public class BPItemDetail extends BPItem {

    public String PublishDate = "";
    public String Publisher = "";

    /**
     * Copies fourteen fields one by one, with strings shared by reference; fields not named here
     * are not copied, and a null item throws NullPointerException at the first line.
     */
    public void setItemData(BPItem item) {
        this.nItemId = item.nItemId;
        ISBN = item.ISBN;
        szCover = item.szCover;
        szCoverBest = item.szCoverBest;
        szTitle = item.szTitle;
        szAuthor = item.szAuthor;
        nBranchType = item.nBranchType;
        nCoverWidth = item.nCoverWidth;
        nCoverHeight = item.nCoverHeight;
        nReaderCount = item.nReaderCount;
        nWishReaderCount = item.nWishReaderCount;
        nIngReaderCount = item.nIngReaderCount;
        nTotalReviewCount = item.nTotalReviewCount;
        nTotalReviewRank = item.nTotalReviewRank;
    }


}
