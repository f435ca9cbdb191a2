/*
 * Gathers what the item detail payload returns into one object: the base Item, its ItemDetail, a
 * leader list, three Reading lists, a single Reading for the logged-in user and a list of related
 * Items. Gson fills each field by its JSON key. The class adds only getters and setters, with no
 * checks or derived values, on top of the result fields inherited from ResultResponse.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemDetail;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemLeader;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class ItemDetailResponse extends ResultResponse{

    @SerializedName("Item")
    @Expose
    private Item item;
    @SerializedName("ItemDetail")
    @Expose
    private ItemDetail itemDetail;
    /**
     * Each list starts as null and stays null when its key is missing. An empty JSON array instead
     * becomes an empty list, so the two cases differ for callers.
     */
    @SerializedName("ItemLeaderList")
    @Expose
    private List<ItemLeader> itemLeaderList = null;
    @SerializedName("ItemReaderList")
    @Expose
    private List<Reading> itemReaderList = null;
    @SerializedName("ItemWishReaderList")
    @Expose
    private List<Reading> itemWishReaderList = null;
    /**
     * The field and its accessors say "Reading" while the JSON key says "Reader". The
     * SerializedName value, not the field name, ties the field to the wire key, so the field may
     * be renamed but the annotation value must stay.
     */
    @SerializedName("ItemIngReaderList")
    @Expose
    private List<Reading> itemIngReadingList = null;
    /**
     * A single object rather than a list. It is null when the payload has no "LoginerReading"
     * entry.
     */
    @SerializedName("LoginerReading")
    @Expose
    private Reading loginerReading;
    /**
     * Holds Common Item objects, the same type as the top-level item field, not ItemLeader or
     * Reading.
     */
    @SerializedName("ReaderRelationItemList")
    @Expose
    private List<Item> readerRelationItemList = null;

    /**
     * 
     * @return
     *     The item
     */
    public Item getItem() {
        return item;
    }

    /**
     * 
     * @return
     *     The itemDetail
     */
    public ItemDetail getItemDetail() {
        return itemDetail;
    }

    /**
     * 
     * @return
     *     The itemIngReadingList
     */
    public List<Reading> getItemIngReadingList() {
        return itemIngReadingList;
    }

    /**
     * 
     * @return
     *     The itemLeaderList
     */
    public List<ItemLeader> getItemLeaderList() {
        return itemLeaderList;
    }

    /**
     * 
     * @return
     *     The itemReaderList
     */
    public List<Reading> getItemReaderList() {
        return itemReaderList;
    }

    /**
     * 
     * @return
     *     The itemWishReaderList
     */
    public List<Reading> getItemWishReaderList() {
        return itemWishReaderList;
    }

    /**
     * 
     * @return
     *     The loginerReading
     */
    public Reading getLoginerReading() {
        return loginerReading;
    }

    /**
     * 
     * @return
     *     The readerRelationItemList
     */
    public List<Item> getReaderRelationItemList() {
        return readerRelationItemList;
    }

    public void setItem(Item item){
        this.item = item;
    }

    public void setItemDetail(ItemDetail itemDetail){
        this.itemDetail = itemDetail;
    }

    public void setItemIngReadingList(List<Reading> itemIngReadingList){
        this.itemIngReadingList = itemIngReadingList;
    }

    public void setItemLeaderList(List<ItemLeader> itemLeaderList){
        this.itemLeaderList = itemLeaderList;
    }

    public void setItemReaderList(List<Reading> itemReaderList){
        this.itemReaderList = itemReaderList;
    }

    public void setItemWishReaderList(List<Reading> itemWishReaderList){
        this.itemWishReaderList = itemWishReaderList;
    }

    public void setLoginerReading(Reading loginerReading){
        this.loginerReading = loginerReading;
    }

    public void setReaderRelationItemList(List<Item> readerRelationItemList){
        this.readerRelationItemList = readerRelationItemList;
    }


}
