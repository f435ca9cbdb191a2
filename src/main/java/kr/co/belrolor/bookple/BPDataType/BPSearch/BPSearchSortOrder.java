package kr.co.belrolor.bookple.BPDataType.BPSearch;

/**
 * 테마 검색 시 필요한 정렬 값
 *
 */
public class BPSearchSortOrder
{
	/**
	 * DEFAULT is 0xB, not 0. An int field left at 0 is therefore not the default sort.
	 */
	public final static int DEFAULT = 							0xB;//디폴트
	public final static int NAME = 								0x1;//책 이름 순.
	public final static int SALES = 							0x2;//판매가 순
	public final static int RATING = 							0x3;//평점 순.
	public final static int DATE = 								0x5;//날짜

}
