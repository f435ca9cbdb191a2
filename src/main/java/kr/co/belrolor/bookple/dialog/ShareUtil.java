/*
 * Builds plain share text for a feed and passes it to ShareHelper.shareText. The text starts with
 * the share header string, followed by the feed's HTML main message or, if that is empty, its
 * title. Continuation words are added by feed type and by the message-more flag, and texts over 70
 * characters drop one of them. The feed URL goes after a line break. A null feed shares nothing.
 * As a side effect, a feed of types 12 to 15 with an empty title gets a title chosen by its type.
 */
package kr.co.belrolor.bookple.dialog;

import android.text.TextUtils;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.share.ShareHelper;

public class ShareUtil {
	public static void shareFeed(MainActivity mainActivity, Feed feed, String invitationText) {
		if( null != feed) {
			if( feed.getItem() != null && feed.getItem().getCover() != null && feed.getItem().getCover().length() > 0 ) {
				Logger.traceWith(mainActivity, "feed 커버 : " + feed.getItem().getCover() + ", " + feed.getItem().getCoverBest());
				feed.getItem().getCover();
				feed.getItem().getCoverWidth();
				feed.getItem().getCoverHeight();
			} else if( null !=feed.getImageList() && feed.getImageList().size() > 0) {
			} else {
				if( null != invitationText && invitationText.length() > 0 ) {
				}
			}
			String subject = mainActivity.getString(R.string.share_msg_header);
			String contents = "";
			// The main message wins over the title; when both are empty, only the header is
			// shared.
			if (!TextUtils.isEmpty(feed.getMainMsg()) && feed.getMainMsg().length() > 0)  {
				contents = feed.getMainMsgHtml().toString();
			} else if ( !TextUtils.isEmpty(feed.getTitle()) && feed.getTitle().length() > 0) {
				contents = feed.getTitle();
			}
			contents = subject + contents;
			// Suffixes are added only when neither word is already present, and both can be added,
			// giving " 더보기 계속읽기".
			if( !contents.contains("더보기") && !contents.contains("계속읽기")) {
				if( feed.getFeedType() >= 12 && feed.getFeedType() <= 16) {
					contents += " 더보기";
				}
				if( feed.isMainMsgMore()) contents += " 계속읽기";
			}

			if (TextUtils.isEmpty(feed.getTitle())) {
				// Only types 12 to 15 have a fallback title; type 16 and other types keep the
				// empty title.
				switch (feed.getFeedType()) {
					case 12:
						feed.setTitle(mainActivity.getString(R.string.header_feedDetail_read));
						break;
					case 13:
						feed.setTitle(mainActivity.getString(R.string.header_feedDetail_reading));
						break;
					case 14:
						feed.setTitle(mainActivity.getString(R.string.header_feedDetail_readwant));
						break;
					case 15:
						feed.setTitle(mainActivity.getString(R.string.header_feedDetail_readrating));
						break;
				}
			}

			String contents2 = contents;
			// Only the first matching suffix is removed. " 더보기" is checked first, so when both
			// were added, " 계속읽기" stays.
			if( contents != null && contents.length() > 70) {
				if( contents.contains("더보기") ) {
					contents = contents.replace(" 더보기", "");
				} else if( contents.contains("계속읽기")) {
					contents = contents.replace(" 계속읽기", "");
				}

				contents2 = contents.substring(0,70) + "... ";

			}

			contents2 += feed.getFeedId() != null ? ServiceUrls.getFeedUrl(feed.getFeedId()) : "";
			// The URL is built from the feed id but added only when getFeedLink is non-null;
			// otherwise the text ends with the bare CRLF.
			contents = contents + "\r\n" + ( feed.getFeedLink() != null ? ServiceUrls.getFeedUrl(feed.getFeedId()) : "");
			ShareHelper.shareText(mainActivity, contents);

		}
	}
}
