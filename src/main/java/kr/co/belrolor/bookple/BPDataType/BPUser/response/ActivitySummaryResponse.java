/*
 * Gson target for a summary reply: it extends ResultResponse, so inherited fields are filled from
 * the same JSON, and adds a FirstFeed, several int counts, three secret-level ints, a friend
 * result flag and message, and ten lists of items, blogs, stamps and leaders. Each count and its
 * list arrive as separate keys and no method here ties them together, so a count may differ from
 * its list's size, for example a ReadItemCount of 120 beside a ReadItemList of ten.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.FirstFeed;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.MyLeader;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Stamp;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class ActivitySummaryResponse extends ResultResponse{

    /**
     * FirstFeed is a single nested object and stays null when its key is absent.
     */
    @SerializedName("FirstFeed")
    @Expose
    private FirstFeed FirstFeed;



    /**
     * FriendCount and the other int fields: Gson leaves an absent one at 0 and fails the whole
     * parse if a value is not a whole number that fits in int.
     */
    @SerializedName("FriendCount")
    @Expose
    private int FriendCount;
    /**
     * FriendErrMsg is only a string from the JSON and stays null when absent; no method here sets
     * it from FriendResult.
     */
    @SerializedName("FriendErrMsg")
    @Expose
    private String FriendErrMsg;
    @SerializedName("IngItemCount")
    @Expose
    private int IngItemCount;
    @SerializedName("LeaderCount")
    @Expose
    private int LeaderCount;
    @SerializedName("OrderItemCount")
    @Expose
    private int OrderItemCount;
    /**
     * The three secret-level ints, OrderListSecretLevel, SaveListSecretLevel and StatSecretLevel,
     * are passed through as raw numbers; this class assigns them no meaning and checks no range.
     */
    @SerializedName("OrderListSecretLevel")
    @Expose
    private int OrderListSecretLevel;
    @SerializedName("Rank5ItemCount")
    @Expose
    private int Rank5ItemCount;
    @SerializedName("ReadItemCount")
    @Expose
    private int ReadItemCount;
    @SerializedName("SaveItemCount")
    @Expose
    private int SaveItemCount;
    @SerializedName("SaveListSecretLevel")
    @Expose
    private int SaveListSecretLevel;
    @SerializedName("StampCount")
    @Expose
    private int StampCount;
    @SerializedName("StatBookReadRank")
    @Expose
    private int StatBookReadRank;
    @SerializedName("StatSecretLevel")
    @Expose
    private int StatSecretLevel;
    @SerializedName("UnderlineItemCount")
    @Expose
    private int UnderlineItemCount;
    @SerializedName("WishItemCount")
    @Expose
    private int WishItemCount;
    /**
     * Absent from the JSON, FriendResult stays false, the same as a sent false.
     */
    @SerializedName("FriendResult")
    @Expose
    private boolean FriendResult;
    @SerializedName("SaveItemList")
    @Expose
    private List<Item> SaveItemList = null;
    @SerializedName("FriendList")
    @Expose
    private List<Blog> FriendList = null;
    @SerializedName("IngItemList")
    @Expose
    private List<Item> IngItemList = null;
    @SerializedName("StampList")
    @Expose
    private List<Stamp> StampList = null;
    @SerializedName("WishItemList")
    @Expose
    private List<Item> WishItemList = null;
    @SerializedName("OrderItemList")
    @Expose
    private List<Item> OrderItemList = null;
    @SerializedName("Rank5ItemList")
    @Expose
    private List<Item> Rank5ItemList = null;
    @SerializedName("UnderlineItemList")
    @Expose
    private List<Item> UnderlineItemList = null;
    @SerializedName("LeaderList")
    @Expose
    private List<MyLeader> LeaderList = null;
    @SerializedName("ReadItemList")
    @Expose
    private List<Item> ReadItemList = null;

    public kr.co.belrolor.bookple.BPDataType.BPFeed.model.FirstFeed getFirstFeed() {
        return FirstFeed;
    }

    public int getFriendCount() {
        return FriendCount;
    }

    public String getFriendErrMsg() {
        return FriendErrMsg;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller show up in this response.
     */
    public List<Blog> getFriendList() {
        return FriendList;
    }

    public int getIngItemCount() {
        return IngItemCount;
    }

    public List<Item> getIngItemList() {
        return IngItemList;
    }

    public int getLeaderCount() {
        return LeaderCount;
    }

    public List<MyLeader> getLeaderList() {
        return LeaderList;
    }

    public int getOrderItemCount() {
        return OrderItemCount;
    }

    public List<Item> getOrderItemList() {
        return OrderItemList;
    }

    public int getOrderListSecretLevel() {
        return OrderListSecretLevel;
    }

    public int getRank5ItemCount() {
        return Rank5ItemCount;
    }

    /**
     * Rank5ItemList and Rank5ItemCount are separate keys like every other pair, and nothing here
     * limits the list to five entries.
     */
    public List<Item> getRank5ItemList() {
        return Rank5ItemList;
    }

    public int getReadItemCount() {
        return ReadItemCount;
    }

    public List<Item> getReadItemList() {
        return ReadItemList;
    }

    public int getSaveItemCount() {
        return SaveItemCount;
    }

    public List<Item> getSaveItemList() {
        return SaveItemList;
    }

    public int getSaveListSecretLevel() {
        return SaveListSecretLevel;
    }

    public int getStampCount() {
        return StampCount;
    }

    public List<Stamp> getStampList() {
        return StampList;
    }

    public int getStatBookReadRank() {
        return StatBookReadRank;
    }

    public int getStatSecretLevel() {
        return StatSecretLevel;
    }

    public int getUnderlineItemCount() {
        return UnderlineItemCount;
    }

    public List<Item> getUnderlineItemList() {
        return UnderlineItemList;
    }

    public int getWishItemCount() {
        return WishItemCount;
    }

    public List<Item> getWishItemList() {
        return WishItemList;
    }

    public boolean isFriendResult() {
        return FriendResult;
    }

    /**
     * Each setter stores its argument as given, including null, with no copy and no check against
     * the matching count.
     */
    public void setFirstFeed(kr.co.belrolor.bookple.BPDataType.BPFeed.model.FirstFeed firstFeed) {
        FirstFeed = firstFeed;
    }


    public void setFriendCount(int friendCount) {
        FriendCount = friendCount;
    }

    public void setFriendErrMsg(String friendErrMsg) {
        FriendErrMsg = friendErrMsg;
    }

    public void setFriendList(List<Blog> friendList) {
        FriendList = friendList;
    }

    public void setFriendResult(boolean friendResult) {
        FriendResult = friendResult;
    }

    public void setIngItemCount(int ingItemCount) {
        IngItemCount = ingItemCount;
    }

    public void setIngItemList(List<Item> ingItemList) {
        IngItemList = ingItemList;
    }

    public void setLeaderCount(int leaderCount) {
        LeaderCount = leaderCount;
    }

    public void setLeaderList(List<MyLeader> leaderList) {
        LeaderList = leaderList;
    }

    public void setOrderItemCount(int orderItemCount) {
        OrderItemCount = orderItemCount;
    }

    public void setOrderItemList(List<Item> orderItemList) {
        OrderItemList = orderItemList;
    }

    public void setOrderListSecretLevel(int orderListSecretLevel) {
        OrderListSecretLevel = orderListSecretLevel;
    }

    public void setRank5ItemCount(int rank5ItemCount) {
        Rank5ItemCount = rank5ItemCount;
    }

    public void setRank5ItemList(List<Item> rank5ItemList) {
        Rank5ItemList = rank5ItemList;
    }

    public void setReadItemCount(int readItemCount) {
        ReadItemCount = readItemCount;
    }

    public void setReadItemList(List<Item> readItemList) {
        ReadItemList = readItemList;
    }

    public void setSaveItemCount(int saveItemCount) {
        SaveItemCount = saveItemCount;
    }

    public void setSaveItemList(List<Item> saveItemList) {
        SaveItemList = saveItemList;
    }

    public void setSaveListSecretLevel(int saveListSecretLevel) {
        SaveListSecretLevel = saveListSecretLevel;
    }

    public void setStampCount(int stampCount) {
        StampCount = stampCount;
    }

    public void setStampList(List<Stamp> stampList) {
        StampList = stampList;
    }

    public void setStatBookReadRank(int statBookReadRank) {
        StatBookReadRank = statBookReadRank;
    }

    public void setStatSecretLevel(int statSecretLevel) {
        StatSecretLevel = statSecretLevel;
    }

    public void setUnderlineItemCount(int underlineItemCount) {
        UnderlineItemCount = underlineItemCount;
    }

    public void setUnderlineItemList(List<Item> underlineItemList) {
        UnderlineItemList = underlineItemList;
    }

    public void setWishItemCount(int wishItemCount) {
        WishItemCount = wishItemCount;
    }

    public void setWishItemList(List<Item> wishItemList) {
        WishItemList = wishItemList;
    }
}
