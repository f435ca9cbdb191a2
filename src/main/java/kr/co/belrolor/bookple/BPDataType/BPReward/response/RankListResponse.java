/*
 * Maps one page of ranking results from a JSON reply: a list of Ranking entries, the paging
 * numbers, and the date of the last ranking as text, on top of ResultResponse. Values come in
 * through Gson by the serialized names and go out through plain getters.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Ranking;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class RankListResponse extends ResultResponse {

    @Expose
    @SerializedName("CurrentPage")
    private int currentPage;
    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    @Expose
    @SerializedName("LastRankDate")
    private String lastRankDate;
    @Expose
    @SerializedName("MaxPageCount")
    private int maxPageCount;
    @Expose
    @SerializedName("PageSize")
    private int pageSize;
    @Expose
    @SerializedName("TotalRowCount")
    private int totalRowCount;
    /**
     * The explicit null is also what Gson leaves when "Rankings" is missing or null, so
     * getRankings may return null, not an empty list.
     */
    @Expose
    @SerializedName("Rankings")
    private List<Ranking> rankings = null;

    public int getCurrentPage() {
        return currentPage;
    }

    public String getLastRankDate() {
        return lastRankDate;
    }

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Ranking> getRankings() {
        return rankings;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLastRankDate(String lastRankDate) {
        this.lastRankDate = lastRankDate;
    }

    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRankings(List<Ranking> rankings) {
        this.rankings = rankings;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

}
