/*
 * One alarm entry as Gson reads it from "AlarmId", "Hour" and "Min"; the time is held as two
 * separate ints, and nothing here checks their ranges, so callers get whatever the server sent.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alarm {

    @SerializedName("AlarmId")
    @Expose
    private int alarmId;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    @SerializedName("Hour")
    @Expose
    private int hour;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    @SerializedName("Min")
    @Expose
    private int min;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
