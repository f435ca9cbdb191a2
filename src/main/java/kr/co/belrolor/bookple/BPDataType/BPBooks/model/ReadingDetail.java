/*
 * Groups the log entries of one item under its ItemId, read from JSON with Gson; an
 * ItemReadingView can hold one of these.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 지니에서 사용중인 하나의 독서 상세 Log 덩어리
 */

public class ReadingDetail implements Serializable {

    @SerializedName("ItemId")
    @Expose
    private int itemId;

    /**
     * Stays null, not empty, when the JSON has no MasterReadingLogList key, so callers must check
     * for null before iterating.
     */
    @SerializedName("MasterReadingLogList")
    @Expose
    private List<MasterReadingLog> masterReadingLogList = null;

    public int getItemId() {
        return itemId;
    }

    public List<MasterReadingLog> getMasterReadingLogList() {
        return masterReadingLogList;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMasterReadingLogList(List<MasterReadingLog> masterReadingLogList) {
        this.masterReadingLogList = masterReadingLogList;
    }

}
