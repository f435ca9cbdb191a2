/*
 * Binds feed rows for a list owned by a MainActivity. inflateView builds a row and its
 * FeedViewHolder, and bindView fills that holder from one Feed: it first hides every optional
 * section, then shows only what the feed's type, source feed, images, reading list and on-this-day
 * flags call for. Galleries of several images and lists of several books are ViewPagers whose
 * adapters are built on worker threads. They are cached by position in imagePagers and
 * readingPagers and attached on the handler's thread if the holder is still bound to that
 * position. Menus, likes, deletion, hiding and secret-level changes go through helper listener and
 * task classes that call back into this adapter's package fields.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.app.BookpleApplication;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.ShareUtil;
import kr.co.belrolor.bookple.dialog.VerticalListDialog;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.widget.HorizontalListview.HorizontalListView;
import kr.co.belrolor.bookple.widget.PagerContainer;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.cover.BPCountVertical;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageBase;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1;

public class FeedAdapter implements ActivityCallback {

    /**
     * Log tag, also read by ImagePagerAttacher.
     */
    static String TAG = "AdapterFeedBase";

    /**
     * Pagers cached by adapter position and filled by the loaders on the handler's thread.
     * FeedDeleteHandler and FeedHideHandler clear both maps after a removal, since entries are
     * keyed only by position and not by feed.
     */
    public HashMap<Integer, ViewPager> imagePagers;
    public HashMap<Integer,ViewPager> readingPagers;

    /**
     * Made with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the adapter. The loaders and the result handlers post their view work here.
     */
    Handler handler = new Handler();
    /**
     * Given the position of a feed after a delete or hide succeeds.
     */
    FeedRemovedListener removedListener;

    private Context context;
    MainActivity activity;
    /**
     * Pixel size of the face thumbnail, read once from resources and passed as both width and
     * height to every face image load.
     */
    private int faceImageSize;
    /**
     * Sends the delete, hide and secret-level requests. Each task hands it a Handler on the main
     * Looper, which receives the result Message.
     */
    BPFeedManager feedManager;

    /**
     * Replaced by every inflateView call and applied to pagers and the recommended-user list. A
     * pager set up later gets whatever value was stored last.
     */
    View.OnTouchListener touchListener;
    /**
     * The dialog opened by showFeedMenu, kept here so the menu listeners can dismiss it before
     * they act.
     */
    VerticalListDialog menuDialog;

    /**
     * isOnThisDay switches rows to the on-this-day layout. isFriendFeed shows the edit button on
     * every row and lets showFeedMenu open a menu for feeds of other users.
     */
    boolean isOnThisDay = false;
    boolean isFriendFeed = false;

    /**
     * Invoked after likes, deletion, hiding and secret-level changes, and also handed to the cover
     * widgets and the reading pagers.
     */
    VoidCallback refreshListener;

    /**
     * The holder most recently created by inflateView.
     */
    public FeedViewHolder currentHolder;
    String loginerCustKey;

    /**
     * Reads the logged-in user's key from SessionManager on first use and caches it. While the
     * session returns null, the key is looked up again on every call.
     */
    public String getLoginerCustKey(){
        if(this.loginerCustKey == null){
            loginerCustKey = SessionManager.getCustKey(activity);
        }
        return loginerCustKey;
    }



    /**
     * Takes all its state from the activity.
     */
    public FeedAdapter(MainActivity activity, VoidCallback refreshListener, FeedRemovedListener removedListener, boolean isOnThisDay, boolean isFriendFeed) {

        this.context = activity;
        this.feedManager = new BPFeedManager(activity);
        this.activity = activity;
        this.faceImageSize = activity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image1);
        this.removedListener = removedListener;
        this.refreshListener = refreshListener;
        this.imagePagers = new HashMap<>();
        this.readingPagers = new HashMap<>();
        this.isOnThisDay = isOnThisDay;
        this.isFriendFeed = isFriendFeed;

        // The shared imageLoader from ActivityCallback is set up here if it is not ready yet,
        // because bindView loads the single images through it.
        if(!ActivityCallback.imageLoader.isInited()){
            BookpleApplication.setImageLoader(activity);
        }
    }

    /**
     * Builds an empty gallery pager that fills its container, with default_margin_LeftRight_4 on
     * the left and the right. ImagePagerLoader sets its adapter later.
     */
    public ViewPager createImagePager() {
        ViewPager imagePager = new ViewPager(activity);
        FrameLayout.LayoutParams imagePagerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imagePagerParams.leftMargin = (int)activity.getResources().getDimension( R.dimen.default_margin_LeftRight_4 );
        imagePagerParams.rightMargin = (int)activity.getResources().getDimension( R.dimen.default_margin_LeftRight_4 );
        imagePager.setLayoutParams(imagePagerParams);
        return imagePager;
    }


    /**
     * Builds an empty book-list pager that fills its container. ReadingPagerLoader sets its
     * adapter later.
     */
    public ViewPager createReadingPager() {

        ViewPager pager =  new ViewPager(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // 320dp 이하 화면에서는 좌우 여백을 줄인다.
        if(AppUtils.getSmallerScreenDp(activity) <= 320) {
            params.leftMargin = (int) activity.getResources().getDimension(R.dimen.default_margin_LeftRight_3);
            params.rightMargin = (int) activity.getResources().getDimension(R.dimen.default_margin_LeftRight_3);
            pager.setLayoutParams(params);
        }else{
            params.leftMargin = (int) activity.getResources().getDimension(R.dimen.default_margin_LeftRight_1);
            params.rightMargin = (int) activity.getResources().getDimension(R.dimen.default_margin_LeftRight_1);
            pager.setLayoutParams(params);
        }

        return pager;
    }

    /**
     * The views of one row, found once in inflateView and reused by bindView for whichever feed
     * the row shows next. Because of this reuse, every bind must hide what it does not show.
     */
    static public class FeedViewHolder {
        public LinearLayout itemLayout;
        public LinearLayout bottomLine;

        TextView writeReplyText, likeText, shareButton;

        ImageButton editButton;

        ImageView secretIcon;
        View underlineArea, imageArea, shareArea, topMargin, userRatingArea, bottomButtonLine, buttonsArea, likeCountArea, replyCountArea, shareImageArea, shareUnderlineArea;
        TextView likeCountText, replyCountText;
        TopAlignedImageView imageView;
        ImageView likeIcon, replyIcon;

        TextView subjectText, userIdText, dateText;
        TextView feedText;
        TextView underlineText, underlinePageText;
        CircleImageView1 userFaceImage;
        RatingBar userRatingBar;

        public HorizontalListView horizontalList;

        View shareUserRatingArea;
        public BPItemCover shareCover;

        TextView shareSubject, shareText, shareNo;

        public BPItemCover itemCover;
        public View bottomMargin;

        public PagerContainer imagePagerContainer, readingPagerContainer;
        public View onThisDayNameArea, onThisDayShareArea;
        public TextView yearsAgoLabel;
        public TextView onThisDayLabel;
        public View recommendOneArea;
        public BPItemCover recommendOneCover;
        public TextView recommendOneTitle;
        public RatingBar recommendOneRating;
        public BPCountVertical recommendOneCount;
        /**
         * Position of the last bindView on this holder, or -1 before any bind. The pager attachers
         * compare it with their own position and skip attaching once the holder shows another row.
         */
        int boundPosition = -1;
    }

    /**
     * Fills the holder in a fixed order: reset, shared source card, years-ago and on-this-day
     * parts, book cover, edit button, user line, recommended users, click handler, text, images,
     * reading list, underline, bottom buttons, then the action listeners. Later steps use
     * isYearsAgoFeed and eventHandler, which are computed earlier, so new sections must come after
     * them.
     */
    public void bindView(final Feed feed, FeedViewHolder holder, final int position) {
        if(Logger.debugEnabled){
            Logger.verboseFor(this, "================ getView ================== START " + position);
        }

        Logger.errorFor(this," getView position feedid  : " + feed.getFeedId() + "================================================");


        Logger.errorFor(this,"bpFeedData @@ 피드 타입: " + feed.getFeedType() + ", mIsOnThisDay: " + isOnThisDay);
        // Recorded before any pager loader starts, so a loader from this bind finds a match unless
        // the holder is bound again before it attaches.
        holder.boundPosition = position;
        holder.itemCover.setVisibility(View.GONE);

        // 피드 화면과 온디데이 화면 아이템들에 대한 초기화
        holder.editButton.setVisibility(View.GONE);
        // All optional sections are hidden and bottomMargin is shown before the feed is read,
        // because the holder may still show another feed's sections.
        holder.userRatingArea.setVisibility(View.GONE);
        holder.horizontalList.setVisibility(View.GONE);
        holder.feedText.setVisibility(View.GONE);            // 본문내용
        holder.subjectText.setVisibility(View.GONE);            // 제목
        holder.imageArea.setVisibility(View.GONE);            // 이미지
        holder.imagePagerContainer.setVisibility(View.GONE);            // 이미지 갤러리
        holder.readingPagerContainer.setVisibility(View.GONE);            // 책 목록
        holder.recommendOneArea.setVisibility(View.GONE);
        holder.underlineArea.setVisibility(View.GONE);            // 줄긋기
        holder.bottomButtonLine.setVisibility(View.GONE);
        holder.buttonsArea.setVisibility(View.GONE);
        holder.onThisDayLabel.setVisibility(View.GONE);

        holder.onThisDayNameArea.setVisibility(View.GONE);
        holder.yearsAgoLabel.setVisibility(View.GONE);
        holder.bottomMargin.setVisibility(View.VISIBLE);
        holder.onThisDayShareArea.setVisibility(View.GONE);
        holder.shareArea.setVisibility(View.GONE);

        // 공유 카드 초기화
        holder.shareUserRatingArea.setVisibility(View.GONE);
        holder.shareSubject.setVisibility(View.GONE);
        holder.shareText.setVisibility(View.GONE);            // 본문내용
        holder.shareNo.setVisibility(View.GONE);            // 원본피드가 삭제되었습니다 표시
        // A years-ago feed is of type 28 to 30 with a positive yearsAgo. For example, type 29 with
        // yearsAgo 0 is not one.
        boolean isYearsAgoFeed = (feed.getFeedType() >= 28 && feed.getFeedType() <= 30 && feed.getYearsAgo() > 0);     // 과거 피드
        // A sharing feed counts as years-ago when its copyType is 4, the value the on-this-day
        // share button sets, and its source feed has a positive yearsAgo.
        boolean isShareYearsAgo = (feed.getCopyType() == 4 && feed.getSourceFeed() !=null && feed.getSourceFeed().getYearsAgo() > 0);
        // A positive sourceId marks a share. Its source feed may still be null, and then the card
        // shows only shareNo.
        if (feed.getSourceId() > 0) {

            holder.shareArea.setVisibility(View.VISIBLE);
            if (feed.getSourceFeed() != null) {

                // Copied into a final local for the listener. On the on-this-day screen, or for a
                // feed that is not years-ago, a tap opens the source detail; otherwise it opens
                // the today fragment.
                final boolean isYearsAgo = isYearsAgoFeed;
                holder.shareArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnThisDay || !isYearsAgo) {
                            activity.showFeedDetail(feed.getSourceFeed());
                        } else {
                            activity.showTodayFragment();
                        }
                    }
                });

                // 원본 피드에 책이 있으면 커버를 보여준다.
                if (feed.getSourceFeed().getItem() != null && feed.getSourceFeed().getItem().getItemId() > 0) {

                    // The card cover is narrower than the content by both margin dimensions on
                    // each side. With margins of 16 and 8 px and 1080 px of content, 1080 - (16 +
                    // 8) * 2 = 1032 px.
                    int horizontalOuterSize = (activity.getResources().getDimensionPixelSize(R.dimen.default_margin_LeftRight_1) + activity.getResources().getDimensionPixelSize(R.dimen.default_margin_LeftRight_3)) * 2;
                    int work_width = activity.getContentWidth() - horizontalOuterSize;
                    holder.shareCover.setVisibility(View.VISIBLE);
                    holder.shareCover.bindItemWithReading(activity, feed.getSourceFeed().getItem(), feed.getSourceFeed().getPaperId(), feed.getSourceFeed().getLoginerReading(), refreshListener, work_width);

                    holder.shareCover.setOnlyCover(isYearsAgoFeed || isShareYearsAgo);

                } else {
                    holder.shareCover.setVisibility(View.GONE);
                }

                holder.shareUserRatingArea.setVisibility(View.VISIBLE);
                // These views are looked up inside shareUserRatingArea on every bind. The row's
                // own user line uses the same IDs, so only a lookup scoped to this area finds the
                // card's copies.
                CircleImageBase faceView = (CircleImageView1) holder.shareUserRatingArea
                        .findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);
                activity.getBPImageLoader().display(ServiceUrls.getMyFaceThumbUrl(feed.getSourceFeed().getOrgFeedUser().getFaceImage()), faceView.faceIcon, faceImageSize, faceImageSize, R.drawable.photo_bg_main, 0);
                ((TextView) holder.shareUserRatingArea
                        .findViewById(R.id.TempleteReplyUserInfo_TextView_userID))
                        .setText(feed.getSourceFeed().getOrgFeedUser().getNickName());
                ((TextView) holder.shareUserRatingArea
                        .findViewById(R.id.TempleteReplyUserInfo_TextView_date))
                        .setText(feed.getSourceFeed().getFeedDate());
                RatingBar userRatingBar = (RatingBar) holder.shareUserRatingArea
                        .findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);
                ImageView secretIcon = (ImageView) holder.shareUserRatingArea
                        .findViewById(R.id.TempleteReplyUserInfo_ImageView_secret);



                // 독서공개
                if (feed.getSourceFeed().getFeedType() < 6) {
                    secretIcon.setVisibility(View.VISIBLE);
                    secretIcon.setBackgroundResource(ReadingResources
                            .getViewIconId(feed.getSourceFeed().getSecretLevel()));
                    if (feed.getSourceFeed().getItem() != null && feed.getSourceFeed().getItem().getItemId() > 0 && feed.getSourceFeed().getFeedType() > 1) {
                        userRatingBar.setVisibility(View.VISIBLE);
                        userRatingBar.setRating(feed.getSourceFeed().getReviewRank());
                    } else {
                        userRatingBar.setVisibility(View.INVISIBLE);
                    }

                    // 활동피드 또는 노티피드
                } else {
                    secretIcon.setVisibility(View.GONE);
                    userRatingBar.setVisibility(View.INVISIBLE);
                }

                // The source text is shown as HTML, the same way the row text is.
                if (feed.getSourceFeed().getMainMsg() != null && feed.getSourceFeed().getMainMsg().length() > 0) {
                    holder.shareText.setVisibility(View.VISIBLE);
                    holder.shareNo.setVisibility(View.GONE);
                    holder.shareText.setText(feed.getSourceFeed().getMainMsgHtml());
                } else {
                    holder.shareText.setVisibility(View.GONE);
                }

                if (feed.getSourceFeed().getTitle() != null && feed.getSourceFeed().getTitle().length() > 0) {
                    holder.shareSubject.setVisibility(View.VISIBLE);
                    holder.shareSubject.setText(feed.getSourceFeed().getTitle());
                } else {
                    holder.shareSubject.setVisibility(View.GONE);
                }

                // The card shows only the first source image, however many there are.
                int share_imageCount = feed.getSourceFeed().getImageList() != null ? feed.getSourceFeed().getImageList().size() : 0;

                if (share_imageCount == 0) {
                    holder.shareImageArea.setVisibility(View.GONE);
                } else {
                    holder.shareImageArea.setVisibility(View.VISIBLE);                // 이미지
                    TopAlignedImageView shareImageView = (TopAlignedImageView) holder.shareImageArea
                            .findViewById(R.id.TempleteFeedImageView_TopAlignedImageView_TypeImageOneView);
                    // imageLoader and imageOptions come from ActivityCallback.
                    imageLoader.displayImage(feed.getSourceFeed().getImageList().get(0),shareImageView, imageOptions, null);
                }
                if (feed.getSourceFeed().getUnderlineMsg() != null && feed.getSourceFeed().getUnderlineMsg().length() > 0) {
                    holder.shareUnderlineArea.setVisibility(View.VISIBLE);        // 줄긋기
                    ((TextView) holder.shareUnderlineArea.findViewById(R.id.TempleteFeedUnderline_Textview_post))
                            .setText(feed.getSourceFeed().getUnderlineMsg());
                    TextView shareUnderlinePageView = (TextView) holder.shareUnderlineArea
                            .findViewById(R.id.tv_underline_page);
                    // The page label shows only for a non-empty page that parses to a positive
                    // integer. For example, "12" is formatted through formatter_underline_page. A
                    // non-empty page must be an integer string, because parseInt is applied to it.
                    if (!TextUtils.isEmpty(feed.getSourceFeed().getUnderlinePage()) && Integer.parseInt(feed.getSourceFeed().getUnderlinePage()) > 0) {
                        shareUnderlinePageView.setVisibility(View.VISIBLE);
                        shareUnderlinePageView.setText(String.format(context.getString(R.string.formatter_underline_page), feed.getSourceFeed().getUnderlinePage()));
                    } else {
                        shareUnderlinePageView.setVisibility(View.GONE);
                    }
                } else {
                    holder.shareUnderlineArea.setVisibility(View.GONE);        // 줄긋기
                }
            } else {
                // The source is set but its feed is missing, so every part of the card is hidden
                // except shareNo.
                holder.shareCover.setVisibility(View.GONE);
                holder.shareUserRatingArea.setVisibility(View.GONE);
                holder.shareText.setVisibility(View.GONE);            // 본문내용
                holder.shareNo.setVisibility(View.VISIBLE);            // 원본피드가 삭제되었습니다 표시
                holder.shareImageArea.setVisibility(View.GONE);            // 이미지
                holder.shareUnderlineArea.setVisibility(View.GONE);        // 줄긋기
            }
        } else {
            holder.shareArea.setVisibility(View.GONE);
            holder.shareCover.setVisibility(View.GONE);
            holder.shareUserRatingArea.setVisibility(View.GONE);
            holder.shareText.setVisibility(View.GONE);            // 본문내용
            holder.shareNo.setVisibility(View.GONE);            // 원본피드가 삭제되었습니다 표시
            holder.shareImageArea.setVisibility(View.GONE);            // 이미지
        }

        // A years-ago feed gets the label outside the on-this-day screen, and a share of a
        // years-ago feed gets it on any screen. In the share case the count comes from the source
        // feed.
        if((isYearsAgoFeed && isOnThisDay == false) || isShareYearsAgo){
            holder.yearsAgoLabel.setVisibility(View.VISIBLE);        // * 년 전
            // For example, yearsAgo 3 gives "3" followed by the feed_onThisDay_title text.
            String yearsAgoLabel = "" + (isShareYearsAgo? feed.getSourceFeed().getYearsAgo() : feed.getYearsAgo() ) + activity.getResources().getText(R.string.feed_onThisDay_title);
            holder.yearsAgoLabel.setText(yearsAgoLabel);
            // The margins are set again on every bind. The cast requires the label's layout params
            // to be FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams )holder.yearsAgoLabel.getLayoutParams();
            int rightMargin = (int) context.getResources().getDimension(R.dimen.feed_share_margin_leftright);
            params.setMargins(0, (int)context.getResources().getDimension(R.dimen.default_margin_TopBottom_6), rightMargin,0);
            holder.yearsAgoLabel.setLayoutParams(params);

        }

        // Runs for years-ago feeds on any screen and for every feed on the on-this-day screen.
        if(isYearsAgoFeed || isOnThisDay) {
            if(isOnThisDay) {
                // Only position 0 shows the nickname banner, and every other row keeps it hidden
                // from the reset.
                if (position == 0) {
                    holder.onThisDayNameArea.setVisibility(View.VISIBLE);        // 첫 항목에만 닉네임 안내 표시
                    ((TextView) holder.onThisDayNameArea.findViewById(R.id.newsFeedItem_onThisDay_firstMSG)).setText(SessionManager.getTokenUser(context).szNickName + activity.getResources().getText(R.string.feed_onThisDay_firstMSG));
                }
                holder.onThisDayLabel.setVisibility(View.VISIBLE);
                holder.onThisDayLabel.setText("" + feed.getYearsAgo() + activity.getResources().getText(R.string.feed_onThisDay_title));
            }

            ((TextView)holder.onThisDayShareArea.findViewById(R.id.newsFeedItem_onThisDay_shareMsg)).setText("" + feed.getYearsAgo() + activity.getResources().getText(R.string.feed_onThisDay_shareMsg));

            // Sharing needs secret level 1. Before sharing, the feed gets copyType 4, the value
            // isShareYearsAgo looks for on a sharing feed.
            holder.onThisDayShareArea.findViewById(R.id.newsFeedItem_onThisDay_shareBtn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if(feed.getSecretLevel() == 1) {
                        feed.setCopyType(4);
                        activity.shareFeed(feed);
                    }else{
                        ToastHelper.showShortToast(activity,R.string.feed_notShare);
                    }
                }
            });

            // Type 28 always gets the share strip, and on the on-this-day screen so do types up to
            // 6. For example, type 29 in the main feed gets no strip and keeps its bottom margin.
            boolean showShareArea = feed.getFeedType() == 28 || (isOnThisDay && feed.getFeedType() <= 6);
            holder.onThisDayShareArea.setVisibility(showShareArea ? View.VISIBLE : View.GONE);

            // 공유 영역을 보일 때는 하단 여백을 숨긴다.
            holder.bottomMargin.setVisibility(showShareArea ? View.GONE : View.VISIBLE);
        }

        holder.topMargin.setVisibility(View.VISIBLE);
        // A row cover needs an item with a positive id, and tapping it opens this feed's detail.
        if (feed.getItem() != null && feed.getItem().getItemId() > 0) {
            Logger.error(TAG, "bpFeedData.mBPFeedItem.szCover: " + feed.getItem().getCover());

            holder.itemCover.setVisibility(View.VISIBLE);

            // The row cover uses the full content width, unlike the narrower cover on the share
            // card.
            holder.itemCover.bindItemWithReading(activity, feed.getItem(), feed.getPaperId(), feed.getLoginerReading(), refreshListener, activity.getContentWidth() );
            holder.itemCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.showFeedDetail(feed);
                }
            });
            holder.itemCover.setOnlyCover(isOnThisDay);

        } else {
            holder.itemCover.setVisibility(View.GONE);
        }

        Logger.info(TAG," getView 41 time position : " + position);
        // The listener is set on every bind whether or not the button shows. showFeedMenu still
        // decides by ownership and isFriendFeed whether a menu opens.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showFeedMenu(view, feed, position);
            }
        });

        // On the friend feed screen every row shows the button. Otherwise it is hidden for types
        // above 16 or when there is no original user, and it shows only when the logged-in key
        // equals the original user's key.
        if (isFriendFeed) {
            holder.editButton.setVisibility(View.VISIBLE);
        } else if (feed.getFeedType() > 16 || feed.getOrgFeedUser() == null) {
            holder.editButton.setVisibility(View.GONE);
        } else {
            if (getLoginerCustKey() != null && getLoginerCustKey().equals(feed.getOrgFeedUser().getCustKey())){
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.GONE);
            }
        }

        // Types up to 16 show the secret icon for their level, and only types 2 to 6 also show a
        // rating. For example, type 12 shows the icon with an INVISIBLE rating bar.
        holder.userRatingArea.setVisibility(View.VISIBLE);
        holder.dateText.setVisibility(View.VISIBLE);
        holder.dateText.setText(feed.getFeedDate());

        // 독서공개
        if (feed.getFeedType() <= 16) {
            holder.secretIcon.setVisibility(View.VISIBLE);
            holder.secretIcon.setBackgroundResource(ReadingResources
                    .getViewIconId(feed.getSecretLevel()));

            if (feed.getFeedType() > 1 && feed.getFeedType() <= 6) {
                holder.userRatingBar.setVisibility(View.VISIBLE);
                holder.userRatingBar.setRating(feed.getReviewRank());
            } else {
                holder.userRatingBar.setVisibility(View.INVISIBLE);
            }

            // 활동피드 또는 노티피드
        } else {
            holder.userRatingBar.setVisibility(View.INVISIBLE);
            holder.secretIcon.setVisibility(View.GONE);
        }

        holder.userIdText.setVisibility(View.VISIBLE);
        // Types below 21 need a non-null original user, whose nickname and face are shown and open
        // that user's profile on tap. Higher types show an icon chosen by type and hide the face.
        if (feed.getFeedType() < 21) {
            holder.userIdText.setText(feed.getOrgFeedUser().getNickName());
            holder.userFaceImage.background
                    .setBackgroundResource(R.drawable.photo_bg_main);
            holder.userFaceImage.faceIcon.setVisibility(View.VISIBLE);
            activity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceThumbUrl(feed.getOrgFeedUser().getFaceImage()), holder.userFaceImage.faceIcon, faceImageSize, faceImageSize, R.drawable.photo_bg_main, 0);

            // 닉네임이나 얼굴을 누르면 사용자 페이지로 이동한다.
            View.OnClickListener _uList = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 사용자 페이지 이동
                    activity.showBlogProfile(feed.getOrgFeedUser());
                }
            };
            // The same listener serves both the nickname and the face.
            holder.userIdText.setOnClickListener(_uList);
            holder.userFaceImage.faceIcon.setOnClickListener(_uList);
        } else {
            holder.userFaceImage.background
                    .setBackgroundResource(ReadingResources
                            .getNotiIconId(feed.getFeedType()));
            holder.userFaceImage.faceIcon.setVisibility(View.GONE);
            holder.userIdText.setText(ReadingResources.getFeedNotiTypeId(feed.getFeedType()));

            Logger.error(TAG, "bpFeedData.mszMainMessage 노티타입 메시지: " + feed.getMainMsgHtml());
        }

        // Recommended users show only for type 23 with a non-empty target list, and their blogs go
        // into the BlogListAdapter that inflateView attached.
        if (feed.getFeedType() == 23 &&
                feed.getTargetBlogList() != null &&
                feed.getTargetBlogList().size() > 0) {
            holder.horizontalList.setVisibility(View.VISIBLE);

            int targetBlogCount = feed.getTargetBlogList().size();
            Logger.traceWith(TAG, "== 유저추천 리스트 넣기 " + targetBlogCount);

            ((BlogListAdapter) holder.horizontalList.getAdapter()).setBlogs(feed.getTargetBlogList());



            Logger.traceWith(TAG, "== 유저추천 리스트 넣기 END  ");
        } else {
            holder.horizontalList.setVisibility(View.GONE);
        }


        Logger.info(TAG,	" getView 5 time position : " + position);

        // One handler is chosen by type and shared by the text, title, single image, gallery
        // pages, single recommendation, book pages and underline. The checks run in order, and
        // years-ago types 28 to 30 match none before the years-ago branch. A null handler also
        // clears any listener left from an earlier bind of the row.
        final View.OnClickListener eventHandler;
        if( feed.getFeedType() <= 6 ) {
            eventHandler = new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    activity.showFeedDetail(feed);
                }
            };
        }else if(feed.getFeedType() >= 12 && feed.getFeedType() <= 16){
            eventHandler = new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    activity.showFeedDetail(feed);
                }
            };


        } else if (feed.getFeedType() == 23) {//유저추천

            eventHandler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showFindFriends();
                }
            };
        }else if (feed.getFeedType() == 25 || feed.getFeedType() == 26) {
            // Opens the books of this feed, so types 25 and 26 need a non-null original user for
            // their key.
            eventHandler = new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    activity.showFeedBooks(feed.getOrgFeedUser().getCustKey(), feed.getFeedId());
                }
            };
        } else if (feed.getFeedType() == 24) {
            eventHandler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showJinyBooks();
                }
            };
        } else if (!isOnThisDay && isYearsAgoFeed){
            eventHandler = new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    activity.showTodayFragment();
                }
            };
        } else {
            eventHandler = null;
        }

        if(Logger.debugEnabled) Logger.traceWith(this,"bpFeedData.mszMainMessage2 " + feed.getMainMsg());
        // Text that contains an anchor tag has its URL spans restyled in font_color_2. The cast
        // requires getMainMsgHtml to return a Spannable in that case.
        if (feed.getMainMsg() != null && feed.getMainMsg().length() > 0) {
            holder.feedText.setVisibility(View.VISIBLE);
            if (feed.getMainMsg().contains("<a")) {
                Spanned spanned = feed.getMainMsgHtml();
                AppUtils.replaceUrlSpans((Spannable) spanned, activity.getResources().getColor(R.color.font_color_2));
                holder.feedText.setText(spanned);
            } else {
                holder.feedText.setText(feed.getMainMsgHtml());
            }
            holder.feedText.setOnClickListener(eventHandler);
        } else {
            holder.feedText.setVisibility(View.GONE);
        }

        if (feed.getTitle() != null && feed.getTitle().length() > 0) {
            holder.subjectText.setVisibility(View.VISIBLE);
            holder.subjectText.setText(feed.getTitle());
            holder.subjectText.setOnClickListener(eventHandler);
        } else {
            holder.subjectText.setVisibility(View.GONE);
        }

        Logger.info(TAG," getView 60 time position : " + position);

        // One image goes into the plain image view; two or more use a gallery pager.
        int imageCount = feed.getImageList() != null ? feed.getImageList().size() : 0;
        if (imageCount > 0) {
            if (imageCount == 1) {
                holder.imageArea.setVisibility(View.VISIBLE);

                imageLoader.displayImage(feed.getImageList().get(0) , holder.imageView, imageOptions, null );

                holder.imagePagerContainer.setVisibility(View.GONE);
                holder.imageArea.setOnClickListener(eventHandler);

            } else {

                holder.imageArea.setVisibility(View.GONE);
                holder.imagePagerContainer.setVisibility(View.VISIBLE);
                // Emptied first, because the container may still hold a pager from the row's
                // earlier position.
                holder.imagePagerContainer.removeAllViews();

                // A pager cached for this position is reused. It is taken off its current parent
                // first, because a view that already has a parent cannot be added to another one.
                if (imagePagers.containsKey(position)) {

                    Logger.error(TAG, "getview 갤러리 페이져** 기존뷰 가져오기 " + position);

                    ViewPager pager = imagePagers.get(position);
                    ViewGroup parent = (ViewGroup) pager.getParent();
                    if (parent != null) {
                        parent.removeView(pager);
                    }
                    holder.imagePagerContainer.addView(pager);
                    pager.invalidate();
                    pager.setOnTouchListener(touchListener);

                } else {
                    Logger.error(TAG, "getview 갤러리 페이져** 새뷰만들기 " + position);

                    // ViewPager를 지연로딩한다.
                    // 1. 새 뷰를 만들고
                    // 2. 페이지 어댑터 만들고, 이미지 설정하고
                    // 3. 페이져 컨테이너에 추가.

                    ViewPager newPager = createImagePager();

                    // The loader builds the adapter on a new thread and attaches the pager on the
                    // handler's thread. The container stays empty until then, and stays empty if
                    // the holder is rebound first.
                    ImagePagerLoader loader = new ImagePagerLoader(this, feed, eventHandler, newPager, position, holder);
                    new Thread(loader).start();
                }

                Logger.error(TAG, "getview 이미지 리스트 넣기 END ==  " + feed.getImageList().size());


            }
        } else {
            holder.imageArea.setVisibility(View.GONE);
            holder.imagePagerContainer.setVisibility(View.GONE);
        }

        if(Logger.debugEnabled)Logger.info(TAG,	" getView 61 time position : " + position);


        // A single target reading uses the single-book block; two or more use the reading pager.
        if (feed.getTargetReadingList() != null && feed.getTargetReadingList().size() > 0) {

            int targetCount = feed.getTargetReadingList().size();
            if(Logger.debugEnabled) Logger.info(TAG, " 추천&활동피드 사이즈: " + targetCount);


            if (targetCount == 1) {
                // 하나일때 처리
                if(Logger.debugEnabled) Logger.info(TAG, " 추천&활동피드 하나 : " + position);
                holder.readingPagerContainer.setVisibility(View.GONE);
                holder.recommendOneArea.setVisibility(View.VISIBLE);
                holder.recommendOneArea.setOnClickListener(eventHandler);

                ItemReadingView itemReadingView = feed.getTargetReadingList().get(0);

                // Passing -1 as the width leaves this cover's sizing to the widget.
                holder.recommendOneCover.bindItemWithReading(activity, itemReadingView.getItem(), feed.getPaperId(), itemReadingView.getLoginerReading(), refreshListener, -1);

                // Narrow content widths switch this cover to MODE_NOTE buttons.
                if(activity.getContentDpWidth() <= CommonData.COVER_STARTBOX_W){
                    holder.recommendOneCover.setMinButtons( StarBoxWithCoverButtons.MODE_NOTE );
                }
                // Type 24 shows the item's total review rank halved, so 9 becomes 4.5. Other types
                // show the master reading's item rank.
                if (feed.getFeedType() == 24) {
                    holder.recommendOneRating.setRating(itemReadingView.getItem().getTotalReviewRank()/2f);

                } else {
                    holder.recommendOneRating.setRating(itemReadingView.getMasterReading().getItemRank());
                }
                holder.recommendOneTitle.setText( itemReadingView.getItem().getTitle() );
                holder.recommendOneCount.setData( activity,  itemReadingView.getItem().getItemId(), itemReadingView.getItem().getBranchType(),
                        itemReadingView.getItem().getWishReaderCount(),  itemReadingView.getItem().getIngReaderCount(),  itemReadingView.getItem().getReaderCount());

                // Set for the on-this-day screen and for years-ago feeds, the same flag that
                // ReadingPagerLoader passes to its pages.
                holder.recommendOneCover.setOnlyCover(isOnThisDay || isYearsAgoFeed);

            } else {

                if(Logger.debugEnabled) Logger.info(TAG, " 추천&활동피드 position : " + position);

                holder.readingPagerContainer.setVisibility(View.VISIBLE);
                holder.recommendOneArea.setVisibility(View.GONE);
                // Reading pagers follow the same rules as image pagers: empty container, cache
                // lookup by position, detach before adding, and lazy build and attach.
                holder.readingPagerContainer.removeAllViews();
                // ViewPager를 지연로딩한다.
                // 1. 새 뷰를 만들고
                // 2. 페이지 어댑터 만들고, 책 목록 설정하고
                // 3. 페이져 컨테이너에 추가.


                if (readingPagers.containsKey(position)) {

                    if(Logger.debugEnabled) Logger.error(TAG, "getview 페이져** 책장 기존뷰 가져오기 " + position);
                    ViewPager pager = readingPagers.get(position);
                    ViewGroup parent = (ViewGroup) pager.getParent();
                    if (parent != null) {
                        parent.removeView(pager);
                    }
                    holder.readingPagerContainer.addView(pager);
                    pager.invalidate();
                    pager.setOnTouchListener(touchListener);

                } else {
                    ViewPager newPager =  createReadingPager();
                    if(Logger.debugEnabled) Logger.error(TAG, "getview 페이져** 책장 새로 만들기 " + position);

                    ReadingPagerLoader loader = new ReadingPagerLoader(this, feed, eventHandler, isYearsAgoFeed, newPager, position, holder);
                    new Thread(loader).start();

                    Logger.error(TAG, "getview 피드 아이템  3");


                }

                Logger.error(TAG, "getview 피드 아이템   넣기 END ");

            }

        } else {
            holder.readingPagerContainer.setVisibility(View.GONE);
            holder.recommendOneArea.setVisibility(View.GONE);
        }



        // The underline block takes the shared handler, and its page label follows the same parse
        // rule as the share card.
        if (feed.getUnderlineMsg() != null && feed.getUnderlineMsg().length() > 0) {
            holder.underlineArea.setVisibility(View.VISIBLE);        // 줄긋기
            holder.underlineArea.setOnClickListener(eventHandler);
            holder.underlineText.setText(feed.getUnderlineMsg());
            if (!TextUtils.isEmpty(feed.getUnderlinePage()) && Integer.parseInt(feed.getUnderlinePage()) > 0) {
                holder.underlinePageText.setVisibility(View.VISIBLE);
                holder.underlinePageText.setText(String.format(context.getString(R.string.formatter_underline_page), feed.getUnderlinePage()));
            } else {
                holder.underlinePageText.setVisibility(View.GONE);
            }
        } else {
            holder.underlineArea.setVisibility(View.GONE);        // 줄긋기
        }

        Logger.info(TAG," getView 7 time position : " + position);

        // On the on-this-day screen the action buttons stay hidden, and only types below 12 show
        // the line. Elsewhere, types below 21 show both, and types from 21 keep both hidden from
        // the reset.
        if (isOnThisDay) {
            if (feed.getFeedType() < 12) {
                holder.bottomButtonLine.setVisibility(View.VISIBLE);
            }
            holder.buttonsArea.setVisibility(View.GONE);

        }else if (feed.getFeedType() < 21) {
            holder.bottomButtonLine.setVisibility(View.VISIBLE);
            holder.buttonsArea.setVisibility(View.VISIBLE);
            // 좋아요
            if(feed.getLikeCount() > 0 ){
                // The like and reply counts show only when positive, and each opens its own list
                // on tap.
                holder.likeCountArea.setVisibility(View.VISIBLE);
                holder.likeCountArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.showPaperLikes(feed.getPaperId());
                    }
                });
                holder.likeCountText.setText("" + feed.getLikeCount());
            }else{
                holder.likeCountArea.setVisibility(View.GONE);
            }

            // 댓글
            if(feed.getCommentCount() > 0) {
                holder.replyCountArea.setVisibility(View.VISIBLE);
                holder.replyCountArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.showFeedComments(feed.getFeedId());
                    }
                });
                holder.replyCountText.setText("" + feed.getCommentCount());
            }else{
                holder.replyCountArea.setVisibility(View.GONE);
            }
        }

        // 좋아요 텍스트 처리
        holder.likeText.setVisibility(View.VISIBLE);
        // Like type 1 colours the text as pressed; any other value colours it as not pressed.
        if (feed.getLoginerLikeType() == 1) {
            holder.likeText.setTextColor(activity.getResources().getColor(R.color.font_color_8));    // 좋아요 눌림 색상
        } else {
            holder.likeText.setTextColor(activity.getResources().getColor(R.color.font_color_3));    // 좋아요 안눌린 색상
        }
        // Users cannot like their own feed, which is told by comparing the original user's key
        // with the session key. Otherwise the type flips: 1 becomes 0, and any other value becomes
        // 1.
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.equals(feed.getOrgFeedUser().getCustKey(), SessionManager.getCustKey(context))) {
                    ToastHelper.showShortToast(context, R.string.feed_myfeed_nolike);
                } else {
                    int likeTypeResult;
                    if (feed.getLoginerLikeType() == 1) {
                        likeTypeResult = 0;
                    } else {
                        likeTypeResult = 1;
                    }

                    // Local state changes only when likePaper returns true. For example, type 1
                    // with 5 likes becomes type 0 with 4 likes.
                    if (ReadingActions.likePaper(activity, feed.getPaperId(), likeTypeResult)) {
                        feed.setLoginerLikeType(likeTypeResult);
                        // 전체 피드 새로고침.
                        refreshListener.invoke();

                        // The count changes after refreshListener runs, and refreshFeed then
                        // passes the updated feed to the activity.
                        if (likeTypeResult == 1) {
                            feed.setLikeCount(feed.getLikeCount() + 1);
                        } else {
                            feed.setLikeCount(feed.getLikeCount() - 1);
                        }
                        // 좋아요 눌렸을때 하단 카운트 새로고침
                        refreshFeed(feed);
                    }
                }
            }
        });


        // 댓글달기 클릭 리스너
        holder.writeReplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFeedEdit(feed);
            }
        });

        // 공유하기 클릭 리스너
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only feeds at secret level 1 can be shared; others get the feed_notShare toast.
                if (feed.getSecretLevel() == 1) {
                    Logger.traceWith(this, "공유하기 팝업 시작 ");
                    ShareUtil.shareFeed(activity, feed, null);
                } else {
                    ToastHelper.showShortToast(activity,R.string.feed_notShare);
                }
            }
        });


        if(Logger.debugEnabled) Logger.verboseTrace(this," getView ================== END ");
    }


    /**
     * Inflates a row without attaching it to parent, stores touchListener for later pager setups,
     * tags the row with a new holder and finds every view once. Optional sections start hidden,
     * and bindView decides what is shown.
     */
    public View inflateView(View view, ViewGroup parent, final View.OnTouchListener touchListener) {

        View convertView =  LayoutInflater.from(context).inflate(R.layout.fragment_feed_news_item, parent, false);
        this.touchListener = touchListener;

        FeedViewHolder holder;

        holder = new FeedViewHolder();
        convertView.setTag(this.currentHolder = holder);

        holder.itemLayout = (LinearLayout) convertView
                .findViewById(R.id.newsFeedItem_view_item);
        holder.shareArea    = convertView.findViewById(R.id.newsFeedItem_view_share);
        holder.shareCover   = (BPItemCover)holder.shareArea.findViewById(R.id.TempleteSahreFeed_BPItemCover);
        // On narrow screens the share cover uses MODE_NOTE buttons, and at or below
        // COVER_STARTBOX_W_320 the row cover uses MODE_COVER. Both are fixed once, when the row is
        // made.
        if(AppUtils.getSmallerScreenDp(activity) <= CommonData.COVER_STARTBOX_W){
            holder.shareCover.setMinButtons( StarBoxWithCoverButtons.MODE_NOTE );
        }
        holder.shareUserRatingArea = holder.shareArea
                .findViewById(R.id.TempleteSahreFeed_templete_user_rating);
        holder.shareSubject       = (TextView)holder.shareArea.findViewById(R.id.TempleteShareFeed_TextView_subject);
        holder.shareText = (TextView) holder.shareArea.findViewById(R.id.TempleteShareFeed_TextView_feedText);
        holder.shareNo          = (TextView)holder.shareArea.findViewById(R.id.TempleteShareFeed_TextView_feedNO);
        holder.shareImageArea       = holder.shareArea.findViewById(R.id.TempleteShareFeed_templeteFeedImageView);
        holder.shareUnderlineArea   = holder.shareArea.findViewById(R.id.TempleteShareFeed_templeteFeedUnderline);
        holder.shareArea.setVisibility(View.GONE);

        holder.horizontalList = (HorizontalListView) convertView
                .findViewById(R.id.TempleteFeed_horizontalListview);
        holder.horizontalList.setVisibility(View.GONE);
        // Each row gets its own BlogListAdapter, which starts with no blogs and is filled by
        // bindView for type 23.
        holder.horizontalList.setAdapter(new BlogListAdapter(activity, null, touchListener));
        holder.horizontalList.setOnTouchListener(touchListener);

        holder.bottomLine = (LinearLayout) convertView
                .findViewById(R.id.newsFeedItem_LinearLayout_bottomLine);

        holder.subjectText = (TextView) convertView
                .findViewById(R.id.TempleteFeed_TextView_subject);
        holder.subjectText.setVisibility(View.GONE);

        holder.feedText = (TextView) convertView
                .findViewById(R.id.TempleteFeed_TextView_feedText);
        holder.feedText.setVisibility(View.GONE);

        holder.imagePagerContainer = (PagerContainer) convertView.findViewById(R.id.TempleteFeedHorizontal_PagerContainer_TypeImageGallery);
        holder.imagePagerContainer.setFocusable(false);
        holder.readingPagerContainer = (PagerContainer) convertView.findViewById(R.id.TempleteFeedHorizontal_PagerContainer_recommend);
        holder.readingPagerContainer.setFocusable(false);

        holder.recommendOneArea  = convertView.findViewById(R.id.TempleteFeed_view_recommendOnlyOne);
        holder.recommendOneCover = (BPItemCover)convertView.findViewById(R.id.TempleteFeedRecommendOne_BPItemCover);
        holder.recommendOneTitle = (TextView)convertView.findViewById(R.id.TempleteFeedRecommendOne_TextView_BookTitle);
        holder.recommendOneRating = (RatingBar)convertView.findViewById(R.id.TempleteFeedRecommendOne_itemRating);
        holder.recommendOneCount = (BPCountVertical)convertView.findViewById(R.id.TempleteFeedRecommendOne_TitleCountVertical);
        holder.recommendOneArea.setVisibility(View.GONE);

        holder.imageArea = convertView.findViewById(R.id.TempleteFeed_templeteFeedImageView);
        holder.imageArea.setVisibility(View.GONE);
        // The single image view is found inside imageArea, which bindView shows or hides as a
        // whole.
        holder.imageView = (TopAlignedImageView) holder.imageArea
                .findViewById(R.id.TempleteFeedImageView_TopAlignedImageView_TypeImageOneView);


        holder.underlineArea = convertView.findViewById(R.id.TempleteFeed_templeteFeedUnderline);
        holder.underlineArea.setVisibility(View.GONE);
        holder.underlineText = (TextView) holder.underlineArea
                .findViewById(R.id.TempleteFeedUnderline_Textview_post);
        holder.underlinePageText = (TextView) holder.underlineArea
                .findViewById(R.id.tv_underline_page);


        holder.itemCover = (BPItemCover) convertView.findViewById(R.id.newsFeedItem_BPItemCover);
        if(activity.getContentDpWidth() <= CommonData.COVER_STARTBOX_W_320){
            holder.itemCover.setMinButtons( StarBoxWithCoverButtons.MODE_COVER );
        }
        holder.itemCover.setVisibility(View.GONE);
        holder.bottomMargin = convertView.findViewById(R.id.newsFeedItem_bottomMargin);
        holder.bottomMargin.setVisibility(View.GONE);

        holder.yearsAgoLabel = (TextView)convertView.findViewById(R.id.TempleteFeed_YearsAgo_label);
        holder.yearsAgoLabel.setVisibility(View.GONE);
        holder.onThisDayNameArea = convertView.findViewById(R.id.newsFeedItem_onThisDay_firstMSG_layout);
        holder.onThisDayShareArea = convertView.findViewById(R.id.newsFeedItem_onThisDay_share);
        holder.onThisDayShareArea.setVisibility(View.GONE);
        holder.onThisDayLabel = (TextView)convertView.findViewById(R.id.newsFeedItem_onThisDay_label);
        holder.topMargin = convertView.findViewById(R.id.TempleteFeed_topMargin);
        holder.userRatingArea = convertView
                .findViewById(R.id.TempleteFeed_templeteUserRating);
        // The user-line views come from the same template the share card uses, so they are looked
        // up inside userRatingArea.
        holder.userFaceImage = (CircleImageView1) holder.userRatingArea
                .findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);
        holder.userIdText = (TextView) holder.userRatingArea
                .findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
        holder.dateText = (TextView) holder.userRatingArea
                .findViewById(R.id.TempleteReplyUserInfo_TextView_date);
        holder.secretIcon = (ImageView) holder.userRatingArea
                .findViewById(R.id.TempleteReplyUserInfo_ImageView_secret);
        holder.userRatingBar = (RatingBar) holder.userRatingArea
                .findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);

        holder.editButton = (ImageButton) holder.userRatingArea.findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit);
        holder.editButton.setVisibility(View.GONE);

        holder.topMargin.setVisibility(View.GONE);
        holder.userRatingArea.setVisibility(View.GONE);

        // 하단버튼 및 좋아요. 댓글달기 바로가기 버튼
        holder.bottomButtonLine = convertView
                .findViewById(R.id.newsFeedItem_bottomButtonLine);

        holder.buttonsArea = convertView.findViewById(R.id.newsFeedItem_TempleteFeedButtons);
        holder.buttonsArea.setVisibility(View.GONE);

        // The like and reply counts share one template, so each icon and number is found under its
        // own area, and the icons are set here once.
        holder.likeCountArea = convertView
                .findViewById(R.id.templeteFeedButtons_TempleteImageAndText_likeCount);
        holder.likeIcon = (ImageView) holder.likeCountArea
                .findViewById(R.id.TempleteImageAndText_ImageView_infoIcon);
        holder.likeCountText = (TextView) holder.likeCountArea
                .findViewById(R.id.TempleteImageAndText_TextView_number);
        holder.likeIcon.setImageResource(R.drawable.footer_icon02);
        holder.likeCountArea.setVisibility(View.GONE);

        holder.replyCountArea = convertView
                .findViewById(R.id.templeteFeedButtons_TempleteImageAndText_replyCount);
        holder.replyIcon = (ImageView) holder.replyCountArea
                .findViewById(R.id.TempleteImageAndText_ImageView_infoIcon);
        holder.replyCountText = (TextView) holder.replyCountArea
                .findViewById(R.id.TempleteImageAndText_TextView_number);
        holder.replyIcon.setImageResource(R.drawable.footer_icon09);
        holder.replyCountArea.setVisibility(View.GONE);


        holder.likeText = (TextView) convertView
                .findViewById(R.id.templeteFeedButtons_Text_like);
        holder.writeReplyText = (TextView) convertView
                .findViewById(R.id.templeteFeedButtons_Text_writeReply);
        holder.shareButton = (TextView) convertView
                .findViewById(R.id.templeteFeedButtons_Text_share);

        return convertView;
    }



    /**
     * Passes the changed feed to the activity with the fixed argument 0.
     */
    public void refreshFeed(final Feed feed) {
        activity.notifyFeedChanged(feed, 0);
    }

    /**
     * Runs FeedDeleteTask under a progress message, and FeedDeleteHandler removes the row only if
     * the server reports success.
     */
    public void deleteFeed(final int position, final Feed feed)
    {
        new ProgressTaskRunner(activity).runWithMessage("피드 삭제 중", new FeedDeleteTask(this, feed, position));
    }

    /**
     * Same flow for hiding. With report true, an inquiry email is sent after the hide succeeds.
     */
    public void hideFeed(final int position, final Feed feed, final boolean report)
    {
        new ProgressTaskRunner(activity).runWithMessage("피드 숨기는 중", new FeedHideTask(this, feed, position, report));
    }

    /**
     * Sends the new level through SecretLevelUpdateTask, and the local feed takes the level only
     * after success.
     */
    public void updateFeedSecretLevel(final int secretLevel, final Feed feed)
    {
        new ProgressTaskRunner(activity).runWithMessage("피드 공개 여부 처리중", new SecretLevelUpdateTask(this, feed, secretLevel));
    }

    /**
     * A null feed opens nothing. A feed counts as the user's own when orgFeedId equals feedId, so
     * getOrgFeedId must not return null. Feeds of others get a menu only on the friend feed
     * screen; otherwise no menu opens.
     */
    public void showFeedMenu(View v, Feed feed, int position)
    {
        // 내 피드면 수정, 삭제 메뉴
        // 타인 피드면 숨기기, 신고 메뉴
        if(feed == null){
            return;
        }

        if (feed.getOrgFeedId().equals(feed.getFeedId()))
        {
            // Maps each level to the row the own and activity menus use for it: level 1 is row 0,
            // level 2 is row 1 and level 0 is row 2. Any other level gives -1.
            int secretLevelIndex; // 메뉴에서 현재 공개 상태가 차지하는 위치
            switch (feed.getSecretLevel()) {
                case 0:
                    secretLevelIndex = 2;
                    break;
                case 1:
                    secretLevelIndex = 0;
                    break;
                case 2:
                    secretLevelIndex = 1;
                    break;
                default:
                    secretLevelIndex = -1;
                    break;
            }

            // Types up to 6 use the full own menu, types below 21 the activity menu, and the rest
            // a menu whose listener handles only delete.
            if (feed.getFeedType() <= 6) {
                menuDialog = new VerticalListDialog(activity, v, R.array.feed_edit_my, secretLevelIndex, activity.getContentWidth(), new OwnFeedMenuListener(this, feed, position));
            } else if(feed.getFeedType() < 21){
                menuDialog = new VerticalListDialog(activity, v, R.array.feed_edit_my_activity, secretLevelIndex, activity.getContentWidth(), new ActivityFeedMenuListener(this,feed,position));
            } else {
                menuDialog = new VerticalListDialog(activity, v, R.array.feed_edit_etc, secretLevelIndex, activity.getContentWidth(), new EtcFeedMenuListener(this,position, feed));
            }

            menuDialog.show();
        }

        // 친구 피드 화면에서만 타인 피드 메뉴를 보인다.
        else if (isFriendFeed) {
            // Both friend menus share one listener, whose rows 0 and 1 are hide and report.
            OtherFeedMenuListener listener = new OtherFeedMenuListener(this, position, feed);
            if (feed.getFeedType() <= 6) {
                menuDialog = new VerticalListDialog(activity, v, R.array.feed_edit_friend, -1, activity.getContentWidth(), listener);
            } else {
                menuDialog = new VerticalListDialog(activity, v, R.array.feed_edit_friend_activity, -1, activity.getContentWidth(), listener);
            }

            menuDialog.show();
        }
    }




    /**
     * Implemented by the list owner, which drops the row at position after a delete or hide
     * succeeds.
     */
    public interface FeedRemovedListener
    {
        void onFeedRemoved(int position);
    }


}
