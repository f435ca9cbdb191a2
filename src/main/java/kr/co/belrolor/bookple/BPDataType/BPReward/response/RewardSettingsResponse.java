/*
 * Maps a settings reply into three parts: a Default object, a list of Alarm entries, and a Noti
 * object from the user package, on top of ResultResponse.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Alarm;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.Default;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Noti;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class RewardSettingsResponse extends ResultResponse {

    /**
     * Named aDefault because default is a Java keyword; the getter and setter still use Default,
     * and the JSON key is "Default".
     */
    @Expose
    @SerializedName("Default")
    private Default aDefault;
    @Expose
    @SerializedName("AlarmList")
    private List<Alarm> alarmList;
    @Expose
    @SerializedName("Noti")
    private Noti noti;

    public List<Alarm> getAlarmList() {
        return alarmList;
    }

    public Default getDefault() {
        return aDefault;
    }

    public Noti getNoti() {
        return noti;
    }

    public void setAlarmList(List<Alarm> alarmList) {
        this.alarmList = alarmList;
    }

    public void setDefault(Default aDefault) {
        this.aDefault = aDefault;
    }

    public void setNoti(Noti noti) {
        this.noti = noti;
    }
}
