/*
 * Defines string constants for the keys of feed entries and their sub-messages. They are
 * compile-time constants inlined into whatever code reads them. Several keys share a string with
 * another constant in this class, so two different names can read the same JSON field.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineFeedAPIData {
    public static final String JSONKEY_FEEDDATE 		        = "FeedDate";
    public static final String JSONKEY_FEEDKIND 		        = "FeedKind";
    public static final String JSONKEY_FEEDDETAIL 		        = "FeedDetail";
    public static final String JSONKEY_TARGETBLOGLIST			= "TargetBlogList";
    public static final String JSONKEY_TARGETREADINGLIST        = "TargetReadingList";

    /**
     * Constant names and wire strings differ here. JSONKEY_FEEDTITLE maps to the plain key Title,
     * not FeedTitle, and JSONKEY_USER maps to FeedUser.
     */
    public static final String JSONKEY_FEEDTYPE                 = "FeedType";
    public static final String JSONKEY_FEEDTITLE 		        = "Title";
    public static final String JSONKEY_FEEDLIKETYPE	            = "LikeType";
    public static final String JSONKEY_COMMENTCOUNT            = "CommentCount";
    public static final String JSONKEY_REVIEWCOUNT             = "ReviewCount";
    public static final String JSONKEY_READSTATUS			    = "ReadStatus";
    public static final String JSONKEY_ORGFEEDUSER			    = "OrgFeedUser";
    public static final String JSONKEY_SUBMSG                    = "SubMsg";
    public static final String JSONKEY_LOGINER                  = "Loginer";
    public static final String JSONKEY_USER                      = "FeedUser";


    //서브메세지 타입
    public static final String JSONKEY_FEEDMSG_PARTGROUPID      = "PartGroupId";
    /**
     * These sub-message keys repeat the strings of JSONKEY_PARTMSG, JSONKEY_PARTLINK,
     * JSONKEY_PARTFKID and JSONKEY_PARTTYPE further down, so either set reads the same fields.
     * Changing one string without its twin makes the two sets read different keys.
     */
    public static final String JSONKEY_FEEDMSG_PARTGROUPMSG     = "PartMsg";
    public static final String JSONKEY_FEEDMSG_PARTGROUPLINK    = "PartLink";
    public static final String JSONKEY_FEEDMSG_PARTGROUPFKID    = "PartFkId";
    public static final String JSONKEY_FEEDMSG_PARTGROUPTYPE    = "PartType";

    public static final String JSONKEY_SOURCEFEED              = "SourceFeed";
    public static final String JSONKEY_SOURCEID                 = "SourceId";
    public static final String JSONKEY_MAINMSG                 = "MainMsg";
    public static final String JSONKEY_MAINMSGLIST             = "MainMsgList";
    public static final String JSONKEY_FEEDIMAGES              = "Images";
    public static final String JSONKEY_PARTTYPE                 = "PartType";
    public static final String JSONKEY_PARTMSG                  = "PartMsg";
    public static final String JSONKEY_PARTLINK                 = "PartLink";
    public static final String JSONKEY_PARTFKID                 = "PartFkId";
    public static final String JSONKEY_ISSHOW                  = "IsShow";
    /**
     * UnderlineMsg is capitalized like the other feed keys, while the underline keys in the note
     * constants use lowercase underscore forms.
     */
    public static final String JSONKEY_UNDERLINEMSG            = "UnderlineMsg";

}
