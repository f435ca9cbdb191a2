/*
 * Gson-mapped description of one stamp: ids, type and mission status as ints, name, image and
 * start and end dates as strings, and a new flag. The dates stay as the raw strings from the JSON;
 * nothing here parses or compares them, so a caller that needs them as dates must parse them
 * itself.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stamp {
    @SerializedName("EndDate")
    @Expose
    private String EndDate;
    @SerializedName("EventId")
    @Expose
    private int EventId;
    @SerializedName("IsNew")
    @Expose
    private boolean IsNew;
    @SerializedName("MissionStatus")
    @Expose
    private int MissionStatus;
    @SerializedName("StampId")
    @Expose
    private int StampId;
    @SerializedName("StampImage")
    @Expose
    private String StampImage;
    @SerializedName("StampName")
    @Expose
    private String StampName;
    @SerializedName("StampType")
    @Expose
    private int StampType;
    @SerializedName("StartDate")
    @Expose
    private String StartDate;

    public String getEndDate() {
        return EndDate;
    }

    public int getEventId() {
        return EventId;
    }

    public int getStampId() {
        return StampId;
    }

    public String getStampImage() {
        return StampImage;
    }

    public String getStampName() {
        return StampName;
    }

    public int getStampType() {
        return StampType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public boolean isIsNew() {
        return IsNew;
    }

    /**
     * Despite the is prefix this returns the int MissionStatus, not a boolean, so callers compare
     * it as a number; setMissionStatus is its setter.
     */
    public int isMissionStatus() {
        return MissionStatus;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setEventId(int eventId) {
        EventId = eventId;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

    public void setMissionStatus(int missionStatus) {
        MissionStatus = missionStatus;
    }

    public void setStampId(int stampId) {
        StampId = stampId;
    }

    public void setStampImage(String stampImage) {
        StampImage = stampImage;
    }

    public void setStampName(String stampName) {
        StampName = stampName;
    }

    public void setStampType(int stampType) {
        StampType = stampType;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }
}
