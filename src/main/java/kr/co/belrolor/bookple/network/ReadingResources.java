/*
 * Maps numeric item-type, read-status, view and notification codes to string and drawable resource
 * ids, and builds localized read-status messages from them. Most lookups give item types 2, 3 and
 * 5 their own resource and send every other type to a default. readTypeToString joins a date
 * format with the text from getReadCompleteId, getReadIngId or getReadLabelId. The search builders
 * format getSearchReadStatusId texts into a template. Some lookups return -1 for unknown codes,
 * while others return a fallback resource.
 */
package kr.co.belrolor.bookple.network;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.R;

public class ReadingResources {

    /**
     * Returns null unless both the read year and month are positive. When the year equals the
     * current calendar year, only the month is formatted; otherwise both year and month are.
     * Status 2 appends the complete message, status 3 swaps in the reading-date text plus the
     * reading message, and any other status appends the plain read label. E.g. status 3 with month
     * 5 of this year, for a default type, gives item_reading_msg_m with 5 followed by
     * item_read_ing_msg.
     */
    public static String readTypeToString(Context context, Reading data, int itemType) {
        Log.e("", "bookShelfReadTypeToString");
        Calendar cal = Calendar.getInstance();
        int curY = cal.get(Calendar.YEAR);
        if (data.getReadYear() > 0 && data.getReadMonth() > 0) {

            String msg;

            if (curY == data.getReadYear()) {
                msg = String.format(context.getString(R.string.item_read_msg_m), data.getReadMonth());
            } else {
                msg = String.format(context.getString(R.string.item_read_msg_ym), data.getReadYear(), data.getReadMonth());
            }

            switch (data.getReadStatus()) {
                case 2:
                    msg += context.getString(getReadCompleteId(itemType, true));
                    break;

                case 3:
                    // the "reading" date text replaces the read date text
                    if (curY == data.getReadYear()) {
                        msg = String.format(context.getString(R.string.item_reading_msg_m), data.getReadMonth());
                    } else {
                        msg = String.format(context.getString(R.string.item_reading_msg_ym), data.getReadYear(), data.getReadMonth());
                    }
                    msg += context.getString(getReadIngId(itemType, true));
                    break;

                default:
                    msg += context.getString(getReadLabelId(itemType));
                    break;
            }
            return msg;

        }

        return null;
    }

    /**
     * Short form of the reading label: getReadIngId with isMsg false.
     */
    public static int getReadingIdBrief(final int itemType) {
        return getReadIngId(itemType, false);
    }

    /**
     * Fills search_add_other with two status texts, the item status first and then the attempt
     * status. Unknown statuses show default_x.
     */
    public static String buildSearchAddOtherText(Context context, int searchReadToItemStatus, int searchReadToAttemptStatus) {
        int readItemId = getSearchReadStatusId(searchReadToItemStatus);
        int readAttempId = getSearchReadStatusId(searchReadToAttemptStatus);

        return String.format(context.getString(R.string.search_add_other), context.getString(readItemId), context.getString(readAttempId));
    }

    public static String buildSearchAddText(Context context, int searchReadToItemStatus) {
        int readItemId = getSearchReadStatusId(searchReadToItemStatus);

        return String.format(context.getString(R.string.search_add), context.getString(readItemId));
    }

    /**
     * Status 4 picks the want headers and 3 the ing headers; every other status, unknown ones
     * included, picks the finished headers. Within each group, item types 2, 3 and 5 have their
     * own variant.
     */
    public static int getFriendFinishedHeaderId(int readStatus, int itemType) {

        if (readStatus == 4) {
            switch (itemType) {
                case 2:
                    return R.string.header_friend_finished_reading_want_music;
                case 3:
                    return R.string.header_friend_finished_reading_want_movie;
                case 5:
                    return R.string.header_friend_finished_reading_want_goods;
                default:
                    return R.string.header_friend_finished_reading_want;
            }
        } else if (readStatus == 3) {
            switch (itemType) {
                case 2:
                    return R.string.header_friend_finished_reading_ing_music;
                case 3:
                    return R.string.header_friend_finished_reading_ing_movie;
                case 5:
                    return R.string.header_friend_finished_reading_ing_goods;
                default:
                    return R.string.header_friend_finished_reading_ing;
            }
        } else {

            switch (itemType) {
                case 2:
                    return R.string.header_friend_finished_reading_music;
                case 3:
                    return R.string.header_friend_finished_reading_movie;
                case 5:
                    return R.string.header_friend_finished_reading_goods;
                default:
                    return R.string.header_friend_finished_reading;
            }
        }
    }

    //----- strings resource access get -----//
    //----- strings resource access get -----//
    //----- strings resource access get -----//
    public static int getBranchLabelId(int itemType) {
        switch (itemType) {

            // 지점
            case 2:
                return R.string.item_branch_2_music;
            case 3:
                return R.string.item_branch_3_dvd;
            case 5:
                return R.string.item_branch_5_dvd;
            default:
                return R.string.item_branch_1_book;
        }
    }

