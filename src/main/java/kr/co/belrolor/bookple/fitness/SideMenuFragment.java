/*
 * Builds the app's side navigation menu and turns taps on its rows into screen changes in the host
 * activity. In onCreateView it wires this fragment as the click listener of each row, records the
 * ids of rows that can show a selected state, seeds the notification badge from MainActivity and
 * fills the profile name and picture from the session. onClick switches on the tapped view id,
 * creates and configures a destination fragment with a stack tag, and hands both to MainActivity
 * through navigate. It then updates which row appears selected. onCreate must run before
 * onCreateView, because the view setup reads the notification count and profile through the stored
 * activity.
 */
package kr.co.belrolor.bookple.fitness;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.fragment.Other.WebViewFragment;
import kr.co.belrolor.bookple.fragment.Other.NotificationFragment;
import kr.co.belrolor.bookple.fragment.Other.QuickStartFragment;
import kr.co.belrolor.bookple.friendrecom.LikeFragment;
import kr.co.belrolor.bookple.friendrecom.FriendRecomFragment;
import kr.co.belrolor.bookple.bookshelf.BookcaseFragment;
import kr.co.belrolor.bookple.feed.HotNewsFragment;
import kr.co.belrolor.bookple.feed.NewsFeedFragment;
import kr.co.belrolor.bookple.feed.TodayFragment;
import kr.co.belrolor.bookple.friend.FriendLeaderFragment;
import kr.co.belrolor.bookple.friend.FriendInviteFragment;
import kr.co.belrolor.bookple.friend.FriendInviteFragment2;
import kr.co.belrolor.bookple.friend.FriendListFragment;
import kr.co.belrolor.bookple.bookdetail.ItemSearchFragment;
import kr.co.belrolor.bookple.setting.SettingFragment;
import kr.co.belrolor.bookple.stamp.LeaderSummaryFragment;
import kr.co.belrolor.bookple.stamp.StampsFragment;
import kr.co.belrolor.bookple.stamp.UserProfileFragment;
import kr.co.belrolor.bookple.reward2.RewardHistoryFragment;
import kr.co.belrolor.bookple.reward2.RewardMonthFragment;
import kr.co.belrolor.bookple.reward2.RewardRankingFragment;
import kr.co.belrolor.bookple.reward2.RewardSettingFragment;
import kr.co.belrolor.bookple.reward2.RewardDailyFragment;
import kr.co.belrolor.bookple.reward2.RewardGuideFragment;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

