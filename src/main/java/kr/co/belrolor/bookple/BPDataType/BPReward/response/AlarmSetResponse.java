/*
 * Carries the "AlarmId" value from a JSON reply on top of the shared ResultResponse fields, filled
 * by Gson through the annotated field.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class AlarmSetResponse extends ResultResponse {

    @Expose
    @SerializedName("AlarmId")
    private int alarmId;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

}
