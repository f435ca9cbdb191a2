/*
 * Autocomplete response mapped from JSON: the "Keyword" key fills keyword and "List" fills the
 * AutoSearch entries, beside the status fields inherited from ResultResponse.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPSearch.model.AutoSearch;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class AutoSearchResponse extends ResultResponse {
    @SerializedName("Keyword")
    @Expose
    private String keyword;
    /**
     * Starts as an empty list, so getAutoSearchList returns an empty list rather than null until
     * parsed data or the setter replaces it.
     */
    @SerializedName("List")
    @Expose
    private List<AutoSearch> autoSearchList = new ArrayList<>();

    public List<AutoSearch> getAutoSearchList() {
        return autoSearchList;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setAutoSearchList(List<AutoSearch> autoSearchList) {
        this.autoSearchList = autoSearchList;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
