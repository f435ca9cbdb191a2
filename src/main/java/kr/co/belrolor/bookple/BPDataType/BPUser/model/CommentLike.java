/*
 * Holds one like on a comment, read from JSON by Gson: it inherits the Blog and LikeType keys from
 * Like and adds the liked Comment and a FeedId string, so a single JSON object fills all four
 * fields.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentLike extends Like {

    @SerializedName("Comment")
    @Expose
    private kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment Comment;
    @SerializedName("FeedId")
    @Expose
    private String FeedId;

    public kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment getComment() {
        return Comment;
    }

    public String getFeedId() {
        return FeedId;
    }

    public void setComment(kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment comment) {
        Comment = comment;
    }

    public void setFeedId(String feedId) {
        FeedId = feedId;
    }
}
