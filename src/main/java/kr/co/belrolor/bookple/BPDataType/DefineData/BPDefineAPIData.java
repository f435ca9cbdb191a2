/*
 * Holds the fixed strings the app uses to build requests to its server API and to read the JSON it
 * gets back. PARAM_ constants name request parameters, METHOD_ constants give values for the
 * "method" parameter, PARAMVALUE_ constants are fixed parameter values, JSONKEY_ constants are
 * response keys, and URL_ constants are image addresses. The class has no methods and no instance
 * state. Every field is public static, and all but one are final. Several constants share the same
 * string, so code may use either name and get the same text.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

/**
 * The final fields are compile-time constants with literal initializers, so Java copies their
 * values into each class that uses them. Changing one value therefore takes effect only in classes
 * that are recompiled against it.
 */
public class BPDefineAPIData {
    /**
     * Sent as a parameter name with VALUE_ADDONPAPER as its value. PARAM_ADDONPAPER_FKID is the
     * related parameter that carries an id.
     */
    public static final String PARAM_ADDONPAPER = "AddOnPaper";
    public static final String VALUE_ADDONPAPER = "MyReward";
    public static final  String PARAM_ADDONPAPER_FKID = "AddOnPaperFkId";

    public static final String PARAM_APIVERSION = "ApiVersion";

    public static final String PARAM_VERSION = "version";

    public static final String PARAM_METHOD = "method";

    /**
     * Unlike the other fields, this one is not final. It is read at run time, so any reassignment
     * is seen by later readers, and it is not copied into callers as a constant.
     */
    public static String MANGERMESSAGE_BPRESULT = "mangermessage_bpresult";

    public static final String PARAM_LOGINCUSTKEY = "lcustkey";

    public static final String METHOD_LOGOUT = "Logout";
    /**
     * Holds the same text as PARAM_APPTOKEN, so either constant gives the same parameter name.
     */
    public static final String PARAMVALUE_LOGOUT_APPTOKEN = "AppToken";

    /**
     * The string sent is "BlogDetail", and the user object in the response is read under
     * JSONKEY_USER, whose value is "Blog".
     */
    public static final String METHOD_VALUE_USER_DETAIL = "BlogDetail";
    /**
     * The request name "custkey" is lowercase, while the response key JSONKEY_USER_CUSTKEY is
     * "Custkey". JSON keys are case-sensitive, so the two spellings cannot stand in for each
     * other.
     */
    public static final String PARAM_CUSTKEY = "custkey";
    public static final String PARAM_BARCODE = "barcode";

    public static final String METHOD_VALUE_USER_ACTIVITYSUMMARY = "ActivitySummary";

    /**
     * This method value is all lowercase, unlike most method values here, and it has to be sent
     * exactly as written.
     */
    public static final String METHOD_VALUE_FEEDDETAIL = "feeddetail";
    public static final String PARAM_BLOGID = "blogid";
    public static final String PARAM_UPPERID = "upperid";

    public static final  String METHOD_SNSINVITELOG = "SNSInviteLog";
    public static final String PARAM_SNSType="SNSType";
    public static final String PARAM_SNSUserId="SNSUserId";


    public static final String METHOD_VALUE_JINYBROWSELIST = "JinyBrowseList";
    public static final String METHOD_VALUE_JINYCHILDBROWSELIST = "JinyChildBrowseList";
    public static final String METHOD_VALUE_LEADERLIST = "LeaderList";
    public static final String METHOD_VALUE_LEADERLISTSUMMARY = "LeaderListSummary";
    public static final String METHOD_VALUE_ITEMFEEDLIST = "ItemFeedList";

    /**
     * The strings "BrowseList", "Filter" and "BranchList" appear here only as constants. The shown
     * code does not say whether they are parameter names or values.
     */
    public static final String API_BROWSELIST_PARAM = "BrowseList";

    public static final String API_FILTER_PARAM = "Filter";
    public static final String API_BRANCHLIST_PARAM = "BranchList";

    public static final String METHOD_VALUE_NEWSFEEDLIST = "NewsFeedList";

