/*
 * Holds one reading result with its book item. The constructor creates both, so neither field is
 * null after construction, and it builds the reading with the given context.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPMyReading extends BPResult
{
	public BPReading bpReading;
	public BPItem bpItem;
	
	public BPMyReading(Context context)
	{
		super();
		
		bpReading = new BPReading(context);
		bpItem = new BPItem();
	}
	
	
}
