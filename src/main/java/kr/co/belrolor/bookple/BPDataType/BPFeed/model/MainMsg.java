/*
 * Gson model for one part of a feed message, with a type code, a linked id, text, a page value, a
 * group id and a link. Parts can also be grouped by hand: the unannotated mainMsgList collects
 * child parts through an appending setter.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MainMsg {

    @SerializedName("PartType")
    @Expose
    private int partType;
    @SerializedName("PartFkId")
    @Expose
    private int partFkId;
    @SerializedName("PartMsg")
    @Expose
    private String partMsg;
    /**
     * The JSON key is "PartOpt1", not "PartPageNo", so renaming the annotation breaks parsing of
     * the page value.
     */
    @SerializedName("PartOpt1")
    @Expose
    private String partPageNo;

    @SerializedName("PartGroupId")
    @Expose
    private int partGroupId;
    @SerializedName("PartLink")
    @Expose
    private String partLink;

    private List<MainMsg> mainMsgList = null;

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public int getPartFkId() {
        return partFkId;
    }

    public void setPartFkId(int partFkId) {
        this.partFkId = partFkId;
    }

    public String getPartMsg() {
        return partMsg;
    }

    public void setPartMsg(String partMsg) {
        this.partMsg = partMsg;
    }

    public String getPartPageNo() {
        return partPageNo;
    }

    public void setPartPageNo(String partPageNo) {
        this.partPageNo = partPageNo;
    }

    public int getPartGroupId() {
        return partGroupId;
    }

    public void setPartGroupId(int partGroupId) {
        this.partGroupId = partGroupId;
    }

    public String getPartLink() {
        return partLink;
    }

    public void setPartLink(String partLink) {
        this.partLink = partLink;
    }

    public List<MainMsg> getMainMsgList() {
        return mainMsgList;
    }

    /**
     * Despite its name, this appends one part rather than replacing the list, creating the list on
     * the first call; getMainMsgList stays null until then.
     */
    public void setMainMsgList(MainMsg mainMsg) {
        if (mainMsgList == null) {
            mainMsgList = new ArrayList<>();
        }
        mainMsgList.add(mainMsg);
    }

}
