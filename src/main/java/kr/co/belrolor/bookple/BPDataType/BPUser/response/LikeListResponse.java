/*
 * Same paging layout as CommentLikeListResponse, but LikeList is declared as List<Like>, so Gson's
 * default reflective parsing builds plain Like objects: only Blog and LikeType are read, and keys
 * such as Comment, Paper or FeedId in the elements are skipped.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.Like;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class LikeListResponse extends ResultResponse {

    @SerializedName("CurrentPage")
    @Expose
    private int CurrentPage;

    @SerializedName("LikeList")
    @Expose
    private List<Like> LikeList = new ArrayList<Like>();
    @SerializedName("MaxPageCount")
    @Expose
    private int MaxPageCount;
    @SerializedName("PageSize")
    @Expose
    private int PageSize;
    @SerializedName("TotalRowCount")
    @Expose
    private int TotalRowCount;


    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<Like> getLikeList() {
        return LikeList;
    }

    public int getMaxPageCount() {
        return MaxPageCount;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getTotalRowCount() {
        return TotalRowCount;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setLikeList(List<Like> likeList) {
        LikeList = likeList;
    }

    public void setMaxPageCount(int maxPageCount) {
        MaxPageCount = maxPageCount;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setTotalRowCount(int totalRowCount) {
        TotalRowCount = totalRowCount;
    }
}
