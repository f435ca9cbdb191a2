/*
 * Shows one user's profile as a list. A header view holds the face, nickname, friend button,
 * activity sections, stamps and statistics, and that user's feed rows follow below it.
 * loadUserDetail fetches the user detail and binds the header, then fetches the activity summary,
 * binds it and rebuilds the feed adapter; scrolling to the end of the list pages in older feeds
 * through the summary's bottom cursor. On the viewer's own page, tapping the background image
 * opens a photo chooser, and the task classes posted to this fragment's handler upload the picked
 * file and save it as the header image. Scroll state changes resume, pause or refresh media in the
 * visible rows.
 */
package kr.co.belrolor.bookple.stamp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.Logger;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Stamp;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.ActivitySummaryResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.BlogDetailResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.feed.FeedAdapter;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.util.view.FileCache;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView3;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView43;

/**
 * 유저 타임라인 및 프로파일 UI
 */
public class UserProfileFragment extends Fragment implements AbsListView.OnScrollListener, VoidCallback, View.OnClickListener, ActivityCallback {
    /**
     * Log tag, also used by the header-image task classes.
     */
    public static String TAG = "Profile";

    /**
     * Set from getActivity() in onCreate; binding and navigation go through it, so it must be set
     * before onCreateView runs.
     */
    MainActivity mainActivity;

    /**
     * The profile's user, set by setBlog or initBlogFromCustKey and replaced by the detail
     * response's blog once loadUserDetail succeeds. Its custKey drives the server requests and the
     * own-page checks.
     */
    Blog blog;
    /**
     * Null until the first successful loadUserDetail; while it is null, bindHeaderUser hides the
     * friend button and loads no header image.
     */
    BlogDetailResponse blogDetail;
    /**
     * onCreate sets an empty instance and loadUserDetail replaces it. Its first feed's list is
     * handed to the feed adapter, and paging appends to that list.
     */
    ActivitySummaryResponse activitySummary;

    /**
     * 지정된 유저의 북플 프로파일 뷰
     */
    View headerView;

    /**
     * Blurred header background, bound in bindHeaderUser; each new header image is displayed here.
     */
    ImageView blurBackImage;

    /**
     * Wraps all activity sections; onCreateView hides it and bindActivitySummary shows it at the
     * end.
     */
    View activityView;
    Button addFriendButton;

    TextView nickNameText; // 유져 닉네임

    SwipeRefreshLayout swipeRefresh;

    ListView listView;

    /**
     * Progress row added as the list footer only while the summary's bottom cursor is non-empty,
     * and removed when paging reaches the end.
     */
    View progressFooterView;

    FeedAdapter feedAdapter;

    BPFeedManager feedManager;
    BPUserManager userManager;


    /**
     * Created in onCreateView; it runs the header-image tasks with a progress message.
     */
    ProgressTaskRunner dialogHelper;


    /**
     * Set by markBsideStart before the view is created; onCreateView then picks the title bar with
     * a menu.
     */
    boolean bsideStart = false;

    // onResume 시 다시 불러와야 하는지 여부
    boolean needsReload = false;

    /**
     * Acts as a paging guard despite its name: onScroll starts loadMoreFeed only while it is false
     * and sets it true first, so one request runs at a time. It starts true, so no paging happens
     * until loadUserDetail finds a bottom cursor and clears it.
     */
    boolean hasMore = true;

    /**
     * Created with the fragment, so it is bound to the Looper of the thread that built the
     * fragment; the tasks and scroll code post UI work here.
     */
    Handler handler = new Handler();

    /**
     * 리스트 스크롤이 멈춘 상태인지 여부
     */
    boolean scrollIdle = false;

    /**
     * Header image URL that onCreateView reapplies when it rebuilds from cached data;
     * applyHeaderImage clears it.
     */
    String pendingFaceImage = null;

    /**
     * Builds a new FeedAdapter over the summary's first feed list, or over an empty list when any
     * link in that chain is null, and installs it on the list. With no attached activity it
     * returns early and leaves feedAdapter as it was.
     */
    private void initFeedAdapter() {

        Logger.error(TAG, "setFeedlist acitivy: " + getActivity());
        if (getActivity() == null) {
            return;
        }
        if (activitySummary != null && activitySummary.getFirstFeed() != null && activitySummary.getFirstFeed().getFeedList() != null) {

            feedAdapter = new FeedAdapter(getActivity(), activitySummary.getFirstFeed().getFeedList(), listView, swipeRefresh, this, 1, false);
        } else {
            feedAdapter = new FeedAdapter(getActivity(), new ArrayList<Feed>(), listView, swipeRefresh, this, 1, false);
        }
        listView.setAdapter(feedAdapter);
    }

    /**
     * Stores the status in blogDetail and labels the button from it: each of 0 to 3 picks its own
     * string, and any other value keeps the current label.
     */
    private void updateFriendButton(int friendStatus) {
        blogDetail.setFriendStatus(friendStatus);

        switch (blogDetail.getFriendStatus()) {
            case 0:
                addFriendButton.setText(R.string.feedUser_header_friend_0);
                break;
            case 1:
                addFriendButton.setText(R.string.feedUser_header_friend_1);
                break;
            case 2:
                addFriendButton.setText(R.string.feedUser_header_friend_2);
                break;
            case 3:
                addFriendButton.setText(R.string.feedUser_header_friend_3);
                break;
            default:
                break;
        }
    }

