/*
 * Carries one Ranking object read from the reply's "Ranking" key, next to ResultResponse's fields;
 * the ranking is null when the key is absent.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Ranking;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class MyRankingResponse extends ResultResponse {

    @SerializedName("Ranking")
    @Expose
    private Ranking ranking;

    public Ranking getRanking() {
        return ranking;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }
}
