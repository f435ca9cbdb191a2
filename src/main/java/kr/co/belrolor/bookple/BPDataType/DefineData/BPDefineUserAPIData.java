/*
 * Holds string constants for the user part of the API: request parameter names, API method names,
 * three visibility levels, and keys for reading fields out of JSON responses. The class has no
 * state or behaviour; other code reads these static final values when it builds a request or
 * parses the reply. Several request keys and response keys share the same text, such as
 * FriendSecretLevel, so one setting goes out and comes back under one name. A few differ only in
 * letter case and cannot be swapped.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

/**
 * Every member is a static final String set from a literal, so Java inlines the value into the
 * code that uses it. Changing a value here therefore also requires rebuilding those callers.
 */
public class BPDefineUserAPIData {
    /** User 관련 API 파라미터 KEY값 정의 **/
    public static final String BPUSER_PARAM_UPLOADFILE = "uploadFile";
    public static final String BPUSER_PARAM_FACEIMAGE = "FaceImage";
    public static final String BPUSER_PARAM_HEADERIMAGE = "HeaderImage";
    public static final String BPUSER_PARAM_NICKNAME = "NickName";
    public static final String BPUSER_PARAM_LEADERTYPE = "LeaderType";
    /**
     * stampType and stampId begin with a lower-case letter, while the JSON keys for the same stamp
     * fields further down are StampType and StampId. Java string comparison is case-sensitive, so
     * one set cannot stand in for the other.
     */
    public static final String BPUSER_PARAM_STAMPTYPE = "stampType";
    public static final String BPUSER_PARAM_STAMPID = "stampId";
    public static final String BPUSER_PARAM_CID = "CID";
    public static final String BPUSER_PARAM_ISACTIVE = "IsActive";
    public static final String BPUSER_PARAM_BLOGID = "blogid";
    public static final String BPUSER_PARAM_FRIENDSECRETLEVEL = "FriendSecretLevel";
    public static final String BPUSER_PARAM_STATSECRETLEVEL = "StatSecretLevel";
    public static final String BPUSER_PARAM_ISWISHTOSAVELIST = "IsWishToSaveList";
    public static final String BPUSER_PARAM_ORDERLISTTOREADING = "OrderListToReading";
    public static final String BPUSER_PARAM_ORDERLISTSECRETLEVEL = "OrderListSecretLevel";
    public static final String BPUSER_PARAM_SAVELISTTOREADING = "SaveListToReading";
    public static final String BPUSER_PARAM_SAVELISTSECRETLEVEL = "SaveListSecretLevel";
    /**
     * The on-prefixed keys have the same text as the JSONKEY_USER_ON constants below, except
     * onReward and onRewardBreak, which have no JSON key constant in this class.
     */
    public static final String BPUSER_PARAM_ONFRIEND = "onFriend";
    public static final String BPUSER_PARAM_ONITEMLIKE = "onItemLike";
    public static final String BPUSER_PARAM_ONREWARD = "onReward";
    public static final String BPUSER_PARAM_ONSTAMP = "onStamp";
    public static final String BPUSER_PARAM_ONCOMMENT = "onComment";
    public static final String BPUSER_PARAM_ONREVIEW = "onReview";
    public static final String BPUSER_PARAM_ONRECOM = "onRecom";
    public static final String BPUSER_PARAM_ONRECOMCOMMENT= "onRecomComment";
    public static final String BPUSER_PARAM_ONLEADER = "onLeader";
    public static final String BPUSER_PARAM_ONREWARDBREAK= "onRewardBreak";

