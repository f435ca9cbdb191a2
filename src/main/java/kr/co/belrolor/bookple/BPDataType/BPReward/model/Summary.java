/*
 * Serializable Gson model of eight values: average and total steps, an InDate string, and counts
 * of items, missions, reviews, stamps and underlines. It only stores what the JSON or the setters
 * provide; nothing is derived or cross-checked here.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Summary implements Serializable {
    /**
     * AvgSteps is taken as delivered and is not recomputed from TotalSteps. Setting one therefore
     * never updates the other, and the two can disagree if a caller changes only one.
     */
    @Expose
    @SerializedName("AvgSteps")
    private int avgSteps;
    /**
     * InDate is kept as an unparsed string.
     */
    @Expose
    @SerializedName("InDate")
    private String inDate;
    /**
     * The four counts are independent ints with no range checks, so negative or zero values pass
     * through unchanged. Any key absent from the JSON leaves its count at 0.
     */
    @Expose
    @SerializedName("ItemCount")
    private int itemCount;
    @Expose
    @SerializedName("MissionCount")
    private int missionCount;
    @Expose
    @SerializedName("ReviewCount")
    private int reviewCount;
    @Expose
    @SerializedName("StampCount")
    private int stampCount;
    @Expose
    @SerializedName("TotalSteps")
    private int totalSteps;
    @Expose
    @SerializedName("UnderlineCount")
    private int underlineCount;

    public int getAvgSteps() {
        return this.avgSteps;
    }

    public String getInDate() {
        return this.inDate;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int getMissionCount() {
        return this.missionCount;
    }

    public int getReviewCount() {
        return this.reviewCount;
    }

    public int getStampCount() {
        return this.stampCount;
    }

    public int getTotalSteps() {
        return this.totalSteps;
    }

    public int getUnderlineCount() {
        return this.underlineCount;
    }

    public void setAvgSteps(int avgSteps) {
        this.avgSteps = avgSteps;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setMissionCount(int missionCount) {
        this.missionCount = missionCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setStampCount(int stampCount) {
        this.stampCount = stampCount;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setUnderlineCount(int underlineCount) {
        this.underlineCount = underlineCount;
    }
}
