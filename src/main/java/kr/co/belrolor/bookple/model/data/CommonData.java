package kr.co.belrolor.bookple.model.data;

import android.content.Intent;
import android.net.Uri;

public class CommonData {

    /**
     * Paging is 1-based, so the first page requested is 1, not 0.
     */
    public final static int START_PAGE = 1;

    public static final int PARTENER_CODE = 11217;

    /** 공통으로 사용할 URL */
    public static final String LINK_REWARD_GUIDE = "http://blog.bookstore.example/ucl_editor/bookple/dokbojuk_guide.html";
    public static final String LINK_END_FACEBOOK = "https://www.bookstore.example/account/waccount_pwd_check.aspx?IsFacebookShutdown=1&partner=android";

    public static final String TAG_REWARD_GUIDE_SHOW_STAMP = "#stamp";

    // 딥링크
	public static Uri APPLinkUri;
	/**
	 * These deep-link holders are static, shared across the process, and null until assigned.
	 */
	public static Uri SNSLinkUri;

	/** Analytics 이벤트 */
	public static String EVENT_ALADINVIEW = "AladinView";
	/**
	 * These event names are not final, so any code can reassign them at runtime.
	 */
	public static String EVENT_SIGNUPCOMPLETE = "signupcomplete";
	public static String EVENT_WRITINGCOMPLETE = "writingcomplete";

    /** AladinView 커스텀 변수 */
	public static String EVENT_PARAM_NAME = "screen_name"; // 스크린명
	public static String EVENT_PARAM_PATH = "screen_path"; // 보여지는 경로 - header, slide, direct
	public static String EVENT_PARAM_VIEW = "screen_view"; // 리스트 출력

    /** 보여지는 경로 값 */
    public static String EVENT_VALUE_PATH_HEADER = "header"; // 헤더
    public static String EVENT_VALUE_PATH_SLIDE = "slide"; // 슬라이드
    public static String EVENT_VALUE_PATH_DIRECT = "direct"; // 리스트

    /** WriteAll */
	public static int NEW_POST_COUNT = 0;

    /** main Activity Feed Data 종류 */
	public static final int FEEDTYPE_NEWS = 0;
	/**
	 * Feed types run from 0 to 3. They must stay distinct because a single int selects the type.
	 */
	public static final int FEEDTYPE_USER = 1;
	public static final int FEEDTYPE_ITEM = 2; 
	public static final int FEEDTYPE_ONTHISDAY = 3;

    /** Activity의 결과를 Feed에 적용 */
	public static final int FEED_CHANGE_LIKEREPLY = 0;
	public static final int FEED_CHANGE_NOTE = 1;

    /** ItemPage For Bookple  */
	public static final int MAX_RelationBooks = 4;
	/**
	 * The VIEWINFO values reuse 0 and 1 from other constant groups, so compare them only within
	 * their own group.
	 */
	public static final int VIEWINFO_BOOK = 0;
	public static final int VIEWINFO_BOOK_UNDERLINE = 1;
    /** 해당 도서의 독자 FriendList 최대 개수 */
	public static final int ITEM_FRIEND_FEED_MAX = 3;

    /**
     * 1970 is the epoch year, the year in which a millisecond time value of 0 falls.
     */
    public static final int READING_DATE_MIN_YEAR = 1970;

    /** paperlist like count */
    public static final int paperLike_IN_ONE_PAGE = 20;

    /** reply count */
    public static final int Reply_IN_ONE_PAGE = 50; // 글귀 reply count

    /** readinglist */
	public static final int BookList_IN_ONE_PAGE = 30;

    /** 도서 reader list */
    public static final int MAX_READER_COUNT_ITEMPAGE = 3;
    public static final int ReaderCount_IN_ONE_PAGE = 10; // reader list count

    /** paperlist */
	public static final int MAX_FACE_IMAGE_IN_LIST = 4;

    /** 카테고리 이름과 파라미터 값 */
	public static final String [][]PARAM_CATEGORY =  {{"종합", "1"},{"무협지\t", "2"},{"소설", "3"},{"교육", "4"}};

