/*
 * Row model that pairs a display title with a paper Category; isHeader flags header rows, and the
 * constructor stores all three values as given.
 */
package kr.co.belrolor.bookple.model.data;

import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Category;

public class BookPleCategory {

    public boolean isHeader;
    public String title;
    public Category bpPaperCategory;

    public BookPleCategory( boolean isHeader, String title, Category bpPaperCategory ){
        this.isHeader = isHeader;
        this.title = title;
        this.bpPaperCategory = bpPaperCategory;
    }
}
