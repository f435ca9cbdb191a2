/*
 * Extends ResultResponse with a list of ReadingDetail entries read from the JSON key
 * ReadingDetailList; the list stays null, not empty, when that key is missing, and the getter and
 * setter hand over the list reference as is.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ReadingDetail;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class ReadingDetailListResponse extends ResultResponse {

    @SerializedName("ReadingDetailList")
    @Expose
    private List<ReadingDetail> readingDetailList = null;

    public List<ReadingDetail> getReadingDetailList() {
        return readingDetailList;
    }

    public void setReadingDetailList(List<ReadingDetail> readingDetailList) {
        this.readingDetailList = readingDetailList;
    }

}
