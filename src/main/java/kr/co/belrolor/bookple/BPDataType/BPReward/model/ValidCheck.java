/*
 * Gson model with five fields: a DictionaryScore, an ErrMsg string, a MissionCount and two result
 * codes. It has plain accessors and no logic of its own.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidCheck
{
  @Expose
  @SerializedName("DictionaryScore")
  private int dictionaryScore;
  
  /**
   * ErrMsg stays null when the JSON omits it, so callers must check before using it.
   */
  @Expose
  @SerializedName("ErrMsg")
  private String errMsg;
  
  @Expose
  @SerializedName("MissionCount")
  private int missionCount;
  
  /**
   * Result and ResultType are raw ints with no constants or checks in this class, so callers must
   * interpret the codes themselves.
   */
  @Expose
  @SerializedName("Result")
  private int result;
  
  @Expose
  @SerializedName("ResultType")
  private int resultType;

  
  public int getDictionaryScore()
  {
    return this.dictionaryScore;
  }

  public String getErrMsg()
  {
    return this.errMsg;
  }

  public int getMissionCount()
  {
    return this.missionCount;
  }

  public int getResult()
  {
    return this.result;
  }

  public int getResultType()
  {
    return this.resultType;
  }

  public void setDictionaryScore(int dictionaryScore)
  {
    this.dictionaryScore = dictionaryScore;
  }

  public void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }

  public void setMissionCount(int missionCount)
  {
    this.missionCount = missionCount;
  }

  public void setResult(int result)
  {
    this.result = result;
  }

  public void setResultType(int resultType)
  {
    this.resultType = resultType;
  }
}
