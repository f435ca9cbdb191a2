/*
 * Adds two counts from their JSON keys to the fields inherited from ResultResponse: the like count
 * of a paper and a separate count of likes from friends.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

/**
 * 페이퍼 좋아요 카운팅 응답클래스.
 */
public class PaperLikeCountingResponse extends ResultResponse {

    /**
     * 페이퍼 좋아요 수
     */
    @SerializedName( "LikeCount" )
    @Expose
    private int likeCount;


    /**
     * 친구 페이퍼 좋아요 수
     */
    @SerializedName( "FriendLikeCount" )
    @Expose
    private int friendLikeCount;


    /**
     * Is 0 both when no friend liked the paper and when "FriendLikeCount" was absent.
     */
    public int getFriendLikeCount() {
        return friendLikeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setFriendLikeCount( int friendLikeCount ) {
        this.friendLikeCount = friendLikeCount;
    }

    public void setLikeCount( int likeCount ) {
        this.likeCount = likeCount;
    }


}
