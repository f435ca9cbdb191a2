/*
 * Holds a set of notification on/off switches and an error code as Gson maps them from a JSON
 * reply, each field bound to its key by @SerializedName. Every field has a plain getter and setter
 * with no checks and no links between fields, so callers can read or change any switch on its own.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class NotiSettingResopnse extends ResultResponse {

    /**
     * Bound to the capitalised key "Error" while the switch keys below use lower camel case, so
     * any rename must keep that exact spelling to match the reply.
     */
    @Expose
    @SerializedName("Error")
    private int error;

    @Expose
    @SerializedName("onReward")
    private boolean onReward;

    @Expose
    @SerializedName("onRewardBreak")
    private boolean onRewardBreak;

    @Expose
    @SerializedName("onStamp")
    private boolean onStamp;

    @Expose
    @SerializedName("onLeader")
    private boolean onLeader;

    @Expose
    @SerializedName("onFriend")
    private boolean onFriend;

    @Expose
    @SerializedName("onThisDay")
    private boolean onThisDay;

    @Expose
    @SerializedName("onReview")
    private boolean onReview;

    @Expose
    @SerializedName("onComment")
    private boolean onComment;

    @Expose
    @SerializedName("onRecom")
    private boolean onRecom;

    @Expose
    @SerializedName("onRecomComment")
    private boolean onRecomComment;

    /**
     * Sets nothing itself, so any key missing from the JSON leaves its switch at false and the
     * error code at 0.
     */
    public NotiSettingResopnse() {}

    public int getError() {
        return this.error;
    }

    public boolean isOnComment() {
        return this.onComment;
    }

    public boolean isOnFriend() {
        return this.onFriend;
    }

    public boolean isOnLeader() {
        return this.onLeader;
    }

    public boolean isOnRecom() {
        return this.onRecom;
    }

    public boolean isOnRecomComment() {
        return this.onRecomComment;
    }

    public boolean isOnReview() {
        return this.onReview;
    }

    public boolean isOnReward() {
        return this.onReward;
    }

    /**
     * onRewardBreak and onReward are separate keys and separate fields; reading or setting one
     * never touches the other.
     */
    public boolean isOnRewardBreak() {
        return this.onRewardBreak;
    }

    public boolean isOnStamp() {
        return this.onStamp;
    }

    public boolean isOnThisDay() {
        return this.onThisDay;
    }

    /**
     * Stores any int, negative values included, with no range check.
     */
    public void setError(int error) {
        this.error = error;
    }

    public void setOnComment(boolean onComment) {
        this.onComment = onComment;
    }

    public void setOnFriend(boolean onFriend) {
        this.onFriend = onFriend;
    }

    public void setOnLeader(boolean onLeader) {
        this.onLeader = onLeader;
    }

    public void setOnRecom(boolean onRecom) {
        this.onRecom = onRecom;
    }

    public void setOnRecomComment(boolean onRecomComment) {
        this.onRecomComment = onRecomComment;
    }

    public void setOnReview(boolean onReview) {
        this.onReview = onReview;
    }

    public void setOnReward(boolean onReward) {
        this.onReward = onReward;
    }

    public void setOnRewardBreak(boolean onRewardBreak) {
        this.onRewardBreak = onRewardBreak;
    }

    public void setOnStamp(boolean onStamp) {
        this.onStamp = onStamp;
    }

    public void setOnThisDay(boolean onThisDay) {
        this.onThisDay = onThisDay;
    }
}
