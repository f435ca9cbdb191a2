/*
 * Gson-mapped record of one leader entry: a nested Blog plus five ints, each read from the JSON
 * key named in its annotation. An absent key leaves its int at 0 and Blog at null, and every
 * setter stores its argument with no check.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class Leader {

    @SerializedName("Blog")
    @Expose
    private kr.co.belrolor.bookple.BPDataType.Common.model.Blog Blog;
    @SerializedName("FriendStatus")
    @Expose
    private int FriendStatus;
    @SerializedName("ItemId")
    @Expose
    private int ItemId;
    @SerializedName("ItemRank")
    @Expose
    private int ItemRank;
    @SerializedName("LeaderRank")
    @Expose
    private int LeaderRank;
    @SerializedName("ReadStatus")
    @Expose
    private int ReadStatus;

    public Blog getBlog() {
        return Blog;
    }

    public int getFriendStatus() {
        return FriendStatus;
    }

    public int getItemId() {
        return ItemId;
    }

    public int getItemRank() {
        return ItemRank;
    }

    public int getLeaderRank() {
        return LeaderRank;
    }

    public int getReadStatus() {
        return ReadStatus;
    }

    public void setBlog(Blog blog) {
        Blog = blog;
    }

    public void setFriendStatus(int friendStatus) {
        FriendStatus = friendStatus;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public void setItemRank(int itemRank) {
        ItemRank = itemRank;
    }

    public void setLeaderRank(int leaderRank) {
        LeaderRank = leaderRank;
    }

    public void setReadStatus(int readStatus) {
        ReadStatus = readStatus;
    }
}
