/*
 * Callback contract that hands a chosen Item model to the receiver.
 */
package kr.co.belrolor.bookple.widget.layout;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

public interface ItemSelectListener {
    void onItemSelected(Item item);
}
