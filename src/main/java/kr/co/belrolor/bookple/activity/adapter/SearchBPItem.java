/*
 * Groups up to three BPItem references; the no-argument constructor leaves all three null.
 */
package kr.co.belrolor.bookple.activity.adapter;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;

public class SearchBPItem {
	public BPItem bpItem1, bpItem2, bpItem3;
	
	public SearchBPItem(){}
	
	public SearchBPItem(BPItem bpItem1, BPItem bpItem2, BPItem bpItem3, BPItem bpItem4){
		this.bpItem1 = bpItem1;
		this.bpItem2 = bpItem2;
		this.bpItem3 = bpItem3;
	}
	
}
