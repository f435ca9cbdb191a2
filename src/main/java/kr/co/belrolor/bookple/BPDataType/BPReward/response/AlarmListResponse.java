/*
 * Maps the "AlarmList" JSON array of a reply to Alarm entries, next to ResultResponse's fields;
 * when the array is missing the list is null rather than empty, so callers check it.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Alarm;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class AlarmListResponse extends ResultResponse {

    @SerializedName("AlarmList")
    @Expose
    private List<Alarm> alarmList;

    public List<Alarm> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<Alarm> alarmList) {
        this.alarmList = alarmList;
    }
}
