/*
 * Holds one comment as Gson reads it from JSON: its ids, full and short text, date, flags, like
 * data, the writer's Blog and an Access permission object. Each field maps to one capitalized JSON
 * key, and every getter and setter only reads or writes its field, so the class adds no checks.
 * When a key is missing, ids and counts stay 0, flags false and objects null.
 */
package kr.co.belrolor.bookple.BPDataType.BPComment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class Comment {
    @SerializedName("PaperId")
    @Expose
    private int paperId;

    /**
     * Kept as an int here, while BPCommentData stores its CommentFeedId as a String.
     */
    @SerializedName("CommentFeedId")
    @Expose
    private int commentFeedId;

    @SerializedName("CommentId")
    @Expose
    private int commentId;

    @SerializedName("Comment")
    @Expose
    private String comment;

    /**
     * Read from its own key alongside Comment; nothing here derives it from the full text.
     */
    @SerializedName("CommentShort")
    @Expose
    private String commentShort;

    @SerializedName("CommentType")
    @Expose
    private int commentType;

    @SerializedName("CommentInDate")
    @Expose
    private String commentInDate;

    @SerializedName("IsSecret")
    @Expose
    private boolean isSecret;

    /**
     * Set independently of parentId; no check here ties the two together.
     */
    @SerializedName("IsParent")
    @Expose
    private boolean isParent;

    @SerializedName("ParentId")
    @Expose
    private int parentId;

    /**
     * Stored as sent, alongside guestName; nothing here decides which of the two identifies the
     * writer.
     */
    @SerializedName("Custkey")
    @Expose
    private int custkey;

    @SerializedName("GuestName")
    @Expose
    private String guestName;

    @SerializedName("LikeCount")
    @Expose
    private int likeCount;

    /**
     * Raw int from LoginerLikeType; the class defines no constants for its values.
     */
    @SerializedName("LoginerLikeType")
    @Expose
    private int loginerLikeType;

    @SerializedName("Blog")
    @Expose
    private Blog blog;

    /**
     * Null when the Access key is missing, so callers must check it before calling isView or the
     * other flag getters on it.
     */
    @SerializedName("Access")
    @Expose
    private Access access;

    /**
     * Separate from the View flag inside access; the two come from different keys and may differ.
     */
    @SerializedName("IsView")
    @Expose
    private boolean isView;

    public Access getAccess() {
        return access;
    }

    public Blog getBlog() {
        return blog;
    }

    public String getComment() {
        return comment;
    }

    public int getCommentFeedId() {
        return commentFeedId;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCommentInDate() {
        return commentInDate;
    }

    public String getCommentShort() {
        return commentShort;
    }

    public int getCommentType() {
        return commentType;
    }

    public int getCustkey() {
        return custkey;
    }

    public String getGuestName() {
        return guestName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLoginerLikeType() {
        return loginerLikeType;
    }

    public int getPaperId() {
        return paperId;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Boolean getters keep the field names isParent, isSecret and isView, while their setters are
     * named setParent, setSecret and setView.
     */
    public boolean isParent() {
        return isParent;
    }

    public boolean isSecret() {
        return isSecret;
    }

    public boolean isView() {
        return isView;
    }

    public void setAccess(Access access) {
        this.access = access;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentFeedId(int commentFeedId) {
        this.commentFeedId = commentFeedId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentInDate(String commentInDate) {
        this.commentInDate = commentInDate;
    }

    public void setCommentShort(String commentShort) {
        this.commentShort = commentShort;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setCustkey(int custkey) {
        this.custkey = custkey;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLoginerLikeType(int loginerLikeType) {
        this.loginerLikeType = loginerLikeType;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSecret(boolean secret) {
        isSecret = secret;
    }

    public void setView(boolean view) {
        isView = view;
    }
}
