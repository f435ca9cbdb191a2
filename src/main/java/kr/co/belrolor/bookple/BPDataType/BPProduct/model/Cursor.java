/*
 * Holds the paging markers of a feed list as read from JSON: two string keys, a type string and a
 * total row count. Each has a plain getter and setter, with no checks.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cursor {

    /**
     * The JSON names mix lowercase ("bottomkey", "topkey", "type") with capitalized
     * ("TotalRowCount"). Gson matches them exactly, so the case must follow the server payload.
     */
    @SerializedName("bottomkey")
    @Expose
    private String bottomkey;
    @SerializedName("topkey")
    @Expose
    private String topkey;
    /**
     * A primitive int, so a payload without this key leaves 0, and a missing count cannot be told
     * apart from a real count of zero.
     */
    @SerializedName("TotalRowCount")
    @Expose
    private int totalRowCount;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * 
     * @return
     *     The bottomkey
     */
    public String getBottomkey() {
        return bottomkey;
    }

    /**
     * 
     * @return
     *     The topkey
     */
    public String getTopkey() {
        return topkey;
    }

    /**
     * 
     * @return
     *     The totalRowCount
     */
    public int getTotalRowCount() {
        return totalRowCount;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    public void setBottomkey(String bottomkey){
        this.bottomkey = bottomkey;
    }

    public void setTopkey(String topkey){
        this.topkey = topkey;
    }

    public void setTotalRowCount(int totalRowCount){
        this.totalRowCount = totalRowCount;
    }

    public void setType(String type){
        this.type = type;
    }
    
}
