/*
 * Extends ResultResponse with a category browse result: a Branch list, a selected category id and
 * three Browse lists under the keys Browse1, Browse2 and Browse3. Gson fills each field from its
 * capitalized JSON key. The getters return the stored lists themselves, so changes made through
 * them alter this response.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Branch;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class JinyBrowseListResponse extends ResultResponse {

    @SerializedName("Branch")
    @Expose
    private List<Branch> branchList = null;

    /**
     * Each Browse entry also has its own Selected flag; this is a separate id, and nothing here
     * keeps the two in agreement.
     */
    @SerializedName("SelectedCID")
    @Expose
    private int selectedCID;

    /**
     * Each of the three Browse lists stays null, not empty, when its key is absent from the JSON.
     */
    @SerializedName("Browse1")
    @Expose
    private List<Browse> browses1List = null;

    @SerializedName("Browse2")
    @Expose
    private List<Browse> browses2List = null;

    @SerializedName("Browse3")
    @Expose
    private List<Browse> browses3List = null;

    public List<Branch> getBranchList() {
        return branchList;
    }

    public List<Browse> getBrowses1List() {
        return browses1List;
    }

    public List<Browse> getBrowses2List() {
        return browses2List;
    }

    public List<Browse> getBrowses3List() {
        return browses3List;
    }

    public int getSelectedCID() {
        return selectedCID;
    }

    public void setBranchList(List<Branch> branchList) {
        this.branchList = branchList;
    }

    public void setBrowses1List(List<Browse> browses1List) {
        this.browses1List = browses1List;
    }

    public void setBrowses2List(List<Browse> browses2List) {
        this.browses2List = browses2List;
    }

    public void setBrowses3List(List<Browse> browses3List) {
        this.browses3List = browses3List;
    }

    public void setSelectedCID(int selectedCID) {
        this.selectedCID = selectedCID;
    }

}
