/*
 * Gson model with a DateStamp string, a RecordType int and a Stamp flag, plus plain accessors.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardStamp {

    @Expose
    @SerializedName("DateStamp")
    private String dateStamp;
    @Expose
    @SerializedName("RecordType")
    private int recordType;
    /**
     * The JSON key Stamp maps to isStamp, which is read through isStamp() and written through
     * setIsStamp. A missing key leaves it false.
     */
    @Expose
    @SerializedName("Stamp")
    private boolean isStamp;

    public String getDateStamp() {
        return dateStamp;
    }

    public int getRecordType() {
        return recordType;
    }

    public boolean isStamp() {
        return isStamp;
    }

    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    public void setIsStamp(boolean isStamp) {
        this.isStamp = isStamp;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
