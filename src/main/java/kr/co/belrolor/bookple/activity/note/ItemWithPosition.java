/*
 * Holds an Item together with an int position, both given default values when created.
 */
package kr.co.belrolor.bookple.activity.note;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

public class ItemWithPosition
{
	public Item item = new Item();
	public int position = 0;
}
