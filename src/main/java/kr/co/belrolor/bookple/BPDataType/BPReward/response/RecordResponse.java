/*
 * Maps a day's record from a JSON reply: a date stamp as text, reading and walking flags, a step
 * count and a list of RewardReading entries, all on top of ResultResponse.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.RewardReading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class RecordResponse extends ResultResponse {

    @Expose
    @SerializedName("DateStamp")
    private String dateStamp;
    /**
     * The getter is isReading() and the setter setReading(), but Gson reads and writes this field
     * directly by its "IsReading" key, so renaming the accessors does not change the JSON.
     */
    @Expose
    @SerializedName("IsReading")
    private boolean isReading;
    @Expose
    @SerializedName("IsWalking")
    private boolean isWalking;
    /**
     * Stays 0 when "Steps" is absent, the same as a real zero.
     */
    @Expose
    @SerializedName("Steps")
    private int steps;
    /**
     * Null when the key is missing, as the initializer already sets.
     */
    @Expose
    @SerializedName("RewardReadingList")
    private List<RewardReading> rewardReadingList = null;

    public String getDateStamp() {
        return dateStamp;
    }

    public List<RewardReading> getRewardReadingList() {
        return rewardReadingList;
    }

    public int getSteps() {
        return steps;
    }

    public boolean isReading() {
        return isReading;
    }

    public boolean isWalking() {
        return isWalking;
    }

    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    public void setRewardReadingList(List<RewardReading> rewardReadingList) {
        this.rewardReadingList = rewardReadingList;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setWalking(boolean walking) {
        isWalking = walking;
    }

}
