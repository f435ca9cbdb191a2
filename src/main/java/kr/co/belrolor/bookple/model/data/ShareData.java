/*
 * Holds app-wide settings as named entries, written and read through PrefUtil with a Context. Most
 * methods come in set/get pairs that put and fetch one boolean under one key constant, so a getter
 * returns whatever its matching setter last stored under that key. The alarm setting is kept as an
 * int, the login start data as a string built from the customer key, and the mall list as a JSON
 * string that JsonUtil produces and parses. All state lives in the preference store; the class
 * itself holds only key constants.
 */
package kr.co.belrolor.bookple.model.data;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.network.JsonUtil;
import kr.co.belrolor.bookple.network.PrefUtil;

/**
 * 앱 전체에서 공유해야 하는 값들
 */

public class ShareData {

    /* 몰 정보 저장 KEY */
    private static final String KEY_WRITE_MALLINFO = "mall_info";

    /* SharedPreference KEY Data */
    public static final String KEY_INFO_NOTE = "key_info_note20151015";
    /**
     * Each key string names one stored entry; changing a value here leaves anything saved under
     * the old string unread by the accessors below.
     */
    public static final String KEY_INFO_BOOK = "key_info_book";
    public static final String KEY_INFO_NOTE_CONVERT = "key_info_convert_20181128";
    /**
     * Written only by setUpdateNote and read only by isUpdateNote.
     */
    public static final String KEY_UPDATE_NOTE = "key_update_note_20181128";

    public static final String KEY_VIEW_BOOKSSMALL = "key_view_bookssmall";
    public static final String KEY_VIEW_BOOKSSMALL_WIZARD = "key_view_bookssmall_wizard";
    public static final String KEY_VIEW_BOOKSSMALL_PURCHASED = "key_view_bookssmall_purchased";
    public static final String KEY_VIEW_BOOKSSMALL_READWANT = "key_view_bookssmall_readwant";
    public static final String KEY_VIEW_BOOKSSMALL_SAVE = "key_view_bookssmall_save";
    public static final String KEY_VIEW_BOOKSSMALL_READING = "key_view_bookssmall_reading";
    public static final String KEY_VIEW_BOOKSSMALL_READ = "key_view_bookssmall_read";
    /**
     * Read by both getAPPStart and getsetAPPLoginStartData, so the two return the same flag.
     */
    public static final String KEY_APP_STRT = "key_app_start";
    /**
     * Private, so only setAPPLoginStartData in this class writes under this key.
     */
    private static final String KEY_APP_LOGIN_START_DATA = "key_app_login_start_data";
    public static final String KEY_INFO_BOOK_UNDERLINE = "key_info_book_underline";
    public static final String KEY_GO_TO_REVIEW = "key_go_to_review";

    /* 알림 설정 KEY */
    public static final String KEY_NotificationAlarm = "P_KEY_NotificationAlarm";

    public static void setUpdateNote(Context context, boolean updated) {
        PrefUtil.putBoolean(context, KEY_UPDATE_NOTE, updated);
    }

    public static boolean isUpdateNote(Context context) {
        return PrefUtil.getBoolean(context, KEY_UPDATE_NOTE);
    }

    public static void setInfoNote(Context context, boolean info) {
        PrefUtil.putBoolean(context, KEY_INFO_NOTE, info);
    }

    public static boolean isInfoNote(Context context) {
        return PrefUtil.getBoolean(context, KEY_INFO_NOTE);
    }

    public static void setInfoConvert(Context context, boolean info) {
        PrefUtil.putBoolean(context, KEY_INFO_NOTE_CONVERT, info);
    }

    public static boolean isInfoConvert(Context context) {
        return PrefUtil.getBoolean(context, KEY_INFO_NOTE_CONVERT);
    }

    public static void setInfoBook(Context context, boolean info) {
        PrefUtil.putBoolean(context, KEY_INFO_BOOK, info);
    }

    public static boolean isInfoBook(Context context) {
        return PrefUtil.getBoolean(context, KEY_INFO_BOOK);
    }

    /**
     * FCM 키의 서버 전송 여부
     */
    public static void setFCMKeySending(Context context, boolean send) {
        // The key is an inline literal, so isFCMKeySending must use the identical string to read
        // back what this stores.
        PrefUtil.putBoolean(context, "KEY_SENDING_FCM", send);
    }

    public static boolean isFCMKeySending(Context context) {
        return PrefUtil.getBoolean(context, "KEY_SENDING_FCM");
    }

