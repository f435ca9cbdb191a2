/*
 * Carries the reply's "Branch" JSON array as a list of Branch groups, next to ResultResponse's
 * fields; the list stays null rather than empty when the reply leaves that key out.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Branch;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class BranchListResponse extends ResultResponse {

    @SerializedName("Branch")
    @Expose
    private List<Branch> branchList;

    public List<Branch> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<Branch> branchList) {
        this.branchList = branchList;
    }
}
