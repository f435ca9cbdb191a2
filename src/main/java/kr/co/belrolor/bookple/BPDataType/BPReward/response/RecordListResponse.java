/*
 * Pairs a list of RewardStamp records with a single ValidCheck object from one JSON reply, on top
 * of ResultResponse.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.RewardStamp;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.ValidCheck;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class RecordListResponse extends ResultResponse {

    /**
     * Null, not empty, when the reply omits "RecordList", so check before iterating.
     */
    @Expose
    @SerializedName("RecordList")
    private List<RewardStamp> recordList;
    /**
     * Must arrive as a JSON object, since Gson cannot map an array onto this single field; it
     * stays null when absent.
     */
    @Expose
    @SerializedName("ValidCheck")
    private ValidCheck validCheck;

    public List<RewardStamp> getRecordList() {
        return recordList;
    }

    public ValidCheck getValidCheck() {
        return validCheck;
    }

    public void setRecordList(List<RewardStamp> recordList) {
        this.recordList = recordList;
    }

    public void setValidCheck(ValidCheck validCheck) {
        this.validCheck = validCheck;
    }

}
