/*
 * One row for AdapterWriteCategory: isHeader selects a header row, and section rows also read the
 * secret level of bpPaperCategory to show or hide the lock icon.
 */
package kr.co.belrolor.bookple.activity.adapter;

import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperCategory;

public class BookPleCategory{
	public boolean isHeader;
	public String title;
	public BPPaperCategory bpPaperCategory;
	
	public BookPleCategory(boolean isHeader, String title, BPPaperCategory bpPaperCategory){
		this.isHeader = isHeader;
		this.title = title;
		this.bpPaperCategory = bpPaperCategory;
	}
	
}
