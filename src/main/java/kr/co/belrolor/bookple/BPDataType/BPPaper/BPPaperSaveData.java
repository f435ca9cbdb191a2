/*
 * Groups the values used to save a paper: a login key string, eight int fields that default to
 * zero, and a BPPaperBody built with each instance, so that body is non-null from construction.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

public class BPPaperSaveData {
    public String szLoginCuskey = "";
    public int nPaperId = 0;
    public int nCommunityType = 0;
    public int nCateGoryId = 0;
    public int nSecretLevel = 0;
    public int nPartnerCode = 0;
    public int nItemId = 0;
    public int nReviewRank = 0;
    public int nSourceId = 0;
    public BPPaperBody mBPPaerBody = new BPPaperBody();
}
