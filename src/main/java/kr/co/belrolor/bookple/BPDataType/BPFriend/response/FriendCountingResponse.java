/*
 * Gson reply model with four counts stored next to whatever ResultResponse holds. Gson fills each
 * private int from the JSON key in its @SerializedName, not from the Java field name. A field can
 * therefore be renamed without affecting parsing, but changing a key string stops that count from
 * being filled. Any count absent from the reply reads as 0, which cannot be told apart from a real
 * zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class FriendCountingResponse extends ResultResponse {

    @SerializedName("FriendCount")
    @Expose
    private int friendCount;
    @SerializedName("FollowerCount")
    @Expose
    private int followerCount;
    @SerializedName("FollowingCount")
    @Expose
    private int followingCount;
    @SerializedName("FriendWithCount")
    @Expose
    private int friendWithCount;

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public int getFriendWithCount() {
        return friendWithCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setFriendWithCount(int friendWithCount) {
        this.friendWithCount = friendWithCount;
    }

}
