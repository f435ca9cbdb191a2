/*
 * Gives string constants for friend method values, count keys, error keys and keys for friend
 * entries under the FACEBOOK prefix. All are compile-time constants inlined into the classes that
 * use them, so a changed value needs those classes rebuilt.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineFriendAPIData {

    public static final String API_METHOD_VALUE_FRIEND_FRIENDCOUNT =                    "FriendCounting";
    public static final String API_METHOD_VALUE_FRIEND_FRIENDLIST =                     "FriendList";
    public static final String API_METHOD_VALUE_FRIEND_RECOMFRIENDLIST =                "RecomList";
    public static final String API_METHOD_VALUE_FRIEND_FOLLOWERFRIENDLIST =             "FollowerList";
    public static final String API_METHOD_VALUE_FRIEND_FOLLOWINGFRIENDLIST =            "FollowingList";
    public static final String API_METHOD_VALUE_FRIEND_CANCELFRIEND =                   "FriendCancel";
    public static final String API_METHOD_VALUE_FRIEND_REQUESTFRIEND =                  "FriendRequest";
    public static final String API_METHOD_VALUE_FRIEND_FAVORITETOFRIENDREQUEST =        "FavoriteToFriendRequest";
    public static final String API_METHOD_VALUE_FRIEND_FAVORITELIST =                   "FavoriteList";
    public static final String API_METHOD_VALUE_FRIEND_WEEKLYBESTLIST =                  "WeeklyBestList";

    /**
     * Constant names need not match their strings. JSONKEY_FRIENDTOGEHERCOUNT reads TogetherCount
     * and JSONKEY_FOWLLOWINGCOUNT reads FollowingCount, so search by value when tracing a field.
     */
    public static final String JSONKEY_FRIENDTOGEHERCOUNT   		= "TogetherCount";
    public static final String JSONKEY_FOLLOWERCOUNT    			= "FollowerCount";
    public static final String JSONKEY_FOWLLOWINGCOUNT	    		= "FollowingCount";
    public static final String JSONKEY_FRIENDWITHCOUNT     		    = "FriendWithCount";

    /**
     * These are the same strings as the book error keys, so both pairs address the ErrMsg and
     * Result fields.
     */
    public static final String JSONKEY_FRIENDERRORMSG      		= "ErrMsg";
    public static final String JSONKEY_FRIENDERRORVALUE    		= "Result";

    /**
     * FacebookSync, UserId, Name and Picture are only field names; nothing here checks what values
     * arrive under them.
     */
    public static final String JSONKEY_FACEBOOK_FRIEND_FACEBOOKSYNC  		= "FacebookSync";
    public static final String JSONKEY_FACEBOOK_FRIEND_USERID    		        = "UserId";
    public static final String JSONKEY_FACEBOOK_FRIEND_NAME                     = "Name";
    public static final String JSONKEY_FACEBOOK_FRIEND_PICTURE                  = "Picture";

}
