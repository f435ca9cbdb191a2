/*
 * Gson reply model for one page of Leader entries, with the same four paging numbers, each taken
 * from its @SerializedName key. It has the same layout as the friend-list reply, only with a
 * different list key and element type. getLeaderList hands back the stored list, so edits by a
 * caller change this object.
 */
package kr.co.belrolor.bookple.BPDataType.BPFriend.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.Leader;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class LeaderListResponse extends ResultResponse {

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
     * Initialised to an empty ArrayList, so a reply without a LeaderList key still yields a list
     * with size 0. A null passed to setLeaderList replaces it.
     */
    @SerializedName("LeaderList")
    @Expose
    private List<Leader> leaderList = new ArrayList<>();
    /**
     * This field has no Gson annotations, unlike the others. It holds -1 until setListPosition
     * changes it.
     */
    private int listPosition = -1;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Leader> getLeaderList() {
        return leaderList;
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

    public void setLeaderList(List<Leader> leaderList) {
        this.leaderList = leaderList;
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
