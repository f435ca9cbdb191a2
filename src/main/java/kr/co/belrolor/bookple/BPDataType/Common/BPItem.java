/*
 * An item record, such as a book, holding cover, title, author, branch type, cover size and reader
 * and review counts. As a BPResult it also carries an error code and message, and it implements
 * Serializable. Any field not passed to a constructor keeps its default.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

import java.io.Serializable;

public class BPItem extends BPResult implements Serializable {

    /**
     * Starts at -1 until a constructor sets it.
     */
    public int nItemId = -1;
    public String ISBN = "";
    public String szCover = "";
    /**
     * Unlike the other strings, this one starts as null rather than empty, so readers must
     * null-check it.
     */
    public String szCoverBest = null;
    public String szTitle = "";
    public String szAuthor = "";
    public int nBranchType = 1;
    public int nCoverWidth = 0;
    public int nCoverHeight = 0;
    public int nReaderCount = 0;
    public int nIngReaderCount = 0;
    public int nWishReaderCount = 0;
    public int nTotalReviewCount = 0;
    public int nTotalReviewRank = 0;

    public BPItem() {
    }

    ;

    /**
     * Sets every field except ISBN, which stays empty.
     */
    public BPItem(int nItemId, String szCover, String szCoverBest, String szTitle, String szAuthor, int nBranchType, int nReaderCount,
                    int nCoverWidth, int nCoverHeight, int nWishReaderCount, int nIngReaderCount, int nTotalReviewRank, int nTotalReviewCount) {
        this.nItemId = nItemId;
        this.szCover = szCover;
        this.szCoverBest = szCoverBest;
        this.szTitle = szTitle;
        this.szAuthor = szAuthor;
        this.nBranchType = nBranchType;
        this.nCoverWidth = nCoverWidth;
        this.nCoverHeight = nCoverHeight;

        this.nReaderCount = nReaderCount;
        this.nIngReaderCount = nIngReaderCount;
        this.nWishReaderCount = nWishReaderCount;
        this.nTotalReviewRank = nTotalReviewRank;
        this.nTotalReviewCount = nTotalReviewCount;
    }

    /**
     * Sets only the id, covers, title, author and branch; size and count fields stay 0 and ISBN
     * stays empty.
     */
    public BPItem(int nItemId, String szCover, String szCoverBest, String szTitle, String szAuthor, int nBranchType) {
        this.nItemId = nItemId;
        this.szCover = szCover;
        this.szCoverBest = szCoverBest;
        this.szTitle = szTitle;
        this.szAuthor = szAuthor;
        this.nBranchType = nBranchType;
    }
}
