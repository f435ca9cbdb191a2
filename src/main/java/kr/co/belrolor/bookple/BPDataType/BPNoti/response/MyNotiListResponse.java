/*
 * Holds one page of a notification list response, read from JSON through Gson's SerializedName
 * keys, along with the result fields inherited from ResultResponse. The four integers describe the
 * paging window, and NotiList carries that page's entries. @Expose matters only when the Gson
 * instance is built to exclude fields that lack it.
 */
package kr.co.belrolor.bookple.BPDataType.BPNoti.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPNoti.model.NotiData;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class MyNotiListResponse extends ResultResponse {
    @Expose
    @SerializedName("CurrentPage")
    private int currentPage;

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
     * Starts as an empty list, so a response with no NotiList key still yields a non-null list,
     * because Gson runs the implicit no-arg constructor; an explicit JSON null replaces it with
     * null.
     */
    @Expose
    @SerializedName("NotiList")
    private ArrayList<NotiData> notiList = new ArrayList<>();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public ArrayList<NotiData> getNotiList() {
        return notiList;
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

    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }

    public void setNotiList(ArrayList<NotiData> notiList) {
        this.notiList = notiList;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }
}