    /** User 관련 API 메소드 정의 **/
    public static final String BPUSER_API_TOKENVALID = "TokenValid";
    /**
     * FaceImageList and HeaderImageList appear both as method names here and as response keys in
     * the JSON section, with identical text.
     */
    public static final String BPUSER_API_FACEIMAGELIST = "FaceImageList";
    public static final String BPUSER_API_HEADERIMAGELIST = "HeaderImageList";
    public static final String BPUSER_API_NOTISETTING = "NotiSetting";
    public static final String BPUSER_API_SETNOTISETTING = "NotiSettingSet";
    public static final String BPUSER_API_CATEGORYSETTING = "CategorySetting";
    public static final String BPUSER_API_SETCATEGORYSETTING = "CategorySettingSet";
    public static final String BPUSER_API_BLOGSETTING = "BlogSetting";
    public static final String BPUSER_API_SETBLOGSETTRING = "BlogSettingSet";
    public static final String BPUSER_API_LIKECOUNTING = "LikeCounting";
    public static final String BPUSER_API_ITEMLIKELIST = "ItemLikeList";

    /** 공개 범위 값 정의 **/
    public static final String BPUSER_SECRETLEVEL_CLOSE= "0";
    public static final String BPUSER_SECRETLEVEL_OPEN= "1";
    public static final String BPUSER_SECRETLEVEL_OPEN_FRIEND= "2";

    /** JSON 값 조회를 위한 Key 정의 **/
    public static final String JSONKEY_USER_FACEIMAGELIST = "FaceImageList";
    public static final String JSONKEY_USER_HEADERIMAGELIST = "HeaderImageList";
    public static final String JSONKEY_USER_STAMPLIST = "StampList";
    public static final String JSONKEY_USER_STAMPID = "StampId";
    public static final String JSONKEY_USER_STAMPDATE = "StampDate";
    public static final String JSONKEY_USER_STAMPNAME = "StampName";
    public static final String JSONKEY_USER_STAMPIMAGE = "StampImage";
    public static final String JSONKEY_USER_STAMPTYPE = "StampType";
    public static final String JSONKEY_USER_STAMPLEVEL = "StampLevel";
    /**
     * These two stamp constants have STAMP in their names, but their values, MissionDesc and
     * MissionStatusDesc, carry no Stamp prefix.
     */
    public static final String JSONKEY_USER_STAMPMISSIONDESC = "MissionDesc";
    public static final String JSONKEY_USER_STAMPMISSIONSTAUSDESC = "MissionStatusDesc";

    public static final String JSONKEY_USER_LEADERVALUE = "LeaderValue";
    public static final String JSONKEY_USER_LEADERTITLE = "LeaderTitle";
    /**
     * The keys from FriendSecretLevel to SaveListSecretLevel have the same text as the request
     * parameters of the same names. A value read from a response can therefore be sent back under
     * the same key.
     */
    public static final String JSONKEY_USER_FRIENDSECRETLEVEL = "FriendSecretLevel";
    public static final String JSONKEY_USER_STATSECRETLEVEL = "StatSecretLevel";
    public static final String JSONKEY_USER_ISWISHTOSAVELIST = "IsWishToSaveList";
    public static final String JSONKEY_USER_ORDERLISTSECRETLEVEL = "OrderListSecretLevel";
    public static final String JSONKEY_USER_SAVELISTSECRETLEVEL = "SaveListSecretLevel";
    public static final String JSONKEY_USER_ONFRIEND = "onFriend";
    public static final String JSONKEY_USER_ONITEMLIKE = "onItemLike";
    public static final String JSONKEY_USER_ONSTAMP = "onStamp";
    public static final String JSONKEY_USER_ONCOMMENT = "onComment";
    public static final String JSONKEY_USER_ONREVIEW = "onReview";
    public static final String JSONKEY_USER_ONRECOM = "onRecom";
    public static final String JSONKEY_USER_ONRECOMCOMMENT= "onRecomComment";
    public static final String JSONKEY_USER_ONLEADER = "onLeader";

    public static final String JSONKEY_USER_CATEGORYLIST = "CategoryList";
    /**
     * CID and IsActive here have the same text as BPUSER_PARAM_CID and BPUSER_PARAM_ISACTIVE, so a
     * category entry read from CategoryList can be sent back with the same keys.
     */
    public static final String JSONKEY_USER_CATEGORY_CID = "CID";
    public static final String JSONKEY_USER_CATEGORY_NAME = "Name";
    public static final String JSONKEY_USER_CATEGORY_ISACTIVE = "IsActive";

