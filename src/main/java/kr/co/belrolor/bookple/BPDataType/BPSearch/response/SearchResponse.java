/*
 * Search result page mapped from JSON through Gson's @SerializedName keys: matching books in
 * ItemList, matching blogs as Friend entries in BlogList, an optional Event, and paging counters.
 * Every value is stored exactly as given and no field is derived from another, so callers take the
 * page counts as they come.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.BPDataType.BPSearch.model.Event;
import kr.co.belrolor.bookple.BPDataType.BPSearch.model.SearchItem;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class SearchResponse extends ResultResponse {
    @SerializedName("BlogList")
    @Expose
    private List<Friend> blogList;
    /**
     * The four paging counters (CurrentPage, MaxPageCount, PageSize, TotalRowCount) are 0 when
     * their keys are absent and are kept as received, with no check between them.
     */
    @SerializedName("CurrentPage")
    @Expose
    private int currentPage;
    @SerializedName("Event")
    @Expose
    private Event event;
    @SerializedName("ItemList")
    @Expose
    private List<SearchItem> itemList;
    @SerializedName("MaxPageCount")
    @Expose
    private int maxPageCount;
    @SerializedName("PageSize")
    @Expose
    private int pageSize;
    private int searchSort;
    private String searchText;
    @SerializedName("TotalRowCount")
    @Expose
    private int totalRowCount;

    public List<Friend> getBlogList() {
        return blogList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public Event getEvent() {
        return event;
    }

    public List<SearchItem> getItemList() {
        return itemList;
    }

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSearchSort() {
        return searchSort;
    }

    public String getSearchText() {
        return searchText;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setBlogList(List<Friend> blogList) {
        this.blogList = blogList;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setItemList(List<SearchItem> itemList) {
        this.itemList = itemList;
    }

    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchSort(int searchSort) {
        this.searchSort = searchSort;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

}
