/*
 * Callback contract that hands a selected BPItem to a listener.
 */
package kr.co.belrolor.bookple.widget.layout;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;

public interface CoverImageGroupsListener {
	 public void itemSelected(BPItem item);
}
