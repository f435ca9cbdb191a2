/*
 * Describes one log entry of a reading record, read from the JSON keys LogDate, LogLinkId,
 * LogTitle and LogType; ReadingDetail holds a list of these.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 지니 상세 Log 정보
 */
public class MasterReadingLog implements Serializable {
    /**
     * Value of logType that marks a feed entry; nothing in this class compares against it.
     */
    public static final int READING_LOGTYPE_FEED = 1;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("LogDate")
    @Expose
    private String logDate;

    @SerializedName("LogLinkId")
    @Expose
    private int logLinkId;

    @SerializedName("LogTitle")
    @Expose
    private String logTitle;

    /**
     * 1: 피드
     */
    @SerializedName("LogType")
    @Expose
    private int logType;

    public String getLogDate() {
        return logDate;
    }

    public int getLogLinkId() {
        return logLinkId;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setLogLinkId(int logLinkId) {
        this.logLinkId = logLinkId;
    }

    public void setLogTitle(String logTitle) {
        this.logTitle = logTitle;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }
}
