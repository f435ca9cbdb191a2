package kr.co.belrolor.bookple.BPDataType.BPSearch;

/**
 * The four groups below reuse the same small numbers, so a value means nothing unless you know its
 * group. Compare values only within one group.
 */
public class BPBooksSordOrderType
{
	public final static int UPLOAD_DATE = 							0x1;//업로드 순.(디폴트)
	/**
	 * Here and for PUBLISHED_DATE, the reverse is the base plus 0x8 (0x1 gives 0x9, 0x2 gives
	 * 0xA). READ_DATE_Reverse is 0x8, so a reverse cannot be derived by adding 0x8.
	 */
	public final static int UPLOAD_DATE_Reverse = 					0x9;//업로드 역순

	public final static int PUBLISHED_DATE = 						0x2;//출판연도 최신 순
	public final static int PUBLISHED_DATE_Reverse = 				0xA;//출판연도 오래된 순

	public final static int NAME = 									0x3;//책 이름 순.
	
	public final static int MY_RATING = 							0x4;//내가 준 책 등급 순.
	public final static int ALL_RATING = 							0x5;//전체 책 평점 순.
	public final static int TOP_PRIORITY_IS_READING = 				0x6;//읽고 있는 책

	public final static int READ_DATE = 							0x7;//읽은 순.최신순
	public final static int READ_DATE_Reverse = 					0x8;//읽은 순.최신 역순

	//언더 라인 전용.
	public final static int UNDER_UPLOAD_DATE = 					0x1;//업로드 순.(디폴트)
	/**
	 * In this group the reverse is simply the next number, unlike the 0x8 offset above.
	 */
	public final static int UNDER_UPLOAD_REVERSE = 					0x2;//업로드 역순

	public final static int UNDER_MANY_UNDERLINES = 				0x3;//밑줄 많은순.

	public final static int UNDER_PUBLISHED_DATE = 					0x4;//출판연도 최신 순
	public final static int UNDER_PUBLISHED_REVERSE = 				0x5;//출판연도 오래된 순

	public final static int UNDER_NAME = 							0x6;//책 이름 순.
	
	public final static int UNDER_MY_RATING = 						0x7;//내가 준 책 등급 순.
	public final static int UNDER_ALL_RATING = 						0x8;//전체 책 평점 순.


	//구매목록용
	public final static int SAVEORDER_UPLOAD = 						0x1;//업로드 순.(디폴트)
	public final static int SAVEORDER_NAME = 						0x2;//책 이름 순.
	public final static int SAVEORDER_PUBLISH = 					0x3;//출판년도 순
	public final static int SAVEORDER_SALE = 						0x4;//판매가 순
	public final static int SAVEORDER_RATING = 						0x5;//평점 순.
	/**
	 * This group skips 0x6 and 0x8, so a check of 1 to n would reject valid values.
	 */
	public final static int SAVEORDER_LOWPRICE = 					0x7;//낮은 가격 순
	public final static int SAVEORDER_HIGHPRICE= 					0x9;//높은 가격 순

	//JINY 소트 타입
	public final static int JINY_NAME = 							0x1;//책 이름 순.
	public final static int JINY_SALE = 							0x2;//판매가 순
	public final static int JINY_RATING = 							0x3;//평점 순.
	public final static int JINY_PUBLISH = 							0x5;//출판년도 순
	public final static int JINY_LOWPRICE = 						0x9;//낮은 가격 순
	public final static int JINY_HIGHPRICE= 						0xA;//높은 가격 순
	/**
	 * This jumps to 0x20 and leaves 0x4 and 0x6 to 0x8 unused.
	 */
	public final static int JINY_RECOMMEND= 						0x20;//추천순
}
