/*
 * Wraps a single Underline in a ResultResponse. The type comes from the Common model package
 * rather than BPPaper.model.Underline, so the two are distinct Java types.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

/**
 * 밑줄작성 응답클래스
 */
public class UnderlineResponse extends ResultResponse {

    /**
     * 밑줄 모델클래스
     */
    @SerializedName( "Underline" )
    @Expose
    private Underline underline;


    public Underline getUnderline() {
        return underline;
    }

    public void setUnderline( Underline underline ) {
        this.underline = underline;
    }


}
