/*
 * Decodes the reply to saving a paper. Besides what ResultResponse carries, it holds an "Error"
 * code, a paper id and a Feed object, each left at 0 or null when its key is missing.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

/**
 * 페이퍼 작성 응답클래스.
 */

public class SavePaperResponse extends ResultResponse {

    /**
     * 에러코드
     */
    @SerializedName( "Error" )
    @Expose
    private int error;

    /**
     * 피드 모델클래스
     */
    @SerializedName( "Feed" )
    @Expose
    private Feed feed;

    /**
     * 페이퍼 아이디
     */
    @SerializedName( "PaperId" )
    @Expose
    private int paperId;

    /**
     * The error code is a plain int kept as received; its meaning is not checked here.
     */
    public int getError() {
        return error;
    }

    public Feed getFeed() {
        return feed;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setError( int error ) {
        this.error = error;
    }

    public void setFeed( Feed feed ) {
        this.feed = feed;
    }

    public void setPaperId( int paperId ) {
        this.paperId = paperId;
    }


}
