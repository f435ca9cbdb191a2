/*
 * Extends ResultResponse with one page of reading entries plus the values sent alongside it:
 * CurrentPage, PageSize, MaxPageCount, TotalRowCount and ListType. Gson fills each field from its
 * capitalized JSON key. No field is derived from another here, so the paging numbers are only as
 * consistent as the JSON that supplied them.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

/**
 * 독서 리스트
 */

public class ReadingListResponse extends ResultResponse {

    @SerializedName("CurrentPage")
    @Expose
    private int currentPage;

    /**
     * Kept as a raw int; this class defines no constants for its values.
     */
    @SerializedName("ListType")
    @Expose
    private int listType;

    @SerializedName("MaxPageCount")
    @Expose
    private int maxPageCount;

    @SerializedName("PageSize")
    @Expose
    private int pageSize;

    /**
     * Each element is an ItemReadingView; the list stays null rather than empty when ReadingList
     * is absent from the JSON.
     */
    @SerializedName("ReadingList")
    @Expose
    private List<ItemReadingView> readingList = null;

    @SerializedName("TotalRowCount")
    @Expose
    private int totalRowCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getListType() {
        return listType;
    }

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ItemReadingView> getReadingList() {
        return readingList;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReadingList(List<ItemReadingView> readingList) {
        this.readingList = readingList;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }
}
