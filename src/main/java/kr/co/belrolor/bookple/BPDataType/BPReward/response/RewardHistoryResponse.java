/*
 * Gathers a reward history reply: one Highlight, a list of wrapped Item entries, a rank number,
 * monthly step entries and a Summary, on top of ResultResponse. The class implements Serializable.
 * The nested ItemList type exists because each list element in the JSON wraps its Item under an
 * "Item" key.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Highlight;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.MonthlySteps;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.Summary;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class RewardHistoryResponse extends ResultResponse implements Serializable {

    /**
     * Despite the plural key "Highlights", this is one object, so the JSON value must be an
     * object, not an array.
     */
    @Expose
    @SerializedName("Highlights")
    private Highlight highlight;
    @Expose
    @SerializedName("ItemList")
    private List<ItemList> itemList;
    @Expose
    @SerializedName("Rank")
    private int rank;
    @Expose
    @SerializedName("Steps")
    private List<MonthlySteps> stepsList;
    @Expose
    @SerializedName("Summary")
    private Summary summary;

    public Highlight getHighlight() {
        return highlight;
    }

    public List<ItemList> getItemList() {
        return itemList;
    }

    public int getRank() {
        return rank;
    }

    public List<MonthlySteps> getStepsList() {
        return stepsList;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    public void setItemList(List<ItemList> itemList) {
        this.itemList = itemList;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStepsList(List<MonthlySteps> stepsList) {
        this.stepsList = stepsList;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    /**
     * As a non-static inner class, each instance carries a hidden reference to an enclosing
     * RewardHistoryResponse, and Java serialization includes that reference when an ItemList is
     * written.
     */
    public class ItemList implements Serializable {

        @Expose
        @SerializedName("Item")
        private Item item;

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }
    }
}
