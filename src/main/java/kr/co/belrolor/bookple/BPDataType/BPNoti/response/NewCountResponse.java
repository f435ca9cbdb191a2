/*
 * Response carrying a single count under the NewCount key, plus the inherited result fields; an
 * absent key leaves the count at 0.
 */
package kr.co.belrolor.bookple.BPDataType.BPNoti.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class NewCountResponse extends ResultResponse{

    @Expose
    @SerializedName("NewCount")
    private int newCount;

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }
}
