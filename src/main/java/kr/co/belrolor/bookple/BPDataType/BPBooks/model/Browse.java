/*
 * Holds one category entry read from JSON through Gson, mapping the capitalized keys CID,
 * EndCategory, Selected and Name onto private fields with plain getters and setters; it carries no
 * logic of its own.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 지니에서 사용 중인 1~3차 카테고리
 *
 */
public class Browse {
    /**
     * Left at 0 when the JSON has no CID key, so a zero id cannot be told apart from an absent
     * one.
     */
    @SerializedName("CID")
    @Expose
    private int cid;

    @SerializedName("EndCategory")
    @Expose
    private boolean isEndCategory;

    @SerializedName("Selected")
    @Expose
    private boolean isSelected;

    @SerializedName("Name")
    @Expose
    private String name;

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public boolean isEndCategory() {
        return isEndCategory;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setEndCategory(boolean endCategory) {
        isEndCategory = endCategory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
