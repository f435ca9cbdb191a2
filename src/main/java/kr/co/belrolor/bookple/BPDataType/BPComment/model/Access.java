/*
 * Holds four permission flags for a comment, View, Delete, Reply and Modify, read from JSON
 * through Gson; Comment holds one under the key Access, and BPCommentAccess keeps the same four
 * flags as public fields.
 */
package kr.co.belrolor.bookple.BPDataType.BPComment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 댓글 접근 권한
 */

public class Access {

    /**
     * Each flag is false when its key is missing from the JSON, so an absent key reads as no
     * permission.
     */
    @SerializedName("View")
    @Expose
    private boolean view;

    @SerializedName("Delete")
    @Expose
    private boolean delete;

    @SerializedName("Reply")
    @Expose
    private boolean reply;

    @SerializedName("Modify")
    @Expose
    private boolean modify;

    public boolean isDelete() {
        return delete;
    }

    public boolean isModify() {
        return modify;
    }

    public boolean isReply() {
        return reply;
    }

    public boolean isView() {
        return view;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public void setView(boolean view) {
        this.view = view;
    }

}
