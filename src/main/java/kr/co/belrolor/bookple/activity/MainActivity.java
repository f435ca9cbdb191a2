/*
 * Hosts the app's main screen: a sliding side menu, a shared header bar that each fragment
 * reconfigures, and one content frame whose fragments are swapped through a back stack. onCreate
 * builds the views, checks the stored session and registers two broadcast receivers. Each onResume
 * then routes any pending push payload, shared link, app link or share intent to a screen, and
 * applies a note that the editor returned into pendingNoteFeed. The show… methods build and
 * configure a fragment, then pass it to switchContentAdd, switchContentInternal or
 * switchContentOverlay, which keep currentFragment and the analytics screen event in step. It also
 * runs the camera, gallery and scanner permission dialogs and Twitter login.
 */
package kr.co.belrolor.bookple.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import app.logging.Logger;
import app.login.LoginCallback;
import app.login.TwitterLoginManager;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.NewCountResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.DefineData.BPDefineAPIData;
import kr.co.belrolor.bookple.BPMessageManager.BPNotiManager;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.common.StringChecker;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.config.TokenPrefs;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.app.BookpleApplication;
import kr.co.belrolor.bookple.app.NetworkChangeReceiver;
import kr.co.belrolor.bookple.fragment.Other.NotificationFragment;
import kr.co.belrolor.bookple.fragment.Other.WebViewFragment;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.model.data.GCMNotiData;
import kr.co.belrolor.bookple.model.data.NoteFeed;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.model.data.WritingData;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.network.Animations;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.DebugMonitor;
import kr.co.belrolor.bookple.network.DisplayUtil;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.service.InitialProcessService;
import kr.co.belrolor.bookple.fitness.SideMenuFragment;
import kr.co.belrolor.bookple.bookdetail.BookDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemLeaderDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemReaderListFragment;
import kr.co.belrolor.bookple.bookdetail.ItemSearchFragment;
import kr.co.belrolor.bookple.bookshelf.BookcaseFragment;
import kr.co.belrolor.bookple.bookshelf.ItemOtherBooksFragment;
import kr.co.belrolor.bookple.feed.FeedDetailFragment;
import kr.co.belrolor.bookple.feed.HotNewsFragment;
import kr.co.belrolor.bookple.feed.ItemFriendFeedFragment;
import kr.co.belrolor.bookple.feed.LikeUserListFragment;
import kr.co.belrolor.bookple.feed.NewsFeedFragment;
import kr.co.belrolor.bookple.feed.TodayFragment;
import kr.co.belrolor.bookple.friend.FriendInviteFragment2;
import kr.co.belrolor.bookple.friend.FriendLeaderFragment;
import kr.co.belrolor.bookple.friend.FriendListFragment;
import kr.co.belrolor.bookple.friendrecom.LikeFragment;
import kr.co.belrolor.bookple.reward2.RewardDailyFragment;
import kr.co.belrolor.bookple.reward2.RewardGuideFragment;
import kr.co.belrolor.bookple.reward2.RewardMonthFragment;
import kr.co.belrolor.bookple.reward2.RewardSettingFragment;
import kr.co.belrolor.bookple.setting.NotificationSettingFragment;
import kr.co.belrolor.bookple.setting.SettingFragment;
import kr.co.belrolor.bookple.stamp.LeaderDetailFragment;
import kr.co.belrolor.bookple.stamp.LeaderSummaryFragment;
import kr.co.belrolor.bookple.stamp.StampDetailFragment;
import kr.co.belrolor.bookple.stamp.StampsFragment;
import kr.co.belrolor.bookple.stamp.UserProfileFragment;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.util.view.ImageLoader;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.layout.NetworkAlertBar;
import kr.co.belrolor.bookple.widget.slidingmenu.SlidingMenu;
import kr.co.belrolor.bookple.widget.slidingmenu.SlidingMenuActivity;

/**
 * Fragments call back into this activity to rebuild the header, open other screens and reach
 * shared helpers such as the image loaders and the content width. The header views below are
 * looked up once in onCreate and reused for every screen.
 */
public class MainActivity extends SlidingMenuActivity implements View.OnClickListener
{
    FragmentManager fragmentManager                    = null;                            // 프래그먼트 매니저
    /**
     * Latest new-notification count from loadNewNotiCount, also copied into
     * CommonData.NEW_POST_COUNT, which showMainHeader reads. It stays 0 until the first successful
     * reply.
     */
    private int     notiCount         = 0;
    protected View bookpleIconBox;
    protected TextView titleText;
    protected ImageView titleImage;
    protected ImageView menuButton;
    protected ImageView backButton;
    protected Button cancelButton;
    protected RelativeLayout notiLayout;
    protected TextView notiCountText;
    protected ImageButton rewardButton;
    protected ImageButton writeButton;
    protected ImageButton itemSearchButton;
    protected ImageView doneButton;
    protected ImageView registerButton;
    protected ImageView optionButton;
    protected RelativeLayout calendarContainer;
    protected ImageView calendarButton;
    protected TextView calendarMonthText;
    protected RelativeLayout headerLayout;
    protected LinearLayout missionButton;
    protected ImageView findFriendButton;
    private Button skipButton;
    protected ImageView shareButton;
    protected ImageView twitterSettingButton;
    protected ImageButton userSettingButton;
    protected Button moreButton;
    protected NetworkAlertBar networkAlertBar;
    protected ProgressBar progressBar;
    /**
     * networkReceiver is created together with the instance, and messageReceiver is assigned near
     * the end of onCreate. Both are registered there and unregistered in onDestroy.
     */
    BroadcastReceiver messageReceiver, networkReceiver = new NetworkChangeReceiver();
    /**
     * Set by onActivityResult when the note editor returns OK, and consumed by the onResume that
     * follows. onResume nulls it afterwards, so one editor result is applied only once.
     */
    private NoteFeed pendingNoteFeed      = null;                      // 피드 데이터
    protected BitmapLoader bitmapLoader;
    protected ImageLoader imageLoader;
    protected RelativeLayout noticeLayout;
    protected ImageView noticeButton;
    protected ImageView closeButton;
    protected SideMenuFragment            sideMenuFragment;     // 사이드메뉴 모듈
    /**
     * Last fragment handed to a switchContent method. A back press does not update it, so after a
     * pop it can differ from what getTopFragment returns.
     */
    protected Fragment currentFragment;
    SlidingMenu slidingMenu              = null;
    FrameLayout appInfoLayout;
    /**
     * Kept so that showVersionUpdateDialog builds the dialog only once; later calls re-show the
     * same instance.
     */
    AlertDialog versionDialog;
    /**
     * A new manager is created on each startTwitterLogin call. onActivityResult forwards request
     * code 140 to it, and it stays null until the first login attempt.
     */
    TwitterLoginManager twitterLoginManager;
    public Handler handler;
    public View titleSubview;
    /**
     * One-shot gate for messageReceiver. The first matching broadcast clears it whatever result it
     * carries, so later broadcasts to this instance are ignored.
     */
    boolean mReceiverCheck               = true;
    public boolean switchingContent      = false;                           // 프래그먼트 전환 중
    /**
     * Lets only one slide animation run at a time in hideLayout and showLayout. It is cleared on a
     * background thread 300 ms after an animation ends.
     */
    protected boolean layoutAnimating    = false;
    /**
     * Cached pixel width of the content frame; 0 means not measured yet. onConfigurationChanged
     * resets it so the next getContentWidth call measures again after a rotation.
     */
    private int contentWidth             = 0;
    public boolean userLeaveHint         = false;
    /**
     * Crop start passed to showPhotoChooser. It is saved here because the permission result
     * arrives in a separate callback that no longer has the original argument. It stays -1 until a
     * choice is made.
     */
    int pendingCropStart                 = -1;
    /**
     * While true, the next back press goes straight to the platform handler and the flag resets to
     * false.
     */
    private boolean finishRequested      = false;
    long lastBackPressTime;                                                 // 마지막 뒤로가기 시간

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.error("MainActivity", "onCreate()");

        // 액션바 숨기기
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature request and the theme are set before setContentView further down. A
        // window feature cannot be requested once content has been set.
        setTheme(R.style.AppTheme);

