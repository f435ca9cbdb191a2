/*
 * Gson model for one friend entry: a Blog plus three integers, each filled from the JSON key named
 * in its @SerializedName, with plain getters and setters. A key missing from the JSON leaves its
 * int at 0 and blog at null.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class Friend {

    /**
     * This is null when the entry has no Blog key, so check it before reading from it.
     */
    @SerializedName("Blog")
    @Expose
    private Blog blog;

    @SerializedName("FriendStatus")
    @Expose
    private int friendStatus;

    @SerializedName("TogetherCount")
    @Expose
    private int togetherCount;

    @SerializedName("LeaderRank")
    @Expose
    private int leaderRank;

    public Blog getBlog() {
        return blog;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getLeaderRank() {
        return leaderRank;
    }

    public int getTogetherCount() {
        return togetherCount;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setLeaderRank(int leaderRank) {
        this.leaderRank = leaderRank;
    }

    public void setTogetherCount(int togetherCount) {
        this.togetherCount = togetherCount;
    }
}
