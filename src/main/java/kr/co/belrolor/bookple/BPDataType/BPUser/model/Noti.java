/*
 * Two Gson-mapped flags, onReward and onRewardBreak, read from same-named JSON keys; absent keys
 * leave them false, and the getters use a get prefix rather than is.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Noti {

    @SerializedName("onReward")
    @Expose
    private boolean onReward;
    @SerializedName("onRewardBreak")
    @Expose
    private boolean onRewardBreak;

    public boolean getOnReward() {
        return onReward;
    }

    public boolean getOnRewardBreak() {
        return onRewardBreak;
    }

    public void setOnReward(boolean onReward) {
        this.onReward = onReward;
    }

    public void setOnRewardBreak(boolean onRewardBreak) {
        this.onRewardBreak = onRewardBreak;
    }

}
