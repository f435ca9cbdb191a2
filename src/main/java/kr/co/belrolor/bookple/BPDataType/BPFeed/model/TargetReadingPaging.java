/*
 * Gson model for one page of ItemReadingView entries plus the paging counters sent with it. All
 * four counters are stored as received: the class computes none of them and checks none against
 * the others or against the list size.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;

public class TargetReadingPaging {

    /**
     * The counters are primitives, so a missing key leaves 0, which cannot be told apart from a 0
     * that was sent.
     */
    @SerializedName("CurrentPage")
    @Expose
    private int currentPage;
    @SerializedName("MaxPageCount")
    @Expose
    private int maxPageCount;
    @SerializedName("PageSize")
    @Expose
    private int pageSize;
    @SerializedName("TotalRowCount")
    @Expose
    private int totalRowCount;
    /**
     * Null when the "ReadingList" key is missing, and setReadingList replaces the whole list
     * instead of adding to it.
     */
    @SerializedName("ReadingList")
    @Expose
    private List<ItemReadingView> readingList = null;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    public List<ItemReadingView> getReadingList() {
        return readingList;
    }

    public void setReadingList(List<ItemReadingView> readingList) {
        this.readingList = readingList;
    }

}