    /**
     * These widths are not final, so any caller can change them for every user of the class.
     */
    public static int COVER_STARTBOX_W = 360;
    public static int COVER_STARTBOX_W_320 = 320;

    /** intent Data Common */
	public static final String EXTRA_READING_DATA = "EXTRA_READING_DATA";//reading data
	public static final String EXTRA_ITEM_DATA = "EXTRA_ITEM_DATA"; // item data

    /** ItemSearchActivity response Code */
	public final static int ITEMSEARCH_RESPONSE_CODE = 1122;
	/**
	 * Request codes 1122, 1123 and the barcode code 1200 must differ, or a result reaches the
	 * wrong handler.
	 */
	public final static int ITEMSEARCH_RESPONSE_REWARD_CODE = 1123;
	
	/** 바코드 인식기 */
	public static final int  BARCODE_RESPONSE_CODE =  1200;

	/** ReponseIntent Index */
    //아이템 정보 받아오는 intent Data
    public static final String RESPONSE_ITEM_ID = "REPONSE_ITEM_ID";
    /**
     * The field names say RESPONSE but the values say REPONSE. The value is the Intent key, so the
     * sender and the reader must use the same constant.
     */
    public static final String RESPONSE_TITLE = "REPONSE_TITLE";
    public static final String RESPONSE_AUTHOR = "REPONSE_AUTHOR";
    public static final String RESPONSE_ITEM_ImagePath = "REPONSE_ITEM_ImagePath";
    public static final String RESPONSE_ITEM_ImagePathBest = "REPONSE_ITEM_ImagePathBest";
    public static final String RESPONSE_ITEM_LOGINER_RATING = "REPONSE_ITEM_LOGINER_RATING";

    //아이템 추가 정보 받아오는 경우 intent Data
    public static final String REPONSE_ITEM_BARCODE = "REPONSE_ITEM_BARCODE";
    public static final String REPONSE_ITEM_BARCODE_MULTI = "REPONSE_ITEM_BARCODE_MULTI";
    public static final String REPONSE_ITEM_BARCODE_CONTINU = "REPONSE_ITEM_BARCODE_CONTINU";

	/** ItemAddActivity to ItemSearch Parameter index */
    public static final String ITEM_ADD_MODE = "ITEM_ADD_MODE";
    public static final String ITEM_ADD = "ITEM_ADD";

    // 프리퍼런스 파일 명
    public static final String P_FILENAME = "P_FILENAME";

    // 푸쉬 알림 설정 값
    public static final int P_KEY_NotificationAlarm_VibrateSound = 0;
    public static final int P_KEY_NotificationAlarm_Sound = 1;
    public static final int P_KEY_NotificationAlarm_Vibrate = 2;
    public static final int P_KEY_NotificationAlarm_Silence = 3;
    /**
     * The default is vibrate plus sound, value 0.
     */
    public static final int P_KEY_NotificationAlarm_DEFAULT = P_KEY_NotificationAlarm_VibrateSound;

    // 공유용 Intent
    public static Intent intent_Action_Multi;
    /**
     * These Intents are static and null until assigned. One instance is shared by every caller.
     */
    public static Intent intent_Action_Send;

    /**
     * 글 검색 시 나타나는 화면 타입
     * SEARCH_ASSIST_TYPE_ORDER : 주문 검색
     * SEARCH_ASSIST_TYPE_READ : 읽은 책 리스트
     * SEARCH_ASSIST_TYPE_WANT : 읽고 싶은 책 리스트
     * SEARCH_ASSIST_TYPE_NOTE : 글귀 리스트
     * SEARCH_ASSIST_TYPE_YEARSBOOK : 올해의 도서 리스트
     */
    public static final int SEARCH_ASSIST_TYPE_ORDER = 0;
    /**
     * Search assist types run from 0 to 5, and each must stay unique.
     */
    public static final int SEARCH_ASSIST_TYPE_READ = 1;
    public static final int SEARCH_ASSIST_TYPE_WANT = 2;
    public static final int SEARCH_ASSIST_TYPE_NOTE = 3;
    public static final int SEARCH_ASSIST_TYPE_YEARSBOOK = 4;
    public static final int SEARCH_ASSIST_TYPE_REWARD = 5;
}
