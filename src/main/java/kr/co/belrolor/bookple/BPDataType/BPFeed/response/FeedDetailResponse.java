/*
 * Holds one parsed reply that pairs a Feed with its FeedDetail and a list of Like entries, next to
 * whatever ResultResponse carries. Gson fills each private field from the capitalised JSON key
 * named in its @SerializedName, and the setters let code build an instance by hand.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.FeedDetail;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Like;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class FeedDetailResponse extends ResultResponse {

    @SerializedName("Feed")
    @Expose
    private Feed feed;

    @SerializedName("FeedDetail")
    @Expose
    private FeedDetail feedDetail;


    /**
     * This field has no initializer, so likeList stays null when the reply has no LikeList key.
     * getLikeList returns the stored list itself, so check for null before iterating.
     */
    @SerializedName("LikeList")
    @Expose
    private ArrayList<Like> likeList;


    public Feed getFeed() {
        return feed;
    }

    public FeedDetail getFeedDetail() {
        return feedDetail;
    }

    public ArrayList<Like> getLikeList() {
        return likeList;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setFeedDetail(FeedDetail feedDetail) {
        this.feedDetail = feedDetail;
    }

    public void setLikeList(ArrayList<Like> likeList) {
        this.likeList = likeList;
    }
}