    public static final String JSONKEY_FEED = "Feed";

    /**
     * The error value is read under the key "Result", and the message text is read under
     * JSONKEY_ERRORMSG ("ErrMsg").
     */
    public static final String JSONKEY_ERRORVALUE = "Result";
    public static final String JSONKEY_FRIENDCOUNT = "FriendCount";
    public static final String JSONKEY_FRIENDLIST = "FriendList";

    public static final String JSONKEY_FACEBOOK_FRIENDLIST = "FBFriendList";
    public static final String JSONKEY_TWITTERUSERID = "TwitterUserId";
    public static final String JSONKEY_FACEBOOKUSERID = "FacebookUserId";

    public static final String JSONKEY_USER = "Blog";
    public static final String JSONKEY_USER_CUSTKEY = "Custkey";
    public static final String JSONKEY_USER_FACEIMAGE = "FaceImage";
    public static final String JSONKEY_USER_NICKNAME = "NickName";

    public static final String JSONKEY_LEADERLIST = "LeaderList";
    public static final String JSONKEY_LEADERRANK = "LeaderRank";

    public static final String JSONKEY_CURSOR = "Cursor";
    public static final String JSONKEY_CURSOR_TYPE = "type";
    public static final String JSONKEY_CURSOR_TOTALROWCOUNT = "TotalRowCount";
    public static final String JSONKEY_CURSOR_TOPKEY = "topkey";
    public static final String JSONKEY_CURSOR_BOTTOMKEY = "bottomkey";

    //feed 용
    public static final String JSONKEY_FEEDLIST = "FeedList";
    /**
     * JSONKEY_FEEDID_F ("FeedId") and JSONKEY_FEEDID_f ("feedid") differ only in letter case.
     * Because JSON keys are case-sensitive, each reads a different key. The lowercase one equals
     * PARAM_FEEDID.
     */
    public static final String JSONKEY_FEEDID_F = "FeedId";
    public static final String JSONKEY_FEEDID_f = "feedid";
    public static final String JSONKEY_BROWSE = "Browse";
    public static final String JSONKEY_BROWSE1 = "Browse1";
    public static final String JSONKEY_BROWSE2 = "Browse2";
    public static final String JSONKEY_BROWSE3 = "Browse3";
    public static final String JSONKEY_LIKECOUNT = "LikeCount";
    public static final String JSONKEY_COUNT = "count";
    public static final String JSONKEY_NAME = "Name";
    /**
     * JSONKEY_COMMUNITYTYPE, METHOD_VALUE_COMMUNITYTYPE and PARAM_COMMUNITYTYPE all hold
     * "CommunityType", so changing one does not change the others.
     */
    public static final String JSONKEY_COMMUNITYTYPE = "CommunityType";
    public static final String METHOD_VALUE_COMMUNITYTYPE = "CommunityType";
    public static final String PARAM_COMMUNITYTYPE = "CommunityType";
    public static final String JSONKEY_LOGINERLIKETYPE = "LoginerLikeType";
    public static final String METHOD_VALUE_FEEDDELETE = "FeedDelete";
    public static final String METHOD_VALUE_FEEDHIDE = "FeedHide";

    public static final String JSONKEY_ITEM = "Item";
    public static final String JSONKEY_ITEM_AUTHOR = "Author";
    public static final String JSONKEY_ITEM_TITLE = "Title";
    public static final String JSONKEY_ITEM_COVERBEST = "CoverBest";
    public static final String JSONKEY_ORDERLISTSECRETLEVEL = "OrderListSecretLevel";

    public static final String JSONKEY_MASTERREADING = "MasterReading";
    public static final String JSONKEY_LOGINERREADING = "LoginerReading";

    public static final String JSONKEY_READINGLIST= "ReadingList";
    /**
     * PARAM_CID and JSONKEY_CID are both "CID". PARAM_CNT is lowercase "cnt".
     */
    public static final String PARAM_CID = "CID";
    public static final String JSONKEY_CID = "CID";
    public static final String PARAM_CNT = "cnt";

