/*
 * One page of comment likes: Gson fills CurrentPage, PageSize, MaxPageCount and TotalRowCount as
 * sent and parses each LikeList element as a CommentLike, so each carries its Comment and FeedId
 * as well as Blog and LikeType.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.CommentLike;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class CommentLikeListResponse extends ResultResponse{
    @SerializedName("CurrentPage")
    @Expose
    private int CurrentPage;

    @SerializedName("LikeList")
    @Expose
    private List<CommentLike> LikeList = new ArrayList<CommentLike>();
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

    public List<CommentLike> getLikeList() {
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

    public void setLikeList(List<CommentLike> likeList) {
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
