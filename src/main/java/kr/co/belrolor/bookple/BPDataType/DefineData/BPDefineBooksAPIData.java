/*
 * Holds string constants that name request parameters, method values and JSON keys for book and
 * reading-list calls, plus two integer parameter values. Every member is a public static final
 * compile-time constant, so Java copies each value into any class that reads it. After changing a
 * value, every class that uses it must be recompiled, or it keeps the old text. The class keeps no
 * state and has no methods. The same wire name can appear under more than one constant, as ItemId
 * does here for both a parameter and a JSON key.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineBooksAPIData {

    public static final String API_BOOKS_PARAM_BRANCHTYPE =             "BranchType";
    public static final String API_BOOKS_PARAM_AUTHORID =               "AuthorId";
    public static final String API_BOOKS_PARAM_CID =                    "CID";
    public static final String API_BOOKS_PARAM_LOGINREADSTATUS =        "LoginReadStatus";
    public static final String API_BOOKS_PARAM_SORTORDER =              "SortOrder";
    public static final String API_BOOKS_PARAM_SERIESID =               "SeriesId";
    public static final String API_BOOKS_PARAM_SEARCHRANK =             "SearchRank";
    public static final String API_BOOKS_PARAM_ITEMID =                 "ItemId";
    /**
     * This lowercase readstatus is a different string from ReadStatus in API_READSTATUS_PARAM, and
     * Java string equality treats the two as distinct, so the exact casing must be kept.
     */
    public static final String API_BOOKS_PARAM_READSTATUS =             "readstatus";
    public static final String API_BOOKS_PARAM_PAGEPREV =               "pageprev";

    /**
     * METHOD_JINYSTEADYREADINGLIST sits among these method values without the
     * API_METHOD_VALUE_BOOKS_ prefix the others share.
     */
    public static final String API_METHOD_VALUE_BOOKS_JINYREADINGLIST =             "JinyReadingList";
    public static final String API_METHOD_VALUE_BOOKS_JINYBROWSELIST  =             "JinyBrowseList";
    public static final String API_METHOD_VALUE_BOOKS_MYREADINGLIST  =              "myreadinglist";
    public static final String API_METHOD_VALUE_BOOKS_JINYDELETEITEM =              "JinyDeleteRecommend";
    public static final String API_METHOD_VALUE_BOOKS_MYREADINGLISTADDINFO  =       "MyReadingDetailList";
    public static final String API_METHOD_VALUE_BOOKS_MYREADING_UNDERLINELIST =     "MyReadingUnderlineList";
    public static final String API_METHOD_VALUE_BOOKS_MYREADING =                   "MyReading";
    public static final String METHOD_JINYSTEADYREADINGLIST =               "JinySteadyReadingList" ;
    public static final String API_METHOD_VALUE_BOOKS_SAVEORDERLIST =               "SaveOrderList";
    public static final String API_METHOD_VALUE_BOOKS_SAVEORDERADD =                "SaveOrderAdd";
    public static final String API_METHOD_VALUE_BOOKS_SAVEORDERDELETE =               "SaveOrderDelete";
    public static final String API_METHOD_VALUE_BOOKS_UPDATEREADSTATUS =            "UpdateReadStatus";
    public static final String API_METHOD_VALUE_BOOKS_UPDATEITEMRANK =              "UpdateItemRank";
    public static final String API_METHOD_VALUE_BOOKS_FEEDREADINGLIST =              "FeedReadingList";


    public static final String JSON_BOOKS_LOGTYPE				=   "LogType";
    public static final String JSON_BOOKS_READTDATE			    =   "ReadDate";
    public static final String JSON_BOOKS_LOGLINKID			    =   "LogLinkId";
    public static final String JSON_BOOKS_LOGTITLE				=   "LogTitle";
    public static final String JSON_BOOKS_LOGDATE				=   "LogDate";
    public static final String JSON_BOOKS_MASTERREADINGLOGLIST	=   "MasterReadingLogList";
    public static final String JSON_BOOKS_READINGDETAILLIST		=   "ReadingDetailList";
    public static final String JSON_BOOKS_ITEMREADERCOUNT		=   "ItemReaderCount";
    public static final String JSON_BOOKS_ITEMREADERLIST		=   "ItemReaderList";
    public static final String JSON_BOOKS_ITEMID				=   "ItemId";

    /**
     * ErrMsg and Result are the same strings as the error keys in the friend constants, so either
     * pair addresses the same JSON fields.
     */
    public static final String JSONKEY_BOOKSERRORMSG      			= "ErrMsg";
    public static final String JSONKEY_BOOKSERRORVALUE    			= "Result";

    public static final String PARAM_READYEAR                        = "ReadYear";
    public static final String PARAM_READMONTH                       = "ReadMonth";

    public static final String API_ITEMRANK_PARAM       = "ItemRank";
    public static final String API_ITEMID_PARAM         = "itemid";
    public static final String API_ITEMIDS_PARAM        = "itemids";
    public static final String API_READSTATUS_PARAM     = "ReadStatus";

    /**
     * These are ints rather than strings, and 11 and 12 differ, so the two constants can be told
     * apart by value, for example in a switch.
     */
    public static final int PARAMVALUE_SAVELIST = 11;
    public static final int PARAMVALUE_ORDERLIST = 12;

}