    public static int getReadLabelId(int itemType) {
        switch (itemType) {

            case 2:
                return R.string.item_read_music;
            case 3:
                return R.string.item_read_movie;
            case 5:
                return R.string.item_read_goods;
            default:
                return R.string.item_read;
        }
    }

    /**
     * Only types 2, 3 and 5 honour isMsg. Every other type returns item_read_complete for either
     * flag, so readTypeToString appends that same string for them.
     */
    public static int getReadCompleteId(int itemType, boolean isMsg) {
        switch (itemType) {

            // 완료되었습니다
            case 2:
                return (isMsg == false) ? R.string.item_read_complete_music : R.string.item_read_complete_music_msg;

            case 3:
                return (isMsg == false) ? R.string.item_read_complete_movie : R.string.item_read_complete_movie_msg;

            case 5:
                return (isMsg == false) ? R.string.item_read_complete_goods : R.string.item_read_complete_goods_msg;

            default:
                return R.string.item_read_complete;
        }
    }

    /**
     * Unlike getReadCompleteId, the default branch here also switches on isMsg.
     */
    public static int getReadIngId(int itemType, boolean isMsg) {
        switch (itemType) {

            // 읽고있어요
            case 2:
                return (isMsg == false) ? R.string.item_read_ing_music : R.string.item_read_ing_music_msg;

            case 3:
                return (isMsg == false) ? R.string.item_read_ing_movie : R.string.item_read_ing_movie_msg;

            case 5:
                return (isMsg == false) ? R.string.item_read_ing_goods : R.string.item_read_ing_goods_msg;

            default:
                return (isMsg == false) ? R.string.item_read_ing : R.string.item_read_ing_msg;
        }
    }

    public static int getReadOtherId(int itemType) {
        switch (itemType) {

            // 다른책이라면
            case 2:
                return R.string.item_read_other_music;

            case 3:
                return R.string.item_read_other_movie;

            case 5:
                return R.string.item_read_other_goods;

            default:
                return R.string.item_read_other_books;
        }
    }

    public static int getReadWantId(int itemType) {
        switch (itemType) {

            // 읽고 싶어요
            case 2:
                return R.string.item_read_want_music;
            case 3:
                return R.string.item_read_want_movie;
            case 5:
                return R.string.item_read_want_goods;
            default:
                return R.string.item_read_want;
        }
    }

    /**
     * Returns -1 for any view type other than 0, 1 or 2. That is not a valid resource id, so
     * callers must check for it before loading.
     */
    public static int getViewIconId(int viewType) {
        switch (viewType) {
            case 0://secret
                return R.drawable.icon_view_secret;
            case 1://public
                return R.drawable.icon_view_all;
            case 2://link
                return R.drawable.icon_view_friend;
        }

        return -1;
    }

    /**
     * Codes 1 to 4 map to feed-user labels; any other code returns -1.
     */
    public static int getFeedUserLeaderTypeId(int leaderType) {
        switch (leaderType) {
            case 1:
                return R.string.feedUser_Leadertype_item;
            case 2:
                return R.string.feedUser_Leadertype_area;
            case 3:
                return R.string.feedUser_Leadertype_author;
            case 4:
                return R.string.feedUser_Leadertype_series;
        }

        return -1;
    }

    /**
     * Uses the same codes as getFeedUserLeaderTypeId but returns the item-screen strings; unknown
     * codes also give -1.
     */
    public static int getItemLeaderTypeId(int leaderType) {
        switch (leaderType) {
            case 1:
                return R.string.item_Leadertype_item;
            case 2:
                return R.string.item_Leadertype_area;
            case 3:
                return R.string.item_Leadertype_author;
            case 4:
                return R.string.item_Leadertype_series;
        }

        return -1;
    }

    /**
     * Only type 24 gets icon_r. Every other type falls back to icon_b, so a drawable is always
     * returned.
     */
    public static int getNotiIconId(int notiType) {
        switch (notiType) {
            case 24:
                return R.drawable.icon_r;
        }

        return R.drawable.icon_b;
    }

    /**
     * Type 24 maps to the recommend label and every other type to feed_notitype_bookple.
     */
    public static int getFeedNotiTypeId(int feedType) {
        switch (feedType) {
            case 24:
                return R.string.feed_notitype_recommend;
        }

        return R.string.feed_notitype_bookple;
    }

    /**
     * Statuses 2, 3 and 4 have search labels. Any other value, including 0, returns default_x
     * rather than -1.
     */
    public static int getSearchReadStatusId(int readStatus) {
        switch (readStatus) {
            case 2:
                return R.string.item_read_search_complete;
            case 3:
                return R.string.item_read_search_ing;
            case 4:
                return R.string.item_read_search_want;
        }

        return R.string.default_x;
    }
}
