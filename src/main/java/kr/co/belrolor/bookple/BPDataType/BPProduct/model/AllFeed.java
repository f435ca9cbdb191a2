/*
 * Pairs a paging Cursor with a list of Feed entries, so several feed responses can hand callers
 * one shape. The constructor stores both references as given, without copying, so the list stays
 * shared with whoever passed it in.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;

public class AllFeed {
    @SerializedName("Cursor")
    @Expose
    private Cursor cursor;
    @SerializedName("FeedList")
    @Expose
    private List<Feed> feedList = null;

    //피드 목록 응답 데이터를 AllFeed 클래스 데이터로 재포장하기 위한 생성자
    public AllFeed(Cursor cursor, List<Feed> feedList){
        // Gson finds no no-argument constructor here, so when it deserializes an AllFeed it fills
        // the fields directly and this constructor does not run; only code that rewraps data, such
        // as ItemFeedListResponse.getAllFeed, goes through it.
        setCursor(cursor);
        setFeedList(feedList);
    }

    /**
     * 
     * @return
     *     The cursor
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * 
     * @return
     *     The feedList
     */
    public List<Feed> getFeedList() {
        return feedList;
    }

    public void setCursor(Cursor cursor){
        this.cursor = cursor;
    }

    public void setFeedList(List<Feed> feedList){
        this.feedList = feedList;
    }
}
