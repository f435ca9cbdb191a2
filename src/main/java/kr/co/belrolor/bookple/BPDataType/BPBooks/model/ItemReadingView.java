/*
 * Bundles an item with two reading records, read from the JSON keys Item, LoginerReading and
 * MasterReading, plus a reading detail that has no serialized name. Instances arrive as the
 * elements of ReadingListResponse's reading list.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;

/**
 * 지니에서 사용 중인 상품 독서 정보
 */
public class ItemReadingView implements Serializable {

    @SerializedName("Item")
    @Expose
    private Item item;

    @SerializedName("LoginerReading")
    @Expose
    private Reading loginerReading;

    @SerializedName("MasterReading")
    @Expose
    private Reading masterReading;

    private ReadingDetail readingDetail;


    public Item getItem() {
        return item;
    }

    public Reading getLoginerReading() {
        return loginerReading;
    }

    public Reading getMasterReading() {
        return masterReading;
    }

    public ReadingDetail getReadingDetail() {
        return readingDetail;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setLoginerReading(Reading loginerReading) {
        this.loginerReading = loginerReading;
    }

    public void setMasterReading(Reading masterReading) {
        this.masterReading = masterReading;
    }

    public void setReadingDetail(ReadingDetail readingDetail) {
        this.readingDetail = readingDetail;
    }

}
