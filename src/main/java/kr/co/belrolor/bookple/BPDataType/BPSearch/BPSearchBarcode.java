/*
 * Barcode lookup result: a count plus the matched book as both an Item and a BPItem.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

public class BPSearchBarcode extends BPResult
{
	public int count;
	public Item item;
	public BPItem bpItem;
}
