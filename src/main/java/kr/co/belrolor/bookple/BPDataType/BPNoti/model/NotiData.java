/*
 * Gson model for one notification row: ids, a type, message, image, border style, link, comment
 * type, a read flag and a date string, each filled from the JSON key named in its @SerializedName.
 * Most accessors pass the stored value straight through. The read flag is the only one converted:
 * it is kept as an int and exposed as a boolean.
 */
package kr.co.belrolor.bookple.BPDataType.BPNoti.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotiData {
    @SerializedName("BlogNotiId")
    @Expose
    private int blogNotiId;

    @SerializedName("NotiType")
    @Expose
    private int notiType;

    @SerializedName("NotiMessage")
    @Expose
    private String notiMsg;

    @SerializedName("NotiImage")
    @Expose
    private String notiImg;

    @SerializedName("NotiImageBorderStyle")
    @Expose
    private int notiBorderStyle;

    @SerializedName("NotiLinkApp")
    @Expose
    private String notiLink;

    @SerializedName("NotiCommentType")
    @Expose
    private int notiCommentType;

    @SerializedName("NotiFkId")
    @Expose
    private int notiFkId;

    /**
     * Kept as an int that Gson fills from the IsRead key; a missing key leaves 0, which isRead
     * turns into false.
     */
    @SerializedName("IsRead")
    @Expose
    private int isRead;

    /**
     * This is the raw string from the reply; no date parsing happens in this class.
     */
    @SerializedName("InDate")
    @Expose
    private String inDate;

    public int getBlogNotiId() {
        return blogNotiId;
    }

    public String getInDate() {
        return inDate;
    }

    public int getNotiBorderStyle() {
        return notiBorderStyle;
    }

    public int getNotiCommentType() {
        return notiCommentType;
    }

    public int getNotiFkId() {
        return notiFkId;
    }

    public String getNotiImg() {
        return notiImg;
    }

    public String getNotiLink() {
        return notiLink;
    }

    public String getNotiMsg() {
        return notiMsg;
    }

    public int getNotiType() {
        return notiType;
    }

    /**
     * Returns true only for exactly 1. A stored 0 gives false, and so does any other number, such
     * as 2 or -1.
     */
    public boolean isRead() {
        return (isRead == 1);
    }

    public void setBlogNotiId(int blogNotiId) {
        this.blogNotiId = blogNotiId;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public void setNotiBorderStyle(int notiBorderStyle) {
        this.notiBorderStyle = notiBorderStyle;
    }

    public void setNotiCommentType(int notiCommentType) {
        this.notiCommentType = notiCommentType;
    }

    public void setNotiFkId(int notiFkId) {
        this.notiFkId = notiFkId;
    }

    public void setNotiImg(String notiImg) {
        this.notiImg = notiImg;
    }

    public void setNotiLink(String notiLink) {
        this.notiLink = notiLink;
    }

    public void setNotiMsg(String notiMsg) {
        this.notiMsg = notiMsg;
    }

    public void setNotiType(int notiType) {
        this.notiType = notiType;
    }

    /**
     * Writes 1 for true and 0 for false, so a value set here comes back unchanged from isRead.
     */
    public void setRead(boolean read) {
        isRead = ((read)? 1 : 0);
    }
}
