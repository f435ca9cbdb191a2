/*
 * Gson model pairing a nested Blog object with a rank and four other int fields: Mission, Reading,
 * Steps and Underline. It has plain accessors. Its equals treats two entries as the same only when
 * their rank matches and their blogs report equal nicknames.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class Ranking
{
  /**
   * Gson fills this from the nested Blog JSON object. If the key is absent, the field stays null.
   */
  @Expose
  @SerializedName("Blog")
  private Blog blog;
  
  /**
   * These ints play no part in equals. Two entries with rank 3 and the same nickname compare equal
   * even when their step or reading values differ.
   */
  @Expose
  @SerializedName("Mission")
  private int mission;
  
  @Expose
  @SerializedName("Rank")
  private int rank;
  
  @Expose
  @SerializedName("Reading")
  private int reading;
  
  @Expose
  @SerializedName("Steps")
  private int steps;
  
  @Expose
  @SerializedName("Underline")
  private int underline;

  // Two rankings are equal when both the rank and the blog nickname match.
  @Override
  public boolean equals(Object o)
  {
    // Anything that is not a Ranking, including null, skips both checks and returns false.
    boolean isRanking = o instanceof Ranking;
    boolean result = false;
    if (isRanking) 
    {
      Ranking ranking = (Ranking)o;
      int ownRank = this.rank;
      int otherRank = ranking.rank;
      result = false;
      if (ownRank == otherRank)
      {
        // This step dereferences the blog on both sides and calls equals on this side's nickname,
        // so both blogs and this side's nickname must be present. For example, rank 3 with
        // nickname "a" against rank 3 with "a" is equal; rank 3 against rank 4 returns false
        // before reaching this line.
        String ownNickName = this.blog.getNickName();
        String otherNickName = ranking.blog.getNickName();
        result = false;
        if (ownNickName.equals(otherNickName))
          result = true;
      }
    }
    return result;
  }

  public Blog getBlog()
  {
    return this.blog;
  }

  public int getMission()
  {
    return this.mission;
  }

  public int getRank()
  {
    return this.rank;
  }

  public int getReading()
  {
    return this.reading;
  }

  public int getSteps()
  {
    return this.steps;
  }

  public int getUnderline()
  {
    return this.underline;
  }

  
  public void setBlog(Blog blog)
  {
    this.blog = blog;
  }

  public void setMission(int mission)
  {
    this.mission = mission;
  }

  public void setRank(int rank)
  {
    this.rank = rank;
  }

  public void setReading(int reading)
  {
    this.reading = reading;
  }

  public void setSteps(int steps)
  {
    this.steps = steps;
  }

  public void setUnderline(int underline)
  {
    this.underline = underline;
  }
}
