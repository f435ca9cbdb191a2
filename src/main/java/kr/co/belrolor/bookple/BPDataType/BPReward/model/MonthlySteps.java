/*
 * Serializable Gson model that pairs a DateStamp string with a step count and an IsWalking flag,
 * with plain accessors only.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthlySteps implements Serializable
{
  @Expose
  @SerializedName("DateStamp")
  private String dateStamp;
  @Expose
  @SerializedName("IsWalking")
  private boolean isWalking;
  @Expose
  @SerializedName("Steps")
  private int steps;
  
  public String getDateStamp()
  {
    return this.dateStamp;
  }

  public int getSteps()
  {
    return this.steps;
  }

  public boolean isWalking()
  {
    return this.isWalking;
  }

  public void setDateStamp(String dateStamp)
  {
    this.dateStamp = dateStamp;
  }

  public void setSteps(int steps)
  {
    this.steps = steps;
  }

  /**
   * The setter is named setWalking and the getter isWalking, while the JSON key stays IsWalking. A
   * missing key leaves the flag false.
   */
  public void setWalking(boolean isWalking)
  {
    this.isWalking = isWalking;
  }
}
