/*
 * Extends ResultResponse with a single item and its reading record, taken from the JSON keys Item
 * and Reading; either field is null when its key is absent.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class MyReadingResponse extends ResultResponse {

    @SerializedName("Item")
    @Expose
    private Item item;

    /**
     * Holds one Reading, unlike ItemReadingView, which keeps LoginerReading and MasterReading
     * apart.
     */
    @SerializedName("Reading")
    @Expose
    private Reading reading;

    public Item getItem() {
        return item;
    }

    public Reading getReading() {
        return reading;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setReading(Reading reading) {
        this.reading = reading;
    }

}
