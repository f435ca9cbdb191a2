/*
 * Holds one feed entry with its author, original author, book item, reading, messages, images and
 * an optional source feed. setBPFeedData copies another entry into this one, and the main message
 * is also kept as parsed HTML for display.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookReadingListItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPFeedData extends BPResult
{
	public String FeedId = "";
	public String mszOrgFeedId = "";
	public int mnPaperId = 0;
	
	public int mnFeedType = 0;
	public int mnFeedKind = 0;	
	public boolean mbIsShow = true;
	public int mnSecretLevel = 0;
	public String mszFeedDate = "";
	public int mnCommentCount = 0;
	public int mnLikeCount = 0;
	public int mnLoginerLikeType = -1;
	public BPUser mBPFeedUser = new BPUser();
	public BPUser mBPOrgFeedUser = new BPUser();	
	public BPItem mBPItem = new BPItem();
	/**
	 * Unlike the other object fields this one starts null.
	 */
	public BPReading mBpItemReading;
	
	public int mnReviewRank = 0;
	
	public String mszTitle = "";	
	public String szMainMessage = "";
	public Spanned mainMessageHtml = null;
	public String mszSubMessage = "";
	
	public ArrayList<String> mArrayImageUrl = new ArrayList<String>();
	
	/**
	 * -1 marks that there is no source feed; the serializer needs both a positive id and a
	 * non-null source before it writes one.
	 */
	public int mnSourceId = -1;
	public BPFeedData mSourceFeedData = null; // 원본 피드
	public String mszUnderlineMessage = "";
	public boolean mIsMainMsgMore = false;
	
	public ArrayList<BPUser> mArrayTargetUser =  new ArrayList<BPUser>();
	public ArrayList<BPBookReadingListItem> mArrayListTargetItems = new ArrayList<BPBookReadingListItem>();
	public String FeedLink = null;
	
	/**
	 * Keeps the previous parsed value when the message is null or empty, so callers that want the
	 * field cleared must set it to null first.
	 */
	public void setMainMessageHtml(String szMsg)
	{
		if(szMsg != null && szMsg.length() > 0)
			mainMessageHtml = Html.fromHtml(szMsg);		
	}
	
	/**
	 * Throws NullPointerException for a null argument. Users, item, reading, image list and source
	 * feed are shared by reference, so changing them through either object affects both. The
	 * target user and target item lists keep this object's own values.
	 */
	public void setBPFeedData(BPFeedData mFeedData)
	{
		FeedId = mFeedData.FeedId;
		mszOrgFeedId = mFeedData.mszOrgFeedId;
		mnPaperId = mFeedData.mnPaperId;
		
		mnFeedType = mFeedData.mnFeedType;
		mnFeedKind = mFeedData.mnFeedKind;	
		mbIsShow = mFeedData.mbIsShow;
		mnSecretLevel= mFeedData.mnSecretLevel;
		mszFeedDate = mFeedData.mszFeedDate;
		mnCommentCount = mFeedData.mnCommentCount;
		mnLikeCount = mFeedData.mnLikeCount;
		mnLoginerLikeType = mFeedData.mnLoginerLikeType;
		mBPFeedUser = mFeedData.mBPFeedUser;
		mBPOrgFeedUser = mFeedData.mBPOrgFeedUser;		
		mBPItem = mFeedData.mBPItem;
		mBpItemReading = mFeedData.mBpItemReading;
		
		mnReviewRank = mFeedData.mnReviewRank;
		
		mszTitle = mFeedData.mszTitle;
		szMainMessage = mFeedData.szMainMessage;
		// Cleared first because setMainMessageHtml leaves the old value in place for an empty
		// message; without this step, a copied entry with no message would show the previous
		// entry's text.
		mainMessageHtml = null;
		setMainMessageHtml(mFeedData.szMainMessage);
		mszSubMessage = mFeedData.mszSubMessage;
		
		mArrayImageUrl = mFeedData.mArrayImageUrl;
		
		mnSourceId = mFeedData.mnSourceId;
		mSourceFeedData = mFeedData.mSourceFeedData;
		mszUnderlineMessage = mFeedData.mszUnderlineMessage;
		mIsMainMsgMore = mFeedData.mIsMainMsgMore;
		FeedLink = mFeedData.FeedLink;
	}
}
