/*
 * Binds feed entries (BPFeedData) to a reusable list row. getViewMakeView inflates the row layout,
 * stores a FeedViewHolder as the view's tag and hides every optional section. getViewFeedData
 * later takes that holder and decides each section's visibility, text and click target from the
 * feed type, counts and content. Multi-image galleries and multi-item recommendations use
 * ViewPagers cached by list position in two maps: their adapters are built on a worker thread and
 * attached through mHandler. The row's edit menu leads to setFeedSecret, setFeedDelete or
 * setFeedFriendHide, which report back through mItemListener, mOnSelectedChageListenr and
 * MainActivity.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookReadingListItem;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.dialog.FeedChangeDialog;
import kr.co.belrolor.bookple.dialog.FeedChangeDialogClickListener;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.io.ShareFeedDialog;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.BPwidget.BPCountVertical;
import kr.co.belrolor.bookple.widget.BPwidget.BPItemCover;
import kr.co.belrolor.bookple.widget.HorizontalListview.HorizontalListView;
import kr.co.belrolor.bookple.widget.PagerContainer;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1;
import kr.co.belrolor.util.Log;

/**
 * The fields imageLoader, imageLoaderOption, animationListener and fastLoadingListener used below
 * are not declared here and there is no superclass, so they come from ImageLoaderInterface. The
 * view-creation and binding methods are shared by every row of one list, so per-row state lives in
 * FeedViewHolder and the shared state lives in the fields below.
 */
public class AdapterFeedBase implements ImageLoaderInterface {
	private static String TAG = "AdapterFeedBase";
	CoverImageLoadingListener mCoverImageLoadingListener_minus;
	/**
	 * A Handler created with no arguments is tied to the Looper of the constructing thread. The
	 * worker threads below post their view and listener work through it, so the adapter must be
	 * constructed on the UI thread or those posts would touch views from the wrong thread.
	 */
	Handler mHandler = new Handler();
	/**
	 * Gallery pagers keyed by list position, so rebinding a position reuses its pager and adapter
	 * instead of rebuilding them. Filled in getViewFeedData; emptied whenever a row is removed.
	 */
	public HashMap<Integer, ViewPager> mHashViewPager_gallery;
	/**
	 * Recommendation pagers keyed by list position, with the same lifetime and clearing rules as
	 * mHashViewPager_gallery.
	 */
	public HashMap<Integer, ViewPager> mHashViewPager_Items;
	/**
	 * The edit menu currently open. Each menu's click callback dismisses the dialog through this
	 * field, so the field must be assigned before show() is called.
	 */
	FeedChangeDialog mListDialog;
	/**
	 * Performs the secret-level and delete requests inside the WaitDialog runnables of
	 * setFeedSecret and setFeedDelete.
	 */
	BPFeedManager mBpFeedManager;
	/**
	 * When true, the edit button is shown on every row, and showFeedEdit offers the hide and
	 * report menu for feeds written by other users.
	 */
	boolean misNewsFeed = false;
	private Context mContext;
	/**
	 * Touch listener from the most recent getViewMakeView call. It is applied to every cached or
	 * new pager, so all rows share whichever listener was passed last.
	 */
	View.OnTouchListener onTouchListenerHorizontal;
	/**
	 * Profile thumbnail edge in pixels, read once from a dimension resource and used for both the
	 * width and the height of masked face images.
	 */
	private int mThumbSize;
	private MainActivity mMainActivity;
	/**
	 * Login key cached by getMyCustkey on first use.
	 */
	String myCustkey;
	ItemListener mItemListener;
	/**
	 * Told the list position to drop after a successful delete or hide, so the owner can remove
	 * that row from its data.
	 */
	OnSelectedChageListenr mOnSelectedChageListenr;
	
	/**
	 * Views of one inflated row, looked up once in getViewMakeView so that binding avoids repeated
	 * findViewById calls. Some nested share-section views are still looked up on each bind.
	 */
	public static class FeedViewHolder{
		public LinearLayout newsFeedItem_LinearLayout_bottomLine;
		/**
		 * Position this holder was last bound to; -1 until the first bind. Worker callbacks
		 * compare it with the position they were started for, so a pager is not attached to a row
		 * that has been recycled for another entry.
		 */
		int boundPosition = -1;

		//공유피드
		View TempleteShareFeed;
		public BPItemCover TempleteShareFeed_BPItemCover;
		View TempleteShareFeed_TempleteFeedUserInfo;
		TextView TempleteShareFeed_TextView_feedSubject;
		TextView TempleteShareFeed_TextView_feedText;
		TextView TempleteShareFeed_TextView_feedNO;
		View TempleteShareFeed_TempFeedImage;
		View TempleteShareFeed_templeteFeedUnderline;
		
		
		//테블릿 형태 플러스 부분
		public PagerContainer pagerContainer_recommend;
		public PagerContainer pagerContainer_gallery;
		public View templeteFeedRecomOne_View;
		public BPItemCover templeteFeedRecomOne_BpItemCover;
		public TextView templeteFeedRecomOne_Textview_Title;
		public RatingBar templeteFeedRecomOne_RatingBar;
		public BPCountVertical templeteFeedRecomOne_TitelAndCount;

		//핸드폰 형태 메인 부분
				//추천&황동피드 하나
		View templeteFeed_templeteFeedImageView;
		TopAlignedImageView templeteFeedImageView_ImageView_TypeImageOneView;
				//사용자, 뉴스피드 공통
		View TempleteFeed_templeteFeedUnderline;
		TextView templeteFeedUnderline_Textview_post;
				//안드로이드 책장 부분
		public BPItemCover feedBPBpItemCover;

				//추천 친구 부분
		public HorizontalListView templete_Feed_horizontalListview;
		
		//기본 피드 부분
		View templete_feed_TempleteFeedUserInfo;
		TextView templete_feed_user_info_TextView_userID;
		TextView templete_feed_user_info_TextView_date;
		CircleImageView1 templeteReplyUserInfo_CircleImageView1;
		ImageView templete_feed_user_info_ImageView_secret;
		RatingBar templete_feed_user_info_RatingBar_userRating;
		ImageButton templete_feed_user_info_ImageButton_edit;
		TextView templete_Feed_TextView_feedText;
		TextView templete_Feed_TextView_feedSubject;
				
		
		View templeteFeed_TempleteFeedButtons;
		View templete_member_images_TempleteImageAndText_likeCount; //user_like
		ImageView likeCount_ImageView_infoIcon;
		TextView likeCount_TextView_number;
		View templete_member_images_TempleteImageAndText_replyCount; //user_comment
		ImageView replyCount_ImageView_infoIcon;
		TextView replyCount_TextView_number;
		
