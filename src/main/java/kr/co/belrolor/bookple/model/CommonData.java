/*
 * Holds app-wide constants: page sizes for paged lists, feed and search type codes, intent extra
 * keys, result codes and notification mode codes. It also holds a few mutable statics that act as
 * state shared across the process. Nothing here is computed; callers read and write the fields
 * directly.
 */
package kr.co.belrolor.bookple.model;

import android.content.Intent;
import android.net.Uri;

public class CommonData
{
	/**
	 * Page numbering starts at 1, not 0.
	 */
	public static final int START_PAGE = 1;

	
	public static final int BookList_IN_ONE_PAGE = 30;
	public static final int ReaderCount_IN_ONE_PAGE = 10;
	public static final int paperLike_IN_ONE_PAGE = 20;
	public static final int Reply_IN_ONE_PAGE = 50;	
	public static final int MAX_FACE_IMAGE_IN_LIST = 4;

	public static final int MAX_READER_COUNT_ITEMPAGE = 3;
	
	public static int COVER_STARTBOX_W_320 = 320;
	public static int COVER_STARTBOX_W = 360;
	
	public static final int ITEM_FRIEND_FEED_MAX = 3;
	public static final int MAX_RelationBooks = 4;

	
	public final static int VIEWINFO_BOOK = 0;


	public final static String P_FILENAME = "P_FILENAME";
	
	/** 앱 전역에서 사용할 새로 업데이트 된 포스트 카운트. **/
	public static int NEW_POST_COUNT = 0;
	/**
	 * Notification mode codes as ints; ShareData.setSettingAlarm stores an int under a key whose
	 * string, P_KEY_NotificationAlarm, matches these names.
	 */
	public final static int P_KEY_NotificationAlarm_DEFAULT = 0;
	public final static int P_KEY_NotificationAlarm_Sound = 1;
	public final static int P_KEY_NotificationAlarm_Vibrate = 2;
	public final static int P_KEY_NotificationAlarm_Silence = 3;
	public final static int P_KEY_NotificationAlarm_VibrateSound = 0;//진동+알림소리
	

	
	/**
	 * Each row is a display label followed by its category code as a string; the second label
	 * carries a trailing tab character.
	 */
	public static final String[][] PARAM_CATEGORY =	{ 	{ "종합",				"1" }, 
														{ "무협지\t",		"2" },
														{ "소설",				"3" },
														{ "교육",				"4" }
														};

	
	public static final int FEEDTYPE_NEWS = 0;
	public static final int FEEDTYPE_USER = 1;
	public static final int FEEDTYPE_ITEM = 2;
	
	public static final int FEED_CHANGE_LIKEREPLY = 0;
	public static final int FEED_CHANGE_NOTE = 1;
	
	public static final String ITEM_ADD = "ITEM_ADD";
	public static final String ITEM_ADD_MODE = "ITEM_ADD_MODE";

	
	public static final String REPONSE_ITEM_BARCODE = "REPONSE_ITEM_BARCODE";
	public static final String REPONSE_ITEM_BARCODE_CONTINU = "REPONSE_ITEM_BARCODE_CONTINU";
	public static final String REPONSE_ITEM_BARCODE_MULTI = "REPONSE_ITEM_BARCODE_MULTI";
	public static final String REPONSE_AUTHOR = "REPONSE_AUTHOR";
	public static final String REPONSE_TITLE = "REPONSE_TITLE";
	public static final String REPONSE_ITEM_LOGINER_RATING = "REPONSE_ITEM_LOGINER_RATING";

	
	public static final String REPONSE_ITEM_ID = "REPONSE_ITEM_ID";
	public static final String REPONSE_ITEM_ImagePath = "REPONSE_ITEM_ImagePath";
	public static final String REPONSE_ITEM_ImagePathBest = "REPONSE_ITEM_ImagePathBest";
	
	public final static int BARCODE_RESPONSE_CODE = 1200;
	public final static int ITEMSEARCH_RESPONSE_CODE = 1122;

	
	/**
	 * These mutable statics start as null and last only as long as the process, so every reader
	 * must handle null, for example after the system restarts the app.
	 */
	public static Uri SNSLinkUri = null;
	public static Uri APPLinkUri = null;
	public static Intent intent_Action_Send = null;
	public static Intent intent_Action_Multi = null;
	
	public static final int SEARCH_ASSIST_TYPE_ORDER = 0;	
	public static final int SEARCH_ASSIST_TYPE_READ = 1;
	public static final int SEARCH_ASSIST_TYPE_WANT = 2;
	public static final int SEARCH_ASSIST_TYPE_NOTE = 3;
	

	public static final int PARTENER_CODE = 11217;
	
	public static final int READING_DATE_MIN_YEAR = 1970;	
	

	public static String TRACKER_EVENTLABEL = "AndroidBookple";
	/** 회원가입 완료*/
	public static String TRACKER_SIGNUPCOMPLETE = "signupcomplete";
	/** 글쓰기 완료*/
	public static String TRACKER_WRITINGCOMPLETE = "writingcomplete";
	


}
