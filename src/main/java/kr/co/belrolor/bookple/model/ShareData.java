/*
 * Wraps PrefUtil with one static setter and getter per stored setting, each bound to a string key
 * constant. The settings are flags for first start, the small-view layout of each book list,
 * feature-info popups and push key sending, an int notification mode, and the mall list saved as a
 * JSON string. The class keeps no state of its own; every call goes straight to PrefUtil with the
 * given context. What a getter returns for a key that was never written depends on PrefUtil.
 */
package kr.co.belrolor.bookple.model;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import kr.co.belrolor.bookple.util.BPJSONUtils;
import kr.co.belrolor.bookple.network.PrefUtil;

/**
 * 앱 설정 정보 보관용 클래스.
 * 
 */
public class ShareData
{
	public final static String KEY_APP_STRT = "key_app_start";
	public final static String KEY_APP_LOGIN_DATA = "key_app_login_start_data";
	public final static String KEY_NotificationAlarm = "P_KEY_NotificationAlarm";
	
	public final static String KEY_SENDING_GCM = "key_sending_gcm";
	

	/**
	 * All members are static, so instances carry nothing.
	 */
	public ShareData() {
		super();
	}


	/**
	 *  최초 사용자 여부 표기 처리.
	 */
	public static void setAPPStart(Context context, boolean isValue)
	{
		// Stores the first-start flag that both getAPPStart and getsetAPPLoginStartData read back.
		PrefUtil.putBoolean(context, KEY_APP_STRT, isValue);
	}

	public static boolean getAPPStart(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_APP_STRT);
	}

	/**
	 * 로그인string 조합해서 "KEY_APP_LOGIN_DATA" 값으로 저장하기.
	 */
	public static void setAPPLoginStartData (Context context, BPLogin aLoginData)
	{
		// Appends the customer key three times, so a key of "ab" is stored as "ababab". A null
		// login or user throws before anything is written.
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append(aLoginData.user.szCustKey);
		lBuffer.append(aLoginData.user.szCustKey);
		lBuffer.append(aLoginData.user.szCustKey);
		
		PrefUtil.putString(context, KEY_APP_LOGIN_DATA, lBuffer.toString());
	}
	
	/**
	 * Reads the KEY_APP_STRT flag, the same value getAPPStart returns.
	 */
	public static boolean getsetAPPLoginStartData(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_APP_STRT);
	}
	
	public static void setSettingAlarm(Context context, int pResVal)
	{
		// Any int is stored as given; no range check is made here.
		PrefUtil.putInt(context, KEY_NotificationAlarm, pResVal);
	}

	public static int getSettingAlarm(Context context)
	{
		return PrefUtil.getInt(context, KEY_NotificationAlarm);
	}
	
	/**
	 * GCM Key 등록 여부 저장.
	 */
	public static void setGCMKeySending(Context context, boolean pResVal)
	{
		PrefUtil.putBoolean(context, KEY_SENDING_GCM, pResVal);
	}

	public static boolean isGCMKeySending(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_SENDING_GCM);
	}

	/**
	 * Each list has its own key, so the small-view choice for one list does not affect the others.
	 */
	public final static String KEY_VIEW_BOOKSSMALL = "key_view_bookssmall";
	public final static String KEY_VIEW_BOOKSSMALL_READ = "key_view_bookssmall_read";
	public final static String KEY_VIEW_BOOKSSMALL_READING = "key_view_bookssmall_reading";
	public final static String KEY_VIEW_BOOKSSMALL_READWANT = "key_view_bookssmall_readwant";
	public final static String KEY_VIEW_BOOKSSMALL_PURCHASED = "key_view_bookssmall_purchased";
	public final static String KEY_VIEW_BOOKSSMALL_SAVE = "key_view_bookssmall_save";
	public final static String KEY_VIEW_BOOKSSMALL_WIZARD = "key_view_bookssmall_wizard";
	public static void setBooksSmall (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL, aValue);
	}
	public static boolean isBooksSmall(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL);
	}
	public static void setBooksSmall_read (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_READ, aValue);
	}
	public static boolean isBooksSmall_read(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_READ);
	}
	public static void setBooksSmall_reading (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_READING, aValue);
	}
	public static boolean isBooksSmall_reading(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_READING);
	}
	public static void setBooksSmall_readwant (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_READWANT, aValue);
	}
	public static boolean isBooksSmall_readwant(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_READWANT);
	}
	public static void setBooksSmall_p (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_PURCHASED, aValue);
	}
	public static boolean isBooksSmall_p(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_PURCHASED);
	}
	public static void setBooksSmall_s (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_SAVE, aValue);
	}
	public static boolean isBooksSmall_s(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_SAVE);
	}
	public static void setBooksSmall_w (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_WIZARD, aValue);
	}
	public static boolean isBooksSmall_w(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_WIZARD);
	}
	
	
	// 기능 설명 팝업.
	/** 상품리스트 - Default **/
	public final static String KEY_INFO_BOOK = "key_info_book";
	/** 기록 설명**/
	public final static String KEY_INFO_NOTE = "key_info_note20151015";
	
	
	/**
	 * Changing either key string makes the stored flag unreachable. Reads then fall back to
	 * whatever PrefUtil gives for an absent key, and the popup state starts over.
	 */
	public static boolean isInfoBook(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_INFO_BOOK);
	}
	public static void setInfoBook (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_INFO_BOOK, aValue);
	}
	
	public static boolean isInfoNote(Context context)
	{
		return PrefUtil.getBoolean(context, KEY_INFO_NOTE);
	}
	public static void setInfoNote (Context context, boolean aValue)
	{
		PrefUtil.putBoolean(context, KEY_INFO_NOTE, aValue);
	}

	
	/** 서점설정 저장처리.*/
	private static final String KEY_WRITE_MALLINFO = "mall_info";
	
	/**
	 * Serializes the whole list with BPJSONUtils and overwrites any list saved earlier.
	 */
	public static void storeMallInfo(Context context, ArrayList<BPMallInfo> arrBPMallInfo)
	{
		String lsBPMallInfoText = BPJSONUtils.generateMallInfo_JSON(arrBPMallInfo);
		PrefUtil.putString(context, KEY_WRITE_MALLINFO, lsBPMallInfoText);
	}

	public static ArrayList<BPMallInfo> getStoredMallInfo(Context context)
	{
		// Reads back the string saved by storeMallInfo and parses it. The result for a key that
		// was never saved depends on how BPJSONUtils handles what PrefUtil returns.
		String lsBPMallInfoText = PrefUtil.getString(context, KEY_WRITE_MALLINFO);
		ArrayList<BPMallInfo> arrBPMallInfo = BPJSONUtils.generateMallInfo_Object(lsBPMallInfoText);
		return arrBPMallInfo;
	}
}
