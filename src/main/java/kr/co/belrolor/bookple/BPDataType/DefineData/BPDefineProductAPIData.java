/*
 * Names the method values, JSON keys and two parameter names for item detail, reader and like data
 * as string constants. The constants are compile-time values inlined into their users, so a change
 * needs those users recompiled.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineProductAPIData {

    public static final String BPITEM_METHOD_ITEMDETAILFEED                     = "ItemDetailFeed";
    public static final String BPITEM_METHOD_ITEMRELATEDLEADERLIST              = "ItemRelatedLeaderList";
    public static final String BPITEM_METHOD_ITEMREADERRELATIONLIST             = "ItemReaderRelationList";
    /**
     * BPITEM_METHOD_ITEMDETAILLIST sends ItemDetail, the same string as JSONKEY_ITEM_ITEMDETAIL.
     * BPITEM_METHOD_ITEMREADERLIST shares ItemReaderList with JSONKEY_ITEM_READERLIST, so each of
     * these strings serves as both a method value and a key.
     */
    public static final String BPITEM_METHOD_ITEMDETAILLIST                     = "ItemDetail";
    public static final String BPITEM_METHOD_ITEMREADERLIST                     = "ItemReaderList";
    public static final String BPITEM_METHOD_ITEMUNDERLINELIST                  = "ItemUnderlineList";
    public static final String BPITEM_METHOD_ITEMLIKE                           = "ItemLike";
    public static final String BPITEM_METHOD_ITEMLIKELIST                       = "ItemLikeList";
    public static final String BPITEM_METHOD_ITEMREADERCOUNTING                 = "ItemReaderCounting";

    public static final String METHOD_LEADERLISTBYTYPE                          = "LeaderListByType";


    public static final String JSONKEY_ITEM_ITEMDETAIL                                    = "ItemDetail";
    public static final String JSONKEY_ITEM_READERLIST									  = "ItemReaderList";
    public static final String JSONKEY_ITEM_READERCOUNT									  = "ReaderCount";
    public static final String JSONKEY_ITEM_FRIENDREADERCOUNT									  = "FriendReaderCount";
    /**
     * JSONKEY_ITEMINGREADERLIST lacks the JSONKEY_ITEM_ prefix its neighbours use, but it reads
     * the ItemIngReaderList field.
     */
    public static final String JSONKEY_ITEMINGREADERLIST								= "ItemIngReaderList";
    public static final String JSONKEY_ITEM_WISHREADERLIST								= "ItemWishReaderList";
    public static final String JSONKEY_ITEM_PUBLISHER                                   = "Publisher";
    public static final String JSONKEY_ITEM_LIKECOUNT                                   = "LikeCount";
    public static final String JSONKEY_ITEM_LOGINERLIKETYPE                             = "LoginerLikeType";

    public static final String JSONKEY_ITEM_PUBLISHDATE                                 = "PublishDate";

    public static final String JSONKEY_ITEM_READERRELATIONITEMLIST                     = "ReaderRelationItemList";

    /**
     * LikeType here is the same string as the LikeType keys in the comment and feed constants.
     */
    public static final String API_LIKETYPE_PARAM   = "LikeType";
    public static final String API_GETITEM_PARAM    = "GetItem";

}
