/*
 * Binds one leader entry: an embedded Blog object plus four integer fields for item id, item rank,
 * leader rank and read status. ItemRelatedLeader and ItemDetailResponse both hold lists of it.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class ItemLeader {

    /**
     * A nested object, so Gson builds a Blog from the "Blog" JSON object. It leaves the field null
     * when the key is missing or null, so check it before reading blog fields.
     */
    @SerializedName("Blog")
    @Expose
    private Blog blog;
    @SerializedName("ItemId")
    @Expose
    private int itemId;
    /**
     * The two rank fields and the read status are plain ints with no range checks. Any value the
     * server sends, including negatives, is stored as is, and a missing key gives 0.
     */
    @SerializedName("ItemRank")
    @Expose
    private int itemRank;
    @SerializedName("LeaderRank")
    @Expose
    private int leaderRank;
    @SerializedName("ReadStatus")
    @Expose
    private int readStatus;

    /**
     * 
     * @return
     *     The blog
     */
    public Blog getBlog() {
        return blog;
    }

    /**
     * 
     * @return
     *     The itemId
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * 
     * @return
     *     The itemRank
     */
    public int getItemRank() {
        return itemRank;
    }

    /**
     * 
     * @return
     *     The leaderRank
     */
    public int getLeaderRank() {
        return leaderRank;
    }

    /**
     * 
     * @return
     *     The readStatus
     */
    public int getReadStatus() {
        return readStatus;
    }

    public void setBlog(Blog blog){
        this.blog = blog;
    }

    public void setItemId(int itemId){
        this.itemId = itemId;
    }

    public void setItemRank(int itemRank){
        this.itemRank = itemRank;
    }

    public void setLeaderRank(int leaderRank){
        this.leaderRank = leaderRank;
    }

    public void setReadStatus(int readStatus){
        this.readStatus = readStatus;
    }
    
}
