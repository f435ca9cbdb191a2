/*
 * Carries the details of a single stamp as Gson reads them from a JSON reply: its id, name, level,
 * type, image, date, and the mission text with its status text. Each field is bound to a
 * capitalised key by @SerializedName and has a plain getter and setter that store values without
 * checks.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class StampDetailResponse
  extends ResultResponse
{
  @Expose
  @SerializedName("MissionDesc")
  private String missionDesc;
  @Expose
  @SerializedName("MissionStatusDesc")
  private String missionStatusDesc;
  /**
   * Kept as the raw string from the reply; nothing here parses it or checks its format.
   */
  @Expose
  @SerializedName("StampDate")
  private String stampDate;
  @Expose
  @SerializedName("StampId")
  private int stampId;
  /**
   * Also a plain string taken as sent; nothing here loads it or checks what it refers to.
   */
  @Expose
  @SerializedName("StampImage")
  private String stampImage;
  @Expose
  @SerializedName("StampLevel")
  private int stampLevel;
  @Expose
  @SerializedName("StampName")
  private String stampName;
  /**
   * An int read as sent; no range or meaning is checked here, and a missing key leaves it at 0.
   */
  @Expose
  @SerializedName("StampType")
  private int stampType;
  
  /**
   * Sets nothing, so any missing string key stays null and any missing int key stays 0.
   */
  public StampDetailResponse() {}
  
  public String getMissionDesc()
  {
    return this.missionDesc;
  }
  
  public String getMissionStatusDesc()
  {
    return this.missionStatusDesc;
  }
  
  public String getStampDate()
  {
    return this.stampDate;
  }
  
  public int getStampId()
  {
    return this.stampId;
  }
  
  public String getStampImage()
  {
    return this.stampImage;
  }
  
  public int getStampLevel()
  {
    return this.stampLevel;
  }
  
  public String getStampName()
  {
    return this.stampName;
  }
  
  public int getStampType()
  {
    return this.stampType;
  }
  
  public void setMissionDesc(String missionDesc)
  {
    this.missionDesc = missionDesc;
  }
  
  public void setMissionStatusDesc(String missionStatusDesc)
  {
    this.missionStatusDesc = missionStatusDesc;
  }
  
  public void setStampDate(String stampDate)
  {
    this.stampDate = stampDate;
  }
  
  public void setStampId(int stampId)
  {
    this.stampId = stampId;
  }
  
  public void setStampImage(String stampImage)
  {
    this.stampImage = stampImage;
  }
  
  public void setStampLevel(int stampLevel)
  {
    this.stampLevel = stampLevel;
  }
  
  public void setStampName(String stampName)
  {
    this.stampName = stampName;
  }
  
  public void setStampType(int stampType)
  {
    this.stampType = stampType;
  }
}
