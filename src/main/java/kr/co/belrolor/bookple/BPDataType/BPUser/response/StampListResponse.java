/*
 * Wraps the list of Stamp objects that Gson reads from a reply's "StampList" key; the field starts
 * null, so a reply without that key leaves getStampList returning null.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.Stamp;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class StampListResponse
  extends ResultResponse
{
  @SerializedName("StampList")
  private ArrayList<Stamp> stampList;
  
  public StampListResponse() {}
  
  public ArrayList<Stamp> getStampList()
  {
    return this.stampList;
  }
  
  public void setStampList(ArrayList<Stamp> stampList)
  {
    this.stampList = stampList;
  }
}
