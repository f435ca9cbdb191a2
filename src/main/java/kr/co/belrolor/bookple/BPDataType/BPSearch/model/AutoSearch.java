/*
 * One suggestion as Gson reads it from "Title" and "ItemId"; the item id is a String here, unlike
 * the int ItemId of ItemDetail, so comparing the two needs a conversion.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoSearch {

    @SerializedName("Title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("ItemId")
    @Expose
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
