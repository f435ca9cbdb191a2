/*
 * Returns one page of Underline entries from "UnderlineList" with the usual four paging ints. Like
 * the other paged responses here, it only stores what Gson reads and computes nothing from it.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

//아이템 밑줄글 목록을 위한 Response 객체
public class ItemUnderlineListResponse extends ResultResponse{
    /**
     * Each paging int is 0 when its key is missing, the same as an explicit zero. Check pageSize
     * before dividing by it.
     */
    @SerializedName("MaxPageCount")
    @Expose
    private int maxPageCount;
    @SerializedName("PageSize")
    @Expose
    private int pageSize;
    @SerializedName("TotalRowCount")
    @Expose
    private int totalRowCount;
    @SerializedName("CurrentPage")
    @Expose
    private int currentPage;
    /**
     * Starts as null and stays null when the key is absent. Iterate only after a null check.
     */
    @SerializedName("UnderlineList")
    @Expose
    private List<Underline> underlineList = null;

    public int getCurrentPage() {
        return currentPage;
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

    public List<Underline> getUnderlineList() {
        return underlineList;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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

    public void setUnderlineList(List<Underline> underlineList) {
        this.underlineList = underlineList;
    }
}