        // On API levels above KitKat the window draws its own status bar background. Translucency
        // is cleared and the bar takes the side menu background color.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.sidemenu_background_2));
        }

        // With no stored token user, user is null and reading szCustKey throws. The empty catch
        // lets startup reach the session check further down, which handles that case.
        try
        {
            BPUser user = SessionManager.getTokenUser(this);

            //파이어 크래쉬로 설정
            FirebaseCrashlytics.getInstance().setUserId(user.szCustKey);
        } catch (Exception e)
        {
        }
        // Re-armed on every create, so a new activity instance acts on the first manager broadcast
        // again.
        mReceiverCheck = true;
        handler = new Handler();

        setContentView(R.layout.activity_main);
        headerLayout = (RelativeLayout) findViewById((R.id.main_header_layout));
        BookpleApplication.setImageLoader(this);
        bitmapLoader = new BitmapLoader(this);

        // Starting from 0 puts the first root back press far outside the 5000 ms window in
        // onBackPressed, so it only shows the exit toast.
        lastBackPressTime = 0;
        Logger.error("MainActivity", "onCreate ~~: " + getResources().getConfiguration().orientation);

        // Debug builds show the installed versionName in an overlay text view. A failed package
        // lookup only prints the stack trace.
        if (Logger.debugEnabled)
        {
            try
            {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                TextView tvDebug = (TextView) findViewById(R.id.main_Textview_debug);
                tvDebug.setVisibility(View.VISIBLE);
                tvDebug.setText("앱버전: " + pInfo.versionName + " TEST");
            } catch (PackageManager.NameNotFoundException nae)
            {
                nae.printStackTrace();
            }
        }

        // The push token is sent with app info only when a token exists and ShareData reports it
        // was not sent yet. Any exception here is swallowed so onCreate goes on.
        try
        {
            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            Logger.error("MainActivity", "onCreate fcmToken: " + fcmToken + "," + ShareData.isFCMKeySending(this));

            if (!TextUtils.isEmpty(fcmToken))
            {
                Logger.error("MainActivity", "onCreate ShareData.isFCMKeySending: " + ShareData.isFCMKeySending(this));
                if (!ShareData.isFCMKeySending(this))
                {
                    Logger.error("MainActivity", "onCreate fcm SEND: ");
                    ReadingActions.sendFcmAppInfo(this);
                }
            }
        } catch (Exception e)
        {

        }

        // InitialProcessService is started on every create. From API 26 on it is started as a
        // foreground service, on earlier levels as a plain service.
        Intent mServiceIntent = new Intent(this, InitialProcessService.class);

        if (AppUtils.isAtLeastApi26())
        {// 오레오 서비스
            startForegroundService(mServiceIntent);
        } else
        {
            startService(mServiceIntent);
        }

        titleText = (TextView) findViewById(R.id.main_title);
        titleImage = (ImageView) findViewById(R.id.activityMain_ImageView_Title);
        bookpleIconBox = findViewById(R.id.activityMain_View_BookPleIconBox);

        LinearLayout leftBtnBox = (LinearLayout) findViewById(R.id.main_left_btn_box);
        menuButton = (ImageView) findViewById(R.id.main_menu_imgbtn);
        // The menu and back buttons route to onClick here. The other header buttons get their
        // listeners from resetHeader and the show… header methods.
        menuButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.main_back_imgbtn);
        backButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.main_cancel_btn);

        rewardButton = (ImageButton) findViewById(R.id.main_reward_imgbtn);
        writeButton = (ImageButton) findViewById(R.id.main_write_imgbtn);

        itemSearchButton = (ImageButton) findViewById(R.id.main_top_itemSearch);
        doneButton = (ImageView) findViewById(R.id.main_done_imgbtn);
        registerButton = (ImageView) findViewById(R.id.main_register_imgbtn);
        optionButton = (ImageView) findViewById(R.id.main_option_imgbtn);

        calendarContainer = (RelativeLayout) findViewById(R.id.main_calendar_container);
        calendarButton = (ImageView) findViewById(R.id.main_calendar_imgbtn);
        calendarMonthText = (TextView) findViewById(R.id.main_calendar_tvmonth);
        missionButton = (LinearLayout) findViewById(R.id.main_mission_imgbtn);
        findFriendButton = (ImageView) findViewById(R.id.main_findfriend_imgbtn);
        skipButton = (Button) findViewById(R.id.main_skip_btn);
        shareButton = (ImageView) findViewById(R.id.main_share_imgbtn);
        twitterSettingButton = (ImageView) findViewById(R.id.main_twitterSetting_imgbtn);
        userSettingButton = (ImageButton) findViewById(R.id.main_ImageButton_top_userSetting);
        userSettingButton.setOnClickListener(this);
        moreButton = (Button) findViewById(R.id.main_more_imgbtn);

        notiLayout = (RelativeLayout) findViewById(R.id.main_RelativeLayout_noti);
        notiLayout.setOnClickListener(this);
        notiCountText = (TextView) findViewById(R.id.main_TextView_notiCount);
        headerLayout.setVisibility(View.VISIBLE);

        titleSubview = findViewById(R.id.main_titleSubview_layout);
        networkAlertBar = (NetworkAlertBar) findViewById(R.id.main_NetworkAlertBar);
        // Tapping the offline bar slides it away through hideLayout. updateNetworkAlert and
        // onNetworkCheck bring it back while the connection is still down.
        networkAlertBar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideLayout(networkAlertBar);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.main_ProgressBar);

        appInfoLayout = (FrameLayout) findViewById(R.id.mainAppinfo_alllayout);

        noticeLayout = (RelativeLayout) findViewById(R.id.view_notice_service);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        noticeButton = (ImageView) findViewById(R.id.iv_notice);

        // The notice layer shows on every launch until its close button or its image is tapped.
        // Both taps store the shown flag through TokenPrefs in onClick.
        if (!TokenPrefs.isLayerNoticeShown(this)) {
            noticeLayout.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(this::onClick);
        noticeButton.setOnClickListener(this::onClick);

        // Must be set before setupSideMenu runs. onBackPressed, switchContentInternal,
        // notifyFeedChanged and refreshFeedFragments all read this field rather than calling
        // getSupportFragmentManager.
        fragmentManager = getSupportFragmentManager();
        // A null token user means there is no usable session. The activity shows a toast, reopens
        // StartActivity with CLEAR_TOP|SINGLE_TOP and finishes. The side menu, the first feed
        // screen and the count request run only in the else branch.
        if (SessionManager.getTokenUser(this) == null)
        {
            // 토큰이 없으면 시작 화면으로 보낸다.
            ToastHelper.showShortToast(this, R.string.your_token_is_invalid);

            Intent startActivity = new Intent(this, StartActivity.class);
            startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(startActivity);
            finish();
        } else
        {
            setupSideMenu();
            loadNewNotiCount();
        }

        // 디버그용 모니터 시작
        if (Logger.debugEnabled)
        {
            // In debug builds DebugMonitor is started here, resumed in onResume and stopped in
            // onDestroy.
            DebugMonitor.getInstance(this).start(this);
        }

        Logger.traceWith(this, "getAction mk2019-2 mReceiverCheck: " + mReceiverCheck);
        // Listens for the manager's result broadcast. Its intent carries an int result under
        // MANGERMESSAGE_BPRESULT, read as -1 when absent.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kr.co.belrolor.bpmanager.send");

        messageReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (mReceiverCheck)
                {
                    String name = intent.getAction();
                    int i = intent.getIntExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, -1);
                    Logger.traceWith(this, "getAction mk2019-2 name: " + name + ", i: " + i);

                    // The gate is cleared before the result is examined, so a broadcast with any
                    // other result value still closes it for good.
                    mReceiverCheck = false;

                    // A token error clears the stored session, starts StartActivity in a new task
                    // from the receiver's context and finishes this activity. An unsupported app
                    // version instead shows the non-cancelable update dialog.
                    if (i == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                        // 토큰 오류: 시작으로 보내자
                        Logger.traceWith(this, "BPDefineAPIData.MANGERMESSAGE_BPRESULT: " + i);
                        Logger.traceWith(this, "@@@@@@@@@@@@@@ 시작으로 보내기");
                        ToastHelper.showLongToast(context, R.string.your_token_is_invalid);

                        SessionManager.clearTokenUser(context);

                        Intent startActivity = new Intent(context, StartActivity.class);
                        startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startActivity);
                        finish();

                    } else if (i == BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION) {
                        // 새로운 버전이 있습니다.
                        showVersionUpdateDialog();
                    }
                }
            }
        };
        // Both receivers are registered even when the session check above has already called
        // finish. This gives the unconditional unregister calls in onDestroy a matching
        // registration.
        registerReceiver(messageReceiver, intentFilter);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches only for views whose listener is this activity: the two notice layer views,
        // the noti badge, back, menu, user setting, reward and write. The reward and write
        // listeners are attached by showMainHeader.
        switch (view.getId())
        {
            case R.id.btn_close:
            {
                noticeLayout.setVisibility(View.GONE);
                TokenPrefs.setLayerNoticeShown(this, true);
                break;
            }
            // Tapping the notice image also dismisses the layer for good, then opens the daily
            // reward screen with no preset date and the direct path.
            case R.id.iv_notice:
            {
                noticeLayout.setVisibility(View.GONE);
                TokenPrefs.setLayerNoticeShown(this, true);

                showRewardDaily(null, CommonData.EVENT_VALUE_PATH_DIRECT);
                break;
            }
            case R.id.main_ImageButton_top_userSetting: // 설정 화면으로
            {
                showSettingFragment();
                break;
            }
            case R.id.main_RelativeLayout_noti:
            {
                // The badge opens the notification list with the header path, so analytics can
                // tell it apart from the notilist app link.
                switchContentAdd(new NotificationFragment(), NotificationFragment.TAG, CommonData.EVENT_VALUE_PATH_HEADER);
                break;
            }
            case R.id.main_back_imgbtn:
            {
                this.onBackPressed();
                break;
            }
            case R.id.main_menu_imgbtn:
            {
                // Each toggle starts a fresh count request before the menu opens or closes. The
                // reply later updates both the header badge and the side menu.
                loadNewNotiCount();
                toggle();
                break;
            }
            case R.id.main_reward_imgbtn:
            {
                showRewardDaily(null, CommonData.EVENT_VALUE_PATH_HEADER);
                break;
            }
            case R.id.main_write_imgbtn:
            {
                // All-zero write data with no item opens a blank note. The editor's result comes
                // back through request code 1901.
                startWriteActivity(0, 0, 0, 0, null);
                setTracker_SCREEN_NAME("Writing", CommonData.EVENT_VALUE_PATH_HEADER);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Back is handled in layers. A web view, reward calendar popup or reward guide fragment may
     * consume the press first. Otherwise a visible title subview is hidden. At the root, a second
     * press within 5000 ms clears the image loader and finishes; every other press lets the
     * platform pop the fragment back stack.
     */
    @Override
    public void onBackPressed()
    {
        if (finishRequested) {
            super.onBackPressed();
            finishRequested = false;
            return;
        }

        // Any loading spinner and info overlay left by the screen being left are hidden before
        // anything else runs.
        setCenterBPLoading(false);
        updateAppInfoOverlay(-1);

        int fragCount = fragmentManager.getBackStackEntryCount();
        Fragment f = getTopFragment();
        Logger.error("MainActivity", "onBackPressed() FragStckCount: " + fragCount + ", last class: " + f);

        // Matched by simple class name, so a subclass with another name falls through to normal
        // handling. The fragment is then found by the top back stack entry's name, which
        // switchContentOverlay also uses as the fragment tag.
        if (f != null && ("WebViewFragment".equals(f.getClass().getSimpleName()) || "StartWebViewFragment".equals(f.getClass().getSimpleName())))
        {
            // 웹뷰 화면에서 back 버튼이 눌렸을 때, 자체적으로 처리할 부분 처리
            int stackCount = getSupportFragmentManager().getBackStackEntryCount();
            String tag = getSupportFragmentManager()
                    .getBackStackEntryAt(stackCount - 1).getName();
            WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager()
                    .findFragmentByTag(tag);

            if (fragment != null && fragment.onBackPressed())
            {
                fragment.onWebBack();
                return;
            }
        } else if (f != null && "RewardMonthFragment".equals(f.getClass().getSimpleName()))
        {   //캘린더 팝업 화면
            // A true result from dismissPopup means a popup was closed, and the back press is used
            // up.
            if (((RewardMonthFragment) getSupportFragmentManager().findFragmentByTag(RewardMonthFragment.TAG)).dismissPopup())
            {
                return;
            }
        } else if (f != null && "RewardGuideFragment".equals(f.getClass().getSimpleName()))
        {
            RewardGuideFragment fragment = (RewardGuideFragment) getSupportFragmentManager()
                    .findFragmentByTag("RewardGuide");

            if (fragment != null && fragment.onBackPressed()) {
                fragment.onWebBack();
                return;
            }
        }
        Logger.error("MainActivity", "2 일반 back");

        // The title subview is hidden on any normal back, and the press then still goes on to pop
        // or to the exit check.
        if (titleSubview.getVisibility() == View.VISIBLE)
        {
            titleSubview.setVisibility(View.GONE);
        }

        // Fewer than two entries means only setupSideMenu's feed entry, or nothing, is on the
        // stack. Example: a press at t=100000 ms shows the toast and stores that time. A second
        // press at t=103000 is 3000 ms later, under 5000, so it falls through and finishes; one at
        // t=106000 would show the toast again.
        if (fragCount < 2)
        {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastBackPressTime >= 5000L)
            {
                ToastHelper.showShortToast(this, R.string.main_app_finish);
                lastBackPressTime = currentTime;
                return;
            }

            // Before finishing, the shared image loader drops its memory cache and stops, but only
            // if it was initialised. Any exception is ignored so the exit still happens.
            if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited())
            {
                try
                {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().stop();
                } catch (Exception e)
                {
                }
            }
            finish();
        }

        // For deeper stacks this pops the top entry and shows the fragment underneath with the
        // reverse animation.
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        Logger.error("MainActivity", "onSaveInstanceState ~~: ");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart()
    {
        Logger.error("MainActivity", "onRestart ~~: ");

        // The application's image loader is set again whenever the activity comes back from the
        // stopped state, before the superclass restart.
        BookpleApplication.setImageLoader(this);
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        Logger.error("MainActivity", "onResume ~~: ");
        super.onResume();
        // Runs on every resume, so it handles an intent from onNewIntent as well as the launch
        // intent. The push extra and the link URIs are cleared as they are handled.
        handleStartData();

        if (pendingNoteFeed != null)
        {
            Logger.error("MainActivity", "onResume ~~: @@@@@@@@@@@@@ ========= 변경 된 값 발생 ========= @@@@@@@@@@@@@");
            int status = pendingNoteFeed.mStatus;
            // Status 2 calls notifyFeedChanged with type 1, so FeedDetailFragment resets its items
            // while other fragments update the feed. Status 1 reloads feed lists through
            // refreshFeedFragments. Any other status is only cleared.
            if (status == 2)
            {
                Logger.error("MainActivity", "onResume 변경하기 수정");

                notifyFeedChanged(pendingNoteFeed.mFeed, 1);
            } else if (status == 1)
            {
                Logger.error("MainActivity", "onResume 변경하기 글작성");

                refreshFeedFragments();
            }
            pendingNoteFeed = null;
        }

        // 네트워크 알림 바 처리
        updateNetworkAlert();

        if (Logger.debugEnabled)
        {
            DebugMonitor.getInstance(this).resume(this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logger.error("MainActivity", "onStop ~~: ");
    }

    @Override
    protected void onDestroy()
    {
        Logger.error("MainActivity", "onDestroy ~~: ");

        // Unregistration mirrors the two registerReceiver calls in onCreate. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (messageReceiver != null)
            unregisterReceiver(messageReceiver);
        unregisterReceiver(networkReceiver);
        super.onDestroy();

        if (Logger.debugEnabled)
        {
            DebugMonitor.getInstance(this).stop(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        contentWidth = 0; // 폭 재계산을 위한 값 정리

        Logger.error("MainActivity", "onConfigurationChanged ~~: " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("MainActivity", "onActivityResult requestCode:" + requestCode + ", resultCode: " + resultCode + "," + data);

        // Request code 3 only logs the returned path, and in debug builds also shows it as a
        // toast. data.getExtras() is used directly once data is non-null.
        if ((requestCode == 3) && (data != null))
        {
            String path = data.getExtras().getString("aladinReview");
            Logger.error("MainActivity", "returnPath: " + path);
            if (Logger.debugEnabled) ToastHelper.showShortToast(this, "로그 - path: " + path);

        } else if (requestCode == 140)
        {
            // 트위터 로그인 결과
            if (twitterLoginManager != null)
            {
                // Twitter login results arrive here and must be forwarded, or the callback from
                // startTwitterLogin never runs.
                twitterLoginManager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1901 && resultCode == Activity.RESULT_OK)
        {
            // 노트 작성 처리
            Bundle bundle = data.getBundleExtra("BUNDLE_NOTE");
            // The note comes back inside BUNDLE_NOTE as EXTRA_NOTE_FEED. It is only stored here
            // and applied in onResume, which runs after onActivityResult; a writing-complete
            // analytics event is logged.
            pendingNoteFeed = (NoteFeed) bundle.getParcelable("EXTRA_NOTE_FEED");
            FirebaseAnalytics.getInstance(this).logEvent(CommonData.EVENT_WRITINGCOMPLETE, null);
        }

        // After the activity's own handling, the result goes on to the fragment in the content
        // frame. That happens only when its exact class is one of those listed, so subclasses and
        // other fragments get nothing. Codes this activity starts but doesn't handle, such as
        // 1111, 1122 and 1200, reach screens only this way.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe);
        if (f != null)
        {
            Logger.error("MainActivity", "onActivityResult 222 " + String.valueOf(f.getClass()));

            if (f.getClass() == FriendInviteFragment2.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            } else if (f.getClass() == SettingFragment.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            } else if (f.getClass() == UserProfileFragment.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            } else if (f.getClass() == FeedDetailFragment.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            } else if (f.getClass() == BookDetailFragment.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            } else if (f.getClass() == BookcaseFragment.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            } else if (f.getClass() == ItemSearchFragment.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            } else if (f.getClass() == RewardDailyFragment.class)
            {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onUserLeaveHint()
    {
        userLeaveHint = true;
        super.onUserLeaveHint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Request codes: 10 (gallery storage) and 11 (camera) come from showPhotoChooser, 12 from
        // checkCameraAndScan, and 134 is passed to the content fragment. A grant starts the
        // pending action 500 ms later through handler; a denial or empty array does nothing.
        switch (requestCode)
        {
            case 10:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Logger.errorFor(this, "퍼미션 체크 1647");

                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Photo type 1 is the gallery path and 2 the camera path, as in the
                            // direct calls in showPhotoChooser. pendingCropStart supplies the crop
                            // start chosen before the prompt.
                            startEditPhoto(1, pendingCropStart);
                        }
                    }, 500L);
                    Logger.errorFor(this, "퍼미션 체크 1650");
                }
                return;
            }
            case 11:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Logger.errorFor(this, "퍼미션 체크 1647");

                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startEditPhoto(2, pendingCropStart);
                        }
                    }, 500L);
                    Logger.errorFor(this, "퍼미션 체크 1650");
                }
                return;
            }
            case 12:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    handler.postDelayed(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Intent i = new Intent(MainActivity.this, ScannerActivity.class);
                                    startActivityForResult(i, 1200);
                                }
                            }, 500L);
                }
                return;
            }
            case 134:
            {
                // 리워드 화면의 활동 인식 권한 요청 결과
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe);
                // Whatever fragment is in the content frame receives the raw arrays, with no class
                // check.
                if (f != null)
                {
                    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replacing the stored intent lets handleStartData, called from the onResume that follows,
        // read the new extras instead of the launch ones.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause()
    {
        Logger.error("MainActivity", "onPause ~~: ");
        super.onPause();
    }

    public void setFullSensorOrientation()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Pushes NewsFeedFragment as the first back stack entry, which is why onBackPressed treats
     * fewer than two entries as the root. It then sets up the shadow, offset and fade of the
     * sliding menu and puts SideMenuFragment into the behind view.
     */
    private void setupSideMenu()
    {
        // 시작시 기본 화면으로 NewsFeedFragment 를 보이게 한다.
        currentFragment = new NewsFeedFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaced without a fragment tag while its back stack entry is named LOG_TAG.
        // getTopFragment's lookup by tag therefore finds no fragment for this root entry and
        // returns null.
        transaction.replace(R.id.main_body_frag_contentframe, currentFragment);
        transaction.addToBackStack(NewsFeedFragment.LOG_TAG);
        transaction.commit();
        setTracker_SCREEN_NAME(NewsFeedFragment.LOG_TAG, CommonData.EVENT_VALUE_PATH_DIRECT);
        slidingMenu = getSlidingMenu();
        Logger.error("MainActivity", "onCreate SlidingMenu 시작");

        // customize the SlidingMenu
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(0);

        sideMenuFragment = new SideMenuFragment();

        // set the SideMenu View
        setBehindContentView(R.layout.sidemenu_frame);

        // side_menu_frame exists only once sidemenu_frame has been set as the behind content view
        // just above, so that call must come first.
        getSupportFragmentManager().beginTransaction().replace(R.id.side_menu_frame, sideMenuFragment).commit();
    }

    /**
     * Dispatches an app link by its 'view' query value; the other keys refine the target. Any
     * exception is caught and logged, so a bad link opens nothing. That includes a missing view
     * value or a non-numeric id passed to Integer.parseInt.
     */
    public void handleAppLink(Uri uri)
    {
        Logger.traceWith(this, "scheme: " + uri);

        try
        {
            Map<String, String> params = AppUtils.parseQuery(uri);
            String view = params.get("view");
            String type = params.get("type");
            String custkey = params.get("custkey");
            String feedid = params.get("feedid");
            String itemid = params.get("itemid");
            String date = params.get("date");

            // A missing custkey falls back to the cached session user's key. User, book, leader
            // and stamp links without a key then point at the signed-in user.
            if (custkey == null)
            {
                custkey = SessionManager.getCachedTokenUser(this).szCustKey;
            }

            if (view.equals("web"))
            {
                String url = uri.getQueryParameter("url");
                Logger.traceWith(this, "url: " + url);

                if (url != null)
                {
                    if (type != null && type.equals("dlg"))
                    {
                        showWebView(url, "");
                    } else
                    {
                        showWebView(url, "");
                    }
                }
            } else if (view.equals("product"))
            {
                // Product identifiers are tried in order itemid, isbn, ebookuuid; with none
                // present nothing opens.
                String ebookuuid = params.get("ebookuuid");
                String isbn = params.get("isbn");

                // 아이템 상세보기를 연다.
                if (itemid != null)
                {
                    showItemDetailById(Integer.parseInt(itemid), -1);
                } else if (isbn != null)
                {
                    showIsbnDetail(isbn, -1);
                } else if (ebookuuid != null)
                {
                    showEbookDetail(ebookuuid, -1);
                }

            } else if (view.equals("user"))
            {
                showUserProfile(custkey);
            } else if (view.equals("feed"))
            {
                if (type != null && type.equals("hot"))
                {
                    showHotNews();
                }

                // 피드상세화면을 연다.
            } else if (view.equals("feeddetail"))
            {
                if (feedid != null)
                {
                    if (type != null)
                    {
                        if (type.equals("comment"))
                        {
                            showFeedComments(feedid);
                        } else if (type.equals("like"))
                        {
                            showFeedLikes(feedid);
                        }
                    } else
                    {
                        showFeedDetailById(feedid);
                    }
                }

                // 책장을 연다.
            } else if (view.equals("book"))
            {
                // For type read, the first present key among itemid, cid, authorid and seriesid
                // goes into its own argument slot of showLeaderBooks, with zeros elsewhere.
                // Example: cid=12 calls showLeaderBooks(custkey, 12, 0, 0, 0). Without a type key
                // the default bookcase opens.
                if (params.containsKey("type"))
                {
                    if (type.equals("read"))
                    {// 책장
                        if (params.containsKey("itemid"))
                        { // 이 책을 읽은
                            showLeaderBooks(custkey, 0, 0, 0, Integer.parseInt(itemid));
                        } else if (params.containsKey("cid"))
                        { // 이 분야를 읽은
                            showLeaderBooks(custkey, Integer.parseInt((params.get("cid"))), 0, 0, 0);
                        } else if (params.containsKey("authorid"))
                        {  // 이 저자를 읽은
                            showLeaderBooks(custkey, 0, Integer.parseInt((params.get("authorid"))), 0, 0);
                        } else if (params.containsKey("seriesid"))
                        {  // 이 시리즈를 읽은
                            showLeaderBooks(custkey, 0, 0, Integer.parseInt((params.get("seriesid"))), 0);
                        } else
                        {
                            showBookcase(custkey);
                        }
                    } else if (type.equals("wish"))
                    {// 읽고싶은 책
                        showWishBooks(custkey);
                    } else if (type.equals("ing"))
                    {// 읽고 있는 책
                        showIngBooks(custkey);
                    } else if (type.equals("ing"))
                    {// 읽고 있는 책
                        showIngBooks(custkey);
                    } else if (type.equals("order"))
                    {// 주문한 책
                        showOrderBooks(custkey);
                    } else if (type.equals("jiny"))
                    {
                        showJinyBooks();
                    }
                } else
                {
                    showBookcaseDefault();
                }

                // 내 친구
            } else if (view.equals("friend"))
            {
                if (type != null)
                {
                    Logger.traceWith(this, "cust: " + custkey);

                    // follower and following always use the signed-in user's key, even when the
                    // link carries custkey. same and other types use custkey. The positions passed
                    // are 2 for follower, 1 for following, 3 for same and 0 otherwise.
                    if (type.equals("follower"))
                    { // 팔로워
                        showFriendList(SessionManager.getCachedTokenUser(this).szCustKey, 2);
                    } else if (type.equals("following"))
                    { // 팔로잉
                        showFriendList(SessionManager.getCachedTokenUser(this).szCustKey, 1);
                    } else if (type.equals("same"))
                    { // 비슷한 독자
                        showFriendList(custkey, 3);
                    } else
                    {  // 친구
                        showFriendList(custkey, 0);
                    }
                } else
                { // 친구
                    showFriendList(custkey, 0);
                }

                // 친구찾기
            } else if (view.equals("findfriend"))
            {
                showFindFriends();

            } else if (view.equals("readuser"))
            {  // 리더 상세보기
                if (type != null || itemid != null)
                {
                    if (type.equals("wish"))
                    {  // 이 책을 읽고 싶은 리더
                        showWishReaders(Integer.parseInt(itemid), -1);
                    } else if (type.equals("ing"))
                    {  // 이 책을 읽고 있는 리더
                        showIngReaders(Integer.parseInt(itemid), -1);
                    } else if (type.equals("read"))
                    {  // 이 책을 읽은 리더
                        showReaderList(Integer.parseInt(itemid), -1);
                    } else if (type.equals("relatedleader"))
                    {
                        showRelatedReaders(Integer.parseInt(itemid), -1);
                    } else if (type.equals("leader"))
                    {  //  리더
                        // showLeaderReaders takes a kind code and an id: 1 for itemid, 2 for cid,
                        // 3 for authorid, 4 for seriesid, checked in that order.
                        if (params.containsKey("itemid"))
                        {
                            showLeaderReaders(1, Integer.parseInt(params.get("itemid")));
                        } else if (params.containsKey("cid"))
                        {  // 이 분야를 읽은 리더
                            showLeaderReaders(2, Integer.parseInt(params.get("cid")));
                        } else if (params.containsKey("authorid"))
                        {
                            showLeaderReaders(3, Integer.parseInt(params.get("authorid")));
                        } else if (params.containsKey("seriesid"))
                        {  // 이 시리즈를 읽은리더
                            showLeaderReaders(4, Integer.parseInt(params.get("seriesid")));
                        }
                    }
                }

                // 전체리더
            } else if (view.equals("leader"))
            {
                String leadertype = params.get("leadertype");

                // With leadertype, that type's leader detail opens; without it, the summary opens.
                // Both screens return early on a null key, which the custkey fallback above
                // normally prevents.
                if (leadertype != null)
                {
                    showLeaderDetail(custkey, Integer.parseInt(leadertype));
                } else
                {
                    showLeaderSummary(custkey);
                }

                // 신규리더 찾기
            } else if (view.equals("findleader"))
            {
                switchContentAdd(new FriendLeaderFragment(), FriendLeaderFragment.SEARCHING_MANIA_NAME);

                // 좋아요
            } else if (view.equals("like"))
            {
                // Without a type nothing opens. Unknown types fall back to the paper tab, as
                // 'paper' does.
                if (type != null)
                {
                    if (type.equals("paper"))
                    {
                        showLikeFragment(0);
                    } else if (type.equals("comment"))
                    {
                        showLikeFragment(1);
                    } else
                    {
                        showLikeFragment(0);
                    }
                }

            } else if (view.equals("stamp")){
                String stamptype = params.get("stamptype");
                String stampid = params.get("stampid");
                // With both stamp values the detail opens for that type and id. With only one,
                // showStampByType or showStampById fills the other slot with -1. With neither, the
                // user's mission stamp list opens.
                if( stamptype != null && stampid != null ){
                    // 스탬프 상세화면 Fragment 열기
                    showStampDetailFragment(custkey,Integer.parseInt(stamptype),Integer.parseInt(stampid));
                }else if( stamptype!= null){
                    showStampByType(custkey,Integer.parseInt(stamptype));
                }else if( stampid != null){
                    showStampById(Integer.parseInt(stampid));
                }else{
                    showMissionStamps(custkey,false);
                }

            } else if (view.equals("setting")) {

                // 설정
                showSettingFragment();

            } else if (view.equals("notisetting")) {

                // 새글알림
                switchContentAdd(new NotificationSettingFragment(), NotificationSettingFragment.TAG);

            } else if (view.equals("notilist")) {
                // 새글목록
                switchContentAdd(new NotificationFragment(), NotificationFragment.TAG);

            } else if ( view.equals("reward")){
                if( type.equals("day")) {
                    showRewardDaily(date, CommonData.EVENT_VALUE_PATH_DIRECT);
                }else if(type.equals("setting")){
                    showRewardSetting();
                }
            }

        } catch (Exception e)
        {
            Logger.error("MainActivity", "handleAppLink error: " + e);
        }
    }

    /**
     * Handles the path segments of a shared web link: index 1 is a numeric key or a blog id, index
     * 2 the section. A non-numeric index 1 is first resolved to a cust key through
     * BPUserManager.getBlog_id inside ProgressTaskRunner. The screen switch is then posted to
     * handler, which onCreate made on the main thread. Example: [a, 42, book, wish] opens
     * showWishBooks("42").
     */
    public void handleSnsLink(final List<String> segments)
    {
        try
        {
            // Three segments ending in digits are read as a feed id, e.g. [a, b, 9876] opens feed
            // 9876. This check runs first, so the stats, mania and friend branches see only
            // non-numeric third segments.
            if (segments.size() == 3 && Pattern.matches("^[0-9]+$", segments.get(2)))
            {
                Logger.traceWith(this, "SNSLinkUri BP feedid: " + segments.get(2));
                showFeedDetailById(segments.get(2));
            } else if (segments.size() > 3 && segments.get(2).equals("book"))
            {
                if (Pattern.matches("^[0-9]+$", segments.get(1)))
                {
                    if (segments.get(3).equals("read"))
                    {
                        showBookcase(segments.get(1));
                    } else if (segments.get(3).equals("ing"))
                    {
                        showIngBooks(segments.get(1));
                    } else if (segments.get(3).equals("wish"))
                    {
                        showWishBooks(segments.get(1));
                    } else if (segments.get(3).equals("star"))
                    {
                        showStarBooks(segments.get(1));
                    } else if (segments.get(3).equals("orderlist"))
                    {
                        showOrderBooks(segments.get(1));
                    } else if (segments.get(3).equals("savelist"))
                    {
                        showSaveBooks(segments.get(1));
                    }
                } else
                {
                    // 블로그 아이디로 회원 키를 조회한다.
                    new ProgressTaskRunner(this).runWithMessage(R.string.loading, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // The blog id is resolved to a user inside the runner, and the
                                // section in index 3 is matched again once the key is known.
                                final BPUser blogUser = new BPUserManager(MainActivity.this).getBlog_id(segments.get(1));
                                // nErrorResult == 1 counts as a successful lookup. A null user or
                                // any other code leaves the current screen as it is.
                                if (blogUser != null && blogUser.nErrorResult == 1)
                                {
                                    // Posted to handler so the fragment transaction runs on the
                                    // main thread once the lookup has returned.
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Logger.traceWith(this, "SNSLinkUri BP 통계2: " + blogUser.szCustKey);
                                            if (segments.get(3).equals("read"))
                                            {
                                                showBookcase(blogUser.szCustKey);
                                            } else if (segments.get(3).equals("ing"))
                                            {
                                                showIngBooks(blogUser.szCustKey);
                                            } else if (segments.get(3).equals("wish"))
                                            {
                                                showWishBooks(blogUser.szCustKey);
                                            } else if (segments.get(3).equals("star"))
                                            {
                                                showStarBooks(blogUser.szCustKey);
                                            } else if (segments.get(3).equals("orderlist"))
                                            {
                                                showOrderBooks(blogUser.szCustKey);
                                            } else if (segments.get(3).equals("savelist"))
                                            {
                                                showSaveBooks(blogUser.szCustKey);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (segments.size() == 3 && segments.get(2).equals("stats"))
            {
                // A stats section opens the statistics web view for the key, resolving a blog id
                // first as in the book branch.
                Logger.traceWith(this, "SNSLinkUri BP 통계1: " + segments.get(1));
                if (Pattern.matches("^[0-9]+$", segments.get(1)))
                {
                    showStatistics(segments.get(1));
                } else
                {
                    new ProgressTaskRunner(this).runWithMessage(R.string.loading, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                final BPUser blogUser = new BPUserManager(MainActivity.this).getBlog_id(segments.get(1));
                                if (blogUser != null && blogUser.nErrorResult == 1)
                                {
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Logger.traceWith(this, "SNSLinkUri BP 통계2: " + blogUser.szCustKey);
                                            showStatistics(blogUser.szCustKey);
                                        }
                                    });
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (segments.size() == 3 && segments.get(2).equals("mania"))
            {
                Logger.traceWith(this, "SNSLinkUri BP 마니아1: " + segments.get(1));
                if (Pattern.matches("^[0-9]+$", segments.get(1)))
                {
                    // A mania section opens the leader summary for a numeric key directly.
                    showLeaderSummary(segments.get(1));
                } else
                {
                    new ProgressTaskRunner(this).runWithMessage(R.string.loading, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                final BPUser blogUser = new BPUserManager(MainActivity.this).getBlog_id(segments.get(1));
                                if (blogUser != null && blogUser.nErrorResult == 1)
                                {
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Logger.traceWith(this, "SNSLinkUri BP 마니아2: " + blogUser.szCustKey);
                                            showLeaderSummary(blogUser.szCustKey);
                                        }
                                    });
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (segments.size() == 3
                    && (segments.get(2).equals("friend") || segments.get(2).equals("follower") || segments.get(2).equals("following")))
            {
                // friend, follower and following all open the friend list at position 0, the
                // default tab.
                Logger.traceWith(this, "SNSLinkUri BP 친구: " + segments.get(1));
                if (Pattern.matches("^[0-9]+$", segments.get(1)))
                {
                    showFriendList(segments.get(1), 0);
                } else
                {
                    new ProgressTaskRunner(this).runWithMessage(R.string.loading, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                final BPUser blogUser = new BPUserManager(MainActivity.this).getBlog_id(segments.get(1));
                                if (blogUser != null && blogUser.nErrorResult == 1)
                                {
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Logger.traceWith(this, "SNSLinkUri BP 친구2: " + blogUser.szCustKey);
                                            showFriendList(blogUser.szCustKey, 0);
                                        }
                                    });
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Checks start sources in order. A push payload in the intent extras is handled first. A
     * shared web link in CommonData.SNSLinkUri is handled independently of it. Only when there is
     * no shared link are an app link in CommonData.APPLinkUri or a pending share intent
     * considered, so a push and a link can both open screens in one call.
     */
    public void handleStartData()
    {
        Bundle bundle = getIntent().getExtras();
        Logger.error("MainActivity", "onStartData bundle: " + bundle);
        String feedid = null;
        // The push payload's type and LinkId go to handleNotification with no scheme value, so the
        // ids there come from LinkId alone.
        if (bundle != null && bundle.containsKey("bundlekey_gcm"))
        {
            GCMNotiData gcmNotiData = (GCMNotiData) bundle.getSerializable("bundlekey_gcm");
            if (gcmNotiData != null)
            {
                Logger.error("MainActivity", "onStartData BUNDLEKEY_GCM gcmNotiData: LinkId:" + gcmNotiData.LinkId);
                Logger.error("MainActivity", "onStartData BUNDLEKEY_GCM gcmNotiData: type:" + gcmNotiData.NotiType);
                handleNotification(gcmNotiData.NotiType, gcmNotiData.LinkId, null);
            }
            // Removing the extra stops the next onResume, which reads the same intent again, from
            // opening the push target twice.
            getIntent().removeExtra("bundlekey_gcm");
        }

        Uri snsLinkUri = CommonData.SNSLinkUri;
        if (snsLinkUri != null)
        {
            // Cleared before handling, so a failure below does not replay the link on the next
            // resume.
            CommonData.SNSLinkUri = null;

            String host = snsLinkUri.getHost();
            Logger.traceWith(this, "SNSLinkUri scheme: " + snsLinkUri.toString() + " , " + snsLinkUri.getAuthority() + " , " + host);

            String itemid = null;
            String isbnid = null;
            // Links on the site from the bookple_url resource are split by path. '~r/feed' and
            // '~r/product' take the text after the last slash, so '…/~r/feed/555' gives feed id
            // 555. '/bp/' goes to handleSnsLink, and hot news paths open HotNewsFragment. Other
            // hosts use FeedId or feedid and ItemId or itemid query keys, checking the capitalised
            // name first.
            if (snsLinkUri != null && snsLinkUri.toString().contains(getString(R.string.bookple_url)))
            {
                if (snsLinkUri.toString().contains("~r/feed"))
                {
                    try
                    {
                        feedid = snsLinkUri.toString().substring(snsLinkUri.toString().lastIndexOf("/") + 1);
                    } catch (Exception ex)
                    {
                    }
                } else if (snsLinkUri.toString().contains("~r/product"))
                {
                    try
                    {
                        isbnid = snsLinkUri.toString().substring(snsLinkUri.toString().lastIndexOf("/") + 1);
                    } catch (Exception ex)
                    {
                    }
                } else if (snsLinkUri.toString().contains("/bp/"))
                {
                    if (Logger.debugEnabled)
                    {
                        for (String a : snsLinkUri.getPathSegments())
                        {
                            Logger.traceWith(this, "SNSLinkUri a: " + a);
                        }
                    }
                    handleSnsLink(snsLinkUri.getPathSegments());
                } else if (snsLinkUri.toString().contains("/hotnews") || snsLinkUri.toString().contains("/bphot"))
                {
                    showHotNews();
                }
            } else
            {
                feedid = snsLinkUri.getQueryParameter("FeedId");
                if (feedid == null)
                {
                    feedid = snsLinkUri.getQueryParameter("feedid");
                }
                itemid = snsLinkUri.getQueryParameter("ItemId");
                if (itemid == null)
                {
                    itemid = snsLinkUri.getQueryParameter("itemid");
                }
            }
            Logger.traceWith(this, " SNSLinkUri feedid:" + feedid + ", itemid: " + itemid + ", isbnid: " + isbnid);
            // A feed id wins over an item id, which wins over an ISBN. A non-numeric item id is
            // logged instead of opened.
            if (feedid != null && feedid.length() > 0)
            {
                showFeedDetailById(feedid);
            } else if (itemid != null && itemid.length() > 0)
            {
                try
                {
                    showItemDetailById(Integer.parseInt(itemid), -1);
                } catch (NumberFormatException e)
                {
                    Logger.error("MainActivity", "SNSLinkUri itemid error: " + itemid);
                }
            } else if (isbnid != null && isbnid.length() > 0)
            {
                showIsbnDetail(isbnid, -1);
            }
        } else
        {
            Uri uri = CommonData.APPLinkUri;
            if (uri != null)
            { // 앱 링크 연결
                String module = uri.getHost();
                // Host 'move' dispatches through handleAppLink, and host 'note' opens the blank
                // note editor. Any other host reads feed and item ids like the shared link branch
                // above.
                if (module != null && module.equals("move"))
                {
                    handleAppLink(uri);
                    CommonData.APPLinkUri = null;
                } else if (module != null && module.equals("note")) {
                    // 메모쓰기 바로 가기
                    startWriteActivity(0, 0, 0, 0, null);
                } else {
                    String linkFeedId = uri.getQueryParameter("FeedId");
                    if (linkFeedId == null)
                    {
                        linkFeedId = uri.getQueryParameter("feedid");
                    }

                    String linkItemId = uri.getQueryParameter("ItemId");
                    if (linkItemId == null)
                    {
                        linkItemId = uri.getQueryParameter("itemid");
                    }

                    if (linkFeedId != null && linkFeedId.length() > 0)
                    {
                        showFeedDetailById(linkFeedId);
                    } else if (linkItemId != null && linkItemId.length() > 0)
                    {
                        try
                        {
                            showItemDetailById(Integer.parseInt(linkItemId), -1);
                        } catch (NumberFormatException e)
                        {
                            Logger.error("MainActivity", "APPLinkUri itemid error: " + linkItemId);
                        }
                    }

                    CommonData.APPLinkUri = null;
                }
            } else if (CommonData.intent_Action_Send != null || CommonData.intent_Action_Multi != null) {
                startWriteActivity(0, 0, 0, 0, null);
            }
        }
    }

    /**
     * Maps a push type to a screen. The feed and cust keys come from 'feedid=' and 'custkey=' in
     * schemeValue when present, cut at the next '&'; otherwise both are notiFkId as text. Example:
     * 'a=1&feedid=77&b=2' gives feedId '77'. indexOf finds 'feedid=', +7 skips its seven
     * characters, and the substring stops before '&'.
     */
    public void handleNotification(int notiType, int notiFkId, String schemeValue)
    {
        Logger.traceWith(this, " notiType = " + notiType + ", notiFkId = " + notiFkId + ", schemeValue = " + schemeValue);
        String feedId;
        if (!TextUtils.isEmpty(schemeValue) && schemeValue.contains("feedid="))
        {
            feedId = schemeValue.substring(schemeValue.indexOf("feedid=") + 7);
            if (feedId.contains("&"))
            {
                feedId = feedId.substring(0, feedId.indexOf("&"));
            }
        } else
        {
            feedId = String.valueOf(notiFkId);
        }
        String custKey;
        if (!TextUtils.isEmpty(schemeValue) && schemeValue.contains("custkey="))
        {
            custKey = schemeValue.substring(schemeValue.indexOf("custkey=") + 8);
            if (custKey.contains("&"))
            {
                custKey = custKey.substring(0, custKey.indexOf("&"));
            }
        } else
        {
            custKey = String.valueOf(notiFkId);
        }
        // Types 1 and 3 open feed detail scrolled to replies, 2 scrolled to likes, and 7 plain.
        // Type 4 opens item detail by notiFkId, 5 the follower tab with no cust key set, and 6 a
        // profile. Type 10 opens the leader summary, 11 a stamp, 13 today, 14 and 15 daily reward,
        // and 16 reward setting. Other types do nothing.
        switch (notiType)
        {
            case 1:
            case 3:
                showFeedComments("" + feedId);
                break;
            case 2:
                showFeedLikes("" + feedId);
                break;
            case 4:
                showItemDetailById(notiFkId, -1);
                break;
            case 5:
                showFriendList(null, 2);
                break;
            case 6:
                showUserProfile("" + custKey);
                break;
            case 7:
                showFeedDetailById("" + feedId);
                break;
            case 10:
                // A positive id opens that user's leader summary; zero or a negative id falls back
                // to the session's cust key.
                if (notiFkId > 0)
                {
                    showLeaderSummary("" + notiFkId);
                    break;
                }
                showLeaderSummary(SessionManager.getCustKey(this));
                break;
            case 11:
                showStampById(notiFkId);
                break;
            case 13:
                showTodayFragment();
                break;
            case 14:
            case 15:
                // The date is everything after 'date=' to the end of schemeValue, as +5 skips
                // those five characters. Without that key, the daily screen opens with no preset
                // date.
                showRewardDaily(!TextUtils.isEmpty(schemeValue) && schemeValue.contains("date=") ? schemeValue.substring(schemeValue.indexOf("date=") + 5) : null,
                        CommonData.EVENT_VALUE_PATH_DIRECT);
                break;
            case 16:
                showRewardSetting();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog can't be cancelled and has only an update button. Pressing it opens the store URL
     * from ServiceUrls and finishes the activity. Later calls re-show the same instance if it is
     * hidden.
     */
    public void showVersionUpdateDialog()
    {
        if (versionDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.appversionCheck_usable);

            builder.setPositiveButton(R.string.appversionCheck_update, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.getStoreUrl(MainActivity.this)));
                    startActivity(intent);
                    dialog.cancel();
                    finish();
                }
            });
            builder.setCancelable(false);

            versionDialog = builder.create();
            versionDialog.show();
        } else if (versionDialog != null && !versionDialog.isShowing()) {
            versionDialog.show();
        }
    }

    // 상단 전체초기화
    public void resetHeader() {

        // Every header builder starts here. All buttons are hidden, most click listeners are
        // dropped, and backButton gets this activity back as its listener, undoing any earlier
        // setHeaderLeftButtonListener. menuButton keeps whatever setMenuClickListener last set.
        headerLayout.setVisibility(View.VISIBLE);

        // 타이틀 초기화
        titleText.setVisibility(View.GONE);
        titleText.setText("");

        bookpleIconBox.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE); backButton.setOnClickListener(this);
        cancelButton.setVisibility(View.GONE); cancelButton.setOnClickListener(null);

        notiLayout.setVisibility(View.GONE);
        rewardButton.setVisibility(View.GONE); rewardButton.setOnClickListener(null);
        writeButton.setVisibility(View.GONE); writeButton.setOnClickListener(null);

        itemSearchButton.setVisibility(View.GONE); itemSearchButton.setOnClickListener(null);
        doneButton.setVisibility(View.GONE); doneButton.setOnClickListener(null);

        registerButton.setVisibility(View.GONE); registerButton.setOnClickListener(null);
        optionButton.setVisibility(View.GONE); optionButton.setOnClickListener(null);

        calendarContainer.setVisibility(View.GONE); calendarContainer.setOnClickListener(null);
        missionButton.setVisibility(View.GONE); missionButton.setOnClickListener(null);

        skipButton.setVisibility(View.GONE); skipButton.setOnClickListener(null);
        findFriendButton.setVisibility(View.GONE); findFriendButton.setOnClickListener(null);

        shareButton.setVisibility(View.GONE); moreButton.setVisibility(View.GONE); twitterSettingButton.setVisibility(View.GONE); userSettingButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(null);

        // Places the title between the left and right button boxes, vertically centered.
        // resetHeaderLayoutParams overrides this when a builder calls it afterwards.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, R.id.main_left_btn_box);
        rlp.addRule(RelativeLayout.LEFT_OF, R.id.main_right_btn_box);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);

        titleText.setLayoutParams(rlp);

        setRefreshListener(v -> updateNetworkAlert()); // the offline bar's refresh checks the connection again
    }

    // 왼쪽상단 버튼
    public void setMenuClickListener(View.OnClickListener listener)
    {
        // Replaces the default onClick route, which refreshes the count and toggles the side menu.
        // resetHeader does not restore it.
        menuButton.setOnClickListener(listener);
    }

    // 왼쪽상단 뒤로 버튼
    public void setHeaderLeftButtonListener(View.OnClickListener listener)
    {
        // The replacement lasts until the next resetHeader, which puts this activity back as the
        // listener.
        backButton.setOnClickListener(listener);
    }

    // 오른쪽상단 버튼
    public void setHeaderButtons(View.OnClickListener left, View.OnClickListener right)
    {
        // The left listener drives the item search button and the right one the calendar
        // container; a null listener hides that button. The option button is hidden in every case.
        optionButton.setVisibility(View.GONE);

        if (left != null)
        {
            itemSearchButton.setVisibility(View.VISIBLE);
            itemSearchButton.setOnClickListener(left);
        } else
        {
            itemSearchButton.setVisibility(View.GONE);
        }

        if (right != null)
        {
            calendarContainer.setVisibility(View.VISIBLE);
            calendarContainer.setOnClickListener(right);
        } else
        {
            calendarContainer.setVisibility(View.GONE);
        }
    }

    public void setHeaderButtonsWithText(View.OnClickListener left, View.OnClickListener right, String text)
    {
        optionButton.setVisibility(View.GONE);

        if (left != null)
        {
            itemSearchButton.setVisibility(View.VISIBLE);
            itemSearchButton.setOnClickListener(left);
        } else
        {
            itemSearchButton.setVisibility(View.GONE);
        }

        // Unlike setHeaderButtons, the calendar icon gets the listener too and the month text is
        // set, so a tap on either part reaches the same handler.
        if (right != null)
        {
            calendarContainer.setVisibility(View.VISIBLE);
            calendarContainer.setOnClickListener(right);
            calendarButton.setOnClickListener(right);
            calendarMonthText.setText(text);
        } else
        {
            calendarContainer.setVisibility(View.GONE);
        }
    }

    // 기본 타이틀 텍스트
    public void showTitleOnly(String title)
    {
        // The empty catch means an exception while building leaves the header partly set up rather
        // than crashing the caller.
        try
        {
            resetHeader();
            // Calling resetHeaderLayoutParams after resetHeader lets the title span the full
            // header instead of the space between the button boxes.
            resetHeaderLayoutParams();
            titleText.setVisibility(View.VISIBLE); titleText.setText(title);
            backButton.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);

            setHeaderBottomLine(true);
        } catch (Exception e)
        {
        }
    }

    // 타이틀 텍스트와 메뉴 버튼만
    public void showTitleOnlyMenu(String title)
    {
        Logger.traceWith("MainActivity", "title:" + title);
        resetHeader();
        resetHeaderLayoutParams();
        titleText.setVisibility(View.VISIBLE); titleText.setText(title);
        menuButton.setVisibility(View.VISIBLE);
        titleSubview.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);

        setHeaderBottomLine(true);
    }

    // 타이틀 이미지
    public void setTitleImageVisible(boolean isVisible)
    {
        if (isVisible)
        {
            titleImage.setVisibility(View.VISIBLE);
        } else
        {
            titleImage.setVisibility(View.GONE);
        }
    }

    // 타이틀 텍스트 (공유 버튼 없음)
    public void showTitleNoE(String title)
    {
        try
        {
            resetHeader();
            resetHeaderLayoutParams();
            titleText.setVisibility(View.VISIBLE); titleText.setText(title);
            backButton.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            setHeaderBottomLine(true);
        } catch (Exception e)
        {
        }
    }

    // 타이틀 텍스트 + 메뉴 버튼 + 친구찾기 버튼
    public void showTitleWithFriendButton(String title, View.OnClickListener findFriendListener)
    {
        try
        {
            resetHeader();
            resetHeaderLayoutParams();
            titleText.setVisibility(View.VISIBLE); titleText.setText(title);
            menuButton.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);

            setHeaderBottomLine(true);

            findFriendButton.setVisibility(View.VISIBLE);
            findFriendButton.setOnClickListener(findFriendListener);
        } catch (Exception e)
        {
        }
    }

    // 타이틀 텍스트 + 뒤로 버튼 + 친구찾기 버튼
    public void showTitleWithBackAndFriendButton(String title, View.OnClickListener findFriendListener)
    {
        try
        {
            resetHeader();
            // No resetHeaderLayoutParams here, so the title stays between the button boxes as
            // resetHeader placed it; the same holds for showTitleWithShare and showMainHeader.
            titleText.setVisibility(View.VISIBLE); titleText.setText(title);
            backButton.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);

            setHeaderBottomLine(true);

            findFriendButton.setVisibility(View.VISIBLE);
            findFriendButton.setOnClickListener(findFriendListener);
        } catch (Exception e)
        {
        }
    }

    // 타이틀 텍스트 + 뒤로 버튼 + 공유하기 버튼
    public void showTitleWithShare(String title, View.OnClickListener shareListener)
    {
        try
        {
            resetHeader();
            Logger.error("MainActivity", "title:" + title);
            titleText.setVisibility(View.VISIBLE); titleText.setText(title);
            backButton.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);

            setHeaderBottomLine(true);

            shareButton.setVisibility(View.VISIBLE);

            shareButton.setOnClickListener(shareListener);
        } catch (Exception e)
        {
        }
    }

    // 타이틀 텍스트 + 메뉴 버튼
    public void showTitleWithMenu(String title, View.OnClickListener s, View.OnClickListener e)
    {
        resetHeader();
        menuButton.setVisibility(View.VISIBLE);
        setTitleWithButtons(title, s, e);
    }

    // 타이틀 텍스트 + 뒤로 버튼
    public void showTitleWithTwoButtons(String title, View.OnClickListener s, View.OnClickListener e)
    {
        resetHeader();
        backButton.setVisibility(View.VISIBLE);
        setTitleWithButtons(title, s, e);
    }

    private void setTitleWithButtons(String title, View.OnClickListener s, View.OnClickListener e)
    {
        titleText.setVisibility(View.VISIBLE); titleText.setText(title);

        // A null search listener leaves the search button INVISIBLE, so it keeps its space. A null
        // option listener removes the option button with GONE.
        if (s != null)
        {
            itemSearchButton.setVisibility(View.VISIBLE);
            itemSearchButton.setOnClickListener(s);
        } else
        {
            itemSearchButton.setVisibility(View.INVISIBLE);
        }

        if (e != null)
        {
            optionButton.setVisibility(View.VISIBLE);
            optionButton.setOnClickListener(e);
        }

        else
        {
            optionButton.setVisibility(View.GONE);
        }
    }

    // 타이틀 텍스트 + 취소 버튼
    public void showTitleWithCancel(String title, View.OnClickListener cancelListener)
    {
        try
        {
            resetHeader();
            resetHeaderLayoutParams();
            Logger.error("MainActivity", "title:" + title);
            titleText.setVisibility(View.VISIBLE); titleText.setText(title);
            titleImage.setVisibility(View.GONE);

            setHeaderBottomLine(true);

            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(cancelListener);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setHeaderBottomLine(boolean isVisible)
    {
        if (isVisible)
        {
            findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);
        } else
        {
            findViewById(R.id.header_bottom_line).setVisibility(View.GONE);
        }
    }

    /**
     * An anchor of 0 clears RIGHT_OF and LEFT_OF, so the title's width matches the whole header
     * and only the vertical centering rule remains.
     */
    public void resetHeaderLayoutParams()
    {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, 0);
        rlp.addRule(RelativeLayout.LEFT_OF, 0);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText.setLayoutParams(rlp);
    }

    public void showShareHeader()
    {
        // Adjusts the header as it stands, with no resetHeader call. The share button becomes
        // INVISIBLE, keeping its slot while taking no taps.
        shareButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
        setHeaderBottomLine(true);
    }

    public void showTitleSubview(String text)
    {
        // The subview's back arrow calls onBackPressed, which hides a visible subview before any
        // fragment is popped.
        titleSubview.setVisibility(View.VISIBLE);
        ((TextView) titleSubview.findViewById(R.id.main_titlesubview_title)).setText(text);
        titleSubview.findViewById(R.id.main_titlesubview_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    public void showMainHeader()
    {
        // The feed header shows menu, icon, reward, write and the noti badge, with reward and
        // write routed to onClick. The badge starts from the cached CommonData.NEW_POST_COUNT and
        // is updated when loadNewNotiCount returns.
        resetHeader();
        menuButton.setVisibility(View.VISIBLE);
        bookpleIconBox.setVisibility(View.VISIBLE);
        rewardButton.setVisibility(View.VISIBLE);
        writeButton.setVisibility(View.VISIBLE);
        notiLayout.setVisibility(View.VISIBLE);
        setHeaderBottomLine(true);
        rewardButton.setOnClickListener(this::onClick);
        writeButton.setOnClickListener(this::onClick);
        updateNotiCount(CommonData.NEW_POST_COUNT);
    }

    public void showUserSettingButton()
    {
        userSettingButton.setVisibility(View.VISIBLE);
    }

    public void setHeaderVisible(boolean isVisible)
    {
        headerLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTabVisible(boolean isVisible)
    {
        titleSubview.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public View getFragmentContainer()
    {
        return findViewById(R.id.main_body_frag_contentframe);
    }

    public void switchContent(Fragment fragment, String tag)
    {
        // Resets navigation: switchContentInternal clears the back stack and pushes fragment as
        // its only entry, committing with state loss allowed.
        switchContentInternal(fragment, tag, CommonData.EVENT_VALUE_PATH_DIRECT, false);
    }

    // fragment를 하나하나 쌓음
    public void switchContentAdd(Fragment fragment, String tag)
    {
        switchContentAdd(fragment, tag, CommonData.EVENT_VALUE_PATH_DIRECT);
    }

    public void switchContentAdd(Fragment fragment, String tag, String screenPath)
    {
        // An animated replace that keeps history. Each call pushes one entry named by tag, so back
        // returns to the previous fragment with the reverse animation. The tag also names the
        // fragment, which getTopFragment and onBackPressed rely on. switchingContent is set true
        // here.
        switchingContent = true;
        setCenterBPLoading(false);
        updateAppInfoOverlay(-1);
        currentFragment = fragment;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
                R.anim.slide_in_left, R.anim.slide_out_left);
        transaction.replace(R.id.main_body_frag_contentframe, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        setTracker_SCREEN_NAME(tag, screenPath);
    }

    public void switchContentInternal(Fragment fragment, String tag, String screenPath, boolean commitNow)
    {
        setCenterBPLoading(false);
        updateAppInfoOverlay(-1);

        currentFragment = fragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        int backStackCount = fragmentManager.getBackStackEntryCount();
        Logger.error("MainActivity", "switchContent : " + backStackCount);
        // Popping the first entry's id with INCLUSIVE removes the whole stack, including
        // setupSideMenu's feed entry. The pop is queued on the manager ahead of the replace
        // committed below, so it runs first.
        if (backStackCount > 0)
        {
            // 이전 fragment 를 모두 스택에서 제거한다.
            Logger.error("MainActivity", "switchContent isAddToBackStackAllowed");

            int id = fragmentManager.getBackStackEntryAt(0).getId();
            fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        transaction.replace(R.id.main_body_frag_contentframe, fragment, tag);

        transaction.addToBackStack(tag);

        // true calls commit(); false calls commitAllowingStateLoss(), which does not throw when
        // the state has already been saved.
        if (commitNow)
        {
            transaction.commit();
        } else
        {
            transaction.commitAllowingStateLoss();
        }

        // Closes the side menu so that the new screen is visible.
        getSlidingMenu().showContent();

        setTracker_SCREEN_NAME(tag, screenPath);
    }

    public Fragment getTopFragment()
    {
        // Uses the top entry's name as a fragment tag. It returns null with an empty stack, or
        // when no fragment carries that tag.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            return null;

        String tag = getSupportFragmentManager().getBackStackEntryAt(
                getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void switchContentOverlay(Fragment fragment, String tagName)
    {
        // fragment를 위에 쌓음
        setCenterBPLoading(false);
        // add instead of replace keeps the fragment underneath attached, and the new one draws
        // over it in the same frame. Unlike switchContentAdd, this does not hide the info overlay
        // or log a screen event.
        currentFragment = fragment;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
                R.anim.slide_in_left, R.anim.slide_out_left);
        transaction.addToBackStack(tagName);
        transaction.add(R.id.main_body_frag_contentframe, fragment, tagName);
        transaction.commit();
    }

    public int getBackStackCount() {
        // Null-safe, since fragmentManager is only set partway through onCreate.
        if (fragmentManager != null) return fragmentManager.getBackStackEntryCount();
        else return 0;
    }

    public void setCenterBPLoading(boolean isLoading)
    {
        this.progressBar.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
    }

    /**
     * Slides v up and sets it GONE when the animation ends. A call is dropped while another slide
     * runs or when v is not VISIBLE. The flag clears 300 ms after the end. Example: a hide ends at
     * t=0, a showLayout at t=200 returns early, and one at t=350 runs.
     */
    protected synchronized void hideLayout(final View v)
    {
        Logger.error("MainActivity", "hideLayout view: " + v);

        if (v != null)
        {
            if (layoutAnimating || v.getVisibility() != View.VISIBLE)
            {
                return;
            }
            layoutAnimating = true;

            Animation animation = Animations.createSlideUpAnimation();
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    v.setVisibility(View.GONE);
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(300L);
                                layoutAnimating = false;
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

                @Override
                public void onAnimationRepeat(Animation anim)
                {
                }

                @Override
                public void onAnimationStart(Animation anim)
                {
                }
            });
            v.startAnimation(animation);
        }
    }

    protected synchronized void showLayout(final View v)
    {
        Logger.error("MainActivity", "showLayout view: " + v);

        if (v != null)
        {
            if (layoutAnimating || v.getVisibility() == View.VISIBLE)
            {
                return;
            }
            layoutAnimating = true;

            Animation animation = Animations.createSlideDownFromTopAnimation();
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(300L);
                                layoutAnimating = false;
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

                @Override
                public void onAnimationStart(Animation anim)
                {
                    // v becomes VISIBLE as the animation starts so the slide-down is drawn. The
                    // same 300 ms gate as in hideLayout follows.
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation anim)
                {
                }
            });
            v.startAnimation(animation);
        }
    }

    private void loadNewNotiCount()
    {
        // The count is requested asynchronously. This Handler is created here on the main thread,
        // so handleMessage runs there.
        new BPNotiManager(this).getNewNotiCount(new Handler()
        {
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                // what == 1 carries a NewCountResponse; any other value is ignored and the old
                // count stays.
                if (msg.what == 1)
                {
                    notiCount = ((NewCountResponse) msg.obj).getNewCount();
                    CommonData.NEW_POST_COUNT = notiCount;

                    // The badge update is posted to handler and runs after this message completes;
                    // the side menu is updated directly.
                    handler.post(() -> updateNotiCount(CommonData.NEW_POST_COUNT));

                    if (sideMenuFragment != null)
                    {
                        sideMenuFragment.setNoticeCount(notiCount);
                    }
                }
            }
        });
    }

    public void updateNotiCount(int noti)
    {
        // Negative counts show as "0": -3 gives "0", while 5 gives "5".
        String notiText = (noti >= 0) ? String.valueOf(noti) : "0";
        if (notiCountText != null)
        {
            notiCountText.setText(notiText);
        }
    }

    public void updateAppInfoOverlay(int type)
    {
        // Type 0 shows the book info image and type 1 the search info image, each until OK sets
        // its ShareData flag. Any other value, such as the -1 passed by the switch methods and by
        // back presses, hides the overlay.
        switch (type)
        {
            case 0:
                if (!ShareData.isInfoBook(this))
                {
                    appInfoLayout.setVisibility(View.VISIBLE);
                    // for stop click body
                    appInfoLayout.setOnClickListener(null);
                    // Every child is hidden before the book panel is shown, so only that panel is
                    // visible.
                    for (int i = 0; i < appInfoLayout.getChildCount(); ++i)
                    {
                        appInfoLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                    appInfoLayout.findViewById(R.id.mainAppinfo_layout_book).setVisibility(View.VISIBLE);
                    ((ImageView) appInfoLayout.findViewById(R.id.iv_books_info)).setImageResource(R.drawable.book_info_a);
                    appInfoLayout.findViewById(R.id.mainAppinfo_button_ok).setOnClickListener(view -> {
                        appInfoLayout.findViewById(R.id.mainAppinfo_layout_book).setVisibility(View.GONE);
                        appInfoLayout.setVisibility(View.GONE);
                        ShareData.setInfoBook(this, true);
                    });
                }
                break;
            case 1:
                if (!ShareData.isInfoBookUnderline(this))
                {
                    appInfoLayout.setVisibility(View.VISIBLE);
                    // for stop click body
                    appInfoLayout.setOnClickListener(null);
                    for (int i = 0; i < appInfoLayout.getChildCount(); ++i)
                    {
                        appInfoLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                    appInfoLayout.findViewById(R.id.mainAppinfo_layout_book).setVisibility(View.VISIBLE);
                    ((ImageView) appInfoLayout.findViewById(R.id.iv_books_info)).setImageResource(R.drawable.search_info_a);
                    appInfoLayout.findViewById(R.id.mainAppinfo_button_ok).setOnClickListener(view -> {
                        appInfoLayout.findViewById(R.id.mainAppinfo_layout_book).setVisibility(View.GONE);
                        appInfoLayout.setVisibility(View.GONE);
                        ShareData.setInfoBookUnderline(this, true);
                    });
                }
                break;
            default:
                appInfoLayout.setVisibility(View.GONE);
                break;
        }
    }

    public int getContentWidth()
    {
        // Measured lazily. Before the first layout pass getWidth returns 0; since the check is <=
        // 0, that value is measured again on the next call.
        if (contentWidth <= 0)
        {
            contentWidth = findViewById(R.id.main_body_frag_contentframe).getWidth();
        }
        return contentWidth;
    }

    public float getContentDpWidth()
    {
        // Example: 1080 px at density 3.0 gives 360; the int cast truncates, so 1081 px also gives
        // 360.
        int f = (int) (getContentWidth() / DisplayUtil.getDensity(this));
        Logger.traceWith(this, "f: " + f);
        return f;
    }

    public void setTracker_SCREEN_NAME(String screenName, String path)
    {
        Bundle params = new Bundle();
        // The bundle's key is the screen name and its value the path, logged under one fixed event
        // name from CommonData. Each screen therefore appears as its own parameter key.
        params.putString(screenName, path);
        FirebaseAnalytics.getInstance(this).logEvent(CommonData.EVENT_ALADINVIEW, params);
    }

    public void showLeaderBooks(String custKey, int catId, int authorId , int seriesId, int itemId) {
        Logger.error("MainActivity", "showTotalBooksFragment_Leader : " + catId + "," + authorId + "," + seriesId);

        BookcaseFragment bf = new BookcaseFragment();
        // Callers pass one of catId, authorId, seriesId or itemId as non-zero and the others as 0,
        // as handleAppLink does.
        bf.setLeaderMode(custKey, catId, authorId, seriesId, itemId);
        switchContentAdd(bf, BookcaseFragment.TAG);
    }

    public void showFeedBooks(String custKey, String feedId)
    {
        Logger.error("MainActivity", "showTotalBooksFragment_Feed feedId: " + feedId);
        BookcaseFragment bf = new BookcaseFragment();
        bf.setFeedMode(custKey, feedId);
        switchContentAdd(bf, BookcaseFragment.TAG);
    }

    public void showBookcase(String uid)
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setReadMode();
        bf.setOwnerId(uid);
        // The read mode uses SCREEN_READ as its tag, not TAG, so a tag lookup has to use the
        // matching screen constant.
        switchContentAdd(bf, BookcaseFragment.SCREEN_READ);
    }

    public void showBookcaseDefault() {
        switchContentAdd(new BookcaseFragment(), BookcaseFragment.TAG);
    }

    // 빈 책장의 버튼: 책 추가 화면 (결과 1122 는 책장 fragment 가 받아 다시 읽는다)
    public void handleEmptyWishButton()
    {
        startItemAdd(4);
    }

    public void handleEmptyReadButton(String custKey)
    {
        startItemAdd(1);
    }

    private void startItemAdd(int mode)
    {
        // Callers pass mode 1 for the empty read shelf and 4 for the empty wish shelf. The result
        // comes back under 1122 through the fragment forwarding in onActivityResult.
        Intent intent = new Intent(this, ItemSearchActivity.class);
        intent.putExtra("ITEM_ADD", true);
        intent.putExtra("ITEM_ADD_MODE", mode);
        startActivityForResult(intent, 1122);
    }

    // 탭 화면이 없으므로 표지는 기본 높이로 그린다
    public int getTabMode()
    {
        return -1;
    }

    public void updateUserInfo( BPTokenUser user )
    {
        // Updates an open profile screen first, then saves the user and asks the side menu to
        // reload its profile.
        Fragment f = fragmentManager.findFragmentByTag(UserProfileFragment.TAG);
        if (f != null)
        {
            ((UserProfileFragment) f).updateUserInfo(user);
        }
        SessionManager.saveTokenUser(this, user);
        sideMenuFragment.loadProfile();
    }

    public void showUserProfile(final String custkey)
    {
        // A null or "0" key opens nothing.
        if (custkey != null && !custkey.equals("0")) {
            UserProfileFragment profileFragment = new UserProfileFragment();
            profileFragment.initBlogFromCustKey(custkey);
            switchContentAdd(profileFragment, UserProfileFragment.TAG);
        }
    }

    public void showBlogProfile(Blog blog)
    {
        // A null blog, or one whose key is empty or "0", opens nothing.
        if (blog != null && !TextUtils.isEmpty(blog.getCustKey()) && !TextUtils.equals(blog.getCustKey(), "0")) {
            UserProfileFragment profileFragment = new UserProfileFragment();
            profileFragment.setBlog(blog);
            switchContentAdd(profileFragment, UserProfileFragment.TAG);
        }
    }

    public void showBlogFriends(Blog blog)
    {
        showFriendList(blog.getCustKey(), 0);
    }

    // 이 책을 읽고있는 리더리스트
    public void showIngReaders(int itemId, int po)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "Log-책읽고있는사람 더보기");
        }
        ItemReaderListFragment readerListFragment = new ItemReaderListFragment();
        // The third argument selects the list: 3 here for reading, 2 for read and 4 for wish, each
        // with its own back stack tag.
        readerListFragment.setItemParams(itemId, po, 3);

        switchContentAdd(readerListFragment, ItemReaderListFragment.ITEM_READING);
    }

    // 이 책을 읽은 리더리스트
    public void showReaderList(int itemId, int po)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "Log-책읽은사람 더보기");
        }
        ItemReaderListFragment readerListFragment = new ItemReaderListFragment();
        readerListFragment.setItemParams(itemId, po, 2);

        switchContentAdd(readerListFragment, ItemReaderListFragment.ITEM_READ);
    }

    // 이 책을 읽고 싶은 리더리스트
    public void showWishReaders(int itemId, int po)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "Log-책읽고싶은사람 더보기");
        }
        ItemReaderListFragment readerListFragment = new ItemReaderListFragment();
        readerListFragment.setItemParams(itemId, po, 4);

        switchContentAdd(readerListFragment, ItemReaderListFragment.ITEM_WISH);
    }

    // 이 책을 좋아하는 리더리스트
    public void showRelatedReaders(int itemId, int po)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "Log-북리더 더보기");
        }
        ItemReaderListFragment readerListFragment = new ItemReaderListFragment();
        readerListFragment.setItemParamsWithSubKind(itemId, po);

        switchContentAdd(readerListFragment, ItemReaderListFragment.ITEM_MANIA);
    }

    // 이책을 읽은 리더리스트
    public void showLeaderReaders( int type , int id)
    {
        // The kind code and id come from handleAppLink: 1 item, 2 category, 3 author, 4 series.
        ItemLeaderDetailFragment leaderDetailFragment = new ItemLeaderDetailFragment();
        leaderDetailFragment.setLeaderParams(type,id);
        switchContentAdd(leaderDetailFragment, ItemLeaderDetailFragment.TAG);
    }

    public void showPaperLinked( Item item , int n)
    {
        Logger.traceWith(this,"linkPaperID: "+n);

        BookDetailFragment itemFragment = new BookDetailFragment();
        itemFragment.setItem(item, n);
        switchContentAdd(itemFragment, BookDetailFragment.TAG);
    }

    public void showFriendList( String custKey, int position)
    {
        Logger.traceWith(this,"type: "+position);

        FriendListFragment f = new FriendListFragment();

        if(custKey != null)
        {
            f.setCustKey(custKey);
        }

        // Position 1 resets to the first tab, 2 selects the second and 3 the first. Position 0, or
        // any other value, leaves the fragment's default.
        switch( position)
        {
            case 1: // 팔로잉
                f.resetToFirstTab();
                break;
            case 2: // 팔로워
                f.selectSecondTab();
                break;
            case 3: // 비슷한 독자
                f.selectFirstTab();
                break;
        }

        switchContentAdd(f, FriendListFragment.FRIENDS_TAG);
    }

    // 친구 찾기
    public void showFindFriends()
    {
        switchContentAdd(new FriendInviteFragment2(), FriendInviteFragment2.fragmentName);
    }

    // 읽고 싶은 책
    public void showWishBooks(String custKey)
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setWishMode();
        bf.setOwnerId(custKey);
        switchContentAdd(bf, BookcaseFragment.SCREEN_WISH);
    }

    // 읽고 있는 책
    public void showIngBooks(String custKey)
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setReadingMode();
        bf.setOwnerId(custKey);
        switchContentAdd(bf, BookcaseFragment.SCREEN_READING);
    }

    // 구매한 책
    public void showOrderBooks(String custKey)
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setPurchasedMode();
        bf.setOwnerId(custKey);
        switchContentAdd(bf, BookcaseFragment.SCREEN_PURCHASED);
    }

    // 추천받은 책
    public void showJinyBooks()
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setRecommendMode();
        switchContentAdd(bf, BookcaseFragment.SCREEN_WIZARD);
    }

    // 담아둔 책
    public void showSaveBooks(String custKey)
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setSaveMode();
        bf.setOwnerId(custKey);
        switchContentAdd(bf, BookcaseFragment.SCREEN_SAVE);
    }

    public void showStarBooks(String custKey)
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setFiveStarMode();
        bf.setOwnerId(custKey);
        switchContentAdd(bf, BookcaseFragment.SCREEN_5_STAR);
    }

    public void showUnderlineBooks(String custKey)
    {
        BookcaseFragment bf = new BookcaseFragment();
        bf.setUnderlineMode();
        bf.setOwnerId(custKey);
        switchContentAdd(bf, BookcaseFragment.SCREEN_UNDERLINE);
    }

    public void showBooksRelatedToReaders(int itemId, int paperID)
    {
        Logger.error("MainActivity","showBooksRelatedToReadersFragment itemid: "+itemId);
        ItemOtherBooksFragment fragment = new ItemOtherBooksFragment();
        fragment.setTypes(itemId,paperID);
        switchContentAdd(fragment, ItemOtherBooksFragment.tag);
    }

    /**
     * Link and notification handlers pass -1 as the paper id when no paper applies.
     */
    public void showItemDetailById( int ItemId, int papaerId)
    {
        BookDetailFragment f = new BookDetailFragment();
        f.initWithItemId(ItemId, papaerId);
        switchContentAdd(f, BookDetailFragment.TAG);
    }

    public void showItemDetail(int ItemId)
    {
        showItemDetailById(ItemId, -1);
    }

    public void showIsbnDetail(String isbn, int papaerId){
        BookDetailFragment f = new BookDetailFragment();
        f.initWithIsbn(isbn, papaerId);
        switchContentAdd(f, BookDetailFragment.TAG);
    }

    public void showEbookDetail(String ebookuuid, int papaerId){
        // ebook uuid로 상세 페이지 전환
        BookDetailFragment f = new BookDetailFragment();
        f.initWithEbookId(ebookuuid);
        switchContentAdd(f, BookDetailFragment.TAG);
    }

    public void showStatistics(String custKey)
    {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setISStatics(this, custKey);
        fragment.setIsInit(false, true);
        switchContentAdd(fragment, WebViewFragment.TAG_STATISTIC);
    }

    public void showRewardSetting(){
        switchContentAdd(new RewardSettingFragment(), "RewardSetting");
    }

    public void showRewardMonth(String from, String extraData){
        RewardMonthFragment rewardMonthFragment = RewardMonthFragment.newInstance();
        rewardMonthFragment.setSelectedMonth(extraData);
        switchContentAdd(rewardMonthFragment, RewardMonthFragment.TAG, from);
    }

    public void showRewardDaily(String selectedDate, String from){
        Fragment fragment = RewardDailyFragment.newInstance();
        // Arguments are set only for a non-empty date, so a null or "" date leaves the fragment's
        // default day.
        if (!TextUtils.isEmpty(selectedDate)) {
            Bundle args = new Bundle();
            args.putString("selectedDate", selectedDate);
            fragment.setArguments(args);
        }
        switchContentAdd(fragment, "RewardDaily", from);
    }

    public void showStampById(int id) {
        // -1 marks the unspecified stamp type or id for StampDetailFragment.
        showStampDetailFragment(null, -1, id);
    }

    public void showStampByType(String custkey, int id) {
        showStampDetailFragment(custkey, id, -1);
    }

    private void showStampDetailFragment(String custkey, int type, int id) {
        Logger.error("MainActivity", "showStampDetailFragment custkey:" + custkey);
        StampDetailFragment f = new StampDetailFragment();
        f.setStampArguments(custkey, type, id);
        switchContentAdd(f,StampDetailFragment.TAG);
    }

    public void showMissionStamps(String custKey, boolean isreloading) {
        StampsFragment f = new StampsFragment();
        f.setUserId(custKey);
        f.setMyPage(isreloading);
        switchContentAdd(f, StampsFragment.TAG);
    }

    public void showHotNews()
    {
        HotNewsFragment hotNewsFragment = new HotNewsFragment();
        hotNewsFragment.topicMode = false;
        switchContentAdd(hotNewsFragment, HotNewsFragment.logTag);
    }

    public void showLeaderDetail(String custKey, int leaderType) {
        // A null key returns without navigating; showLeaderSummary does the same.
        if (custKey == null)
        {
            return;
        }

        LeaderDetailFragment f = new LeaderDetailFragment();
        f.setLeader(custKey,leaderType);
        switchContentAdd(f,LeaderDetailFragment.TAG);
    }

    public void showLeaderSummary(String custKey) {
        if (custKey == null)
        {
            return;
        }

        LeaderSummaryFragment f = new LeaderSummaryFragment();
        f.setLeaderId(custKey);
        switchContentAdd(f,LeaderSummaryFragment.TAG);
    }

    private void startWriteForFeedType(int feedType, int paperId){
        // Feed type 2 maps to write type 100 and every other type to 0, with the paper id passed
        // through.
        startWriteActivity(feedType == 2 ? 100 : 0, paperId, 0, 0, null);
    }

    private void startWriteActivity(int feedType, int paperId, int mode ,int flags, Item item)
    {
        // WritingData is sent as INTENT_WRITE_DATA with request code 1901. onActivityResult stores
        // the returned note, and onResume then applies it.
        WritingData writingData = new WritingData(feedType, paperId, mode, flags);
        if (item != null) {
            writingData.item = item;
        }

        Intent intent = new Intent(this, NoteFormActivity.class);
        intent.putExtra("INTENT_WRITE_DATA", writingData);
        startActivityForResult(intent, 1901);
    }

    private void showNoteForPaper(int paperId)
    {
        startWriteActivity(3, 0, 0, paperId, null);
    }

    public void startWriting() {
        // The side menu's write entry opens the editor, closes the menu and logs "Writing" with
        // the slide path.
        this.startWriteActivity(0, 0, 0, 0, null);
        this.getSlidingMenu().showContent();
        setTracker_SCREEN_NAME("Writing", CommonData.EVENT_VALUE_PATH_SLIDE);
    }

    // 설정 메뉴
    public void showSettingFragment()
    {
        switchContentAdd( new SettingFragment(),  SettingFragment.TAG);
    }

    public void showTodayFragment()
    {
        switchContentAdd( new TodayFragment(),  TodayFragment.LOG_TAG);
    }

    public void setRefreshListener(View.OnClickListener listener)
    {
        networkAlertBar.setRefreshOnClickListener(listener);
    }

    public void showFeedDetail(Feed feed)
    {
        showFeedDetailWithType(feed.getFeedId(), 0);
    }

    public void showFeedDetailById(String feedID)
    {
        showFeedDetailWithType(feedID, 0);
    }

    public void showFeedEdit(Feed feed)
    {
        showFeedDetailWithType(feed.getFeedId(), 2);
    }

    public void showFeedComments(String feedID)
    {
        showFeedDetailWithType(feedID, 1);
    }

    public void showFeedLikes(String feedID)
    {
        showFeedDetailWithType(feedID, 3);
    }

    private void showFeedDetailWithType(String feedID, int mode)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "피드 상세보기 타입: " + mode);
        }

        // Mode 0 opens plain detail, 1 scrolls to replies, 2 sets the keyboard pending and 3
        // scrolls to likes. An empty id opens nothing and only toasts in debug builds.
        if (StringChecker.isNotEmpty(feedID))
        {
            FeedDetailFragment f = new FeedDetailFragment();
            f.setFeedId(feedID);
            switch(mode)
            {
                case 1:
                    f.setReplyScrollPending();
                    break;

                case 2:
                    f.setKeyboardPending();
                    break;

                case 3:
                    f.setLikeScrollPending();
                    break;
            }
            switchContentAdd(f, FeedDetailFragment.LOG_TAG);
        } else
        {
            if (Logger.debugEnabled)
            {
                ToastHelper.showShortToast(this, "잘못된 피드 ID");
            }
        }
    }

    public void notifyFeedChanged(Feed feed, int type)
    {
        // Walks the fragments the manager lists now and passes the feed to each kind that shows
        // feeds. Other fragments, such as the side menu, match no branch.
        int count = fragmentManager.getFragments().size();
        Logger.error("MainActivity", "setFeedDataChange count: " + count + ", type: " + type);
        for (int i = 0; i < count; i++)
        {
            Fragment fragment = fragmentManager.getFragments().get(i);
            Logger.error("MainActivity", "setFeedDataChange i: " + i + ", fragment: " + fragment);
            if (fragment != null)
            {
                if (fragment instanceof NewsFeedFragment)
                {
                    ((NewsFeedFragment) fragment).updateFeed(feed);
                } else if (fragment instanceof UserProfileFragment)
                {
                    ((UserProfileFragment) fragment).updateFeedItem(feed);
                } else if (fragment instanceof FeedDetailFragment)
                {
                    // Type 1, from onResume's status 2, makes feed detail reload its items. Any
                    // other type patches the shown feed.
                    if (type == 1)
                    {
                        ((FeedDetailFragment) fragment).resetFeedItems();
                    } else
                    {
                        ((FeedDetailFragment) fragment).applyFeedChange(feed);
                    }
                } else if (fragment instanceof BookDetailFragment)
                {
                    Logger.error("MainActivity", "setFeedDataChange feed ItemFragment");
                    ((BookDetailFragment) fragment).updateFeed(feed);
                }
            }
        }
    }

    public void refreshFeedFragments()
    {
        // After a new note, the news feed reloads and a profile screen re-checks whether it is the
        // user's own.
        int count = fragmentManager.getFragments().size();
        Logger.error("MainActivity", "setFeedDataRefresh count: " + count);
        for (int i = 0; i < count; i++)
        {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (fragment != null)
            {
                if (fragment instanceof NewsFeedFragment)
                {
                    Logger.error("MainActivity", "setFeedDataRefresh NewsFeedFragment new");
                    ((NewsFeedFragment) fragment).resetFeed();
                } else if (fragment instanceof UserProfileFragment)
                {
                    ((UserProfileFragment) fragment).checkOwnProfile();
                }
            }
        }
    }

    public void showLikeFragment(int type)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "로그 - 아이템 좋아요 리스팅");
        }
        LikeFragment f = new LikeFragment();
        // Type 0 selects the paper tab and 1 the comment tab; other values leave the fragment's
        // default.
        if (type == 0)
        {
            f.selectPaperTab();
        } else if (type == 1)
        {
            f.selectCommentTab();
        }
        switchContentAdd(f, LikeFragment.TAG);
    }

    public void showPaperLikes(int paperId)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "로그 - 페이퍼 좋아요리스팅 ");
        }
        LikeUserListFragment f = new LikeUserListFragment();
        f.setPaperId(paperId);
        switchContentAdd(f, LikeUserListFragment.TAG);
    }

    public void showReplyLikes(int replyId)
    {
        if (Logger.debugEnabled)
        {
            ToastHelper.showShortToast(this, "로그 - 리플 좋아요 사용자 리스트 ");
        }
        LikeUserListFragment f = new LikeUserListFragment();
        f.setCommentId(replyId);
        switchContentAdd(f, LikeUserListFragment.TAG);
    }

    public void openUrl(String url)
    {
        Logger.traceWith(this, "url: " + url);
        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    public void openItemWebPage(Item item, int type)
    {
        // A null item is ignored. Otherwise the URL is built from the item's ISBN and type and
        // opened through ReadingActions.
        if (item != null)
        {
            String url = ServiceUrls.getProductUrlWithPaper(item.getIsbn(), type);
            Logger.traceWith(this, "url: " + url);
            ReadingActions.openWebview(this, url);
        }
    }

    public void shareFeed(Feed feed)
    {
        // When the feed shares another one (sourceId > 0 and the source is loaded), the source is
        // shared instead. It is stored on the application object, and the editor opens with type 3
        // and the paper id in the flags slot.
        Feed shareTarget = feed.getSourceId() > 0 && feed.getSourceFeed() != null ? feed.getSourceFeed() : feed;

        BookpleApplication app = (BookpleApplication)getApplicationContext();
        app.setShareFeedData(shareTarget);
        showNoteForPaper(feed.getPaperId());
    }

    public void shareFeedToNote(Feed feed)
    {
        BookpleApplication app = (BookpleApplication)getApplicationContext();
        app.setShareFeedData(feed);

        // A resharing feed opens the editor with type 3 and the paper id in the paper slot.
        // Otherwise startWriteForFeedType maps the feed type.
        if (feed.getSourceId() > 0 && feed.getSourceFeed() != null) {
            startWriteActivity(3, feed.getPaperId(), 0, 0, null);
        } else {
            startWriteForFeedType(feed.getFeedType(), feed.getPaperId());
        }
    }

    public void showWebView(String url, String title)
    {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setUrl(url, title);
        // Added as an overlay, so the web view sits on top and back reaches the web view branch in
        // onBackPressed.
        switchContentOverlay(fragment, WebViewFragment.TAG);
    }

    /** NetworkUtil tells the shell of each check: the alert bar follows the connection */
    public void onNetworkCheck()
    {
        // When connected the bar slides away. Otherwise it switches to its no-internet state and
        // slides in, both through the animation gate.
        if (NetworkUtil.isNetworkConnected(this))
        {
            hideLayout(networkAlertBar);
        } else if (networkAlertBar != null)
        {
            networkAlertBar.showNoInternet();
            showLayout(networkAlertBar);
        }
    }

    public void updateNetworkAlert()
    {
        // Same as onNetworkCheck but checks with a refresh. resetHeader wires it to the bar's
        // refresh button.
        if (NetworkUtil.isNetworkConnectedWithRefresh(this))
        {
            hideLayout(networkAlertBar);
        } else
        {
            if (networkAlertBar != null)
            {
                networkAlertBar.showNoInternet();
                showLayout(networkAlertBar);
            }
        }
    }

    public BitmapLoader getBPImageLoader()
    {
        // Created lazily when onCreate's instance is missing; getImageLoader below works the same
        // way.
        if (bitmapLoader == null)
        {
            bitmapLoader = new BitmapLoader(this);
        }
        return bitmapLoader;
    }

    public ImageLoader getImageLoader()
    {
        if (imageLoader == null)
        {
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }

    public int getNewNotiCount()
    {
        return notiCount;
    }

    public void checkCameraAndScan() {

        // Asks only on API 23 and later while the camera is denied. When a rationale should be
        // shown, the dialog leads to the app's settings page; otherwise it requests the camera
        // with code 12. With the permission in place, the scanner starts with request code 1200.
        if (AppUtils.isAtLeastApi23() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialogs.showMessageWithNoopNegative(this, R.string.appPermission_cameraForbarcode_deviceSetMove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            } else {
                AlertDialogs.showMessageWithNoopNegative(this, R.string.appPermission_cameraForbarcode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 12);
                    }
                });
            }

        } else {
            startActivityForResult(new Intent(this, ScannerActivity.class), 1200);
        }
    }

    public void showItemFriendFeed(boolean fromItemDetail, int itemID)
    {
        // Only a positive item id opens the list; zero or less only toasts in debug builds.
        if (itemID > 0)
        {
            ItemFriendFeedFragment f = new ItemFriendFeedFragment();
            f.setFeedParams( fromItemDetail, itemID);
            switchContentAdd(f,ItemFriendFeedFragment.logTag);
        }
        else
        {
            if (Logger.debugEnabled)
            {
                ToastHelper.showShortToast(this, "잘못된 아이템 ID");
            }
        }
    }

    public void showPhotoChooser(final int cropStart)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(getResources().getStringArray(R.array.settingUserPic), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int index)
            {
                // Index 0 is the album, using storage permission, code 10 and photo type 1. Index
                // 1 is the camera, using camera permission, code 11 and photo type 2. cropStart is
                // saved first so the permission callback can reuse it.
                if (index == 0) // 앨범에서 선택
                {
                    pendingCropStart = cropStart;

                    // When a rationale should be shown, the dialog sends the user to the app's
                    // settings page instead of asking again.
                    if (AppUtils.isAtLeastApi23() && (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED))
                    {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                        {
                            AlertDialogs.showMessageWithNoopNegative(MainActivity.this, R.string.appPermission_sd_deviceSetMove, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        } else
                        {
                            AlertDialogs.showMessageWithNoopNegative(MainActivity.this, R.string.appPermission_sd, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                                }
                            });
                        }
                    } else
                    {
                        startEditPhoto(1, pendingCropStart);
                    }
                } else if (index == 1) // 카메라 촬영
                {
                    pendingCropStart = cropStart;

                    if (AppUtils.isAtLeastApi23() && (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED))
                    {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA))
                        {
                            AlertDialogs.showMessageWithNoopNegative(MainActivity.this, R.string.appPermission_camera_deviceSetMove, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        } else
                        {
                            AlertDialogs.showMessageWithNoopNegative(MainActivity.this, R.string.appPermission_camera, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 11);
                                }
                            });
                        }
                    } else
                    {
                        startEditPhoto(2, pendingCropStart);
                    }
                }
            }
        });
        dialog.setCancelable(true);

        dialog.setNegativeButton(R.string.default_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        dialog.create().show();
    }

    public void startEditPhoto(int photoType, int cropStart)
    {
        Intent intent = new Intent(this, EditPhotoActivity.class);
        intent.putExtra("TYPE", photoType);
        intent.putExtra("PEN", false);

        // Crop extras are added only for a positive start. Example: 0 or -1 sends none, so the
        // editor uses its defaults; "PEN" is always false. The result comes back under 1111.
        if (cropStart > 0)
        {
            intent.putExtra("VIEW_MODE_CROPSTART", cropStart);
            intent.putExtra("CROP_NOMAINTAIN", false);
        }

        startActivityForResult(intent, 1111);
    }

    public void startTwitterLogin(final LoginCallback<String> callback)
    {
        // Each call replaces the previous manager. The SDK result arrives in onActivityResult
        // under 140, which forwards it here.
        twitterLoginManager = new TwitterLoginManager();
        twitterLoginManager.setCallback(new Callback<TwitterSession>()
        {
            @Override
            public void failure(TwitterException exception)
            {
                Logger.info("MainActivity", "setLoadTwitterLoginUrl exception : " + exception);
                ToastHelper.showShortToast(MainActivity.this, R.string.fail_snslogin);
                callback.onFailure(null);
            }

            @Override
            public void success(Result<TwitterSession> result)
            {
                try
                {
                    // On success the active session is read again from TwitterCore. Its token,
                    // secret and user name are saved through saveLoginUser, then the callback gets
                    // onSuccess(null).
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    TwitterAuthToken authToken = session.getAuthToken();
                    String userName = session.getUserName();
                    TwitterLoginManager.saveLoginUser(MainActivity.this, authToken.token, authToken.secret, true, userName);
                    Logger.info("MainActivity", "setLoadTwitterLoginUrl authToken received");
                    callback.onSuccess(null);
                } catch (Exception e)
                {
                }
            }
        });
        // The login flow starts from this activity, so its result returns to onActivityResult
        // above.
        twitterLoginManager.login(this);
    }
}