    public static final String JSONKEY_READING = "Reading";

    /**
     * These names go with the push-token update request whose value is
     * API_APPUSH_PARAMVALUE_TOKENUPDATE.
     */
    public static final String API_APPUSH_PARAM_APPID = "AppId";
    public static final String API_APPUSH_PARAM_DEVICEINFO = "DeviceInfo";
    public static final String API_APPUSH_PARAM_APPVER = "AppVer";
    public static final String API_APPUSH_PARAM_OSVER = "OSVer";
    public static final String API_APPUSH_PARAM_OSTYPE = "OSType";
    public static final String API_APPUSH_PARAMVALUE_TOKENUPDATE = "TokenUpdate";

    public static final String PARAM_CATEGORYID = "CategoryId";


    /**
     * The value ends in a slash, so a stamp file name is added straight onto it. For example,
     * adding "a.png" gives the base followed by "a.png". The two logo constants below are already
     * full image addresses.
     */
    public static final String URL_STAMP_IMAGEURL = "https://image.bookstore.example/img/blog2/stamp/m/";
    public static final String URL_BOOKPLELOGO = "https://image.bookstore.example/img/bookple/logo_1024.png";
    public static final String URL_BOOKPLELOGO_114 = "https://image.bookstore.example/img/bookple/logo_114.png";

    public static final String METHOD_VALUE_STAMPLIST = "StampList";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_TOKEN = "token";
    public static final String JSONKEY_STAMPCOUNT = "StampCount";
    public static final String JSONKEY_STAMPLIST= "StampList";
    public static final String METHOD_VALUE_STAMPDETAIL = "StampDetail";
    public static final String PARAM_PHOTOIMGURL = "photo_imgurl";
    public static final String JSONKEY_PAPER_IMAGEURL = "ImageURL";
    public static final String PARAMVALUE_UPLOADIMAGE = "UploadImage";
    public static final String PARAMVALUE_UPLOADHEADERIMAGE = "UploadHeaderImage";
    public static final String PARAM_UPLOADFILE = "uploadFile";
    public static final String JSONKEY_HEADERIMAGE = "HeaderImage";
    public static final String JSONKEY_SELECTED = "Selected";


    public static final String PARAM_PARTNERCODE = "PartnerCode";
    public static final String METHOD_VALUE_HOTFEEDLIST = "hotfeedlist";
    /**
     * Despite the constant's name, the method value sent is "myfeedlist".
     */
    public static final String METHOD_VALUE_FEEDLIST = "myfeedlist";
    public static final String PARAMVALUE_STATS = "stats";
    /**
     * This is the fixed value for PARAM_PARTNERCODE. It is stored as a String so it goes into the
     * request as text with no conversion.
     */
    public static final String PARAMVALUE_PARTNERCODE = "11217";
    public static final String PARAM_BLOGCUSTKEY = "blogCustKey";

    public static final String JSONKEY_FIRSTFEED = "FirstFeed";
    public static final String JSONKEY_FRIENDFEED = "FriendFeed";

    public static final String METHOD_VALUE_FEEDSHOW = "FeedShow";
    public static final String JSONKEY_MOBILEBLOGURL = "MobileBlogUrl";
    public static final String METHOD_VALUE_FEEDUPDATESECRETLEVEL = "FeedUpdateSecretLevel";
    public static final String JSONKEY_SECRETLEVEL = "SecretLevel";
    public static final String JSONKEY_STATSECRETLEVEL = "StatSecretLevel";
    public static final String JSONKEY_STATBOOKREADRANK = "StatBookReadRank";
    public static final String METHOD_PAPERLIKECOUNTING = "PaperLikeCounting";
    public static final String JSONKEY_PAPER = "Paper";
    /**
     * PARAM_PAPERID, JSONKEY_PAPERID, PARAM_PAPERTITLE, PARAM_PAPERCONTENT and PARAM_PAPERIMAGE
     * each have a JSONKEY_ twin with the same text, so paper fields keep one name in requests and
     * responses.
     */
    public static final String PARAM_PAPERID = "PaperId";
    public static final String PARAM_REVIEWRANK = "ReviewRank";
    public static final String JSONKEY_ITEMID = "ItemId";
    public static final String PARAM_PAPERTITLE = "PaperTitle";
    public static final String PARAM_PAPERCONTENT = "PaperContent";
    public static final String PARAM_PAPERIMAGE = "PaperImage";
    public static final String METHOD_VALUE_PAPERLIKE = "PaperLike";
    public static final String JSONKEY_PAPER_LIKETYPE = "LikeType";
    public static final String JSONKEY_LISTTYPE = "ListType";
    public static final String JSONKEY_FRIENDLIKECOUNT = "FriendLikeCount";
    public static final String JSONKEY_ITMELIKELIST = "ItemLikeList";

