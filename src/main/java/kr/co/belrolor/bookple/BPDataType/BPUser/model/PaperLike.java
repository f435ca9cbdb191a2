/*
 * A like on a Paper: it extends Like, so Gson fills Blog and LikeType from the same JSON object
 * along with the FeedId string and the nested Paper, which is null when its key is absent.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Paper;

public class PaperLike extends Like {

    @SerializedName("FeedId")
    @Expose
    private String FeedId;
    @SerializedName("Paper")
    @Expose
    private Paper Paper;

    public String getFeedId() {
        return FeedId;
    }

    public kr.co.belrolor.bookple.BPDataType.BPPaper.model.Paper getPaper() {
        return Paper;
    }

    public void setFeedId(String feedId) {
        FeedId = feedId;
    }

    public void setPaper(kr.co.belrolor.bookple.BPDataType.BPPaper.model.Paper paper) {
        Paper = paper;
    }
}
