/*
 * Maps a paper id string and a list of Underline entries from a JSON reply, on top of
 * ResultResponse.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class UnderlineListResponse extends ResultResponse {

    @Expose
    @SerializedName("PaperId")
    private String paperId;

    public String getPaperId() {
        return paperId;
    }

    public List<Underline> getUnderlineList() {
        return underlineList;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setUnderlineList(List<Underline> underlineList) {
        this.underlineList = underlineList;
    }

    /**
     * Declared after the accessors, which Java allows; Gson finds it by its "UnderlineList" key
     * regardless of position and leaves it null when that key is absent.
     */
    @Expose
    @SerializedName("UnderlineList")
    private List<Underline> underlineList;
}
