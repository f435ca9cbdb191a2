/*
 * One underline on a paper, with text, image, order, OCR and page values; nPage starts at -1 and
 * the other ints start at 0.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

public class BPPaperUnderline {
    public int nUnderId = 0;
    public String underPageComment = "";
    public String underPhotoImage = "";
    public int nUnderSortOrder = 0;
    public int nUnderOcr = 0;
    public int nPage = -1;
}
