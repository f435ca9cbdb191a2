/*
 * Holds five request parameters behind plain getters and setters that do no validation. The fields
 * are package-private, so other code in this package can read or write them directly without going
 * through the setters.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward;

public class RankParams
{
  /**
   * Until a setter runs, the defaults are rankType 1, an empty rankDate, page 1, count 0 and
   * viewRowCount 10. The setters accept any int, including zero or negative values.
   */
  int    rankType    = 1;
  String rankDate    = "";
  int    page        = 1;
  int    count       = 0;
  int    viewRowCount= 10;

  public int getCount()
  {
    return this.count;
  }

  public int getPage()
  {
    return this.page;
  }

  public String getRankDate()
  {
    return this.rankDate;
  }

  public int getRankType()
  {
    return this.rankType;
  }

  public int getViewRowCount()
  {
    return this.viewRowCount;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public void setPage(int page)
  {
    this.page = page;
  }

  public void setRankDate(String rankDate)
  {
    this.rankDate = rankDate;
  }

  public void setRankType(int rankType)
  {
    this.rankType = rankType;
  }

  public void setViewRowCount(int viewRowCount)
  {
    this.viewRowCount = viewRowCount;
  }
}
