/*
 * Reads one count, "StampTotalCount", from a JSON reply alongside the ResultResponse fields.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class GetStampResponse extends ResultResponse {

    /**
     * A missing or null key leaves this at 0, which reads the same as a real zero count.
     */
    @Expose
    @SerializedName("StampTotalCount")
    private int stampTotalCount;

    public int getStampTotalCount() {
        return stampTotalCount;
    }

    public void setStampTotalCount(int stampTotalCount) {
        this.stampTotalCount = stampTotalCount;
    }
}
