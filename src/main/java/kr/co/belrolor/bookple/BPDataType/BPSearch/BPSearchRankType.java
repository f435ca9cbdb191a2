package kr.co.belrolor.bookple.BPDataType.BPSearch;

/**
 * FIVE_RATES is 0x5, so 0x3 and 0x4 are unused here.
 */
public class BPSearchRankType 
{
	public final static int WITH_RADTING = 							0x1;//평점이 있는 신간
	public final static int WITHOUT_RADTING								 = 0x2;//평점이 없는 신간
	public final static int FIVE_RATES							= 0x5;//전체 책 평점 순.

}
