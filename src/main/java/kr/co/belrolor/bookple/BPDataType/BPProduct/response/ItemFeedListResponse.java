/*
 * Reads a cursor and a feed list straight from the top level of the payload and can rewrap them as
 * an AllFeed. Callers that take an AllFeed section, as in ItemDetailFeedResponse, can then handle
 * this response the same way.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.AllFeed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.Cursor;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

/*
 *   아이템 별 피드 목록 응답 데이터에 대한 클래스
 *   AllFeed 클래스와 구조를 일치시켰음
 */
public class ItemFeedListResponse extends ResultResponse{
    @SerializedName("Cursor")
    @Expose
    private Cursor cursor;
    @SerializedName("FeedList")
    @Expose
    private List<Feed> feedList = null;

    /**
     * Cache for getAllFeed. It is null until the first call builds it.
     */
    private AllFeed allFeed;    //조회 후 AllFeed 재포장을 위한 변수

    public AllFeed getAllFeed(){
        // The wrapper is built once, on the first call. Later setCursor or setFeedList calls do
        // not reach the cached AllFeed, which keeps the references taken at that moment.
        if(allFeed == null){
            allFeed = new AllFeed(this.cursor, this.feedList);
        }

        return allFeed;
    }

    public Cursor getCursor(){
        return cursor;
    }

    public List<Feed> getFeedList(){
        return feedList;
    }

    public void setCursor(Cursor cursor){
        this.cursor = cursor;
    }

    public void setFeedList(List<Feed> feedList){
        this.feedList = feedList;
    }

}