    public static void setBooksSmall(Context context, boolean smallinfo) {
        PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL, smallinfo);
    }

    public static boolean isBooksSmall(Context context) {
        return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL);
    }

    public static void setBooksSmall_w(Context context, boolean smallinfo) {
        PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_WIZARD, smallinfo);
    }

    public static boolean isBooksSmall_w(Context context) {
        return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_WIZARD);
    }

    public static void setBooksSmall_p(Context context, boolean smallinfo) {
        PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_PURCHASED, smallinfo);
    }

    public static boolean isBooksSmall_p(Context context) {
        return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_PURCHASED);
    }

    public static void setBooksSmall_readwant(Context context, boolean smallinfo) {
        PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_READWANT, smallinfo);
    }

    public static boolean isBooksSmall_readwant(Context context) {
        return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_READWANT);
    }

    public static void setBooksSmall_s(Context context, boolean smallinfo) {
        PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_SAVE, smallinfo);
    }

    public static boolean isBooksSmall_s(Context context) {
        return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_SAVE);
    }

    public static void setBooksSmall_reading(Context context, boolean smallinfo) {
        PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_READING, smallinfo);
    }

    public static boolean isBooksSmall_reading(Context context) {
        return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_READING);
    }

    public static void setBooksSmall_read(Context context, boolean smallinfo) {
        PrefUtil.putBoolean(context, KEY_VIEW_BOOKSSMALL_READ, smallinfo);
    }

    public static boolean isBooksSmall_read(Context context) {
        return PrefUtil.getBoolean(context, KEY_VIEW_BOOKSSMALL_READ);
    }

    public static void setAPPStart(Context context, boolean bfirst) {
        PrefUtil.putBoolean(context, KEY_APP_STRT, bfirst);
    }

    public static boolean getAPPStart(Context context) {
        return PrefUtil.getBoolean(context, KEY_APP_STRT);
    }


    /**
     * Reads KEY_APP_STRT, the same boolean that getAPPStart returns; the string saved by
     * setAPPLoginStartData is under a different key and is not read here.
     */
    public static boolean getsetAPPLoginStartData(Context context) {
        return PrefUtil.getBoolean(context, KEY_APP_STRT);
    }

    public static void setInfoBookUnderline(Context context, boolean info) {
        PrefUtil.putBoolean(context, KEY_INFO_BOOK_UNDERLINE, info);
    }

    public static boolean isInfoBookUnderline(Context context) {
        return PrefUtil.getBoolean(context, KEY_INFO_BOOK_UNDERLINE);
    }

    public static void setGotoReview(Context context, boolean info) {
        PrefUtil.putBoolean(context, KEY_GO_TO_REVIEW, info);
    }

    public static boolean isGotoReview(Context context) {
        return PrefUtil.getBoolean(context, KEY_GO_TO_REVIEW);
    }

    /**
     * Stores the alarm mode as an int under KEY_NotificationAlarm; getSettingAlarm returns that
     * same int.
     */
    public static void setSettingAlarm(Context context, int type){
        PrefUtil.putInt(context, KEY_NotificationAlarm, type);
    }

    public static int getSettingAlarm(Context context) {
        return PrefUtil.getInt(context, KEY_NotificationAlarm);
    }

    /**
     * Builds the stored value by appending bpLogin.user.szCustKey three times, so a key of "ab" is
     * saved as "ababab". bpLogin and its user must be non-null, or the field access throws
     * NullPointerException. Each call overwrites the value stored before.
     */
    public static void setAPPLoginStartData(Context context, BPLogin bpLogin) {
        String temp = new StringBuffer()
                .append(bpLogin.user.szCustKey)
                .append(bpLogin.user.szCustKey)
                .append(bpLogin.user.szCustKey).toString();
        PrefUtil.putString(context, KEY_APP_LOGIN_START_DATA, temp);
    }

    /**
     * Turns the whole list into one JSON string through JsonUtil and stores it under the private
     * mall_info key, replacing any list saved before.
     */
    public static void storeMallInfo(Context context, ArrayList<BPMallInfo> arrBPMallInfo) {
        String temp = JsonUtil.mallInfosToJson(arrBPMallInfo);
        PrefUtil.putString(context, KEY_WRITE_MALLINFO, temp);
    }

    /**
     * Only storeMallInfo writes this key, so the parsed result reflects the last list stored
     * there.
     */
    public static ArrayList<BPMallInfo> getStoredMallInfo(Context context) {
        return JsonUtil.parseMallInfos(PrefUtil.getString(context, KEY_WRITE_MALLINFO));
    }

}
