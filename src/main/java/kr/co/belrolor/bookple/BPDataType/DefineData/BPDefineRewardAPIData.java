/*
 * Gathers string constants for reward calls: one image address, method values and request
 * parameter names, including ranking and step-goal settings. All are compile-time constants copied
 * into the code that reads them, so editing one requires recompiling every class that uses it.
 * Nothing here holds state or checks the values sent under these names.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineRewardAPIData {

    /**
     * The full image URL is kept as a single literal, so moving the image means editing this
     * string and rebuilding its users.
     */
    public static final String URL_IMAGE_REWARD_SPECIALMISSION						=			"https://image.bookstore.example/img/blog2/stamp/m/dokbojek.png";


    public static final String API_METHOD_VALUE_REWARD_READINGSET 						=			"ReadingSet";
    public static final String API_METHOD_VALUE_REWARD_READINGDELETE 					=			"ReadingDelete";
    public static final String API_METHOD_VALUE_REWARD_MONTHLYRECORD 					=			"MonthlyRecord";
    public static final String API_METHOD_VALUE_REWARD_SPECIALMISSION 					=			"SpecialMission";

    public static final String API_METHOD_VALUE_REWARD_GET_STAMP 						=			"Get";
    public static final String API_METHOD_VALUE_REWARD_SET_STAMP 						=			"Set";
    public static final String API_METHOD_VALUE_REWARD_SETTINGS	 						=			"Settings";

    public static final String API_METHOD_VALUE_REWARD_RECORD 							= 			"Record";
    public static final String API_METHOD_VALUE_REWARD_RANKINGS 						= 			"Rankings";

    public static final String API_METHOD_VALUE_REWARD_HISTORY							=			"History";
    public static final String API_METHOD_VALUE_REWARD_ALARM							=			"Alarm";
    public static final String API_METHOD_VALUE_REWARD_ALARMSET							=			"AlarmSet";
    public static final String API_METHOD_VALUE_REWARD_ALARMDELETE						=			"AlarmDelete";
    public static final String API_METHOD_VALUE_REWARD_STAMPSET							=			"StampSet";
    /**
     * The value is HilightList, which differs from the HIGHLIGHT in the constant name, so search
     * by the value when tracing this call.
     */
    public static final String API_METHOD_VALUE_REWARD_HIGHLIGHTLIST					=			"HilightList";
    public static final String API_METHOD_VALUE_REWARD_UNDERLINELIST					=			"UnderlineList";
    public static final String API_METHOD_VALUE_REWARD_SETTINGSET						=			"SettingSet";
    public static final String API_METHOD_VALUE_REWARD_WALKINGSET						=			"WalkingSet";
    public static final String API_METHOD_VALUE_REWARD_MYRANKING						=			"MyRanking";



    /**
     * param
     */
    public static final String API_PARAM_ITEMID                                          =          "itemId";
    /**
     * StepsGoalWeekEnd and StepsGoal are separate parameter names, so both goals can be sent in
     * one request.
     */
    public static final String API_PARAM_STEPSGOAL_WEEKEND                               =          "StepsGoalWeekEnd";
    /**
     * ViewRowCount and Page repeat the paging parameter strings of the search constants. cnt is
     * the only all-lowercase name in this group.
     */
    public static final String API_PARAM_VIEWROWCOUNT                                    =          "ViewRowCount";
    public static final String API_PARAM_RANKDATE                                        =          "RankDate";
    public static final String API_PARAM_RANKTYPE                                        =          "RankType";
    public static final String API_PARAM_STEPSGOAL                                       =          "StepsGoal";
    public static final String API_PARAM_PAGE                                            =          "Page";
    public static final String API_PARAM_CNT                                            =          "cnt";


    /**
     * The OnMy names are parameter names only; the values sent with them are not fixed here.
     */
    public static final String API_PARAM_ON_MY_RANKING                                   =          "OnMyRanking";
    public static final String API_PARAM_ON_MY_READING                                  =          "OnMyReading";
    public static final String API_PARAM_ON_MY_VIEWERAPP                                =          "OnMyViewerApp";

}
