/*
 * Gson model for a feed's detail view: the message split into MainMsg parts, plus a page of target
 * readings.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedDetail {

    /**
     * Null rather than empty when the response has no "MainMsgList" key, so callers must check
     * before iterating.
     */
    @SerializedName("MainMsgList")
    @Expose
    private List<MainMsg> mainMsgList = null;

    public List<MainMsg> getMainMsgList() {
        return mainMsgList;
    }

    public void setMainMsgList(List<MainMsg> mainMsgList) {
        this.mainMsgList = mainMsgList;
    }

    @SerializedName("TargetReadingPaging")
    @Expose
    private TargetReadingPaging targetReadingPaging;

    public TargetReadingPaging getTargetReadingPaging() {
        return targetReadingPaging;
    }

    public void setTargetReadingPaging(TargetReadingPaging targetReadingPaging) {
        this.targetReadingPaging = targetReadingPaging;
    }


}
