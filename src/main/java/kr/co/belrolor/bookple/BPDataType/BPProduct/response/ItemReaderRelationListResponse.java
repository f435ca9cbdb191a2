/*
 * Carries one page of Common Item objects from "ItemList", with the same four paging ints as
 * ItemReaderListResponse. All values pass straight through from the payload with no cross-checks
 * between page size, list length and totals.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

//아이템의 리더 중 나와 관련 있는 리더용 도서 리스트 response 객체
public class ItemReaderRelationListResponse extends ResultResponse{
    /**
     * Paging values default to 0 when missing. Guard pageSize and maxPageCount before using them
     * in arithmetic or loop bounds.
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
     * Null rather than empty when "ItemList" is absent; an empty JSON array yields an empty list
     * instead.
     */
    @SerializedName("ItemList")
    @Expose
    private List<Item> itemList = null;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Item> getItemList() {
        return itemList;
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

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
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
