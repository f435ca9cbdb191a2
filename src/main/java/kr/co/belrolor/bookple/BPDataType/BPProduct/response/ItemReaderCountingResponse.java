/*
 * Adds two reader totals to the shared result response, read from "ReaderCount" and
 * "FriendReaderCount" and exposed through plain accessors.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

//아이템 리더 인원 조회에 대한 Response 객체
public class ItemReaderCountingResponse extends ResultResponse {
    /**
     * Both counts are ints, so an absent key gives 0, which cannot be told apart from a real zero
     * count.
     */
    @SerializedName("ReaderCount")
    @Expose
    private int readerCount;
    @SerializedName("FriendReaderCount")
    @Expose
    private int friendReaderCount;

    public int getFriendReaderCount() {
        return friendReaderCount;
    }

    public int getReaderCount() {
        return readerCount;
    }

    public void setFriendReaderCount(int friendReaderCount) {
        this.friendReaderCount = friendReaderCount;
    }

    public void setReaderCount(int readerCount) {
        this.readerCount = readerCount;
    }
}
