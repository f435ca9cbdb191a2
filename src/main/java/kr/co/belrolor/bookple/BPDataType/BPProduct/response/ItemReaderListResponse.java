/*
 * Returns one page of Reading entries with the paging numbers the server sends alongside: current
 * page, page size, maximum page count and total row count. None of them is computed or checked
 * here, so the list length and the totals agree only as far as the payload makes them agree.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

//아이템 리더 목록을 위한 Response 객체
public class ItemReaderListResponse extends ResultResponse{
    /**
     * All four paging fields are ints that default to 0 when missing. Check pageSize and
     * maxPageCount before dividing or looping by them.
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
     * Uses the same JSON key, "ItemReaderList", that ItemDetailResponse uses for its reader list,
     * and the same Reading element type. It is null when the key is absent.
     */
    @SerializedName("ItemReaderList")
    @Expose
    private List<Reading> itemReaderList = null;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Reading> getItemReaderList() {
        return itemReaderList;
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

    public void setItemReaderList(List<Reading> itemReaderList) {
        this.itemReaderList = itemReaderList;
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
