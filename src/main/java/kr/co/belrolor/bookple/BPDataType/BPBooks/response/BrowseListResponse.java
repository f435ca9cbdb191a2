/*
 * Maps the "Browse" JSON array of a reply to a list of Browse entries, next to ResultResponse's
 * fields; Gson leaves the list null when the reply has no such key.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class BrowseListResponse extends ResultResponse {

    @SerializedName("Browse")
    @Expose
    private List<Browse> browseList;

    public List<Browse> getBrowseList() {
        return browseList;
    }

    public void setBrowseList(List<Browse> browseList) {
        this.browseList = browseList;
    }
}
