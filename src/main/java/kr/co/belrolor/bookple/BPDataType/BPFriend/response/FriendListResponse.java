/*
 * Gson reply model for one page of Friend entries. Its paging numbers (total rows, page count,
 * page size and current page) are each filled from their @SerializedName keys. getFriendList
 * returns the stored list itself, so a caller that edits it edits this response. listPosition is
 * the only field without Gson annotations.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class FriendListResponse extends ResultResponse {

    @SerializedName("TotalRowCount")
    @Expose
    private int totalRowCount;
    @SerializedName("MaxPageCount")
    @Expose
    private int maxPageCount;
    @SerializedName("PageSize")
    @Expose
    private int pageSize;
    @SerializedName("CurrentPage")
    @Expose
    private int currentPage;
    /**
     * Starts as an empty ArrayList, so when the reply has no FriendList key, getFriendList returns
     * an empty list instead of null. setFriendList can still store null.
     */
    @SerializedName("FriendList")
    @Expose
    private List<Friend> friendList = new ArrayList<>();

    /**
     * Defaults to -1, which getListPosition returns until setListPosition stores another value;
     * nothing else in this class reads it.
     */
    private int listPosition = -1;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Friend> getFriendList() {
        return friendList;
    }

    public int getListPosition() {
        return listPosition;
    }

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFriendList(List<Friend> friendList) {
        this.friendList = friendList;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }
}
