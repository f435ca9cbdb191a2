/*
 * An event entry that Gson maps from "EventId", "EventTitle", "StartDate" and "EndDate", each
 * field with a plain getter and setter.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("EventId")
    @Expose
    private int eventId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    @SerializedName("EventTitle")
    @Expose
    private String eventTitle;

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    /**
     * Both dates stay the server's strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    @SerializedName("StartDate")
    @Expose
    private String startDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @SerializedName("EndDate")
    @Expose
    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
