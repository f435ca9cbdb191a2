package kr.co.belrolor.bookple.BPDataType.BPNoti;

/**
 * The codes are not contiguous: 8, 9, 12 and 17 to 100 have no constant, and NOTITYPE_SCHEME
 * stands apart at 101.
 */
public class BPNotiType {
    public static final int NOTITYPE_REPLY                  = 1;     // 댓글 알림
    public static final int NOTITYPE_PAPER_LIKE             = 2;     // 글 좋아요 알림
    public static final int NOTITYPE_REPLY_LIKE             = 3;     // 댓글 좋아요 알림
    public static final int NOTITYPE_ITEM_LIKE              = 4;
    public static final int NOTITYPE_FRIEND_REQUEST         = 5;     // 친구 신청
    public static final int NOTITYPE_FRIEND_RESPONSE        = 6;     // 친구 신청 응답
    public static final int NOTITYPE_REVIEW_WRITE           = 7;
    public static final int NOTITYPE_BOOKREADER             = 10;    // 북리더 관련 알림
    public static final int NOTITYPE_STAMP                  = 11;    // 독서스탬프 관련
    public static final int NOTITYPE_YEARAGO                = 13;    // 1년전 오늘
    public static final int NOTITYPE_REWARD_ALARM           = 14;    // 보상 알림
    public static final int NOTITYPE_REWARD_MISSION         = 15;    // 보상 미션
    public static final int NOTITYPE_REWARD_REST            = 16;    // 보상 휴식
    public static final int NOTITYPE_SCHEME                 = 101;
}
