/*
 * Adds two ints of a reply, "AlarmId" and "ReturnValue", to ResultResponse's fields; a missing key
 * leaves its field at 0, so a sent 0 and an absent value look the same.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class SettingSetResponse extends ResultResponse {

    @SerializedName("AlarmId")
    @Expose
    private int alarmId;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    @SerializedName("ReturnValue")
    @Expose
    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