    /**
     * 피드 헤더에 선택된 유저프로파일 표시
     */
    private void bindHeaderUser() {
        // Looks up the header views on every call, so it can run again after a friend action. The
        // blog part needs only blog; the friend button and header image need blogDetail with a
        // blog. It ends by refreshing the adapter, so feedAdapter must already exist.
        Logger.error(TAG, "setHeaderUser() @@ ");


        CircleImageView3 faceImage = (CircleImageView3) headerView.findViewById(R.id.feedUser_CircleImageView3);
        nickNameText = (TextView) headerView.findViewById(R.id.feedUser_TextView_usernick);
        nickNameText.setOnClickListener(this);

        blurBackImage = (ImageView) headerView.findViewById(R.id.feedUser_Imageview_UserBlurBack);


        // Face size in pixels from the dimension resource, used as both the width and the height
        // of the request.
        int bpImageSize = getResources().getDimensionPixelSize(R.dimen.list_item_user_image3);
        if (blog != null) {


            if (blog.getFaceImage() != null && blog.getFaceImage().length() > 0) {

                mainActivity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(blog.getFaceImage()), faceImage.faceImage
                        , bpImageSize, bpImageSize
                        , R.drawable.photo_l, 5);


            }

            // Taps on the face are cleared; only the background image takes a click, and only on
            // the viewer's own page.
            faceImage.setOnClickListener(null);

            if (blog.getNickName() != null && blog.getNickName().length() > 0) {
                nickNameText.setText(blog.getNickName());
            }


            Logger.error(TAG, "setHeaderUser " + blog.getCustKey());
            // On the viewer's own page, taps on the background go to onClick, which opens the
            // photo chooser; for other users the feedUser_Imageview_photo view is hidden and the
            // background takes no click.
            if (TextUtils.equals(blog.getCustKey(), SessionManager.getCustKey(mainActivity))) {
                blurBackImage.setOnClickListener(this);

            } else {
                headerView.findViewById(R.id.feedUser_Imageview_photo).setVisibility(View.GONE);
            }
        }


        addFriendButton = (Button) headerView.findViewById(R.id.fragmentFeedUserItemHeader_Button_addfriend);

        if (blogDetail != null && blogDetail.getBlog() != null) {
            // 배경 이미지 설정.


            Logger.error(TAG, "setHeaderUser() mBPUserDetail.szHeaderImage >> " + blogDetail.getHeaderImage());


            // On the own page, the session user's nickname and face are copied from the fresh
            // detail, and the updated token user is handed to mainActivity.updateUserInfo.
            if (TextUtils.equals(blogDetail.getBlog().getCustKey(), SessionManager.getCustKey(mainActivity))) {
                // UPDATE MAINUSER
                BPTokenUser mainUser = SessionManager.getTokenUser(mainActivity);
                mainUser.szNickName = blogDetail.getBlog().getNickName();
                mainUser.szFaceImage = blogDetail.getBlog().getFaceImage();
                mainActivity.updateUserInfo(mainUser);
            }


            // A null or empty header image leaves whatever the view already shows.
            if (blogDetail.getHeaderImage() != null && blogDetail.getHeaderImage().length() > 0) {
                mainActivity.getImageLoader().loadImage(blogDetail.getHeaderImage(), blurBackImage);
            }


            addFriendButton.setOnClickListener(this);
            // 유져가 본인인경우
            if (blogDetail.getBlog().getCustKey().equals(SessionManager.getCustKey(mainActivity))) {
                addFriendButton.setVisibility(View.GONE);
                mainActivity.showUserSettingButton();

            } else {
                addFriendButton.setVisibility(View.VISIBLE);


                updateFriendButton(blogDetail.getFriendStatus());
            }

        } else {
            // Without a detail, or a detail with no blog, the button stays hidden, as it does on a
            // first bind before any detail arrives.
            addFriendButton.setVisibility(View.GONE);
        }

