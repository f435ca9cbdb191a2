/*
 * Gson model holding a CustKey int, an InDate string, three boolean flags and two step goals. Each
 * field is marked @Expose and bound to a JSON key through @SerializedName. The class has no logic
 * beyond its getters and setters, so every value is exactly what deserialization or a setter last
 * stored.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Default
{
  @Expose
  @SerializedName("CustKey")
  private int     custKey;
  /**
   * InDate stays a raw string; nothing here parses it, so its format is whatever the JSON carries.
   */
  @Expose
  @SerializedName("InDate")
  private String  inDate;
  @Expose
  @SerializedName("onMyRanking")
  private boolean onMyRanking;
  @Expose
  @SerializedName("onMyReading")
  private boolean onMyReading;
  /**
   * The JSON key is onMyViewerApp, while the field and its accessors drop the App suffix. Renaming
   * the Java field leaves the wire name unchanged, but editing the annotation breaks the mapping.
   */
  @Expose
  @SerializedName("onMyViewerApp")
  private boolean onMyViewer;
  /**
   * The weekday and weekend goals are independent ints; if either key is missing from the JSON,
   * that field stays 0.
   */
  @Expose
  @SerializedName("StepsGoal")
  private int     stepsGoal;
  @Expose
  @SerializedName("StepsGoalWeekend")
  private int     stepsGoalWeekend;

  public int getCustKey()
  {
    return this.custKey;
  }

  public String getInDate()
  {
    return this.inDate;
  }

  
  public int getStepsGoal()
  {
    return this.stepsGoal;
  }

  public int getStepsGoalWeekend()
  {
    return this.stepsGoalWeekend;
  }

  public boolean isOnMyRanking()
  {
    return this.onMyRanking;
  }

  public boolean isOnMyReading()
  {
    return this.onMyReading;
  }
  
  public boolean isOnMyViewer()
  {
    return this.onMyViewer;
  }

  public void setCustKey(int custKey)
  {
    this.custKey = custKey;
  }

  public void setInDate(String inDate)
  {
    this.inDate = inDate;
  }

  public void setOnMyRanking(boolean onMyRanking)
  {
    this.onMyRanking = onMyRanking;
  }

  public void setOnMyReading(boolean onMyReading)
  {
    this.onMyReading = onMyReading;
  }
  
  public void setOnMyViewer(boolean onMyViewer)
  {
    this.onMyViewer = onMyViewer;
  }

  public void setStepsGoal(int stepsGoal)
  {
    this.stepsGoal = stepsGoal;
  }

  public void setStepsGoalWeekend(int stepsGoalWeekend)
  {
    this.stepsGoalWeekend = stepsGoalWeekend;
  }
}