    public static final String JSONKEY_USER_PAPER = "Paper";
    public static final String JSONKEY_USER_COMMENTLIKECOUNT = "CommentLikeCount";
    public static final String JSONKEY_USER_COMMENTSHORT = "CommentShort";
    public static final String JSONKEY_USER_PAPERLIKECOUNT = "PaperLikeCount";
    public static final String JSONKEY_USER_PAPERSHORT = "PaperShort";
    public static final String JSONKEY_USER_IMAGEURL = "ImageURL";
    public static final String JSONKEY_USER_PAPERID = "PaperId";
    public static final String JSONKEY_USER_PAPERINDATE = "PaperInDate";

    /**
     * The four list keys pair with the four count keys below, giving one list and one count for
     * each of category, series, item and author.
     */
    public static final String JSONKEY_USER_LEADER_CATEGORYLEADERLIST = "CategoryLeaderList";
    public static final String JSONKEY_USER_LEADER_SERIESLEADERLIST = "SeriesLeaderList";
    public static final String JSONKEY_USER_LEADER_ITEMLEADERLIST = "ItemLeaderList";
    public static final String JSONKEY_USER_LEADER_AUTHORLEADERLIST = "AuthorLeaderList";
    public static final String JSONKEY_USER_LEADER_CATEGORYLEADERCOUNT = "CategoryLeaderCount";
    public static final String JSONKEY_USER_LEADER_SERIESLEADERCOUNT = "SeriesLeaderCount";
    public static final String JSONKEY_USER_LEADER_ITEMLEADERCOUNT = "ItemLeaderCount";
    public static final String JSONKEY_USER_LEADER_AUTHORLEADERCOUNT = "AuthorLeaderCount";

    public static final String JSONKEY_USER_LEADERRANK = "LeaderRank";
    public static final String JSONKEY_USER_LEADERSCORE = "LeaderScore";
    public static final String JSONKEY_USER_LEADERIMAGE = "LeaderImage";
    public static final String JSONKEY_USER_LEADERTYPE = "LeaderType";
    public static final String JSONKEY_USER_GUESTNAME = "GuestName";

    public static final String JSONKEY_USER_ITEM_LIKETYPE = "LikeType";
    /**
     * JSONKEY_USER_LEADERLIST has the same value as JSONKEY_USER_LEADER_ITEMLEADERLIST, namely
     * ItemLeaderList, so either constant reads the same field.
     */
    public static final String JSONKEY_USER_LEADERLIST = "ItemLeaderList";
    public static final String JSONKEY_USER_LEADERTOTALCOUNT = "TotalCount";

    public static final String JSONKEY_USER_EMAIL = "Email";
    public static final String JSONKEY_USER_FACEIMAGE= "FaceImage";

    public static final String JSONKEY_USER_LATESTVERSION = "LatestVersion";
    public static final String JSONKEY_USER_FRIENDRESULT = "FriendResult";
    /**
     * The constant name says ERRORMSG, but its value is the shorter FriendErrMsg. Searching
     * response payloads for the longer spelling will not find this field.
     */
    public static final String JSONKEY_USER_FRIENDERRORMSG = "FriendErrMsg";

    public static final String JSONKEY_USER_FACEBOOKUSERID = "FacebookUserId";
    public static final String JSONKEY_USER_FACEBOOKEMAIL= "FacebookEmail";
    public static final String JSONKEY_USER_FACEBOOKNAME= "FacebookName";
    public static final String JSONKEY_USER_FACEBOOKTOKEN= "FacebookToken";
    public static final String JSONKEY_USER_ISFACEBOOK= "IsFacebook";

    public static final String JSONKEY_USER_ISNEW = "IsNew";
    public static final String JSONKEY_USER_ISVIEW = "IsView";
}
