/*
 * Keeps search endpoint paths, a method value, parameter names, search target values and JSON keys
 * for search results and recent-item groups, all as string constants. The paths contain no host,
 * so they form a full address only once joined to one.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineSearchAPIData {

    /**
     * URL_SEARCH ends in a slash while the other paths end in a page name, which matters when
     * further segments are appended.
     */
    public static final String URL_SEARCHAPI                                     = "search3ajax.aspx";

    public static final String URL_SEARCHINQUIRE                                 = "search.aspx";

    public static final String URL_GETAUTOCOMPLETE_M                             = "autocomplete/getAutoComplete_m.aspx";

    public static final String URL_SEARCH                                        = "search/";

    public static final String API_METHOD_VALUE_SEARCH_SEARCHAPI 				 = 		"search3api";


    public static final String API_SEARCHTARGET_PARAM            = "SearchTarget";
    public static final String API_VIEWROWCOUNT_PARAM            = "ViewRowCount";
    public static final String API_PAGE_PARAM                    = "Page";
    public static final String API_SORTORDER_PARAM               = "SortOrder";
    public static final String API_SEARCHWORD_PARAM              = "SearchWord";


    /**
     * The target values differ in case: MyLibrary uses capitalized words and ALL is uppercase, and
     * each is sent exactly as written.
     */
    public static final String SEARCH_TARGET_USER               = "MyLibrary";
    public static final String SEARCH_TARGET_ALL                = "ALL";

    public static final String JSONKEY_ITEMLIST                         = "ItemList";

    public static final String JSONKEY_BLOGLIST                         = "BlogList";

    /**
     * Recent-item values are plain strings, and the constant name is not always the value.
     * RECENT_PAPREITEM sends PaperItem and RECENT_REWARD sends RewardItem.
     */
    public static final String RECENT_READITEM                          = "ReadItem";
    public static final String RECENT_WISHITEM                          = "WishItem";
    public static final String RECENT_LIKEITEM                          = "LikeItem";
    public static final String RECENT_PAPREITEM                         = "PaperItem";
    public static final String RECENT_ORDERITEM                         = "OrderItem";
    public static final String RECENT_REWARD                            = "RewardItem";
    public static final String RECENT_SAVEITEM                           = "SaveItem";

    public static final String EVENT_INFO                           = "Event";

    public static final String EVENTITEM                           = "EventItem";





}
