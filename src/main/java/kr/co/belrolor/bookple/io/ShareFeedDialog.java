/*
 * Shows a share list for one feed entry and sends its text, cover image and link to whichever row
 * the user taps. The constructor takes the cover URL and size from the feed's item and builds the
 * message as the share header plus the main message, the title, or nothing. The click listener
 * then shortens or extends that message for each target and closes the dialog.
 */
package kr.co.belrolor.bookple.io;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.dialog.ShareDialog;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.util.Log;

public class ShareFeedDialog  extends ShareDialog
{
	public static String TAG = "ShareFeedDialog";
	/**
	 * Cover pixel size passed to LinkShare.KakaoShareFeed; both stay -1 when the feed item has no
	 * cover.
	 */
	int w = -1, h = -1;
	MainActivity mMainActivity;

	String mShareImgUrl;
	String mShareMSG;
	BPFeedData mBpFeedData = null;
	Handler mHandler = new Handler();

	public ShareFeedDialog(final MainActivity aContext, View aView, BPFeedData lBPFeedData, String aOneImage) {
		super(aContext, aView, R.array.share_list_feed, aContext.getFragmentWidth(), null);

		mMainActivity = aContext;
		mBpFeedData = lBPFeedData;

		if(mBpFeedData != null)
		{
			// Only a non-empty cover path is used; otherwise mShareImgUrl stays null and w and h
			// stay -1.
			if(mBpFeedData.mBPItem != null && mBpFeedData.mBPItem.szCover != null && mBpFeedData.mBPItem.szCover.length() > 0)
			{
				Log.eMethod(this, "커버 : " + lBPFeedData.mBPItem.szCover + ", " + mBpFeedData.mBPItem.szCoverBest);
				mShareImgUrl = mBpFeedData.mBPItem.szCover;
				w = mBpFeedData.mBPItem.nCoverWidth;
				h = mBpFeedData.mBPItem.nCoverHeight;
			}
			else if(lBPFeedData.mArrayImageUrl != null && lBPFeedData.mArrayImageUrl.size() > 0)
			{
			}
			else if(aOneImage != null && aOneImage.length() > 0)
			{
			}

			// The check is on the plain szMainMessage, but the text appended is the string form of
			// mainMessageHtml. Every branch sets mShareMSG, so whenever the feed is non-null the
			// listener can call length() and replace() on it.
			if(mBpFeedData.szMainMessage != null && mBpFeedData.szMainMessage.length() > 0)
			{
				mShareMSG = mContext.getString(R.string.share_msg_header) + mBpFeedData.mainMessageHtml.toString();
			}
			else if(mBpFeedData.mszTitle != null && mBpFeedData.mszTitle.length() > 0)
			{
				mShareMSG = mContext.getString(R.string.share_msg_header) + mBpFeedData.mszTitle;
			}
			else
			{
				mShareMSG = mContext.getString(R.string.share_msg_header);
			}

		}
		mListViewlist.setOnItemClickListener(shareListener);
	}

	/**
	 * 70 자 까진 미리보기 제공.
	 */
	AdapterView.OnItemClickListener shareListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// With no feed the constructor set no message, so returning here keeps the later
			// mShareMSG calls from running on null; the dialog then stays open.
			if(mBpFeedData == null)
				return;

			String lsMessage170 = null;
			// Example: a 100-character message gives its first 70 characters, then "... " and the
			// feed URL. A message of 70 or fewer characters leaves this null, and the full
			// shareText is used instead.
			if(mShareMSG != null && mShareMSG.length() > 70)
			{
				lsMessage170 =  mShareMSG.substring(0,70) + "... " + (mBpFeedData.FeedId != null ? AladinURLInfo.getBookpleFeedUrl(mBpFeedData.FeedId) : "");
			}

			// Full message and feed URL on separate lines; the URL part is empty when FeedId is
			// null.
			String shareText =  mShareMSG + "\r\n" + (mBpFeedData.FeedId != null ? AladinURLInfo.getBookpleFeedUrl(mBpFeedData.FeedId) : "");

			switch (position) 
			{
			case 0:	// Bookple
				mMainActivity.shareFeed(mBpFeedData);
				break;
			case 1:	// 페이스북
				// The tag is removed from the field itself, but the dialog is dismissed right
				// after, so no later tap sees the change.
				mShareMSG = mShareMSG.replace("[북플]", "");
				Log.e(TAG, "공유 페이스북 shareOneImage: " + mShareImgUrl);
				
				LinkShare.facebookMsg(mMainActivity, mShareMSG, mShareImgUrl, AladinURLInfo.getBookpleFeedUrl(mBpFeedData.FeedId));
				break;
			case 2:	// 트위터
				LinkShare.twitterMsg(mMainActivity, lsMessage170 != null ? lsMessage170 : shareText);
				break;
			case 3:	// 카카오
			{
					Log.e(this, "OnItemClickListener 카카오 mShareOneImage: " + mShareImgUrl);
					// Any exception from the share call is only printed, and the dialog still
					// dismisses below.
					try {
						LinkShare.KakaoShareFeed(mContext, mShareMSG, mShareImgUrl, w, h, mBpFeedData.FeedId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 4:	// 문자
				LinkShare.smsMsg(mContext, lsMessage170 != null ? lsMessage170 : shareText);
				break;
			case 5:	// 이메일
				String emailMsg = mBpFeedData != null && mBpFeedData.szMainMessage != null ?mBpFeedData.szMainMessage : "";
				emailMsg = emailMsg + "\r\n" + ((mBpFeedData.FeedLink != null) ? mBpFeedData.FeedLink : "");
				String emailSubject;
				// Example: a 30-character message gives its first 20 characters as the subject,
				// while the body uses szMainMessage and FeedLink instead of the built message.
				if(mShareMSG.length() > 20)	emailSubject = mShareMSG.substring(0,20);
				else emailSubject = mShareMSG;
				LinkShare.emailMsg(mContext, emailMsg, emailSubject);
				break;
			case 6:// 기타
				LinkShare.etcAladinShare(mContext, shareText);
				break;
			}
			// Runs for every position, including ones outside 0 to 6 that share nothing.
			dismiss();
		}
	};
}
