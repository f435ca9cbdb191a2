/*
 * Maps one page of a paged JSON reply: a list of Highlight objects plus the paging numbers that
 * come with it, on top of ResultResponse. Gson fills the fields by their serialized names, and the
 * getters and setters only pass values through.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Highlight;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class HighlightListResponse extends ResultResponse {

    /**
     * Page numbers and counts stay at 0 when their keys are missing from the reply.
     */
    @Expose
    @SerializedName("CurrentPage")
    private int currentPage;
    /**
     * Gson matches the key exactly as spelled here, "HilightList". If the reply lacks it, the list
     * stays null rather than empty, so callers must check before iterating.
     */
    @Expose
    @SerializedName("HilightList")
    private List<Highlight> highlightList;
    @Expose
    @SerializedName("MaxPageCount")
    private int maxPageCount;
    @Expose
    @SerializedName("PageSize")
    private int pageSize;
    @Expose
    @SerializedName("TotalRowCount")
    private int totalRowCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Highlight> getHighlightList() {
        return highlightList;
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

    public void setHighlightList(List<Highlight> highlightList) {
        this.highlightList = highlightList;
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
