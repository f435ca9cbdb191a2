/*
 * Holds one page of comments as parsed by Gson from the JSON keys named in each @SerializedName,
 * on top of the fields inherited from ResultResponse. Besides the list it carries a Cursor and two
 * flags. The getters hand back the stored objects as they are, and the setters overwrite them
 * without any checks.
 */
package kr.co.belrolor.bookple.BPDataType.BPComment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.Cursor;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class CommentListResponse extends ResultResponse{

    /**
     * When built through the no-argument constructor, the list starts empty, so a response without
     * a "CommentList" key still yields a non-null list. An explicit JSON null or
     * setCommentList(null) replaces it with null.
     */
    @SerializedName("CommentList")
    @Expose
    private List<Comment> commentList = new ArrayList<>();

    /**
     *
     * @return
     * The commentList
     */
    public List<Comment> getCommentList() {
        // Returns the stored list itself, so changes the caller makes to it change this response.
        return commentList;
    }

    @SerializedName("Cursor")
    @Expose
    private Cursor cursor;

    /**
     *
     * @return
     * The cursor
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Both flags are primitives, so a missing key leaves them false.
     */
    @SerializedName("IsAnonymousCommentWrite")
    @Expose
    private boolean isAnonymousCommentWrite;

    /**
     *
     * @return
     * The isAnonymousCommentWrite
     */
    public boolean isIsAnonymousCommentWrite() {
        return isAnonymousCommentWrite;
    }

    @SerializedName("IsCommentable")
    @Expose
    private boolean isCommentable;

    /**
     *
     * @return
     * The isCommentable
     */
    public boolean isIsCommentable() {
        return isCommentable;
    }

    /**
     *
     * @param commentList
     * The CommentList
     */
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    /**
     *
     * @param cursor
     * The Cursor
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     *
     * @param isAnonymousCommentWrite
     * The IsAnonymousCommentWrite
     */
    public void setIsAnonymousCommentWrite(boolean isAnonymousCommentWrite) {
        this.isAnonymousCommentWrite = isAnonymousCommentWrite;
    }

    /**
     *
     * @param isCommentable
     * The IsCommentable
     */
    public void setIsCommentable(boolean isCommentable) {
        this.isCommentable = isCommentable;
    }

}
