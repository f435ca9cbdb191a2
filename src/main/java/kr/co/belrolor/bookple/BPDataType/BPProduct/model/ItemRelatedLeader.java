/*
 * Groups a titled set of ItemLeader entries under a type and value pair.
 * ItemRelatedLeaderListResponse returns a list of these, which makes a two-level list of leaders.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemRelatedLeader {

    /**
     * Starts as null rather than an empty list. When the payload has no "LeaderList", callers must
     * check for null before iterating.
     */
    @SerializedName("LeaderList")
    @Expose
    private List<ItemLeader> leaderList = null;
    @SerializedName("LeaderTitle")
    @Expose
    private String leaderTitle;
    /**
     * Type and value are raw ints passed through without interpretation here. A 0 means either an
     * explicit 0 or an absent key.
     */
    @SerializedName("LeaderType")
    @Expose
    private int leaderType;
    @SerializedName("LeaderValue")
    @Expose
    private int leaderValue;

    /**
     * 
     * @return
     *     The leaderList
     */
    public List<ItemLeader> getLeaderList() {
        return leaderList;
    }

    /**
     * 
     * @return
     *     The leaderTitle
     */
    public String getLeaderTitle() {
        return leaderTitle;
    }

    /**
     * 
     * @return
     *     The leaderType
     */
    public int getLeaderType() {
        return leaderType;
    }

    /**
     * 
     * @return
     *     The leaderValue
     */
    public int getLeaderValue() {
        return leaderValue;
    }

    public void setLeaderList(List<ItemLeader> leaderList){
        this.leaderList = leaderList;
    }

    public void setLeaderTitle(String leaderTitle){
        this.leaderTitle = leaderTitle;
    }

    public void setLeaderType(int leaderType){
        this.leaderType = leaderType;
    }

    public void setLeaderValue(int leaderValue){
        this.leaderValue = leaderValue;
    }
    
}
