/*
 * Carries an "Item" object and an int "Count" from a reply, next to ResultResponse's fields; the
 * item is null and the count 0 when the reply leaves them out.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class BarcodeScanResponse extends ResultResponse {

    @SerializedName("Item")
    @Expose
    private Item item;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @SerializedName("Count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
