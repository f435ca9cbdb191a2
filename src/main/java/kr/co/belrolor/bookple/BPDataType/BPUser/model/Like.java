/*
 * Base like record mapped by Gson from the keys Blog and LikeType; CommentLike and PaperLike
 * extend it, and Gson fills these inherited fields when parsing either subclass.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class Like {

    @SerializedName("Blog")
    @Expose
    private Blog Blog;
    @SerializedName("LikeType")
    @Expose
    private int LikeType;

    public kr.co.belrolor.bookple.BPDataType.Common.model.Blog getBlog() {
        return Blog;
    }

    public int getLikeType() {
        return LikeType;
    }

    public void setBlog(Blog blog) {
        Blog = blog;
    }

    public void setLikeType(int likeType) {
        LikeType = likeType;
    }
}