public class SideMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreate by a plain cast, so a host that is not a MainActivity fails there with
	 * ClassCastException. Used afterwards by onCreateView, loadProfile and onClick without a null
	 * check.
	 */
	private MainActivity mainActivity;
	View rootView;

	/**
	 * Ids of the rows whose selected flag updateSelection sets or clears. Rows never added here,
	 * such as addFriend, actionLog, contact and the top buttons, are never marked selected.
	 */
	ArrayList<Integer> badgeMenuIds = new ArrayList<Integer>();
	/**
	 * Zero means the profile image size has not been read yet; loadProfile resolves it once and
	 * keeps it.
	 */
	int imageSize = 0;
	/**
	 * Last value given to setNoticeCount, before the cap of 99 used for display.
	 */
	int noticeCount = 0;
	
	CircleImageView2 profileImage;
	TextView mypageText;
	TextView noticeBadge;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored here so onCreateView, which runs after onCreate, can read the notification count
		// and session data through it.
		mainActivity = (MainActivity) getActivity();

		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null parent, the layout_ attributes of the layout root are not resolved against
		// the container; the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_sidemenu_main, null);
		rootView = view;

		// Each row registers this fragment as its listener, and its id goes into badgeMenuIds only
		// when it should show a selected state.
		rootView.findViewById(R.id.sidemenu_layout_myfeed).setOnClickListener(this); //내피드
		badgeMenuIds.add(R.id.sidemenu_layout_myfeed);
		rootView.findViewById(R.id.sidemenu_layout_feedtopic).setOnClickListener(this); //같다 피드
		badgeMenuIds.add(R.id.sidemenu_layout_feedtopic);

		rootView.findViewById(R.id.sidemenu_Button_topSearch).setOnClickListener(this);
		rootView.findViewById(R.id.sidemenu_Button_write).setOnClickListener(this);
		rootView.findViewById(R.id.sidemenu_ImageButton_setting).setOnClickListener(this);
		

		// //--------------- <책선반> ---------------- //
		rootView.findViewById(R.id.sidemenu_LinearLayout_books).setOnClickListener(this); //책선반
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_books);
		rootView.findViewById(R.id.sidemenu_LinearLayout_booksIng).setOnClickListener(this); //읽고있는책
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_booksIng);
		rootView.findViewById(R.id.sidemenu_LinearLayout_booksRead).setOnClickListener(this); //다읽은책
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_booksRead);
		rootView.findViewById(R.id.sidemenu_LinearLayout_booksFiveStar).setOnClickListener(this); //5점책
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_booksFiveStar);
		rootView.findViewById(R.id.sidemenu_LinearLayout_booksPurchase).setOnClickListener(this); //최근구매
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_booksPurchase);
		rootView.findViewById(R.id.sidemenu_LinearLayout_booksWizard).setOnClickListener(this); //보관함
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_booksWizard);

		
		// //--------------- <친구목록> ---------------- //
		rootView.findViewById(R.id.sidemenu_LinearLayout_friendList).setOnClickListener(this); //친구목록
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_friendList);
		// No case in onClick matches this id, so a tap reaches default and does not navigate.
		// updateSelection then finds no matching entry and clears every row's selected state.
		rootView.findViewById(R.id.sidemenu_LinearLayout_addFriend).setOnClickListener(this); //친구추가
		rootView.findViewById(R.id.sidemenu_LinearLayout_InviteFriends).setOnClickListener(this); //친구초대
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_InviteFriends);
		rootView.findViewById(R.id.sidemenu_LinearLayout_LeaderFriends).setOnClickListener(this); //친구초대
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_LeaderFriends);
		rootView.findViewById(R.id.sidemenu_LinearLayout_Rank4list).setOnClickListener(this); //베스트장서
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_Rank4list);

		
		// //--------------- <알리기> ---------------- //
		rootView.findViewById(R.id.sidemenu_LinearLayout_actionNoti).setOnClickListener(this); //알림
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_actionNoti);
		rootView.findViewById(R.id.sidemenu_LinearLayout_actionStamp).setOnClickListener(this); //도장
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_actionStamp);
		rootView.findViewById(R.id.sidemenu_LinearLayout_actionLeader).setOnClickListener(this); //전도사
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_actionLeader);
		rootView.findViewById(R.id.sidemenu_LinearLayout_actionStatistics).setOnClickListener(this); //통계
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_actionStatistics);
		rootView.findViewById(R.id.sidemenu_LinearLayout_oldTodayFeed).setOnClickListener(this); //오늘의 피드
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_oldTodayFeed);
		rootView.findViewById(R.id.sidemenu_LinearLayout_actionLike).setOnClickListener(this); //좋아요
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_actionLike);
		// This row is not recorded, so opening it through onClick also leaves no menu row
		// selected.
		rootView.findViewById(R.id.sidemenu_LinearLayout_actionLog).setOnClickListener(this); //추천한 로그
		

		
		// //--------------- <가이드> ---------------- //
		rootView.findViewById(R.id.sidemenu_LinearLayout_contact).setOnClickListener(this);
		
		rootView.findViewById(R.id.sidemenu_LinearLayout_guideFAQ).setOnClickListener(this); //FAQ
		badgeMenuIds.add(R.id.sidemenu_LinearLayout_guideFAQ);


		// The method reference this::onClick behaves the same as passing this as the listener.
		rootView.findViewById(R.id.sidemenu_ll_Reward_Daily).setOnClickListener(this::onClick); // 01. 일간
		badgeMenuIds.add(R.id.sidemenu_ll_Reward_Daily);
		rootView.findViewById(R.id.sidemenu_ll_Reward_Monthly).setOnClickListener(this::onClick); // 02. 월간
		badgeMenuIds.add(R.id.sidemenu_ll_Reward_Monthly);
		rootView.findViewById(R.id.sidemenu_ll_Reward_Guide).setOnClickListener(this::onClick); // 03. 멘토 가이드
		badgeMenuIds.add(R.id.sidemenu_ll_Reward_Guide);
		rootView.findViewById(R.id.sidemenu_ll_Reward_Ranking).setOnClickListener(this::onClick); // 04. 전체멘토 Top 보기
		badgeMenuIds.add(R.id.sidemenu_ll_Reward_Ranking);
		rootView.findViewById(R.id.sidemenu_ll_Reward_Settings).setOnClickListener(this::onClick); // 05. 교환설정
		badgeMenuIds.add(R.id.sidemenu_ll_Reward_Settings);
		rootView.findViewById(R.id.sidemenu_ll_Reward_History).setOnClickListener(this::onClick); // 06. 교환내역
		badgeMenuIds.add(R.id.sidemenu_ll_Reward_History);

		// Quick start, version and test rows get listeners only when debug logging is on, and the
		// test row is made visible only then.
		if(Logger.debugEnabled){
			rootView.findViewById(R.id.sidemenu_LinearLayout_guideQuick).setOnClickListener(this); //빠른예제
			rootView.findViewById(R.id.sidemenu_LinearLayout_Version).setOnClickListener(this); //버전정보
			this.rootView.findViewById(R.id.sidemenu_LinearLayout_TEST).setVisibility(View.VISIBLE); //테스트
			this.rootView.findViewById(R.id.sidemenu_LinearLayout_TEST).setOnClickListener(this);
		} 
		
		rootView.findViewById(R.id.sidemenu_LinearLayout_my_page).setOnClickListener(this::onClick); // 내 프로필 아래 버튼
		mypageText = (TextView) rootView.findViewById(R.id.sidemenu_textView_mypage);

		// The background ImageView inside the circular profile view is hidden; loadProfile fills
		// the face icon on top of it.
		profileImage = rootView.findViewById(R.id.sidemenu_CircleImageView2);
		((ImageView)profileImage.findViewById(R.id.templeteCircleImage2_ImageView_background)).setVisibility(View.GONE);

		rootView.findViewById(R.id.sidemenu_Button_notice).setOnClickListener(this::onClick);// 알림 아이콘
		
		noticeBadge = (TextView) rootView.findViewById(R.id.sidemenu_TextView_notice);

		// Seeds the badge from the activity's count; later changes arrive through setNoticeCount.
		this.noticeCount = mainActivity.getNewNotiCount();
		setNoticeCount(this.noticeCount);

		// Must follow the lookups of mypageText and profileImage above, because loadProfile writes
		// into both.
		loadProfile();

		TextView versionTextView = (TextView) rootView.findViewById(R.id.sidemenuMain_TextView_version);
		
		// Only debug builds show the app version. If the package lookup throws
		// NameNotFoundException, the text keeps whatever the layout set.
		if(Logger.debugEnabled){
			PackageInfo pInfo; 
			String ver = ""; 
		   try {
				pInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
				ver = pInfo.versionName;
				versionTextView.setText("앱버전 : " + ver);
		 	} catch (PackageManager.NameNotFoundException e) {
				
			}
			
		}else{
			// Outside debug builds the version row is removed from the layout instead.
			rootView.findViewById(R.id.sidemenu_LinearLayout_Version).setVisibility(View.GONE); //버전정보
		}
	
		return view;
	}

	/**
	 * Reads the logged-in Blog from SessionManager; when it is null nothing on screen changes.
	 * Fragment.getResources throws IllegalStateException when the fragment is not attached, and
	 * the catch below absorbs that, leaving the image unloaded.
	 */
	public void loadProfile(){
		Blog blog = SessionManager.getBlog(mainActivity);
		if(blog != null){
			try {
				mypageText.setText(blog.getNickName());
				
				if(imageSize == 0){
					imageSize = getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
				}
				// Loads the face image URL into the inner faceIcon as a square of imageSize
				// pixels, with photo_bg_friend as the placeholder drawable.
				mainActivity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(blog.getFaceImage()), profileImage.faceIcon, imageSize, imageSize, R.drawable.photo_bg_friend, 0);
				
			} catch (Exception e) {
				// Any failure is only printed. The nickname may already be set while the picture
				// stays unchanged.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Needs noticeBadge, so it can only be called after onCreateView. For example, 150 shows "99",
	 * 5 shows "5", and 0 or a negative value hides the badge.
	 */
	public void setNoticeCount(int  Count) {
		noticeCount = Count;
		if (Count > 0) {
			noticeBadge.setVisibility(View.VISIBLE);
			if (noticeCount > 99) {
				noticeBadge.setText("99");
			} else {
				noticeBadge.setText(String.valueOf(noticeCount));
			}
		} else {
			noticeBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops the request silently when the fragment is detached or hosted by another activity type.
	 * Otherwise it switches content with the slide path value and true as the last argument.
	 */
	private void navigate(Fragment fragment, String homeStackTag) {
		if (getActivity() != null) {
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).switchContentInternal(fragment, homeStackTag, CommonData.EVENT_VALUE_PATH_SLIDE, true);
			}
		}
	}
	
	/**
	 * Visits every recorded id and marks only the one equal to id as selected. For example,
	 * passing the booksRead id selects that row and deselects all the others. An id that was never
	 * recorded leaves all rows deselected. Requires rootView from onCreateView.
	 */
	public void updateSelection(int id){
		int menuId;
		for(int i=0; i<badgeMenuIds.size(); i++ ){
			menuId = badgeMenuIds.get(i);
			if (menuId == id) {
				rootView.findViewById(menuId).setSelected(true);
			} else {
				rootView.findViewById(menuId).setSelected(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each case either fills fragment and homeStackTag for navigate, or acts directly (write,
		// contact, test) and leaves fragment null.
		int id = v.getId();
		Fragment fragment = null;
		String homeStackTag = null;

		switch (id) {
		case R.id.sidemenu_Button_topSearch:

			fragment = new ItemSearchFragment();
			homeStackTag = ItemSearchFragment.TAG;
			break;

		case R.id.sidemenu_Button_notice: // 알림
		case R.id.sidemenu_LinearLayout_actionNoti: //알림하기

			// The header button and the menu row share one case, so both open the same
			// notification screen configured for a side-menu start.
			fragment = new NotificationFragment();
			((NotificationFragment) fragment).enableSideStart();
			homeStackTag = NotificationFragment.TAG;
			break;

		case R.id.sidemenu_ll_Reward_Daily: //01. 리워드: 일간
			fragment = new RewardDailyFragment();
			((RewardDailyFragment) fragment).markFromDetail();
			// Some reward cases pass a string literal as the stack tag and others a class
			// constant; either way the tag is handed unchanged to switchContentInternal.
			homeStackTag = "RewardDaily";
			break;

		case R.id.sidemenu_ll_Reward_Monthly: //02. 리워드: 월간
			fragment = new RewardMonthFragment();
			((RewardMonthFragment) fragment).enableTitleOverride();
			homeStackTag = kr.co.belrolor.bookple.reward2.RewardMonthFragment.TAG;
			break;

		case R.id.sidemenu_ll_Reward_Guide: //03. 리워드: 멘토 가이드
			fragment = new RewardGuideFragment();
			((RewardGuideFragment) fragment).setSideMenu();
			homeStackTag = "RewardGuide";
			break;

		case R.id.sidemenu_ll_Reward_Ranking: //04. 리워드: 전체멘토 Top 보기
			fragment = new RewardRankingFragment();
			((RewardRankingFragment) fragment).markFromSideMenu();
			homeStackTag = "RewardRank";
			break;

		case R.id.sidemenu_ll_Reward_Settings: //05. 리워드: 교환설정
			fragment = new RewardSettingFragment();
			((RewardSettingFragment) fragment).setFromSideMenu();
			homeStackTag = "RewardSetting";
			break;

		case R.id.sidemenu_ll_Reward_History: //06. 리워드: 교환내역
			fragment = new RewardHistoryFragment();
			((RewardHistoryFragment) fragment).enableHomeMode();
			homeStackTag = kr.co.belrolor.bookple.reward2.RewardHistoryFragment.TAG;
			break;

		case R.id.sidemenu_Button_write: //등록

			// Starts writing directly through the activity. With fragment left null, navigate is
			// skipped, but updateSelection still runs with an unrecorded id and clears the
			// selection.
			mainActivity.startWriting();
			break;

		case R.id.sidemenu_LinearLayout_my_page: //내 프로필

			fragment = new UserProfileFragment();
			((UserProfileFragment) fragment).setBlog(SessionManager.getBlogFromToken(mainActivity));
			homeStackTag = UserProfileFragment.TAG;
			((UserProfileFragment)fragment).markBsideStart();
			break;

		case R.id.sidemenu_ImageButton_setting:

			fragment = new SettingFragment();
			((SettingFragment) fragment).enableAltHeader();
			homeStackTag = SettingFragment.TAG;
			break;

		
		// //--------------- <책선반> ---------------- //

		case R.id.sidemenu_LinearLayout_books: // 전체 책선반

			// All six shelf rows build a BookcaseFragment and choose its contents with a mode
			// setter after setFromMainTab. The full shelf and the five-star shelf both use
			// BookcaseFragment.TAG as their stack tag.
			fragment = new BookcaseFragment();
			((BookcaseFragment) fragment).setFromMainTab();
			((BookcaseFragment) fragment).setWishMode();
			homeStackTag = BookcaseFragment.TAG;
			break;

		case R.id.sidemenu_LinearLayout_booksIng: // 읽고 있는 책

			fragment = new BookcaseFragment();
			((BookcaseFragment) fragment).setFromMainTab();
			((BookcaseFragment) fragment).setReadingMode();
			homeStackTag = BookcaseFragment.SCREEN_READING;
			break;

		case R.id.sidemenu_LinearLayout_booksRead: // 다 읽은 책

			fragment = new BookcaseFragment();
			((BookcaseFragment) fragment).setFromMainTab();
			((BookcaseFragment) fragment).setReadMode();
			homeStackTag = BookcaseFragment.SCREEN_READ;
			break;

		case R.id.sidemenu_LinearLayout_booksFiveStar: // 5점 ★★★★★

			fragment = new BookcaseFragment();
			((BookcaseFragment) fragment).setFromMainTab();
			((BookcaseFragment) fragment).setFiveStarMode();
			homeStackTag = BookcaseFragment.TAG;
			break;

		case R.id.sidemenu_LinearLayout_booksPurchase: // 최근 구매

			fragment = new BookcaseFragment();
			((BookcaseFragment) fragment).setFromMainTab();
			((BookcaseFragment) fragment).setPurchasedMode();
			homeStackTag = BookcaseFragment.SCREEN_PURCHASED;
			break;

		case R.id.sidemenu_LinearLayout_booksWizard: // 보관함

			fragment = new BookcaseFragment();
			((BookcaseFragment) fragment).setFromMainTab();
			((BookcaseFragment) fragment).setRecommendMode();
			homeStackTag = BookcaseFragment.SCREEN_WIZARD;
			break;

		// ************************ <피드> ************************


		case R.id.sidemenu_layout_myfeed:

			fragment = new NewsFeedFragment();
			homeStackTag = NewsFeedFragment.LOG_TAG;

			break;

		case R.id.sidemenu_layout_feedtopic:

			fragment = new HotNewsFragment();
			((HotNewsFragment) fragment).topicMode = true;
			homeStackTag = HotNewsFragment.logTag;

			break;

		
		// ************************ <친구목록> ************************

		case R.id.sidemenu_LinearLayout_friendList: //친구/다른서재

			fragment = new FriendListFragment();
			((FriendListFragment) fragment).enableBackHeader();
			homeStackTag = FriendListFragment.FRIENDS_TAG;
			break;

		case R.id.sidemenu_LinearLayout_LeaderFriends:
			
			fragment = new FriendInviteFragment2();
			((FriendInviteFragment2) fragment).enableInviteHeader();	
			homeStackTag = FriendInviteFragment2.fragmentName;
			
			break;
				
		case R.id.sidemenu_LinearLayout_InviteFriends: //베스트전도사
			
			fragment = new FriendLeaderFragment();
			((FriendLeaderFragment) fragment).enableLeaderHeader();
			homeStackTag = FriendLeaderFragment.SEARCHING_MANIA_NAME;

			break;

		case R.id.sidemenu_LinearLayout_Rank4list: //추천친구

			fragment = new FriendInviteFragment();
			homeStackTag = FriendInviteFragment.friendsTag;
			
			break;

		
		// ************************ <오늘의 피드> ************************


		case R.id.sidemenu_LinearLayout_oldTodayFeed:

			fragment = new TodayFragment();
			((TodayFragment) fragment).setOldToday();
			homeStackTag = TodayFragment.LOG_TAG;
			
			break;

		
		// ************************ <도장/전도사/통계/좋아요/좋아요추천> ************************

		case R.id.sidemenu_LinearLayout_actionStamp: //도장

			fragment = new StampsFragment();
			((StampsFragment) fragment).enableAltHeader(); 
			homeStackTag = StampsFragment.TAG;
			break;

		case R.id.sidemenu_LinearLayout_actionLeader: //전도사

			fragment = new LeaderSummaryFragment();
			((LeaderSummaryFragment) fragment).initCurrentUser();
			homeStackTag = LeaderSummaryFragment.TAG;
			break;

		case R.id.sidemenu_LinearLayout_actionStatistics: //통계

			fragment = new WebViewFragment();
			((WebViewFragment)fragment).setISStatics(mainActivity);
			((WebViewFragment) fragment).setIsInit(true, true);
			homeStackTag = WebViewFragment.TAG_STATISTIC;
			break;

		case R.id.sidemenu_LinearLayout_actionLike: //좋아요

			fragment = new LikeFragment(); 
			((LikeFragment) fragment).enableBackHeader();
			homeStackTag = LikeFragment.TAG;
			break;

		case R.id.sidemenu_LinearLayout_actionLog: //추천로그

			fragment = new FriendRecomFragment();
			homeStackTag = FriendRecomFragment.logTag;
			break;

		
		// ************************ <1:1 문의> ************************

		case R.id.sidemenu_LinearLayout_contact:

			// Sends an inquiry email through ReadingActions with a null second argument and opens
			// no fragment.
			ReadingActions.sendInquiryEmail(mainActivity, null);

			break;

		
		// ************************ <FAQ> ************************

		case R.id.sidemenu_LinearLayout_guideFAQ:

			fragment = new WebViewFragment();
			((WebViewFragment) fragment).setUrl(ServiceUrls.getFaqUrl(), this.getString(R.string.header_faq));
			((WebViewFragment) fragment).setIsInit(true, true);
			homeStackTag = WebViewFragment.TAG_FAQ;
			break;

		// ************************ <빠른 예제> , 버전 ************************

		case R.id.sidemenu_LinearLayout_guideQuick:

			fragment = new QuickStartFragment();
			// The tag is the class's simple name, since no TAG constant is used for this screen.
			homeStackTag = QuickStartFragment.class.getSimpleName();
			break;
		
		case R.id.sidemenu_LinearLayout_Version: //버전정보
			
			// Opens nothing; the tap only reaches updateSelection, which clears the selection
			// because this id is not recorded.
			break;
			
		case R.id.sidemenu_LinearLayout_TEST:
			
			// Sets four ShareData flags to false and returns early, so unlike every other case it
			// skips navigation and leaves the current selection as it was.
			ShareData.setInfoBook(mainActivity, false);
			ShareData.setInfoBookUnderline(mainActivity, false);
			ShareData.setInfoNote(mainActivity, false);
			ShareData.setInfoConvert(mainActivity, false);

			
			
			return;
			
		default:

			break;
		}

		// Cases that act directly or match nothing leave fragment null and open no screen.
		if (fragment != null) {
			navigate(fragment, homeStackTag);
		}

		// Runs for every id except the test row, including ids that are not recorded, which
		// deselect all rows.
		updateSelection(id);

	}
}