    public static final String JSONKEY_PAPER_UNDERLINE = "Underline";
    public static final String JSONKEY_PAPER_UNDERLINE_ID = "under_id";
    public static final String JSONKEY_PAPER_UNDERLINE_COMMENT = "under_comment";
    public static final String JSONKEY_PAPER_UNDERLINE_OCR = "under_ocr";
    public static final String JSONKEY_PAPER_UNDERLINE_PAGENO = "under_pageno";
    public static final String JSONKEY_PAPER_UNDERLINE_SORTORDER = "under_sortorder";
    public static final String JSONKEY_PAPER_UNDERLINE_PHOTOURL = "photo_imgurl";
    public static final String JSONKEY_PAPER_UNDER_PHOTOIMAGE = "under_photoimage";

    public static final String PARAM_PAGE = "Page";

    public static final String JSONKEY_WISHITEMCOUNT = "WishItemCount";
    public static final String JSONKEY_WISHITEMLIST = "WishItemList";
    public static final String JSONKEY_INGITEMCOUNT = "IngItemCount";
    public static final String JSONKEY_INGITEMLIST = "IngItemList";
    public static final String JSONKEY_READITEMCOUNT = "ReadItemCount";
    public static final String JSONKEY_READITEMLIST = "ReadItemList";
    public static final String JSONKEY_ORDERITEMCOUNT = "OrderItemCount";
    public static final String JSONKEY_ORDERITEMLIST = "OrderItemList";
    /**
     * JSONKEY_PAGESIZE, JSONKEY_MAXPAGECOUNT, JSONKEY_CURRENTPAGE and JSONKEY_TOTALROWCOUNT are
     * the paging keys read from list responses.
     */
    public static final String JSONKEY_PAGESIZE = "PageSize";
    public static final String JSONKEY_MAXPAGECOUNT = "MaxPageCount";
    public static final String JSONKEY_CURRENTPAGE = "CurrentPage";
    public static final String JSONKEY_TOTALROWCOUNT = "TotalRowCount";
    public static final String JSONKEY_TARGETREADINGPAGING = "TargetReadingPaging";
    public static final String JSONKEY_PAPERID = "PaperId";
    public static final String JSONKEY_PAPER_IMAGE = "PaperImage";
    public static final String JSONKEY_PAPER_BODY = "PaperBody";
    public static final String JSONKEY_ITEM_COVER = "Cover";
    public static final String JSONKEY_ITEM_COVER_WIDTH = "CoverWidth";
    public static final String JSONKEY_ITEM_COVER_HEIGHT = "CoverHeight";
    public static final String JSONKEY_ITEM_LEADERTYPE = "LeaderType";
    public static final String JSONKEY_ITEM_LEADERVALUE = "LeaderValue";
    public static final String JSONKEY_ITEM_LEADERTITLE = "LeaderTitle";
    public static final String JSONKEY_ITEM_LEADERRANK = "LeaderRank";
    public static final String JSONKEY_ITEM_ITEMLEADERLIST = "ItemLeaderList";
    public static final String JSONKEY_ITEM_RELATEDLEADERLIST = "ItemRelatedLeaderList";
    public static final String JSONKEY_ITEM_ITEMLIST = "ItemList";
    public static final String JSONKEY_ITEM_READERLIST = "ItemReaderList";
    public static final String JSONKEY_ITEM_RANK = "ItemRank";
    public static final String JSONKEY_ITEM_TOTALREVIEWCOUNT = "TotalReviewCount";
    public static final String JSONKEY_ITEM_TOTALREVIEWRANK = "TotalReviewRank";
    public static final String JSONKEY_ITEM_WISHREADERCOUNT = "WishReaderCount";
    public static final String JSONKEY_ITEM_INGREADERCOUNT = "IngReaderCount";
    public static final String JSONKEY_ITEM_READERCOUNT = "ReaderCount";
    public static final String JSONKEY_ITEM_READSTATUS = "ReadStatus";

