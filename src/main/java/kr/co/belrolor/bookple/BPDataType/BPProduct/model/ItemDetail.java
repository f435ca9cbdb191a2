/*
 * Holds the fields Gson reads from "ItemId", "BranchType", "Publisher" and "PublishDate"; each has
 * a plain getter and setter, so the object can be filled by Gson or by hand.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemDetail {

    @SerializedName("ItemId")
    @Expose
    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @SerializedName("BranchType")
    @Expose
    private int branchType;

    public int getBranchType() {
        return branchType;
    }

    public void setBranchType(int branchType) {
        this.branchType = branchType;
    }

    @SerializedName("Publisher")
    @Expose
    private String publisher;

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * PublishDate is kept as the raw string the server sends; nothing here parses it or checks its
     * format.
     */
    @SerializedName("PublishDate")
    @Expose
    private String publishDate;

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
