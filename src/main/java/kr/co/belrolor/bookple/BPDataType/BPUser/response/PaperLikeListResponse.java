/*
 * Holds one page of PaperLike entries that Gson reads from a JSON reply, together with the paging
 * figures the server sends with it: the current page, the page size, the maximum page count and
 * the total row count.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.PaperLike;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class PaperLikeListResponse
  extends ResultResponse
{
  @Expose
  @SerializedName("CurrentPage")
  private int currentPage;
  /**
   * Starts as an empty ArrayList, so a reply without a "LikeList" key still yields an empty list;
   * an explicit JSON null, or setLikeList(null), replaces it with null.
   */
  @Expose
  @SerializedName("LikeList")
  private List<PaperLike> likeList = new ArrayList<>();
  /**
   * Taken as sent by the server; nothing here derives it from totalRowCount and pageSize or checks
   * it against currentPage.
   */
  @Expose
  @SerializedName("MaxPageCount")
  private int maxPageCount;
  @Expose
  @SerializedName("PageSize")
  private int pageSize;
  @Expose
  @SerializedName("TotalRowCount")
  private int totalRowCount;
  
  public PaperLikeListResponse() {}
  
  public int getCurrentPage()
  {
    return this.currentPage;
  }
  
  /**
   * Returns the held list itself, so changes made through it alter this response.
   */
  public List<PaperLike> getLikeList()
  {
    return this.likeList;
  }
  
  public int getMaxPageCount()
  {
    return this.maxPageCount;
  }
  
  public int getPageSize()
  {
    return this.pageSize;
  }
  
  public int getTotalRowCount()
  {
    return this.totalRowCount;
  }
  
  public void setCurrentPage(int currentPage)
  {
    this.currentPage = currentPage;
  }
  
  public void setLikeList(List<PaperLike> likeList)
  {
    this.likeList = likeList;
  }
  
  public void setMaxPageCount(int maxPageCount)
  {
    this.maxPageCount = maxPageCount;
  }
  
  public void setPageSize(int pageSize)
  {
    this.pageSize = pageSize;
  }
  
  public void setTotalRowCount(int totalRowCount)
  {
    this.totalRowCount = totalRowCount;
  }
}