    public static final String JSONKEY_RANK5ITEMCOUNT = "Rank5ItemCount";
    public static final String JSONKEY_RANK5ITEMLIST = "Rank5ItemList";

    /**
     * "Underline" is also the value of JSONKEY_PAPER_UNDERLINE and PARAM_UNDERLINECONTENT.
     */
    public static final String METHOD_VALUE_UNDERLINE = "Underline";
    public static final String PARAM_UPLOADTYPE = "UploadType";
    public static final String PARAM_UUID = "UUID";
    /**
     * These three are ints with different values: 2, 1 and 0. Code that compares against them can
     * tell them apart, but they have no string form. They are not the "pagefirst" and "pagenext"
     * parameter names.
     */
    public static final int PARAMVALUE_PAGEFIRST = 2;
    public static final int PARAMVALUE_PAGENEXT = 1;
    public static final int PARAMVALUE_PAGESTART = 0;

    public static final String JSONKEY_SAVEITEMCOUNT = "SaveItemCount";
    public static final String JSONKEY_SAVEITEMLIST = "SaveItemList";
    public static final String JSONKEY_SAVELISTSECRETLEVEL = "SaveListSecretLevel";

    public static final String PARAM_UNDER_OCR = "under_ocr";

    public static final String PARAMVALUE_UPLOADFACEIMAGE = "UploadFaceImage";

    public static final String JSONKEY_PAPER_USERAGENTTYPE = "UserAgentType";

    public static final String JSONKEY_REVIEWRANK = "ReviewRank";
    public static final String JSONKEY_PAPER_CATEGORYID = "CategoryId";
    public static final String JSONKEY_PAPER_CATEGORY_ID = "Id";
    public static final String JSONKEY_PAPER_CATEGORY_NAME = "Name";
    public static final String JSONKEY_PAPER_CATEGORY = "CategoryList";
    public static final String PARAM_SECRETLEVEL = "SecretLevel";
    public static final String PARAM_FEEDID = "feedid";
    public static final String PARAM_APPTOKEN = "AppToken";
    public static final String JSONKEY_FRIENDSTATUS = "FriendStatus";

    public static final String PARAM_FRIENDFILTER = "friendFilter";
    public static final String JSONKEY_LIKELIST = "LikeList";
    public static final String METHOD_VALUE_PAPERLIKELIST = "PaperLikeList";
    public static final String JSONKEY_MYFEED = "MyFeed";

    public static final String PARAM_COMMENTID = "commentId";
    public static final String METHOD_VALUE_COMMENTLIKE = "CommentLike";
    public static final String METHOD_VALUE_COMMENTLIKELIST = "CommentLikeList";
    public static final String JSONKEY_FEEDLINK = "FeedLink";
    public static final String JSONKEY_PAPER_TITLE = "PaperTitle";
    public static final String PARAM_UNDERFIRST = "under_first";
    public static final String JSONKEY_ORGFEEDID = "OrgFeedId";
    public static final String METHOD_VALUE_UNDERLINEMODIFY = "UnderlineModify";
    public static final String PARAM_UNDERLINEID = "UnderlineId";
    public static final String PARAM_UNDERLINECONTENT = "Underline";
    public static final String METHOD_VALUE_UNDERLINEDELETE = "UnderlineDelete";
    public static final String JSONKEY_PAPER_ITEM = "PaperItem";