        feedAdapter.notifyDataSetChanged();

    }

    /**
     * 유저 활동 요약 정보 바인딩
     */
    private void bindActivitySummary() {

        // isOwnPage compares the detail's blog key with the session key. It reads blogDetail
        // whenever a summary is present, and stays false when there is no summary.
        boolean isOwnPage = false;
        if (activitySummary != null) {
            if (blogDetail.getBlog().getCustKey().equals(SessionManager.getCustKey(mainActivity))) {
                isOwnPage = true;
            }
        }
        LayoutInflater menuInflator = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        TitleAndGroup feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_ReadBookAll);
        // Each section below follows one pattern: it is hidden when the summary is null or its
        // count or list is empty. Otherwise it shows its count and its covers or leaders, and both
        // of its click targets open the matching list for this blog's key.
        if (activitySummary == null || activitySummary.getReadItemCount() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getReadItemCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showBookcase(blog.getCustKey())
                    , v -> mainActivity.showBookcase(blog.getCustKey()));
            feedUserComponent.showBookCovers5x(activitySummary.getReadItemList(), mainActivity.getImageLoader());
        }
        feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_ingBookAll);
        if (activitySummary == null || activitySummary.getIngItemCount() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getIngItemCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showIngBooks(blog.getCustKey())
                    , v -> mainActivity.showIngBooks(blog.getCustKey()));
            feedUserComponent.showBookCovers5x(activitySummary.getIngItemList(), mainActivity.getImageLoader());
        }


        feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_BookWant);
        if (activitySummary == null || activitySummary.getWishItemCount() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getWishItemCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showWishBooks(blog.getCustKey())
                    , v -> mainActivity.showWishBooks(blog.getCustKey()));
            feedUserComponent.showBookCovers5x(activitySummary.getWishItemList(), mainActivity.getImageLoader());
        }


        feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_star5);
        if (activitySummary == null || activitySummary.getRank5ItemCount() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getRank5ItemCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showStarBooks(blog.getCustKey())
                    , v -> mainActivity.showStarBooks(blog.getCustKey()));
            feedUserComponent.showBookCovers5x(activitySummary.getRank5ItemList(), mainActivity.getImageLoader());
        }


        feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_underline);
        if (activitySummary == null || activitySummary.getUnderlineItemCount() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getUnderlineItemCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showUnderlineBooks(blog.getCustKey())
                    , v -> mainActivity.showUnderlineBooks(blog.getCustKey()));

            feedUserComponent.showBookCovers5x(activitySummary.getUnderlineItemList(), mainActivity.getImageLoader());

        }

        feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_bookLeader);

        // Visibility follows the leader list's size, but the title uses getLeaderCount, so the
        // number shown can differ from the leaders drawn.
        if (activitySummary == null || activitySummary.getLeaderList() == null || activitySummary.getLeaderList().size() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getLeaderCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showLeaderSummary(blog.getCustKey())
                    , v -> mainActivity.showLeaderSummary(blog.getCustKey()));
            feedUserComponent.addLeaders(activitySummary.getLeaderList(), mainActivity.getImageLoader());
        }


        feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_bookOrder);
        // For example, on another user's page an order secret level of 2 hides the section even
        // when it has items, while the owner sees it at any level; the save section below uses the
        // same rule.
        if (activitySummary == null || (!isOwnPage && activitySummary.getOrderListSecretLevel() != 1) || activitySummary.getOrderItemList() == null || activitySummary.getOrderItemList().size() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getOrderItemCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showOrderBooks(blog.getCustKey())
                    , v -> mainActivity.showOrderBooks(blog.getCustKey()));
            feedUserComponent.showBookCovers5x(activitySummary.getOrderItemList(), mainActivity.getImageLoader());
        }


        feedUserComponent = (TitleAndGroup) headerView.findViewById(R.id.feedUer_templeteItemAndMore_bookSave);
        if (activitySummary == null || (!isOwnPage && activitySummary.getSaveListSecretLevel() != 1) || activitySummary.getSaveItemList() == null || activitySummary.getSaveItemList().size() <= 0) {
            feedUserComponent.setVisibility(View.GONE);
        } else {
            feedUserComponent.setVisibility(View.VISIBLE);
            feedUserComponent.setTitleCount(activitySummary.getSaveItemCount());
            feedUserComponent.setClickListeners(v -> mainActivity.showSaveBooks(blog.getCustKey())
                    , v -> mainActivity.showSaveBooks(blog.getCustKey()));

            feedUserComponent.showBookCovers5x(activitySummary.getSaveItemList(), mainActivity.getImageLoader());

        }

        // One listener, set on the friend area and its title, opens the friend list for this blog.
        View.OnClickListener friendListener = v -> mainActivity.showBlogFriends(blog);

        View feedUserFriendLayout = headerView.findViewById(R.id.feedUser_templeteCicle43_4x4_friend);
        feedUserFriendLayout.setOnClickListener(friendListener);


        TextView feedUserFriendTitleText = (TextView) feedUserFriendLayout.findViewById(R.id.templeteCircle43_4x4_TextView_title);
        // The title is the friend label plus the count formatted with count_string; this line
        // reads the summary without a null check.
        feedUserFriendTitleText.setText(getString(R.string.feedUser_friend) + " " + String.format(getString(R.string.count_string), String.valueOf(activitySummary.getFriendCount())));
        feedUserFriendTitleText.setOnClickListener(friendListener);

        CircleImageView43 friendImageView1;
        CircleImageView43 friendImageView2;
        CircleImageView43 friendImageView3;
        CircleImageView43 friendImageView4;

        // Up to four friends fill the four circle views in list order. With two friends, views 1
        // and 2 get faces, and views 3 and 4 are not touched, so they keep the visibility they
        // already had.
        if (activitySummary.getFriendList() != null && activitySummary.getFriendList().size() > 0) {
            int bpImageSize = (int) mainActivity.getResources().getDimension(R.dimen.list_item_user_image43);
            friendImageView1 = (CircleImageView43) feedUserFriendLayout.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_1);
            friendImageView2 = (CircleImageView43) feedUserFriendLayout.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_2);
            friendImageView3 = (CircleImageView43) feedUserFriendLayout.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_3);
            friendImageView4 = (CircleImageView43) feedUserFriendLayout.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_4);


            Logger.error(TAG, "setHeaderUserActivity 친구 사이즈 " + activitySummary.getFriendList().size());

            for (int i = 0; i < activitySummary.getFriendList().size(); i++) {

                Blog friendBlog = activitySummary.getFriendList().get(i);

                // Stops at the fifth friend because there are only four circle views.
                if (i == 4) {
                    break;
                }

                switch (i) {
                    case 0:
                        mainActivity.getBPImageLoader().display(ServiceUrls.getMyFaceUrl(friendBlog.getFaceImage()), friendImageView1.faceImage
                                , bpImageSize, bpImageSize
                                , R.drawable.photo_bg_main, 0);

                        friendImageView1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mainActivity.getBPImageLoader().display(ServiceUrls.getMyFaceUrl(friendBlog.getFaceImage()), friendImageView2.faceImage
                                , bpImageSize, bpImageSize
                                , R.drawable.photo_bg_main, 0);

                        friendImageView2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mainActivity.getBPImageLoader().display(ServiceUrls.getMyFaceUrl(friendBlog.getFaceImage()), friendImageView3.faceImage
                                , bpImageSize, bpImageSize
                                , R.drawable.photo_bg_main, 0);

                        friendImageView3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mainActivity.getBPImageLoader().display(ServiceUrls.getMyFaceUrl(friendBlog.getFaceImage()), friendImageView4.faceImage
                                , bpImageSize, bpImageSize
                                , R.drawable.photo_bg_main, 0);

                        friendImageView4.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }

            }


        } else {
            // With no friends, the whole friend block and its divider are hidden.
            feedUserFriendLayout.setVisibility(View.GONE);
            headerView.findViewById(R.id.feedUser_templeteCicle43_4x4_friend_divider).setVisibility(View.GONE);
        }


        View feedUserStampLayout = headerView.findViewById(R.id.feedUser_templete_stamp_4x4);
        // Hidden when the stamp list is null or the stamp count is 0 or less.
        if (activitySummary == null || activitySummary.getStampList() == null || activitySummary.getStampCount() <= 0) {
            feedUserStampLayout.setVisibility(View.GONE);
        } else {
            feedUserStampLayout.setVisibility(View.VISIBLE);

            TextView stampTitle;
            stampTitle = (TextView) feedUserStampLayout.findViewById(R.id.templete_stamp_4x4_TextView_title);
            RelativeLayout stampLayout;
            stampLayout = (RelativeLayout) feedUserStampLayout
                    .findViewById(R.id.templete_stamp_4x4_layoutStamp);

            stampTitle.setText(getString(R.string.feedUser_stamp) + " " + String.format(getString(R.string.count_string), String
                    .valueOf(activitySummary.getStampCount())));

            // The title and each shown stamp open the stamp screen for this blog, with the flag
            // true.
            View.OnClickListener stampListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.showMissionStamps(blog.getCustKey(), true);
                }
            };

            stampTitle.setOnClickListener(stampListener);

            final int sizeLabelImage = 4;
            // Fills the first four children of the stamp layout, which must have at least four.
            // With two stamps, children 0 and 1 show images from stampImageBase plus each stamp's
            // image name, and children 2 and 3 are hidden.
            for (int i = 0; i < sizeLabelImage; i++) {

                ImageView stampImage = (ImageView) stampLayout.getChildAt(i);

                if (activitySummary.getStampList().size() > i) {
                    Stamp stamp = activitySummary.getStampList().get(i);

                    mainActivity.getBPImageLoader().displayPlain(ServiceUrls.stampImageBase
                            + stamp.getStampImage(), stampImage);
                    stampImage.setVisibility(View.VISIBLE);
                    stampImage.setOnClickListener(stampListener);

                } else {
                    stampImage.setVisibility(View.GONE);
                }
                if (i == sizeLabelImage - 1) {
                    break;
                }
            }

        }

        View countLayout;
        TextView statTitle;
        countLayout = headerView.findViewById(R.id.feedUser_layout_statics);

        // Statistics show on the own page, or when the stat secret level is 1. The book-read rank
        // is grouped by thousands, so 1234567 becomes 1,234,567; otherwise the block is hidden.
        if (blog.getCustKey().equals(SessionManager.getCustKey(mainActivity)) || activitySummary.getStatSecretLevel() == 1) {
            statTitle = (TextView) countLayout
                    .findViewById(R.id.feedUser_statics_count);

            String LocationStr = new DecimalFormat("###,###,###")
                    .format(activitySummary.getStatBookReadRank());
            statTitle.setText(LocationStr);

            countLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.showStatistics(blog.getCustKey());
                }
            });
        } else {
            countLayout.setVisibility(View.GONE);
        }

        // 전체 액티비티 레이아웃 표시!!!
        activityView.setVisibility(View.VISIBLE);
    }

    /**
     * 이미지 로더 초기화 !
     */
    private void initImageLoader() {
        // Configures the shared ActivityCallback.imageLoader. onCreate calls this only when
        // imageLoader.isInited() returns false.
        FileCache fileCache = new FileCache(mainActivity);
        ImageLoaderConfiguration.Builder cf = new ImageLoaderConfiguration.Builder(mainActivity);
        // Disc cache of 2 * 100 = 200 files, five loader threads at priority 10, and only one size
        // of each image kept in memory.
        cf.discCacheFileCount(2 * 100);
        cf.threadPoolSize(5);
        cf.threadPriority(10);
        cf.denyCacheImageMultipleSizesInMemory();
        // Memory cache capped at 2000000 bytes, dropping the least often used images first; the
        // disc cache in the FileCache directory is capped at 100 * 1024 * 1024 = 104857600 bytes.
        cf.memoryCache(new UsingFreqLimitedMemoryCache(2000000));
        cf.discCache(new TotalSizeLimitedDiscCache(fileCache.getDirectory(), 100 * 1024 * 1024));

        cf.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // LIFO starts the most recently requested images ahead of older queued requests.
        cf.tasksProcessingOrder(QueueProcessingType.LIFO);
        cf.writeDebugLogs();

        ImageLoaderConfiguration configuration = cf.build();
        ActivityCallback.imageLoader.init(configuration);
    }

    /**
     * 다음 피드 목록을 더 가져온다.
     */
    private void loadMoreFeed() {
        // Reads the summary's bottom cursor, so the first feed and its cursor must be non-null. A
        // non-empty key requests the next page; a null key removes the footer and clears the
        // guard; an empty key does nothing and leaves hasMore true, so onScroll stops paging.
        String bottomKey = activitySummary.getFirstFeed().getCursor().getBottomkey();
        Logger.error(TAG, "getMoreBottomFeed  bottomKey: " + bottomKey);
        if (bottomKey != null && bottomKey.length() > 0) {

            // Both message.what 1 and a response result of 1 are needed before anything is merged.
            feedManager.getMyFeedNextList(blog.getCustKey(), bottomKey, new Handler() {

                @Override
                public void handleMessage(Message message) {

                    if (message.what == 1) {

                        final ItemFeedListResponse feedListResponse = (ItemFeedListResponse) message.obj;

                        // On success the cursor moves to the response's bottom key. An empty new
                        // key means there is no older feed, so the last feeds are appended and the
                        // footer is removed. Otherwise the new feeds are appended to the summary's
                        // list and the adapter is refreshed.
                        if (feedListResponse != null && feedListResponse.getResult() == 1) {
                            // The cursor moves before the branches, so the empty-key check below
                            // reads the new key.
                            activitySummary.getFirstFeed().getCursor().setBottomkey(feedListResponse.getCursor().getBottomkey());
                            Logger.error(TAG, "getMoreBottomFeed mBPFeedAllData.mBPCursorData.mszBottomKey: " + activitySummary.getFirstFeed().getCursor().getBottomkey());

                            if (TextUtils.isEmpty(activitySummary.getFirstFeed().getCursor().getBottomkey())) {
                                // For example, a last page of 3 feeds comes with an empty key: the
                                // footer is removed and the 3 feeds are still appended.
                                handler.post(() -> {
                                    listView.removeFooterView(progressFooterView);
                                    if (feedListResponse.getFeedList() != null && feedListResponse.getFeedList().size() > 0) {
                                        activitySummary.getFirstFeed().getFeedList().addAll(feedListResponse.getFeedList());
                                        feedAdapter.notifyDataSetChanged();
                                    }

                                    if (Logger.debugEnabled) {
                                        ToastHelper.showShortToast(getActivity(), "로그 - 더이상 예전 뉴스피드 없다.");
                                    }
                                });


                            } else if (feedListResponse.getFeedList() != null
                                    && feedListResponse.getFeedList().size() > 0) {


                                // The summary's own list, which initFeedAdapter handed to the
                                // adapter, is extended in place and set back before the adapter is
                                // told to refresh.
                                List<Feed> feedList = activitySummary.getFirstFeed().getFeedList();

                                feedList.addAll(feedListResponse.getFeedList());

                                activitySummary.getFirstFeed().setFeedList(feedList);

                                int size = activitySummary.getFirstFeed().getFeedList().size();
                                Logger.traceWith(this, "getMoreBottomFeed size : " + size);

                                handler.post(() -> {
                                    if (Logger.debugEnabled) {
                                        ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 more (" + size + ")");
                                    }
                                    feedAdapter.notifyDataSetChanged();

                                });

                            } else {

                                // A page that has a key but no feeds only shows a debug toast, and
                                // the footer stays.
                                handler.post(() -> {
                                    if (Logger.debugEnabled) {
                                        ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 없다.");
                                    }
                                });
                            }
                        }
                    }
                    // Clears the guard set in onScroll after any response, so
                    // the next scroll to the end can page again.
                    hasMore = false;


                }
            });

        } else if (bottomKey == null) {
            listView.removeFooterView(progressFooterView);

            hasMore = false;
        }

    }

    /**
     * 유저 상세 정보와 활동 요약을 서버에서 가져온다.
     *
     * @param backLoading true 이면 전체 화면 로딩을 표시하지 않는다.
     */
    private void loadUserDetail(final boolean backLoading) {
        // 전체 화면 처리중 !!
        if (!backLoading) {
            mainActivity.setCenterBPLoading(true);
        }


        // Without a blog there is nothing to fetch, so only the full-screen loader is hidden.
        if (blog != null) {

            // Two requests run in a chain: first the detail, then, from inside its reply, the
            // activity summary for the detail's blog key.
            userManager.getUserDetail(blog.getCustKey(), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    Logger.error(TAG, "getMyLeaderList fragment isVisible: " + isVisible());
                    // A reply that arrives while the fragment isn't visible only hides the loader
                    // and binds nothing.
                    if (!isVisible()) {
                        mainActivity.setCenterBPLoading(false);
                        return;
                    }

                    if (msg.what != 1) {

                        mainActivity.setCenterBPLoading(false);
                        swipeRefresh.setRefreshing(false);

                        return;
                    }
                    blogDetail = (BlogDetailResponse) msg.obj;

                    // The detail's blog replaces the one passed in, so a Blog made by
                    // initBlogFromCustKey gains its nickname and face here.
                    blog = blogDetail.getBlog();

                    if (Logger.debugEnabled) {
                        ToastHelper.showShortToast(getActivity(), "유저 디테일 정보 가져옴");
                    }
                    // 프로파일 바인딩.
                    bindHeaderUser();


                    // The summary reply does not check visibility; whatever its result, it clears
                    // the loader and the refresh indicator at the end.
                    userManager.getActivitySummary(blog.getCustKey(), new Handler() {

                        @Override
                        public void handleMessage(Message message) {
                            if (message.what == 1) {

                                activitySummary = (ActivitySummaryResponse) message.obj;


                                //  활동 요약 바인더 !

                                bindActivitySummary();

                                if (activitySummary.getFirstFeed() != null) {
                                    if (activitySummary.getFirstFeed().getFeedList() != null && activitySummary.getFirstFeed().getFeedList().size() > 0) {


                                        int size = activitySummary.getFirstFeed().getFeedList().size();

                                        Logger.error(TAG, "getNewsFeed size: " + size);

                                        // more 처리 !!

                                        if (activitySummary.getFirstFeed().getCursor().getBottomkey() != null && activitySummary.getFirstFeed().getCursor().getBottomkey().length() > 0) {
                                            // A non-empty bottom key means older feeds exist: the
                                            // footer is added once, and clearing hasMore lets
                                            // onScroll page. Without a key, the footer and the
                                            // guard are left unchanged.
                                            if (listView.getFooterViewsCount() == 0) {
                                                listView.addFooterView(progressFooterView);
                                            }

                                            hasMore = false;
                                        }

                                        if (Logger.debugEnabled) {
                                            ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 (" + size + ")");
                                        }

                                        // 피드리스트
                                        initFeedAdapter();
                                    } else {
                                        if (Logger.debugEnabled) {
                                            ToastHelper.showShortToast(getActivity(), "로그 - 뉴스피드 없다.");
                                        }
                                    }


                                }
                            }
                            // Runs for every summary reply, success or not, and ends both loading
                            // indicators.
                            mainActivity.setCenterBPLoading(false);
                            swipeRefresh.setRefreshing(false);
                        }


                    });

                }
            });

        } else {

            mainActivity.setCenterBPLoading(false);

            if (Logger.debugEnabled) {
                ToastHelper.showShortToast(getActivity(), "유저 정보 없다 !!!");
            }
        }
    }

    /**
     * 터치 스크롤 시 보이는 항목들을 처리한다.
     */
    public void animateVisibleItemsOnTouch() {

        // Touch scrolling resumes media through the adapter in each child view attached to the
        // list, which can include the header and footer.
        if (feedAdapter != null) {
            // ensure visible items are animating

            // listview 자식 수...
            View ch;
            int counttemp = listView.getChildCount();

            Logger.error(TAG, "setAdapterViewAnimation 뷰카운트 : " + counttemp);

            for (int i = 0; i < counttemp; i++) {
                ch = listView.getChildAt(i);
                feedAdapter.resumeMedia(ch);
            }
        }

    }

    /**
     * 리스트 스크롤이 멈춘 경우.
     */
    public void animateVisibleItemsOnIdle() {

        if (feedAdapter != null) {

            // The flag is read again here because this call is posted from the idle state; if
            // scrolling started again in between, nothing is paused.
            if (!scrollIdle) {
                return;
            }

            // ensure visible items are animating

            // listview 자식 수...
            View ch;
            int counttemp = listView.getChildCount();

            Logger.error(TAG, "setAdapterViewAnimation 뷰카운트 : " + counttemp);

            for (int i = 0; i < counttemp; i++) {
                ch = listView.getChildAt(i);
                feedAdapter.pauseMedia(ch);
            }
        }
    }

    /**
     * 단일 피드의 새로운 코멘트 갱신된 경우.
     *
     * @param newItem 새로운 피드
     */
    public void updateFeedItem(Feed newItem) {
        // Copies the edited fields into every feed with the same paper id and keeps each at its
        // position. The HTML message is set from the plain message that was just updated. Feeds
        // with other ids and the order of the list are left unchanged.
        if (newItem == null) {
            return;
        }
        if (activitySummary != null && activitySummary.getFirstFeed() != null) {
            if (activitySummary.getFirstFeed().getFeedList().size() > 0) {

                List<Feed> feedList = activitySummary.getFirstFeed().getFeedList();

                // 전체 리스트
                for (int i = 0; i < activitySummary.getFirstFeed().getFeedList().size(); i++) {
                    Feed feedItem = activitySummary.getFirstFeed().getFeedList().get(i);
                    if (feedItem != null && feedItem.getPaperId() == newItem.getPaperId()) {

                        feedItem.setMainMsg(newItem.getMainMsg());
                        feedItem.setMainMsgHtml(feedItem.getMainMsg());
                        feedItem.setUnderlineMsg(newItem.getUnderlineMsg());
                        feedItem.setSecretLevel(newItem.getSecretLevel());
                        feedItem.setReviewRank(newItem.getReviewRank());
                        feedItem.setSpoiler(newItem.isSpoiler());
                        feedItem.setTitle(newItem.getTitle());

                        // 단일 이미지 및 리스트도 처리.
                        feedItem.setImages(newItem.getImages());
                        feedItem.setImageList(newItem.getImageList());
                        feedItem.setCommentCount(newItem.getCommentCount());

                        // 원래 위치에 넣는다
                        feedList.set(i, feedItem);
                    }
                }
                activitySummary.getFirstFeed().setFeedList(feedList);

                if (listView != null && feedAdapter != null) {

                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 본인 프로파일이면 onResume 에서 다시 불러오도록 표시한다.
     */
    public void checkOwnProfile() {
        // Only when a summary is present and the page is the viewer's own does this mark the
        // fragment for a full reload on the next onResume.
        if (activitySummary != null && blog != null) {
            if (blog.getCustKey().equals(SessionManager.getCustKey(mainActivity))) {
                Logger.traceWith(this, "본인 ");
                needsReload = true;
            }
        }
    }

    /**
     * Title bar without a menu, used unless markBsideStart was called.
     */
    public void showProfileHeader() {
        ((MainActivity) getActivity()).showTitleOnly(getResources().getString(R.string.header_profile));
    }

    /**
     * Title bar with a menu, chosen when bsideStart is set.
     */
    public void showProfileHeaderAlt() {
        ((MainActivity) getActivity()).showTitleOnlyMenu(getResources().getString(R.string.header_profile));
    }

    /**
     * 프로파일 배경 이미지를 서버에 설정한다.
     *
     * @param szImageUrlLarge 선택한 이미지에 대한 서버에의 URL
     * @param szIcon 로컬 이미지 파일 경로 (없으면 null).
     */
    public void applyHeaderImage(final String szImageUrlLarge, final String szIcon) {

        // Clearing pendingFaceImage stops onCreateView from applying the same image again.
        pendingFaceImage = null;
        Logger.error(TAG, "setHeaderimageApply bpResult: " + szImageUrlLarge);

        // SetHeaderImageTask saves the URL and posts the success or failure runnable; a non-null
        // szIcon is shown from disk instead of the URL.
        dialogHelper.runWithMessage(R.string.setting_set_faceimageSelect, new SetHeaderImageTask(this, szImageUrlLarge, szIcon));
    }

    /**
     * 프로파일 이미지 업로드 처리
     *
     * @param path 선택한 이미지 파일 경로.
     */
    public void uploadHeaderImage(final String path) {

        Logger.traceWith(this, " 업로드 imgFilePath: " + path);

        // UploadHeaderImageTask uploads the file, then UploadHeaderImageSuccess shows it and calls
        // applyHeaderImage with the server URL and this same path.
        dialogHelper.runWithMessage(R.string.setting_set_faceimagePath, new UploadHeaderImageTask(this, path));
    }

    /**
     * 프로파일 정보 업데이트.
     *
     * @param bpTokenUser - 변경사항을 유저 정보 -
     */
    public void updateUserInfo(BPTokenUser bpTokenUser) {

        Logger.traceWith(this, "bpTokenUser.szNickName = " + bpTokenUser.szNickName);
        // Applies only when a detail is loaded and the token user is this profile's user; the
        // nickname and face go to both the detail's blog and the blog field.
        if (blogDetail != null && TextUtils.equals(blog.getCustKey(), bpTokenUser.szCustKey)) {
            blogDetail.getBlog().setNickName(bpTokenUser.szNickName);
            blogDetail.getBlog().setFaceImage(bpTokenUser.szFaceImage);

            if (blog != null) {
                blog.setNickName(bpTokenUser.szNickName);
                blog.setFaceImage(bpTokenUser.szFaceImage);
            } else {
                blog = blogDetail.getBlog();
            }
        }
    }

    /**
     * Takes effect only when called before onCreateView.
     */
    public void markBsideStart() {
        bsideStart = true;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
        if (blog != null) Logger.traceWith(this, blog.getCustKey() + "");

    }


    /**
     * Creates a Blog that holds only the key, which is enough for loadUserDetail; the detail
     * response fills in the rest.
     */
    public void initBlogFromCustKey(String custKey) {
        blog = new Blog();
        blog.setCustKey(custKey);
        if (custKey != null) {
            Logger.traceWith(this, custKey);
        }
    }


    /**
     * 리스트가 fling 한경우 !!
     */
    public void animateVisibleItemsOnFling() {
        if (feedAdapter != null) {

            // Runs only when scrollIdle is true on entry. onScrollStateChanged calls this before
            // clearing the flag on a fling, so only a fling that starts from rest refreshes, and
            // on idle it calls this after setting the flag.
            if (!scrollIdle) {
                return;
            }

            // ensure visible items are animating

            // listview 자식 수...
            View ch;
            int counttemp = listView.getChildCount();

            Logger.error(TAG, "setViewPager 뷰카운트 : " + counttemp);

            for (int i = 0; i < counttemp; i++) {
                ch = listView.getChildAt(i);
                feedAdapter.refreshMediaPager(ch);
            }
        }
    }

    /**
     * 어댑터 갱신 콜백.
     */
    @Override
    public void invoke() {
        // Callback given to FeedAdapter as this; it redraws the feed rows and needs feedAdapter to
        // exist.
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        Logger.error(UserProfileFragment.class.getSimpleName(), "onActivityResult requestCode: " + requestCode);
        // Only request code 1111 with RESULT_OK is handled. Missing data or extras end the call,
        // and the IMAGE_PATH extra, which may be null, goes to uploadHeaderImage.
        if (requestCode == 1111) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {


                if (data == null) {
                    return;
                }

                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }

                String imgFilePath = null;

                imgFilePath = extras.getString("IMAGE_PATH");
                extras.getString("THUMBNAIL_IMAGE_PATH");

                if (Logger.debugEnabled) {
                    ToastHelper.showShortToast(mainActivity, "로그 - 이미지: " + imgFilePath);
                    Logger.error(TAG, "onActivityResult imagePath: " + imgFilePath);
                }

                uploadHeaderImage(imgFilePath);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {

        final int id = view.getId();

        Logger.error(TAG, "onClick");
        switch (id) {
            // This click listener is set only on the own page.
            case R.id.feedUser_Imageview_UserBlurBack: {
                mainActivity.showPhotoChooser(2);
            }
            break;
            case R.id.fragmentFeedUserItemHeader_Button_addfriend: {


                // After the server call, statuses 1 and 2 cancel to 0, status 0 requests and
                // becomes 2, and status 3 requests and becomes 1; each callback rebinds the header
                // so the button label follows. Any other status does nothing.
                if (blogDetail.getFriendStatus() == 1 || blogDetail.getFriendStatus() == 2) {


                    ReadingActions.sendFriendCancel(mainActivity, blog.getCustKey(), handler, new Runnable() {

                        @Override
                        public void run() {

                            blogDetail.setFriendStatus(0);

                            bindHeaderUser();
                        }

                    });

                } else if (blogDetail.getFriendStatus() == 0) {
                    ReadingActions.sendFriendRequest(mainActivity, blog.getCustKey(), handler, new Runnable() {

                        @Override
                        public void run() {

                            blogDetail.setFriendStatus(2);

                            bindHeaderUser();
                        }
                    });


                } else if (blogDetail.getFriendStatus() == 3) {

                    ReadingActions.sendFriendRequest(mainActivity, blog.getCustKey(), handler, new Runnable() {

                        @Override
                        public void run() {

                            blogDetail.setFriendStatus(1);
                            bindHeaderUser();
                        }


                    });

                }


            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity, the managers and an empty summary are set here, before onCreateView uses
        // them.
        mainActivity = (MainActivity) getActivity();


        feedManager = new BPFeedManager(mainActivity);


        // Makes activitySummary non-null before any load.
        activitySummary = new ActivitySummaryResponse();

        userManager = new BPUserManager(mainActivity);

        // The shared image loader is configured here only when imageLoader.isInited() is false.
        if (!ActivityCallback.imageLoader.isInited()) {
            initImageLoader();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error(TAG, "onCreateView ");


        View layoutView = inflater.inflate(R.layout.fragment_feed_user, null);

        dialogHelper = new ProgressTaskRunner(mainActivity);

        swipeRefresh = (SwipeRefreshLayout) layoutView.findViewById(R.id.userFeed_swipe);
        swipeRefresh.setColorSchemeResources(R.color.default_color_blue);

        listView = (ListView) layoutView.findViewById(R.id.userFeed_listView_feed);
        listView.setOnScrollListener(this);

        // SwipeRefreshLayout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                Logger.error(TAG, "mListViewMainfeed onRefresh");


                // Pull-to-refresh reloads without the full-screen loader, because the swipe
                // indicator shows the progress.
                loadUserDetail(true);
            }
        });
        int count = mainActivity.getBackStackCount();

        Logger.error(TAG, "onCreateView mBsideStart: " + bsideStart + " , count" + count);
        if (bsideStart) {
            showProfileHeaderAlt();
        } else {
            showProfileHeader();
        }

        // 프로파일 헤더
        headerView = LayoutInflater.from(mainActivity).inflate(R.layout.fragment_feed_user_item_header, listView, false);
        // The activity sections stay hidden until bindActivitySummary shows them.
        activityView = headerView.findViewById(R.id.feedUer_View_userActvitiy);
        activityView.setVisibility(View.GONE);


        // 헤더를 추가 리스트뷰에
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);


        // 더 불러오기용 진행 바 푸터
        LayoutInflater menuInflator = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressFooterView = menuInflator.inflate(R.layout.templete_progressbar, null, false);


        // The header is added before initFeedAdapter sets the adapter, which older ListView
        // versions require. The adapter must exist before bindHeaderUser calls
        // notifyDataSetChanged on it.
        initFeedAdapter();
        bindHeaderUser();

        // A fresh view starts with no pending reload; checkOwnProfile can set one again later.
        needsReload = false;

        // With no detail or no first feed, the data is fetched. With a cached, non-empty feed
        // list, everything is rebound from memory and any pending header image is applied. With a
        // cached but empty list, only the sections are rebound.
        if (blogDetail == null || activitySummary == null || activitySummary.getFirstFeed() == null) {
            loadUserDetail(false);
        } else if (activitySummary.getFirstFeed().getFeedList() != null && activitySummary.getFirstFeed().getFeedList().size() > 0) {

            bindHeaderUser();
            // 활동 요약 바인더 !
            bindActivitySummary();
            // 피드 리스트 설정
            initFeedAdapter();

            if (pendingFaceImage != null) {
                // 프로파일 배경 이미지 설정
                applyHeaderImage(pendingFaceImage, null);
            }
        } else {
            // 활동 요약 바인더 !
            bindActivitySummary();
        }


        return layoutView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        Logger.error(TAG, "onResume ~~ misNewLoad: " + needsReload);
        super.onResume();

        // A reload flagged by checkOwnProfile runs once, with the full-screen loader, and the flag
        // is cleared first.
        if (needsReload) {
            needsReload = false;
            loadUserDetail(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Pages when the last row is visible and no request is in flight: with 12 rows, first
        // visible 8 and 4 visible, 8 + 4 = 12 triggers a load, and a list of 0 rows never does.
        // Setting hasMore before the call blocks repeat triggers while the request runs.
        if (!hasMore
                && (totalItemCount != 0)
                && (totalItemCount == (firstVisibleItem + visibleItemCount))) {
            // it is time to add new data.
            Logger.error(TAG, "onScroll getMore !!");

            hasMore = true;
            loadMoreFeed();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Logger.error(TAG, "onScrollStateChanged SCROLL_STATE_FLING");

                // Called while scrollIdle still holds the previous state, so the pager refresh
                // runs only when the fling begins from rest.
                animateVisibleItemsOnFling();

                scrollIdle = false;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Touch scrolling always resumes media, with no scrollIdle check.
                animateVisibleItemsOnTouch();

                Logger.error(TAG, "onScrollStateChanged SCROLL_STATE_TOUCH_SCROLL");

                scrollIdle = false;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                Logger.error(TAG, "onScrollStateChanged SCROLL_STATE_IDLE");

                // Set before the calls below, so the pager refresh and the posted pause both pass
                // their scrollIdle checks.
                scrollIdle = true;

                animateVisibleItemsOnFling();
                // 스크롤이 멈춘 상태이면 메인 스레드에서 처리한다.
                (new Thread(() -> {
                    // The worker thread only reads the flag and posts. The pause runs through
                    // handler, where animateVisibleItemsOnIdle checks scrollIdle again.
                    if (scrollIdle) {
                        handler.post(() -> animateVisibleItemsOnIdle());
                    } else {
                        Logger.error(TAG, "사 onScrollStateChanged SCROLL_STATE_IDLE NO !!! ");
                    }
                })).start();
                break;
        }
    }

}
