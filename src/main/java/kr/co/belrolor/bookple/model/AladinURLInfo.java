/*
 * Builds fixed web addresses for store, image, product, feed, account and help pages by plain
 * string concatenation, with no encoding of the pieces passed in. The image base paths are public
 * non-final statics, so reassigning one changes every URL built from it afterwards.
 */
package kr.co.belrolor.bookple.model;

import android.content.Context;

public class AladinURLInfo
{
	/** 구글 플레이 스토어 URL*/
	private static final String ROOT_PLAY_STORE_WEB = "https://play.google.com/store/apps/details?id=";
	
	/** 알라딘 이미지[유저] : 이미지 파일명과 조합 */
	public static String USER_IMG_URL = "http://image.belrolor.co.kr/Community/";	
	
	/** 알라딘 이미지[커버] */
	public static String COVER_IMG_URL = "http://image.belrolor.co.kr/product/";
	
	/** 알라딘 도장/스탬프 **/
	public static String STAMP_IMG_URL = "http://image.belrolor.co.kr/img/blog2/stamp/m/";	

	public static String COVERTYPE_1_OFF 		= "coveroff";
	
	public static String COVERTYPE_2_MINI 		= "covermini";
	
	public static String COVERTYPE_3_SUM 		= "coversum";
	
	public static String COVERTYPE_4	 		= "cover";
	
	public static String COVERTYPE_5_LIST 		= "coverbylist";

	public static String COVERTYPE_6_150 = "cover";
	
	public static String COVERTYPE_7_REAL150	= "real150";
	
	public static String COVERTYPE_7_Real220	= "real220";
	
	public static String COVERTYPE_8_letslook	= "letslook";
	
	/** 스토어 URL*/
	public static String getMyPlayUrl(Context context)
	{
		// Appends the running app's package name to the store listing prefix.
		return ROOT_PLAY_STORE_WEB + context.getPackageName();
	}

	
	/** 등록한 커버 이미지 풀 URL 구하기**/
	public static String getFaceDefaultUrl(String lsUrl)
	{
		return USER_IMG_URL + "myface/" + lsUrl;
	}
	/** 등록한 커버 이미지 썸네일 URL 구하기, 축소 파일** myfacethumb **/
	public static String getFaceThumbUrl(String lsUrl)
	{
		return USER_IMG_URL + "myfacethumb/" + lsUrl;
	}

	/**
	 * Returns the text after the last slash: "a/b/c.jpg" gives "c.jpg". A string with no slash
	 * comes back whole because lastIndexOf returns -1, and a trailing slash yields an empty
	 * string.
	 */
	public static String getFaceFullUrltToIMG(String lsFullUrl)
	{
		int lnL = lsFullUrl.lastIndexOf("/");
		return lsFullUrl.substring(lnL + 1);
	}
	


	/** 도서 구매 URL : ISBN**/
	public static String getItemShopUrl_isbn(String szIsbn, int paperID)
	{
		String lsURL = "http://m.belrolor.co.kr/m/mproduct.aspx?ISBN=" + szIsbn;
		
		// Only a positive id adds the paper parameter. ISBN 123 with id 5 ends in
		// ISBN=123&ThanksToPaperId=5&partner=bookpleAnd, while id 0 or below gives
		// ISBN=123&partner=bookpleAnd.
		if(paperID > 0)
		{
			lsURL += "&ThanksToPaperId=" + paperID;

		}
		
		lsURL += "&partner=bookpleAnd";
		
		return lsURL;
	}

	/**
	 * 북플 상품 상세보기 URL
	 */
	public static String getBookpleItemUrl(String szPath)
	{
		return "http://bookple.belrolor.co.kr/~r/product/" + szPath;
	}

	public static String getBookpleFeedUrl(String szPath)
	{
		return "http://bookple.belrolor.co.kr/~r/feed/" + szPath;
	}
	/**
	 * 1 : 이용 약관
	 * 2 : 개인정보 보호 정책
	 * 3 : 오픈소스 정보
	 */
	public static String getAladin_term(int rule)
	{
		String lsRet = "";
		
		// Any value other than 2 or 3 returns the same page as 1, so the empty initial value is
		// never returned.
		switch (rule) {
		case 1:
			lsRet = "http://blog.belrolor.co.kr/M/cscenter/6145465?start=momain&partner=bookpleAnd";
			break;
		case 2:
			lsRet = "http://blog.belrolor.co.kr/m/cscenter/1451517?start=momain&partner=bookpleAnd";
			break;
		case 3:
			lsRet = "http://blog.belrolor.co.kr/m/cscenter/7068786?start=momain&partner=bookpleAnd";
			break;

		default:
			lsRet = "http://blog.belrolor.co.kr/M/cscenter/6145465?start=momain&partner=bookpleAnd";
			break;
		}
		
		return lsRet;
	}
	
	public static String getAladin_id_forgot()
	{
		return "https://www.belrolor.co.kr/account/waccount_email_check.aspx";
	}
	public static String getAladin_pwd_forgot()
	{
		return "https://www.belrolor.co.kr/account/waccount_pwd_check.aspx";
	}
	public static String getAladin_faq()
	{
		return "http://m.belrolor.co.kr/m/mcscenter.aspx?pType=faqmain&partner=bookpleAnd";
	}

}
