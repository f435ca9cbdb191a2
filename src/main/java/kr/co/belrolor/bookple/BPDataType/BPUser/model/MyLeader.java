/*
 * Gson-mapped summary of one leader entry: two strings and five ints, each copied from the JSON
 * key named in its annotation, with plain getters and setters and no derived values.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyLeader {
    @SerializedName("LeaderImage")
    @Expose
    private String LeaderImage;
    @SerializedName("LeaderRank")
    @Expose
    private int LeaderRank;
    @SerializedName("LeaderScore")
    @Expose
    private int LeaderScore;
    @SerializedName("LeaderTitle")
    @Expose
    private String LeaderTitle;
    @SerializedName("LeaderType")
    @Expose
    private int LeaderType;
    @SerializedName("LeaderValue")
    @Expose
    private int LeaderValue;
    @SerializedName("TotalCount")
    @Expose
    private int TotalCount;

    public String getLeaderImage() {
        return LeaderImage;
    }

    public int getLeaderRank() {
        return LeaderRank;
    }

    public int getLeaderScore() {
        return LeaderScore;
    }

    public String getLeaderTitle() {
        return LeaderTitle;
    }

    public int getLeaderType() {
        return LeaderType;
    }

    public int getLeaderValue() {
        return LeaderValue;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setLeaderImage(String leaderImage) {
        LeaderImage = leaderImage;
    }

    public void setLeaderRank(int leaderRank) {
        LeaderRank = leaderRank;
    }

    public void setLeaderScore(int leaderScore) {
        LeaderScore = leaderScore;
    }

    public void setLeaderTitle(String leaderTitle) {
        LeaderTitle = leaderTitle;
    }

    public void setLeaderType(int leaderType) {
        LeaderType = leaderType;
    }

    public void setLeaderValue(int leaderValue) {
        LeaderValue = leaderValue;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