    public static final String PARAMVALUE_SAVEPAPER = "SavePaper";
    /**
     * The constant's name is spelled with "PAPPER", so code has to refer to it by that exact
     * spelling.
     */
    public static final String JSONKEY_PAPPER_DEFAULT_CATEGORYID = "DefaultCategoryId";
    public static final String JSONKEY_SELECTEDCID = "SelectedCID";
    public static final String JSONKEY_PAPER_GROUPTYPE = "GroupType";
    public static final String JSONKEY_PAPER_GROUP= "Group";
    public static final String METHOD_VALUE_WEBLOGINFORBOOKPLEAPP = "WebLoginForBookpleApp";
    public static final String PARAM_SERVICENAME = "serviceName";
    public static final String METHOD_VALUE_WRITECONFIG = "writeconfig";
    public static final String PARAM_PAGEFIRST = "pagefirst";
    public static final String PARAM_PAGENEXT = "pagenext";
    public static final String JSONKEY_ENDCATEGORY = "EndCategory";
    public static final String PARAM_UNDERSORTORDER = "under_sortorder";
    public static final String PARAM_UNDERPAGENO = "under_pageno";
    public static final String PARAM_UNDERID = "under_id";
    public static final String PARAM_UNDERCOMMENT = "under_comment";
    public static final String JSONKEY_LEADERCOUNT = "LeaderCount";
    public static final String JSONKEY_ERRORMSG = "ErrMsg";

    public static final String JSONKEY_PAPER_CONTENT = "PaperContent";
    public static final String JSONKEY_ITEM_READMONTH = "ReadMonth";
    public static final String JSONKEY_ITEM_READYEAR = "ReadYear";
    /**
     * The request name "branchType" is camelCase, while the response keys are "BranchType" and,
     * inside Branch, "Type". They differ in case, so they are not interchangeable.
     */
    public static final String PARAM_BRANCHTYPE = "branchType";
    public static final String JSONKEY_ITEM_BRANCHTYPE = "BranchType";
    public static final String JSONKEY_BRANCH = "Branch";
    public static final String JSONKEY_BRANCH_TYPE = "Type";

    /**
     * These three values are lowercase, unlike most method and parameter values here.
     */
    public static final String PARAM_SCANRESULT = "scanresult";
    public static final String PARAM_SCANHISTORYDELETE = "scanhistorydelete";
    public static final String PARAM_SCANHISTORYLIST = "scanhistorylist";
    public static final String METHOD_VALUE_GET_BLOG = "GetBlog";
    public static final String PARAM_SOURCEID = "SourceId";
    public static final String PARAM_ISFRIEND = "IsFriend";
    public static final String PARAM_ISMINE = "IsMine";
    /**
     * JSONKEY_ISBN and PARAM_ISBN are both "ISBN", and PARAM_ITEMID equals JSONKEY_ITEMID. The
     * same text works for both request and response.
     */
    public static final String JSONKEY_ISBN = "ISBN";
    public static final String PARAM_ISBN = "ISBN";
    public static final String PARAM_ITEMID= "ItemId";
    public static final String JSONKEY_MAINMSGMORE = "MainMsgMore";

    /**
     * PARAM_LEADERTYPE and PARAM_LEADERVALUE match JSONKEY_ITEM_LEADERTYPE and
     * JSONKEY_ITEM_LEADERVALUE.
     */
    public static final String PARAM_LEADERTYPE= "LeaderType";
    public static final String PARAM_LEADERVALUE= "LeaderValue";

    public static final String METHOD_BOOKPLESTARTSET = "BookpleStartSet";
    public static final String METHOD_BROWSELEADERLIST = "BrowseLeaderList";


    public static final String PARAM_PAPERITEMID= "PaperItemId";
    public static final String PARAM_PAPERITEMRANK= "PaperItemRank";

    public static final String PARAM_VIEWROWCOUNT= "ViewRowCount";

    public static final String JSONKEY_ALLFEED = "AllFeed";

    public static final String PARAM_PHOTOIMAGE = "under_photoimage";
}
