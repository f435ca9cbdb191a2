/*
 * Serializable Gson model that bundles an Item, a PaperId string, a ReadingId int and a list of
 * Underline entries. For Java serialization of an instance to succeed, the Item and every element
 * of the list must themselves be serializable.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;

public class RewardReading implements Serializable
{
  @Expose
  @SerializedName("Item")
  private Item item;
  
  @Expose
  @SerializedName("PaperId")
  private String paperId;
  
  @Expose
  @SerializedName("ReadingId")
  private int readingId;
  
  /**
   * Gson builds this list from the UnderlineList JSON array, and a missing key leaves it null. The
   * getter returns the same list object the field holds, so changes a caller makes to it show up
   * here.
   */
  @Expose
  @SerializedName("UnderlineList")
  private List<Underline> underlineList;

  public Item getItem()
  {
    return this.item;
  }

  public String getPaperId()
  {
    return this.paperId;
  }

  public int getReadingId()
  {
    return this.readingId;
  }

  public List<Underline> getUnderlineList()
  {
    return this.underlineList;
  }

  public void setItem(Item item)
  {
    this.item = item;
  }

  public void setPaperId(String paperId)
  {
    this.paperId = paperId;
  }

  public void setReadingId(int readingId)
  {
    this.readingId = readingId;
  }

  public void setUnderlineList(List<Underline> underlineList)
  {
    this.underlineList = underlineList;
  }
}
