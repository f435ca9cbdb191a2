/*
 * Groups int codes for feeds: paper types 1 to 6, secrecy levels 0 to 2, activity types 12 to 16,
 * and notification types 21 to 30.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed;

/**
 * <pre>
 *    this is the Feed Data Type 
 * </pre>
 */

public class BPFeedType {

	// 내 페이퍼
	public static final int PAPER_MYPAPER = 1;
	// 100페이퍼
	public static final int PAPER_100 = 2;
	// 내 리뷰
	public static final int PAPER_MYREVIEW = 3;
	// 내 줄긋기
	public static final int PAPER_UNDERLINE = 4;
	// 내 포토리뷰
	public static final int PAPER_PHOTOREIVEW = 5;
	// LINK 리뷰
	public static final int PAPER_LINKREVIEW = 6;

	public static final int FEED_SECRETLEVEL_ALLOPEN =1;
	public static final int FEED_SECRETLEVEL_FRIENDOPEN =2;
	public static final int FEED_SECRETLEVEL_PRIVATE=0;


	/**
	 * Feed.setMainMsgHtml treats every feedType from 12 to 16 inclusive as an activity feed. These
	 * values must therefore stay contiguous, and any new code placed inside that range joins the
	 * check.
	 */
	public static final int ACTIVITY_ITEM_FINISH = 12;
	public static final int ACTIVITY_ITEM_ING = 13;
	public static final int ACTIVITY_ITEM_WISH = 14;
	public static final int ACTIVITY_ITEM_RATING = 15;
	public static final int ACTIVITY_ITEM_LIKE = 16;

	public static final int NOTI_ITEM_PURCHASE = 26;
	public static final int NOTI_ITEM_KEEP = 25;

	public static final int NOTI_ITEM_RECOMMENDATION = 24;
	public static final int NOTI_FRIEND_RECOMMENDATION = 23;
	public static final int NOTI_FRIEND_ACCEPT = 22;
	public static final int NOTI_FRIEND_REQUSTE = 21;
	public static final int NOTI_FEED_RECOMMENDATION = 27;

	public static final int NOTI_FEED_YEARAGO_RATING = 29;
	public static final int NOTI_FEED_YEARAGO_ITEM = 30;
	public static final int NOTI_FEED_YEARAGO_PAPER = 28;

}
