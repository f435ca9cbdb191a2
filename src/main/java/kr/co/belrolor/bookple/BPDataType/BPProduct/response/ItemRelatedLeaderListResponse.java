/*
 * Wraps the list of ItemRelatedLeader groups. Each group carries its own ItemLeader list, so
 * readers walk two levels to reach a single leader.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemRelatedLeader;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

//아이템과 관련된 리더 목록 response 객체
public class ItemRelatedLeaderListResponse extends ResultResponse{
    /**
     * Null, not empty, when "ItemRelatedLeaderList" is absent from the payload.
     */
    @SerializedName("ItemRelatedLeaderList")
    @Expose
    private List<ItemRelatedLeader> itemRelatedLeaderList = null;

    public List<ItemRelatedLeader> getItemRelatedLeaderList() {
        return itemRelatedLeaderList;
    }

    public void setItemRelatedLeaderList(List<ItemRelatedLeader> itemRelatedLeaderList) {
        this.itemRelatedLeaderList = itemRelatedLeaderList;
    }
}
