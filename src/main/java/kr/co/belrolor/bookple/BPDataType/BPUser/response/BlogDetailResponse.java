/*
 * Gson target for one blog's detail reply: it extends ResultResponse and adds a nested Blog, the
 * HeaderImage and MobileBlogUrl strings, and three ints, each read from the JSON key named in its
 * annotation.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class BlogDetailResponse extends ResultResponse{

    @SerializedName("FacebookUserId")
    @Expose
    private int FacebookUserId;
    @SerializedName("FriendStatus")
    @Expose
    private int FriendStatus;
    @SerializedName("HeaderImage")
    @Expose
    private String HeaderImage;
    @SerializedName("MobileBlogUrl")
    @Expose
    private String MobileBlogUrl;
    @SerializedName("TwitterUserId")
    @Expose
    private int TwitterUserId;

    @SerializedName("Blog")
    @Expose
    private Blog Blog;

    public Blog getBlog() {
        return Blog;
    }

    public int getFacebookUserId() {
        return FacebookUserId;
    }

    public int getFriendStatus() {
        return FriendStatus;
    }

    public String getHeaderImage() {
        return HeaderImage;
    }

    public String getMobileBlogUrl() {
        return MobileBlogUrl;
    }

    public int getTwitterUserId() {
        return TwitterUserId;
    }

    public void setBlog(Blog blog) {
        Blog = blog;
    }

    public void setFacebookUserId(int facebookUserId) {
        FacebookUserId = facebookUserId;
    }

    public void setFriendStatus(int friendStatus) {
        FriendStatus = friendStatus;
    }

    public void setHeaderImage(String headerImage) {
        HeaderImage = headerImage;
    }

    public void setMobileBlogUrl(String mobileBlogUrl) {
        MobileBlogUrl = mobileBlogUrl;
    }

    public void setTwitterUserId(int twitterUserId) {
        TwitterUserId = twitterUserId;
    }
}
