/*
 * Maps the details of one special mission from a JSON reply: start, end and reward dates, a
 * description, and a stamp's name and image, all kept as strings on top of ResultResponse.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class SpecialMissionResponse extends ResultResponse {

    /**
     * The three date fields are not parsed here, so comparing or formatting them is left to the
     * caller; any missing key leaves its field null.
     */
    @Expose
    @SerializedName("EndDate")
    private String endDate;
    @Expose
    @SerializedName("MissionDesc")
    private String missionDesc;
    @Expose
    @SerializedName("RewardDate")
    private String rewardDate;
    /**
     * Holds whatever string the reply gives for the image; nothing here checks or loads it.
     */
    @Expose
    @SerializedName("StampImage")
    private String stampImage;
    @Expose
    @SerializedName("StampName")
    private String stampName;
    @Expose
    @SerializedName("StartDate")
    private String startDate;

    public String getEndDate() {
        return endDate;
    }

    public String getMissionDesc() {
        return missionDesc;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public String getStampImage() {
        return stampImage;
    }

    public String getStampName() {
        return stampName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMissionDesc(String missionDesc) {
        this.missionDesc = missionDesc;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public void setStampImage(String stampImage) {
        this.stampImage = stampImage;
    }

    public void setStampName(String stampName) {
        this.stampName = stampName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
