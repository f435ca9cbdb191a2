/*
 * Holds the "MyTicketNo" number of a JSON reply on top of ResultResponse; when the key is absent,
 * Gson leaves it at 0.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class ExchangeResponse extends ResultResponse {

    @Expose
    @SerializedName("MyTicketNo")
    private int myTicketNo;

    public int getMyTicketNo() {
        return myTicketNo;
    }

    public void setMyTicketNo(int myTicketNo) {
        this.myTicketNo = myTicketNo;
    }

}
