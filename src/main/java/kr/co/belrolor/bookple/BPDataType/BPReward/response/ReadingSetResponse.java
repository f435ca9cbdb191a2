/*
 * Adds the int "ReadingId" of a reply to ResultResponse's fields; a reply without that key leaves
 * it at 0.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class ReadingSetResponse extends ResultResponse {

    @SerializedName("ReadingId")
    @Expose
    private int readingId;

    public int getReadingId() {
        return readingId;
    }

    public void setReadingId(int readingId) {
        this.readingId = readingId;
    }
}
