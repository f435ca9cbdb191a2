/*
 * Gson model for a feed list response: a list of Feed entries with the Cursor returned alongside
 * it.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.Cursor;

public class FirstFeed {

    @SerializedName("Cursor")
    @Expose
    private Cursor cursor;
    /**
     * Starts as null, so a response without a "FeedList" key leaves it null rather than empty.
     */
    @SerializedName("FeedList")
    @Expose
    private List<Feed> feedList = null;


    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public List<Feed> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<Feed> feedList) {
        this.feedList = feedList;
    }

}