		TextView TempleteReply_TextView_like;
		TextView TempleteReply_TextView_reply;
		TextView TempleteReply_TextView_share;

		
	}
	/**
	 * Holder created by the latest getViewMakeView call. getViewFeedData uses its own viewHolder
	 * parameter, which shadows this field.
	 */
	public FeedViewHolder viewHolder;
	/**
	 * Stores the activity both as the Context and as MainActivity, reads the thumbnail size in
	 * pixels and creates empty pager caches. isNewsFeed selects the news-feed behaviour of the
	 * edit button and menu.
	 */
	public AdapterFeedBase(MainActivity mainActivity ,ItemListener itemListener,OnSelectedChageListenr onSelectedChageListenr,
			boolean isNewsFeed) {
		mBpFeedManager = new BPFeedManager(mContext);
		mContext = mainActivity;
		mMainActivity = mainActivity;
		mThumbSize = mainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image1);
		mOnSelectedChageListenr = onSelectedChageListenr;
		mItemListener = itemListener;
		mHashViewPager_gallery = new  HashMap<Integer, ViewPager>();
		mHashViewPager_Items = new  HashMap<Integer, ViewPager>();
		misNewsFeed = isNewsFeed;
	}
	
	/**
	 * Reads the login key from AccountBP only while the cached value is null. If no user is logged
	 * in it returns null and queries again on the next call.
	 */
	public String getMyCustkey() {
		if(myCustkey == null)
			myCustkey = AccountBP.getLoginUserKey(mMainActivity);
		return myCustkey;
	}
	
	
	/**
	 * Always inflates a new row, whatever convertView holds, and wires every subview into a new
	 * FeedViewHolder. It also records the horizontal touch listener that pagers in later binds
	 * will use. The caller gets the holder back from the returned view's tag and passes it to
	 * getViewFeedData.
	 */
	public View getViewMakeView(View convertView, ViewGroup parent,View.OnTouchListener onTouchListenereaderHorizontal){
		View ret = null;
		ret = LayoutInflater.from(mContext).inflate(R.layout.fragment_feed_news_item, parent,false);
		onTouchListenerHorizontal = onTouchListenereaderHorizontal;
		viewHolder = new FeedViewHolder();
		// The tag is set before the lookups, so the returned view always carries its holder.
		ret.setTag(viewHolder);
		viewHolder.TempleteShareFeed = ret.findViewById(R.id.newsFeedItem_view_share);
		viewHolder.TempleteShareFeed_BPItemCover = (BPItemCover) viewHolder.TempleteShareFeed.findViewById(R.id.TempleteSahreFeed_BPItemCover);
		// Compares a width from Utils.getSwWidth with COVER_STARTBOX_W. The main cover below uses
		// getFragmentWidth_DP with COVER_STARTBOX_W_320, so the two covers can switch to compact
		// buttons at different widths.
		int windowsW = Utils.getSwWidth(mMainActivity);
		if(windowsW <= CommonData.COVER_STARTBOX_W){
			viewHolder.TempleteShareFeed_BPItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL_2);
		}
		viewHolder.TempleteShareFeed_TempleteFeedUserInfo = viewHolder.TempleteShareFeed.findViewById(R.id.TempleteSahreFeed_templete_user_rating);
		viewHolder.TempleteShareFeed_TextView_feedSubject = (TextView) viewHolder.TempleteShareFeed.findViewById(R.id.TempleteShareFeed_TextView_subject);
		viewHolder.TempleteShareFeed_TextView_feedText = (TextView) viewHolder.TempleteShareFeed.findViewById(R.id.TempleteShareFeed_TextView_feedText);
		viewHolder.TempleteShareFeed_TextView_feedNO = (TextView) viewHolder.TempleteShareFeed.findViewById(R.id.TempleteShareFeed_TextView_feedNO);
		viewHolder.TempleteShareFeed_TempFeedImage = viewHolder.TempleteShareFeed.findViewById(R.id.TempleteShareFeed_templeteFeedImageView);
		viewHolder.TempleteShareFeed_templeteFeedUnderline =  viewHolder.TempleteShareFeed.findViewById(R.id.TempleteFeed_templeteFeedUnderline);
		// Optional sections start GONE. Only getViewFeedData makes them visible, so a freshly
		// inflated row shows nothing optional until it is bound.
		viewHolder.TempleteShareFeed.setVisibility(View.GONE);
		

		viewHolder.templete_Feed_horizontalListview = (HorizontalListView) ret.findViewById(R.id.TempleteFeed_horizontalListview);
		viewHolder.templete_Feed_horizontalListview.setVisibility(View.GONE);
		// Each row gets its own recommended-user adapter with a null list. For feed type 23 it is
		// filled later through setArray, and it shares the horizontal touch listener with the list
		// view itself.
		AdapterFeedRecommendUser adapterUser = new AdapterFeedRecommendUser(mMainActivity,null,onTouchListenereaderHorizontal);
		viewHolder.templete_Feed_horizontalListview.setAdapter(adapterUser);
		viewHolder.templete_Feed_horizontalListview.setOnTouchListener(onTouchListenereaderHorizontal);
		
		
		viewHolder.newsFeedItem_LinearLayout_bottomLine =  (LinearLayout) ret.findViewById(R.id.newsFeedItem_LinearLayout_bottomLine);
		
		viewHolder.templete_Feed_TextView_feedSubject = (TextView) ret.findViewById(R.id.TempleteFeed_TextView_subject);
		viewHolder.templete_Feed_TextView_feedSubject.setVisibility(View.GONE);
		viewHolder.templete_Feed_TextView_feedText = (TextView) ret.findViewById(R.id.TempleteFeed_TextView_feedText);
		viewHolder.templete_Feed_TextView_feedText.setVisibility(View.GONE);
		
		//테블릿 형태
		viewHolder.pagerContainer_gallery = (PagerContainer) ret.findViewById(R.id.TempleteFeedHorizontal_PagerContainer_TypeImageGallery);
		// Both pager containers are made non-focusable so they do not take focus inside the list
		// row.
		viewHolder.pagerContainer_gallery.setFocusable(false);
		viewHolder.pagerContainer_recommend = (PagerContainer) ret.findViewById(R.id.TempleteFeedHorizontal_PagerContainer_recommend);
		viewHolder.pagerContainer_recommend.setFocusable(false);
		viewHolder.templeteFeedRecomOne_View = ret.findViewById(R.id.TempleteFeed_view_recommendOnlyOne);
		viewHolder.templeteFeedRecomOne_BpItemCover = (BPItemCover) ret.findViewById(R.id.TempleteFeedRecommendOne_BPItemCover);
		viewHolder.templeteFeedRecomOne_Textview_Title = (TextView) ret.findViewById(R.id.TempleteFeedRecommendOne_TextView_BookTitle);
		viewHolder.templeteFeedRecomOne_RatingBar = (RatingBar) ret.findViewById(R.id.TempleteFeedRecommendOne_itemRating);
		viewHolder.templeteFeedRecomOne_TitelAndCount = (BPCountVertical) ret.findViewById(R.id.TempleteFeedRecommendOne_TitleCountVertical);
		viewHolder.templeteFeedRecomOne_View.setVisibility(View.GONE);
		
		//핸드폰 형태 메인 부분
				//추천&황동 피드 하나
		viewHolder.templeteFeed_templeteFeedImageView = ret.findViewById(R.id.TempleteFeed_templeteFeedImageView);
		viewHolder.templeteFeed_templeteFeedImageView.setVisibility(View.GONE);
		viewHolder.templeteFeedImageView_ImageView_TypeImageOneView = (TopAlignedImageView) viewHolder.templeteFeed_templeteFeedImageView.findViewById(R.id.TempleteFeedImageView_TopAlignedImageView_TypeImageOneView);
				//사용자, 뉴스피드 공통
		viewHolder.TempleteFeed_templeteFeedUnderline = ret.findViewById(R.id.TempleteFeed_templeteFeedUnderline);
		viewHolder.TempleteFeed_templeteFeedUnderline.setVisibility(View.GONE);
		viewHolder.templeteFeedUnderline_Textview_post = (TextView) viewHolder.TempleteFeed_templeteFeedUnderline.findViewById(R.id.TempleteFeedUnderline_Textview_post);
				//안드로이드 책장 부분
		viewHolder.feedBPBpItemCover = (BPItemCover) ret.findViewById(R.id.newsFeedItem_BPItemCover);
		// The fragment width in dp decides compact cover buttons. At or below COVER_STARTBOX_W_320
		// the cover uses WIDTHTYPE_W_SMALL.
		int windowW =mMainActivity.getFragmentWidth_DP();
		if(windowW <= CommonData.COVER_STARTBOX_W_320){
			viewHolder.feedBPBpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL);
		}
		viewHolder.feedBPBpItemCover.setVisibility(View.GONE);
		
		
				
		//기본 피드 부분
		viewHolder.templete_feed_TempleteFeedUserInfo = ret.findViewById(R.id.TempleteFeed_templeteUserRating);

		viewHolder.templeteReplyUserInfo_CircleImageView1 = (CircleImageView1) viewHolder.templete_feed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);

		viewHolder.templete_feed_user_info_TextView_userID = (TextView) viewHolder.templete_feed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
		viewHolder.templete_feed_user_info_TextView_date = (TextView) viewHolder.templete_feed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_date);
		viewHolder.templete_feed_user_info_ImageView_secret = (ImageView) viewHolder.templete_feed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_ImageView_secret);
		viewHolder.templete_feed_user_info_RatingBar_userRating = (RatingBar) viewHolder.templete_feed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);

		viewHolder.templete_feed_user_info_ImageButton_edit = (ImageButton) viewHolder.templete_feed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit);
		// The edit button stays hidden until binding applies the ownership and news-feed rule.
		viewHolder.templete_feed_user_info_ImageButton_edit.setVisibility(View.GONE);

		viewHolder.templete_feed_TempleteFeedUserInfo.setVisibility(View.GONE);
		
		viewHolder.templeteFeed_TempleteFeedButtons = ret.findViewById(R.id.newsFeedItem_TempleteFeedButtons);
		viewHolder.templeteFeed_TempleteFeedButtons.setVisibility(View.GONE);
		viewHolder.templete_member_images_TempleteImageAndText_likeCount = ret.findViewById(R.id.templeteFeedButtons_TempleteImageAndText_likeCount);
		viewHolder.likeCount_ImageView_infoIcon = (ImageView) viewHolder.templete_member_images_TempleteImageAndText_likeCount.findViewById(R.id.TempleteImageAndText_ImageView_infoIcon);
		viewHolder.likeCount_TextView_number = (TextView) viewHolder.templete_member_images_TempleteImageAndText_likeCount.findViewById(R.id.TempleteImageAndText_TextView_number);
		// The like and reply icons are the same on every row, so they are set once here rather
		// than on each bind.
		viewHolder.likeCount_ImageView_infoIcon.setImageResource(R.drawable.footer_icon02);
		viewHolder.templete_member_images_TempleteImageAndText_likeCount.setVisibility(View.GONE);
		viewHolder.templete_member_images_TempleteImageAndText_replyCount = ret.findViewById(R.id.templeteFeedButtons_TempleteImageAndText_replyCount);
		viewHolder.replyCount_ImageView_infoIcon = (ImageView) viewHolder.templete_member_images_TempleteImageAndText_replyCount.findViewById(R.id.TempleteImageAndText_ImageView_infoIcon);
		viewHolder.replyCount_TextView_number = (TextView) viewHolder.templete_member_images_TempleteImageAndText_replyCount.findViewById(R.id.TempleteImageAndText_TextView_number);
		viewHolder.replyCount_ImageView_infoIcon.setImageResource(R.drawable.footer_icon09);
		viewHolder.templete_member_images_TempleteImageAndText_replyCount.setVisibility(View.GONE);
		
		viewHolder.TempleteReply_TextView_like = (TextView) ret.findViewById(R.id.templeteFeedButtons_Text_like);
		viewHolder.TempleteReply_TextView_reply = (TextView) ret.findViewById(R.id.templeteFeedButtons_Text_writeReply);
		viewHolder.TempleteReply_TextView_share = (TextView) ret.findViewById(R.id.templeteFeedButtons_Text_share);
		
		
		return ret;
	}
	
	

	/**
	 * Fills one row from bpFeedData. bpFeedData must be non-null, and holder must come from
	 * getViewMakeView. Every section is explicitly shown or hidden on each call because the holder
	 * may still show a previous entry. Click listeners capture bpFeedData and position, so clicks
	 * act on the entry bound at the time.
	 */
	public void getViewFeedData(final BPFeedData bpFeedData, final FeedViewHolder viewHolder,final int position) {
		if(Log.DEBUG) Log.v(this,"================ getView ================== START " + position);
		Log.e(this," getView position feedid  : " + bpFeedData.FeedId + "================================================");
		Log.e(this, "bpFeedData @@ 피드 타입: "+ bpFeedData.mnFeedType);
		// Set before any worker is started, so a worker still running for an earlier position of
		// this holder sees a mismatch and does not attach its pager.
		viewHolder.boundPosition = position;
		
		//공유피드
		viewHolder.TempleteShareFeed.setVisibility(View.GONE);
		viewHolder.TempleteShareFeed_TempleteFeedUserInfo.setVisibility(View.GONE);
		viewHolder.TempleteShareFeed_TextView_feedSubject.setVisibility(View.GONE);
		viewHolder.TempleteShareFeed_TextView_feedText.setVisibility(View.GONE);
		viewHolder.TempleteShareFeed_TextView_feedNO.setVisibility(View.GONE);
		
		// A positive mnSourceId makes this a shared feed. A null mSourceFeedData then falls into
		// the branch that shows only the feedNO text.
		if(bpFeedData.mnSourceId > 0){
			viewHolder.TempleteShareFeed.setVisibility(View.VISIBLE);
			
			if(bpFeedData.mSourceFeedData != null){
				viewHolder.TempleteShareFeed.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
					mMainActivity.showFeedDetailFragment(bpFeedData.mSourceFeedData);
					}
				});
				
				//아이템 공유 피드
				if(bpFeedData.mSourceFeedData.mBPItem != null && bpFeedData.mSourceFeedData.mBPItem.nItemId > 0 ){
					// Padding is twice the sum of two side margins. With margins of 10 px and 6 px
					// it is (10 + 6) × 2 = 32, so a 720 px fragment gives the shared cover a width
					// h of 688 px.
					int padding =  mMainActivity.getResources().getDimensionPixelSize(R.dimen.default_margin_LeftRight_1) 
							+   mMainActivity.getResources().getDimensionPixelSize(R.dimen.default_margin_LeftRight_3);
							padding = padding *2;
					int h = mMainActivity.getFragmentWidth() - padding;
					viewHolder.TempleteShareFeed_BPItemCover.setVisibility(View.VISIBLE);
					viewHolder.TempleteShareFeed_BPItemCover.setBPItem(bpFeedData.mSourceFeedData.mBPItem,bpFeedData.mSourceFeedData.mnPaperId ,
							bpFeedData.mSourceFeedData.mBpItemReading, mItemListener, 
							imageLoader, imageLoaderOption,animationListener,h);
				}else{
					viewHolder.TempleteShareFeed_BPItemCover.setVisibility(View.GONE);
				}
				
				//공유 피드 사용자 정보
				viewHolder.TempleteShareFeed_TempleteFeedUserInfo.setVisibility(View.VISIBLE);
				// The share user-info children are not cached in the holder, so they are looked up
				// again on each bind.
				CircleImageView1 circlUser = (CircleImageView1) viewHolder.TempleteShareFeed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);
				mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceThumbUrl(bpFeedData.mSourceFeedData.mBPOrgFeedUser.szFaceImage), circlUser.mImageViewFace, mThumbSize, mThumbSize, R.drawable.photo_bg_main, 0);
				
				TextView userId = (TextView) viewHolder.TempleteShareFeed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
				userId.setText(bpFeedData.mSourceFeedData.mBPOrgFeedUser.szNickName);
				
				TextView date = (TextView) viewHolder.TempleteShareFeed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_date);
				date.setText(bpFeedData.mSourceFeedData.mszFeedDate);
				
				RatingBar rating = (RatingBar) viewHolder.TempleteShareFeed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);
				ImageView secret = (ImageView) viewHolder.TempleteShareFeed_TempleteFeedUserInfo.findViewById(R.id.TempleteReplyUserInfo_ImageView_secret);
				
				// Source feed types below 6 show the secret icon. The rating appears only when the
				// source has an item and its type is above 1: type 3 with an item shows
				// mnReviewRank, type 1 keeps the rating invisible, and type 8 takes the activity
				// branch with no icon.
				if(bpFeedData.mSourceFeedData.mnFeedType  <  6){//일반피드
					secret.setVisibility(View.VISIBLE);
					secret.setBackgroundResource(TypeToResource.feedSecretlevelToImage(bpFeedData.mSourceFeedData.mnSecretLevel));
					if(bpFeedData.mSourceFeedData.mBPItem != null &&  bpFeedData.mSourceFeedData.mBPItem.nItemId > 0 &&  bpFeedData.mSourceFeedData.mnFeedType > 1 ){//한줄평은 별점이 있다
						rating.setVisibility(View.VISIBLE);
						rating.setRating(bpFeedData.mSourceFeedData.mnReviewRank);
					}else{
						// INVISIBLE keeps the rating's space in the layout, so the date and icon
						// do not shift between rows. GONE would collapse it.
						rating.setVisibility(View.INVISIBLE);
					}
				}else{//활동피드
					secret.setVisibility(View.GONE);
					rating.setVisibility(View.INVISIBLE);
				}
				
				//공유피드 메세지
				if(bpFeedData.mSourceFeedData.szMainMessage != null && bpFeedData.mSourceFeedData.szMainMessage.length() > 0){//피드 메세지
					viewHolder.TempleteShareFeed_TextView_feedText.setVisibility(View.VISIBLE);
					// The message text and the feedNO text are exclusive; feedNO is hidden
					// whenever the source message is shown.
					viewHolder.TempleteShareFeed_TextView_feedNO.setVisibility(View.GONE);
					viewHolder.TempleteShareFeed_TextView_feedText.setText(bpFeedData.mSourceFeedData.mainMessageHtml);
				}else{
					viewHolder.TempleteShareFeed_TextView_feedText.setVisibility(View.GONE);
				}
				
				//공유피드 제목
				if(bpFeedData.mSourceFeedData.mszTitle != null && bpFeedData.mSourceFeedData.mszTitle.length() > 0){//제목
					viewHolder.TempleteShareFeed_TextView_feedSubject.setVisibility(View.VISIBLE);
					viewHolder.TempleteShareFeed_TextView_feedSubject.setText(bpFeedData.mSourceFeedData.mszTitle);
				}else{
					viewHolder.TempleteShareFeed_TextView_feedSubject.setVisibility(View.GONE);
				}
				
				// Only the first image of the shared feed is displayed. mArrayImageUrl must be
				// non-null because size() is called on it.
				int imgSize = bpFeedData.mSourceFeedData.mArrayImageUrl.size();
				if(imgSize == 0){
					viewHolder.TempleteShareFeed_TempFeedImage.setVisibility(View.GONE);
				}else{
					viewHolder.TempleteShareFeed_TempFeedImage.setVisibility(View.VISIBLE);
					TopAlignedImageView img = (TopAlignedImageView) viewHolder.TempleteShareFeed_TempFeedImage.findViewById(R.id.TempleteFeedImageView_TopAlignedImageView_TypeImageOneView);
					imageLoader.displayImage(bpFeedData.mSourceFeedData.mArrayImageUrl.get(0), img, imageLoaderOption, null);
				}
				
				if(bpFeedData.mSourceFeedData.mszUnderlineMessage != null && bpFeedData.mSourceFeedData.mszUnderlineMessage.length() > 0 ){
					viewHolder.TempleteShareFeed_templeteFeedUnderline.setVisibility(View.VISIBLE);
					TextView underTextViewPost1 =  (TextView) viewHolder.TempleteShareFeed_templeteFeedUnderline.findViewById(R.id.TempleteFeedUnderline_Textview_post);
					underTextViewPost1.setText(bpFeedData.mSourceFeedData.mszUnderlineMessage);
				}else{
					viewHolder.TempleteShareFeed_templeteFeedUnderline.setVisibility(View.GONE);
				}
			}else{//삭제된 피드
				viewHolder.TempleteShareFeed_BPItemCover.setVisibility(View.GONE);
				viewHolder.TempleteShareFeed_TempleteFeedUserInfo.setVisibility(View.GONE);
				viewHolder.TempleteShareFeed_TextView_feedText.setVisibility(View.GONE);
				viewHolder.TempleteShareFeed_TextView_feedNO.setVisibility(View.VISIBLE);
				viewHolder.TempleteShareFeed_TempFeedImage.setVisibility(View.GONE);
			}
		}else{
			viewHolder.TempleteShareFeed.setVisibility(View.GONE);
			viewHolder.TempleteShareFeed_BPItemCover.setVisibility(View.GONE);
			viewHolder.TempleteShareFeed_TempleteFeedUserInfo.setVisibility(View.GONE);
			viewHolder.TempleteShareFeed_TextView_feedText.setVisibility(View.GONE);
			viewHolder.TempleteShareFeed_TextView_feedNO.setVisibility(View.GONE);
			viewHolder.TempleteShareFeed_TempFeedImage.setVisibility(View.GONE);
		}
		
		//아이템
		if(bpFeedData.mBPItem != null && bpFeedData.mBPItem.nItemId > 0 ){
			Log.e(TAG, "bpFeedData.mBPFeedItem.szCover: " + bpFeedData.mBPItem.szCover);
			viewHolder.feedBPBpItemCover.setVisibility(View.VISIBLE);
			// Passes the full fragment width, unlike the shared cover, which subtracts the padding
			// computed above.
			viewHolder.feedBPBpItemCover.setBPItem(bpFeedData.mBPItem,bpFeedData.mnPaperId ,bpFeedData.mBpItemReading, mItemListener
					, imageLoader, imageLoaderOption,animationListener,
					mMainActivity.getFragmentWidth());
			
			viewHolder.feedBPBpItemCover.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mMainActivity.showFeedDetailFragment(bpFeedData);
				}
			});
			
			
		}else{
			viewHolder.feedBPBpItemCover.setVisibility(View.GONE);
		}
		

		
		
		Log.i(TAG, " getView 41 time position : " + position);
		
		//수정 버튼
		
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				showFeedEdit(v,bpFeedData, position);
			}
		};
		viewHolder.templete_feed_user_info_ImageButton_edit.setOnClickListener(click);
		// In the news feed the edit button always shows. Elsewhere it shows only for types up to
		// 16 written by the login user: an own type-5 review shows it, while an own type-20 entry
		// or another user's review hides it.
		if(misNewsFeed){
			viewHolder.templete_feed_user_info_ImageButton_edit.setVisibility(View.VISIBLE);
		}else if(bpFeedData.mnFeedType <= 16 && getMyCustkey() != null && getMyCustkey().equals(bpFeedData.mBPOrgFeedUser.szCustKey)){
			viewHolder.templete_feed_user_info_ImageButton_edit.setVisibility(View.VISIBLE);
		}else{
			viewHolder.templete_feed_user_info_ImageButton_edit.setVisibility(View.GONE);
		}

		viewHolder.templete_feed_TempleteFeedUserInfo.setVisibility(View.VISIBLE);
		viewHolder.templete_feed_user_info_TextView_date.setText(bpFeedData.mszFeedDate);
		
		// Types up to 16 show the secret-level icon, and types 2 through 6 also show the review
		// rating. Type 1 gets the icon with no rating, type 4 gets both, and type 17 hides the
		// icon and keeps the rating's space.
		if(bpFeedData.mnFeedType  <=  16){
			viewHolder.templete_feed_user_info_ImageView_secret.setVisibility(View.VISIBLE);
			viewHolder.templete_feed_user_info_ImageView_secret.setBackgroundResource(TypeToResource.feedSecretlevelToImage(bpFeedData.mnSecretLevel));

			if(bpFeedData.mnFeedType >  1 && bpFeedData.mnFeedType  <=  6) {
				viewHolder.templete_feed_user_info_RatingBar_userRating.setVisibility(View.VISIBLE);
				viewHolder.templete_feed_user_info_RatingBar_userRating.setRating(bpFeedData.mnReviewRank);
			}else{
				viewHolder.templete_feed_user_info_RatingBar_userRating.setVisibility(View.INVISIBLE);
			}
			
		}else{//활동피드
			viewHolder.templete_feed_user_info_RatingBar_userRating.setVisibility(View.INVISIBLE);
			viewHolder.templete_feed_user_info_ImageView_secret.setVisibility(View.GONE);
		}
		
		//피드 유저 정보
		if( bpFeedData.mnFeedType  <  21 ){//타 사용자 피드 

			viewHolder.templete_feed_user_info_TextView_userID.setText(bpFeedData.mBPOrgFeedUser.szNickName);
		
			// The background and face visibility are restored here because a row last bound to a
			// type of 21 or more had its background replaced and its face hidden.
			viewHolder.templeteReplyUserInfo_CircleImageView1.mBackground.setBackgroundResource(R.drawable.photo_bg_main);
			viewHolder.templeteReplyUserInfo_CircleImageView1.mImageViewFace.setVisibility(View.VISIBLE);
			mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceThumbUrl(bpFeedData.mBPOrgFeedUser.szFaceImage), viewHolder.templeteReplyUserInfo_CircleImageView1.mImageViewFace, mThumbSize, mThumbSize, R.drawable.photo_bg_main, 0);
			OnClickListener userListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mMainActivity.showUserFragment(bpFeedData.mBPOrgFeedUser);					
				}
			};
			viewHolder.templete_feed_user_info_TextView_userID.setOnClickListener(userListener);
			viewHolder.templeteReplyUserInfo_CircleImageView1.mImageViewFace.setOnClickListener(userListener);
		}else{//공통
			viewHolder.templeteReplyUserInfo_CircleImageView1.mBackground.setBackgroundResource(TypeToResource.notiTypeToImage(bpFeedData.mnFeedType));
			viewHolder.templeteReplyUserInfo_CircleImageView1.mImageViewFace.setVisibility(View.GONE);
			viewHolder.templete_feed_user_info_TextView_userID.setText(TypeToResource.notiTypeToUsernic(bpFeedData.mnFeedType));
			Log.e(TAG, "bpFeedData.mszMainMessage 노티타입 메시지: "+ bpFeedData.mainMessageHtml);
		}
		
		
		//추천사용자
		if(bpFeedData.mnFeedType == 23 && bpFeedData.mArrayTargetUser != null && bpFeedData.mArrayTargetUser.size() > 0){
			viewHolder.templete_Feed_horizontalListview.setVisibility(View.VISIBLE);
			int userRsize = bpFeedData.mArrayTargetUser.size();
			Log.eMethod(TAG,"== 유저추천 리스트 넣기 " + userRsize);
			// The adapter set in getViewMakeView is reused, and only its list is replaced.
			AdapterFeedRecommendUser adapter = (AdapterFeedRecommendUser) viewHolder.templete_Feed_horizontalListview.getAdapter();
			adapter.setArray(bpFeedData.mArrayTargetUser);
			Log.eMethod(TAG,"== 유저추천 리스트 넣기 END  ");
		}else{
			viewHolder.templete_Feed_horizontalListview.setVisibility(View.GONE);
		}
		
		Log.i(TAG, " getView 5 time position : " + position);
		
		// Picks the target for taps on text, image, underline and single-item views. Types up to 6
		// and 12–16 open the feed detail, 23 opens invitations, 25 and 26 open the feed user's
		// books, and 24 opens a general book list. Any other type gets null, which clears a
		// listener left over from a previous bind.
		OnClickListener feedListener = null;
		if (bpFeedData.mnFeedType  <=  6){
			//일반피드
			feedListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMainActivity.showFeedDetailFragment(bpFeedData);
				}
			};
		}else{
			if(bpFeedData.mnFeedType >= 12 && bpFeedData.mnFeedType <= 16 ){//자신이 등록한 피드에 프로필 사진을 바꾸실 때
				feedListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showFeedDetailFragment(bpFeedData);
					}
				};
			}else	if(bpFeedData.mnFeedType == 23 ){ // "블로그나 SNS에 추천 친구를 초대해보세요."
				feedListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showFriendsFragment_Invite();
					}
				};
			}else	if(bpFeedData.mnFeedType == 25  || bpFeedData.mnFeedType == 26 ){ // 친구가 소장한 책, 친구가 즐겨 읽은 책
				feedListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showTotalBooksFragment_Feed(bpFeedData.mBPOrgFeedUser.szCustKey,bpFeedData.FeedId);
					}
				};
			}else	if(bpFeedData.mnFeedType == 24 ){ // "지니가 추천하는"
				feedListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showTotalBooksFragment_Genie();
					}
				};
			}else{
				feedListener = null;//클릭 방지
			}
		}
		
		if(Log.DEBUG)  Log.eMethod(this, "bpFeedData.mszMainMessage2 " + bpFeedData.szMainMessage);
		//메시지
		if(bpFeedData.szMainMessage != null && bpFeedData.szMainMessage.length() > 0){
			viewHolder.templete_Feed_TextView_feedText.setVisibility(View.VISIBLE);
			
			// When the raw message has a link tag, the already built mainMessageHtml has its
			// underlines and colours replaced with font_color_2. The cast requires mainMessageHtml
			// to be a Spannable in this case.
			if(bpFeedData.szMainMessage.contains("<a")){
				
				Utils.removeUnderlinesAndColor((Spannable)bpFeedData.mainMessageHtml, mMainActivity.getResources().getColor(R.color.font_color_2));
				viewHolder.templete_Feed_TextView_feedText.setText(bpFeedData.mainMessageHtml);
			}else{
				viewHolder.templete_Feed_TextView_feedText.setText(bpFeedData.mainMessageHtml);	
			}
			// feedListener may be null here, which leaves the text with no click action.
			viewHolder.templete_Feed_TextView_feedText.setOnClickListener(feedListener);
		}else{
			viewHolder.templete_Feed_TextView_feedText.setVisibility(View.GONE);
		}
		
		//제목
		if(bpFeedData.mszTitle != null && bpFeedData.mszTitle.length() > 0){
			viewHolder.templete_Feed_TextView_feedSubject.setVisibility(View.VISIBLE);
			viewHolder.templete_Feed_TextView_feedSubject.setText(bpFeedData.mszTitle);
			viewHolder.templete_Feed_TextView_feedSubject.setOnClickListener(feedListener);
		}else{
			viewHolder.templete_Feed_TextView_feedSubject.setVisibility(View.GONE);
		}

		Log.i(TAG, " getView 60 time position : " + position);
		
		// mArrayImageUrl must be non-null. One image uses the single top-aligned view, and two or
		// more use the gallery pager: for example, 3 URLs hide the single view and page through
		// all 3.
		int imgSize = bpFeedData.mArrayImageUrl.size();
		if( imgSize > 0){//이미지가 있을 경우
			if(imgSize == 1){
				viewHolder.templeteFeed_templeteFeedImageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(bpFeedData.mArrayImageUrl.get(0), viewHolder.templeteFeedImageView_ImageView_TypeImageOneView, imageLoaderOption, null);
				
				viewHolder.pagerContainer_gallery.setVisibility(View.GONE);
				viewHolder.templeteFeed_templeteFeedImageView.setOnClickListener(feedListener);
			}else{
				viewHolder.templeteFeed_templeteFeedImageView.setVisibility(View.GONE);
				viewHolder.pagerContainer_gallery.setVisibility(View.VISIBLE);
				// The container may still hold the pager of the position this row showed before,
				// so it is emptied before the right pager is added.
				viewHolder.pagerContainer_gallery.removeAllViews();
				
				// A cached pager may still sit in another row's container. It is detached first
				// because a view with a parent cannot be added to a second parent.
				if(mHashViewPager_gallery.containsKey(position)){
					//기취득
					Log.e(TAG, "getview 갤러리 페이져** 기존뷰 가져오기 " + position);
					ViewPager pager  = mHashViewPager_gallery.get(position);
					ViewGroup vg =  (ViewGroup) pager.getParent();
					if (vg != null) {
						vg.removeView(pager);
					}
					viewHolder.pagerContainer_gallery.addView(pager);
					pager.invalidate();
					// The touch listener is applied again because getViewMakeView may have
					// replaced it since this pager was created.
					pager.setOnTouchListener(onTouchListenerHorizontal);
				}else{
					//신규
					
					Log.e(TAG, "getview 갤러리 페이져** 새뷰만들기 "+ position);

					// The pager view is created here on the calling thread. Only the adapter is
					// built on the worker thread; setting it and attaching wait for the posted runnable.
					final ViewPager pager  =  getNewGalleryPager();
					final OnClickListener listener = feedListener;
					// The pager is cached by list position, so rebinding the same position
					// reuses it instead of building a new adapter. The cache is only valid
					// while positions stay fixed, which is why setFeedDelete and setFeedFriendHide clear it.
					mHashViewPager_gallery.put(position, pager);
					// Only building the adapter and its image list happens on the worker thread.
					// Setting the adapter and attaching the pager wait for the posted runnable.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							final AdapterFeedPager ad = new AdapterFeedPager(mMainActivity);
							ad.setImageArray(bpFeedData.mArrayImageUrl , listener);
							
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									if(Log.DEBUG) Log.e(TAG, "getview 이미지 리스트 넣기  1 "+ bpFeedData.mArrayImageUrl.get(0));
									// The adapter is set even when the row has moved on, so the
									// cached pager is ready the next time its position is bound.
									pager.setAdapter(ad);
									pager.setOnTouchListener(onTouchListenerHorizontal);
									if(viewHolder.boundPosition != position) return;
									// The pager is detached from any current parent so the addView
									// below cannot fail if it was attached elsewhere meanwhile.
									ViewGroup vg = (ViewGroup) pager.getParent();
									if (vg != null) {
										vg.removeView(pager);
									}
									viewHolder.pagerContainer_gallery.addView(pager);
									Log.e(TAG, "getview 이미지 리스트 넣기  2 ");
								}
							});
						}
					}).start();
				}
				Log.e(TAG, "getview 이미지 리스트 넣기 END ==  " + bpFeedData.mArrayImageUrl.size());
			}
		}else{//이미지 없을 경우 
			viewHolder.templeteFeed_templeteFeedImageView.setVisibility(View.GONE);
			viewHolder.pagerContainer_gallery.setVisibility(View.GONE);
		}
		
		if (Log.DEBUG)Log.i(TAG, " getView 61 time position : " + position);
		
		//추천/활동 피드
		if(bpFeedData.mArrayListTargetItems != null && bpFeedData.mArrayListTargetItems.size() > 0 ){
			int itemSize = bpFeedData.mArrayListTargetItems.size();
			if (Log.DEBUG)Log.i(TAG," 추천&활동피드 사이지: " + itemSize);
			if(itemSize == 1){//아이템 1개만

				if (Log.DEBUG)Log.i(TAG," 추천&활동피드 하나 : " + position);
				viewHolder.pagerContainer_recommend.setVisibility(View.GONE);
				viewHolder.templeteFeedRecomOne_View.setVisibility(View.VISIBLE);
				viewHolder.templeteFeedRecomOne_View.setOnClickListener(feedListener);
				
				BPBookReadingListItem bpBookReadingListItem =  bpFeedData.mArrayListTargetItems.get(0);
				// The single recommended cover uses fastLoadingListener and passes -1 as its
				// width, unlike the feed covers, which pass a pixel width.
				viewHolder.templeteFeedRecomOne_BpItemCover.setBPItem(bpBookReadingListItem.mBPItem,bpFeedData.mnPaperId , bpBookReadingListItem.mBPLoginerReading,  mItemListener,
						imageLoader, imageLoaderOption, fastLoadingListener,-1);
				
				int windowW =mMainActivity.getFragmentWidth_DP();
				if(windowW <= CommonData.COVER_STARTBOX_W){
					viewHolder.templeteFeedRecomOne_BpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL_2);
				}
				
				// Type 24 halves the item's total review rank: a rank of 7 shows 3.5 stars. Other
				// types take the rank from the master reading's status data.
				if( bpFeedData.mnFeedType == 24 ){//지니
					
					viewHolder.templeteFeedRecomOne_RatingBar.setRating(bpBookReadingListItem.mBPItem.nTotalReviewRank / 2f);
					
				}else{
					viewHolder.templeteFeedRecomOne_RatingBar.setRating(bpBookReadingListItem.mBPMasterReading.getRealBPItemStatusData().mnItemRank);
				}
				viewHolder.templeteFeedRecomOne_Textview_Title.setText(bpBookReadingListItem.mBPItem.szTitle);
				viewHolder.templeteFeedRecomOne_TitelAndCount.setItemCount(mMainActivity , bpBookReadingListItem.mBPItem.nItemId, bpBookReadingListItem.mBPItem.nBranchType,
						bpBookReadingListItem.mBPItem.nWishReaderCount, bpBookReadingListItem.mBPItem.nIngReaderCount,bpBookReadingListItem.mBPItem.nReaderCount);
				
			}else{

				if (Log.DEBUG)Log.i(TAG," 추천&활동피드 position : " + position);
				viewHolder.pagerContainer_recommend.setVisibility(View.VISIBLE);
				viewHolder.templeteFeedRecomOne_View.setVisibility(View.GONE);

				// Same reuse pattern as the gallery above, with mHashViewPager_Items as the cache
				// and the recommendation container as the parent.
				viewHolder.pagerContainer_recommend.removeAllViews();
				
				if(mHashViewPager_Items.containsKey(position)){
					//기취득
					if(Log.DEBUG) Log.e(TAG, "getview 페이져** 책장 기존뷰 가져오기 " + position );

					ViewPager pager  = mHashViewPager_Items.get(position);
					ViewGroup vg =  (ViewGroup) pager.getParent();
					if (vg != null) {
						vg.removeView(pager);
					}
					viewHolder.pagerContainer_recommend.addView(pager);
					pager.invalidate();
					pager.setOnTouchListener(onTouchListenerHorizontal);
				}else{
					//신규
					final ViewPager pager  =  getNewRecommendPager();
					if(Log.DEBUG) Log.e(TAG, "getview 페이져** 책장 새로 만들기 "+ position);
					mHashViewPager_Items.put(position, pager);
					
					final OnClickListener listener = feedListener;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// The worker waits about 100 ms before building the adapter. If it
								// is interrupted, it logs the stack trace and carries on at once.
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							final AdapterFeedPager ad = new AdapterFeedPager(mMainActivity);
							// The item listener passed in refreshes this pager's own adapter when
							// an item's status changes inside it.
							ad.setItemArray(bpFeedData.mArrayListTargetItems , bpFeedData.mnPaperId ,bpFeedData.mnFeedType,listener,new ItemListener() {
								@Override
								public void onItemstatusChange() {
									ad.notifyDataSetChanged();
								}
							});
							
							
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									pager.setAdapter(ad);
									pager.setOnTouchListener(onTouchListenerHorizontal);//피드 리스트 스크롤 충돌 방지
									// Checked after the adapter is set, so a pager built for a
									// position that has since been rebound is cached but not shown
									// in the wrong row.
									if(viewHolder.boundPosition != position) return;
									ViewGroup vg = (ViewGroup) pager.getParent();
									if (vg != null) {
										vg.removeView(pager);
									}
									viewHolder.pagerContainer_recommend.addView(pager);
								}
							});
							
						}
					}).start();
					Log.e(TAG, "getview 피드 아이템  3");
				
				}
				Log.e(TAG, "getview 피드 아이템   넣기 END ");
			}
		}else{
			viewHolder.pagerContainer_recommend.setVisibility(View.GONE);
			viewHolder.templeteFeedRecomOne_View.setVisibility(View.GONE);
		}
		//추천/활동 피드 언더 메시지
		if(bpFeedData.mszUnderlineMessage != null && bpFeedData.mszUnderlineMessage.length() > 0 ){
			viewHolder.TempleteFeed_templeteFeedUnderline.setVisibility(View.VISIBLE);
			viewHolder.TempleteFeed_templeteFeedUnderline.setOnClickListener(feedListener);
			viewHolder.templeteFeedUnderline_Textview_post.setText(bpFeedData.mszUnderlineMessage);
		}else{
			viewHolder.TempleteFeed_templeteFeedUnderline.setVisibility(View.GONE);
		}
		
		Log.i(TAG, " getView 7 time position : " + position);
		
		//커멘트 버튼
		if( bpFeedData.mnFeedType  <  21 ){//타 사용자 피드 
			
			viewHolder.templeteFeed_TempleteFeedButtons.setVisibility(View.VISIBLE);
			if(bpFeedData.mnLikeCount > 0){
				viewHolder.templete_member_images_TempleteImageAndText_likeCount.setVisibility(View.VISIBLE);
				viewHolder.templete_member_images_TempleteImageAndText_likeCount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showPaperLikeListFrament(bpFeedData.mnPaperId);
					}
				});
				// The count is turned into a String first because setText with a bare int is read
				// as a string resource id.
				viewHolder.likeCount_TextView_number.setText("" + bpFeedData.mnLikeCount);
			}else{
				viewHolder.templete_member_images_TempleteImageAndText_likeCount.setVisibility(View.GONE);
			}
			
			if(bpFeedData.mnCommentCount > 0 ){
				viewHolder.templete_member_images_TempleteImageAndText_replyCount.setVisibility(View.VISIBLE);
				viewHolder.templete_member_images_TempleteImageAndText_replyCount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showFeedDetailFragmentReply(bpFeedData.FeedId);
					}
				});
				viewHolder.replyCount_TextView_number.setText("" + bpFeedData.mnCommentCount);
			}else{
				viewHolder.templete_member_images_TempleteImageAndText_replyCount.setVisibility(View.GONE);
			}
			
		}else{
			viewHolder.templeteFeed_TempleteFeedButtons.setVisibility(View.GONE);
			
		}
		
		//좋아요
		if(bpFeedData.mnLoginerLikeType == 1){
			viewHolder.TempleteReply_TextView_like.setTextColor(mMainActivity.getResources().getColor(R.color.font_color_8));
		}else{
			viewHolder.TempleteReply_TextView_like.setTextColor(mMainActivity.getResources().getColor(R.color.font_color_3));
		}
		viewHolder.TempleteReply_TextView_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ownership is checked against a fresh AccountBP lookup on each tap rather than
				// the cached key.
				if(bpFeedData.mBPOrgFeedUser.szCustKey.equals(AccountBP.getLoginUserKey(mContext))){//자기 글에는 좋아요 불가
					ToastBookple.showToastMessage(mContext, R.string.feed_myfeed_nolike);
				}else{
					// Flips the like state: 1 becomes 0 and anything else becomes 1. For a feed
					// with like type 0 and 4 likes, a successful send sets the type to 1 and the
					// count to 5.
					int bchange = 0;
					if(bpFeedData.mnLoginerLikeType == 1){
						bchange = 0;
					}else{
						bchange = 1;
					}
					
					// The request runs on the click thread. The local like type and count change
					// only when SendingHendler reports success, and the change then reaches the
					// activity through onFeedChangeNoti.
					if(SendingHendler.setToPaperLikeStatus(mMainActivity, bpFeedData.mnPaperId, bchange)){
						bpFeedData.mnLoginerLikeType = bchange;
						
						mItemListener.onItemstatusChange();
						
						if(bchange == 1){
							bpFeedData.mnLikeCount++;
						}else{
							bpFeedData.mnLikeCount--;
						}
						
						onFeedChangeNoti(bpFeedData);
					}
				}
				
			}
		});
		
		//답글
		viewHolder.TempleteReply_TextView_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMainActivity.showFeedDetailFragmentWithKeyboard(bpFeedData);
			} 
		});
		
		//공유
		viewHolder.TempleteReply_TextView_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bpFeedData.mnSecretLevel == 1 ){//전체공개만 가능
					// The share dialog is anchored to the share text view of this row.
					ShareFeedDialog dialog = new ShareFeedDialog(mMainActivity, viewHolder.TempleteReply_TextView_share, bpFeedData,null);
					dialog.show();
				}else{
					ToastBookple.showToastMessage(mMainActivity, R.string.feed_notShare);
				}
			}
		});
		
		if(Log.DEBUG) Log.vMethod(this," getView ================== END ");
	}
	
	
	/**
	 * Passes the edited feed to the activity with flag 0. setFeedSecret passes -1 for a change of
	 * secret level.
	 */
	public void onFeedChangeNoti(BPFeedData bpFeedData){
		mMainActivity.setFeedDataChange(bpFeedData,0);		
	}

	
	/**
	 * Does nothing for a null feed. A feed counts as the user's own when mszOrgFeedId equals
	 * FeedId; mszOrgFeedId must be non-null. Other users' feeds get a menu only in the news feed,
	 * and otherwise nothing opens.
	 */
	public void showFeedEdit(View view,final BPFeedData bpFeedData,final int listPosition){
		if(bpFeedData != null){
		if(bpFeedData.mszOrgFeedId.equals(bpFeedData.FeedId)){//내글
			// Maps the stored secret level to the index of the menu row to mark: level 1 becomes
			// 0, 2 becomes 1, and 0 becomes 2; any other level stays -1. The click cases map back
			// the same way, so level 2 marks row 1 and choosing row 1 sets level 2 again.
			int secretValue = -1;
			switch (bpFeedData.mnSecretLevel) {
			case 0://loginUserOnly
				secretValue = 2;
				break;
			case 1://allUser
				secretValue = 0;
				break;
			case 2://myBuddyOnly
				secretValue = 1;
				break;
			}
			
			// Types up to 6 get secret, edit and delete; types below 21 get secret and delete; the
			// rest get delete only. The case indexes must follow the item order of the string
			// array passed to each dialog.
			if(bpFeedData.mnFeedType <= 6 ){//리뷰 글 (수정, 공개범위 , 삭제)
				mListDialog = new FeedChangeDialog(mMainActivity, view,R.array.feed_edit_my ,
						secretValue, mMainActivity.getFragmentWidth(),new FeedChangeDialogClickListener() {
					@Override
					public void clickedItem(int position) {
						// The menu is dismissed before acting, so the confirmation alert or edit
						// screen is not opened on top of it.
						mListDialog.dismiss();
						switch (position) {
						case 0://전체 공개
							setFeedSecret(1,bpFeedData);
							break;
						case 1://친구 공개
							setFeedSecret(2,bpFeedData);
							break;
						case 2://비공개
							setFeedSecret(0,bpFeedData);
							break;
						case 3://수정
							mMainActivity.editPaper(bpFeedData);
							break;
						case 4://삭제
							// Deleting goes through a cancel-able confirmation, and setFeedDelete
							// runs only when the user confirms.
							Alert.alertCancel(mMainActivity,R.string.feed_delete,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setFeedDelete(listPosition,bpFeedData);
								}	
							});
							break;
						}
					}
				});
			}else if(bpFeedData.mnFeedType < 21){//아이템관련 알리미 (공개범위 , 삭제)
				mListDialog = new FeedChangeDialog(mMainActivity, view,R.array.feed_edit_my_activity ,
						secretValue, mMainActivity.getFragmentWidth(),new FeedChangeDialogClickListener() {
					@Override
					public void clickedItem(int position) {
						mListDialog.dismiss();
						switch (position) {
						case 0://전체 공개
							setFeedSecret(1,bpFeedData);
							break;
						case 1://친구 공개
							setFeedSecret(2,bpFeedData);
							break;
						case 2://비공개
							setFeedSecret(0,bpFeedData);
							break;
						case 3://삭제
							Alert.alertCancel(mMainActivity,R.string.feed_delete,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setFeedDelete(listPosition,bpFeedData);
								}	
							});
							break;
						}
					}
				});
			}else{//삭제만 가능(공개범위, 수정 없음) 예) 팔로우했어요." "프로필 사진을 바꿨어요.
				mListDialog = new FeedChangeDialog(mMainActivity, view,R.array.feed_edit_etc ,
						secretValue, mMainActivity.getFragmentWidth(),new FeedChangeDialogClickListener() {
					@Override
					public void clickedItem(int position) {
						mListDialog.dismiss();
						switch (position) {
						case 0://삭제
							Alert.alertCancel(mMainActivity,R.string.feed_delete,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setFeedDelete(listPosition,bpFeedData);
								}	
							});
							break;
						}
					}
				});
			}
			mListDialog.show();
			
			
			
			
			}else if(misNewsFeed){

			//남글 (리뷰)
			FeedChangeDialogClickListener feedChage = new FeedChangeDialogClickListener() {
				@Override
				public void clickedItem(int position) {
					mListDialog.dismiss();
					switch (position) {
					case 0://안보기
						Alert.alertCancel(mMainActivity,R.string.feed_hide,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setFeedFriendHide(mMainActivity,listPosition,bpFeedData,false);
							}	
						});
						break;
					case 1:
						Alert.alertCancel(mMainActivity,R.string.feed_report,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setFeedFriendHide(mMainActivity,listPosition,bpFeedData,true);
							}	
						});
						break;
					}
				}
			};
			
			if(bpFeedData.mnFeedType <= 6 ){//리뷰
				// Passes -1 instead of a secret index because other users' feeds have no level to
				// mark.
				mListDialog = new FeedChangeDialog(mMainActivity, view,R.array.feed_edit_friend ,-1, mMainActivity.getFragmentWidth(),feedChage);
			}else{//활동
				mListDialog = new FeedChangeDialog(mMainActivity, view,R.array.feed_edit_friend_activity ,-1, mMainActivity.getFragmentWidth(),feedChage);
			}
			
			mListDialog.show();
			}
			
		}
	}
	/**
	 * Sends the new level inside a WaitDialog runnable. Success is a non-null result with
	 * nErrorResult of 1. Then, through mHandler, the local level is updated, the activity is told
	 * with flag -1, and the list is refreshed. On failure a non-null result's ErrorMessage is
	 * toasted, while a null result shows nothing.
	 */
	public void setFeedSecret(final int value,final BPFeedData bpFeedData){
		new WaitDialog(mMainActivity).wait("피드 공개 여부 처리중" ,new Runnable() {	
			@Override
			public void run() {
				final BPResult bpResult = mBpFeedManager.setFeedSecretLevel(bpFeedData.FeedId, value);
				if(bpResult != null && bpResult.nErrorResult == 1){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(Log.DEBUG) ToastBookple.showToastMessage(mMainActivity, "로그 - 처리 OK");
							bpFeedData.mnSecretLevel = value;
							mMainActivity.setFeedDataChange(bpFeedData, -1);//공개여부 변경
							mItemListener.onItemstatusChange();
						}
					});
				}else{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(bpResult != null) ToastBookple.showToastMessage(mMainActivity, bpResult.ErrorMessage);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Deletes on the server inside a WaitDialog runnable and, on success, removes the row through
	 * mOnSelectedChageListenr from the mHandler thread. On failure only a debug toast appears and
	 * the row stays.
	 */
	public void setFeedDelete(final int listPosition,final BPFeedData bpFeedData){
		new WaitDialog(mMainActivity).wait("피드 삭제 중" ,new Runnable() {	
			@Override
			public void run() {
				BPResult bpResult = mBpFeedManager.setFeedDelete(bpFeedData.FeedId);
				if(bpResult != null && bpResult.nErrorResult == 1){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(Log.DEBUG) ToastBookple.showToastMessage(mMainActivity, "피드지움 OK");
							mOnSelectedChageListenr.onSelectedDelete(listPosition);
							// After a removal every later entry moves up by one position, so
							// pagers cached by position would show the wrong entry's images. Both
							// caches are therefore emptied.
							mHashViewPager_gallery.clear();
							mHashViewPager_Items.clear();
							mItemListener.onItemstatusChange();
							
						}
					});
				}else{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(Log.DEBUG) ToastBookple.showToastMessage(mMainActivity, "피드지우지 못함");
						}
					});
				}
			}
		});
	}
	

	//남 글 리뷰 피드 want 안보기로 이동
	public void setFeedFriendHide(Context context,final int listPosition,final BPFeedData bpFeedData,boolean report){
		if(SendingHendler.setSendFeedHide(context, bpFeedData)){
			final String Id = bpFeedData.FeedId;
			mOnSelectedChageListenr.onSelectedDelete(listPosition);
			mHashViewPager_gallery.clear();
			mHashViewPager_Items.clear();
			mItemListener.onItemstatusChange();
			if(report){//신고처리
				SendingHendler.setSendEmail(mMainActivity,Id);
			}
		}
	}
	
	
	/**
	 * Implemented by the list owner, which drops the entry at the given position when a feed is
	 * deleted or hidden.
	 */
	public static interface OnSelectedChageListenr{
		public void onSelectedDelete(int position);
	}
	
	/**
	 * Creates an unattached gallery pager that fills its parent, with equal side margins from
	 * default_margin_LeftRight_4. getDimension returns a float that is truncated to whole pixels.
	 */
	public ViewPager getNewGalleryPager(){
		ViewPager viewPager = new ViewPager(mMainActivity);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = (int) (mMainActivity.getResources().getDimension(R.dimen.default_margin_LeftRight_4));
		lp.rightMargin = (int) (mMainActivity.getResources().getDimension(R.dimen.default_margin_LeftRight_4));
		viewPager.setLayoutParams(lp);
		return viewPager;
	}
	
	/**
	 * The side margins depend on the Utils.getSwWidth value: 320 or less uses
	 * default_margin_LeftRight_3, and anything wider uses default_margin_LeftRight_1. The limit is
	 * written as the literal 320 here rather than a CommonData constant.
	 */
	public ViewPager getNewRecommendPager(){
		ViewPager viewPager = new ViewPager(mMainActivity);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		int windowW = Utils.getSwWidth(mMainActivity);
		if(windowW <= 320){
			lp.leftMargin = (int) (mMainActivity.getResources().getDimension(R.dimen.default_margin_LeftRight_3));
			lp.rightMargin = (int) (mMainActivity.getResources().getDimension(R.dimen.default_margin_LeftRight_3));
			viewPager.setLayoutParams(lp);
		}else{
			lp.leftMargin = (int) (mMainActivity.getResources().getDimension(R.dimen.default_margin_LeftRight_1));
			lp.rightMargin = (int) (mMainActivity.getResources().getDimension(R.dimen.default_margin_LeftRight_1));
			viewPager.setLayoutParams(lp);
		}
		return viewPager;
	}
	
	/**
	 * Image-loader callback that fades an image in the first time its URI completes and then
	 * resizes the view to a square.
	 */
	public class CoverImageLoadingListener extends SimpleImageLoadingListener {

		/**
		 * Both lists are synchronized wrappers, so concurrent add and contains calls do not
		 * corrupt them. Only displayedImages is read, to decide whether to fade in; displayedView
		 * is only appended to.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		final List<View> displayedView = Collections.synchronizedList(new LinkedList<View>());
		/**
		 * Pixels subtracted from the fragment width to get the square's edge.
		 */
		int minusSize = 0;
		
		public CoverImageLoadingListener(int minusSize) {
			this.minusSize = minusSize;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Log.e(TAG, "onLoadingFailed  ^^ imageUri: " + imageUri +","+failReason.getType());
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A completed load with a null bitmap changes nothing. The view must be an ImageView
			// because of the cast.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 300 ms only on its first completion; later loads of the same
				// URI, for example in a reused row, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
					displayedView.add(view);
					Log.e(TAG, "onLoadingComplete  # imageUri: " + imageUri);
					FadeInBitmapDisplayer.animate(imageView, 300);
				}
				// 프래그먼트 폭에서 minusSize를 뺀 정사각형 크기로 맞춤
				ViewGroup.LayoutParams params = view.getLayoutParams();
				int size = mMainActivity.getFragmentWidth();
				Log.e(TAG, "onLoadingComplete  # size: "+ (size-minusSize));
				// With a 720 px fragment and a minusSize of 40, the view becomes 680 × 680 px. The
				// size is read on each completion, so a changed fragment width applies to images
				// loaded later.
				params.width = size-minusSize;
				params.height = size-minusSize;
				imageView.setLayoutParams(params);
				imageView.requestLayout();
			}
		}
	}	

   
}
