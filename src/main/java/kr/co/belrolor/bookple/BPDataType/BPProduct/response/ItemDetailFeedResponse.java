/*
 * Extends the shared result response with three AllFeed sections, read from the "MyFeed",
 * "FriendFeed" and "AllFeed" keys. Each section carries its own cursor and list, so each has
 * separate paging markers.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.AllFeed;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

/*
 *	 아이템 별 피드 목록 응답 데이터에 대한 클래스
 */
public class ItemDetailFeedResponse extends ResultResponse{
    /**
     * Any section the payload omits stays null. Check each getter's result before reading its
     * cursor or feed list.
     */
    @SerializedName("MyFeed")
    @Expose
    private AllFeed myFeed;
    @SerializedName("FriendFeed")
    @Expose
    private AllFeed friendFeed;
    @SerializedName("AllFeed")
    @Expose
    private AllFeed allFeed;

    public AllFeed getAllFeed() {
        return allFeed;
    }

    public AllFeed getFriendFeed() {
        return friendFeed;
    }

    public AllFeed getMyFeed() {
        return myFeed;
    }

    public void setAllFeed(AllFeed allFeed) {
        this.allFeed = allFeed;
    }

    public void setFriendFeed(AllFeed friendFeed) {
        this.friendFeed = friendFeed;
    }

    public void setMyFeed(AllFeed myFeed) {
        this.myFeed = myFeed;
    }
}
