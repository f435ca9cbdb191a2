/*
 * Builds the side navigation menu: it inflates the menu layout, registers itself as the click
 * listener for each menu entry, and shows the logged-in user's nickname and face image. In
 * onClick, a click is mapped to a newly configured content fragment and a tag, which
 * switchFragment passes to MainActivity.switchContent. Some entries instead open the write screen,
 * start an email, or reset shared flags. After each handled click except the test entry,
 * setAllClickAndUnclick repaints every id recorded in mArrayClickView so that only the chosen
 * entry is highlighted. Debug builds also get the quick-start, version and test entries, and show
 * the app version.
 */
package kr.co.belrolor.bookple.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.fragment.Action.LikeFragment;
import kr.co.belrolor.bookple.fragment.Action.LogFragment;
import kr.co.belrolor.bookple.fragment.Books.TotalBooksFragment;
import kr.co.belrolor.bookple.fragment.Feed.HotFeedFragment;
import kr.co.belrolor.bookple.fragment.Feed.NewsFeedFragment;
import kr.co.belrolor.bookple.fragment.Friend.FriendInvitationFragment;
import kr.co.belrolor.bookple.fragment.Friend.FriendsFragment;
import kr.co.belrolor.bookple.fragment.Friend.LeaderFragment;
import kr.co.belrolor.bookple.fragment.Item.ItemSearchFragment;
import kr.co.belrolor.bookple.fragment.Other.NotilistFragment;
import kr.co.belrolor.bookple.fragment.Other.QuickStartFragment;
import kr.co.belrolor.bookple.fragment.Other.WebViewFragment;
import kr.co.belrolor.bookple.fragment.Setting.SettingFragment;
import kr.co.belrolor.bookple.fragment.User.LeaderSummaryFragment;
import kr.co.belrolor.bookple.fragment.User.StampFragment;
import kr.co.belrolor.bookple.fragment.User.UserFeedFragment;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.model.ShareData;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.util.Log;

/**
 * Every menu view shares the single onClick dispatcher below, and views are told apart only by
 * their resource id, so each listener registered in onCreateView needs a matching case or it falls
 * to default.
 */
public class SidemenuFragment extends Fragment implements View.OnClickListener{
	
	CircleImageView2 mCircleImageView2_User;
	TextView mTextView_User;
	View mAllView;
	/**
	 * Ids of the entries that take part in highlighting, in registration order. Clickable views
	 * never added here, such as search, write, setting, add friend, log and contact, are never
	 * recolored by setAllClickAndUnclick.
	 */
	ArrayList<Integer> mArrayClickView = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here so onCreateView, setLoadingUser and onClick can use it. The cast assumes the
		// host is a MainActivity, while switchFragment checks the host again with instanceof
		// before using it.
		mMainActivity = (MainActivity) getActivity();
	}
	
	private MainActivity mMainActivity;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in mAllView because setAllClickAndUnclick looks up the entries
		// by id on it later, outside this method.
		View view = inflater.inflate(R.layout.fragment_sidemenu_main, null);
		mAllView = view;
		
		view.findViewById(R.id.sidemenu_layout_myfeed).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_layout_myfeed);
		
		view.findViewById(R.id.sidemenu_layout_feedtopic).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_layout_feedtopic);
		
		view.findViewById(R.id.sidemenu_LinearLayout_topSearch).setOnClickListener(this);
		view.findViewById(R.id.sidemenu_ImageButton_write).setOnClickListener(this);
		view.findViewById(R.id.sidemenu_ImageButton_setting).setOnClickListener(this);
		
		view.findViewById(R.id.sidemenu_LinearLayout_books).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_books);
		
		view.findViewById(R.id.sidemenu_LinearLayout_booksIng).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_booksIng);
		
		view.findViewById(R.id.sidemenu_LinearLayout_booksRead).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_booksRead);
		
		view.findViewById(R.id.sidemenu_LinearLayout_booksFiveStar).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_booksFiveStar);
		
		view.findViewById(R.id.sidemenu_LinearLayout_booksPurchase).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_booksPurchase);
		
		view.findViewById(R.id.sidemenu_LinearLayout_booksWizard).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_booksWizard);
		
		view.findViewById(R.id.sidemenu_LinearLayout_friendList).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_friendList);
		
		view.findViewById(R.id.sidemenu_LinearLayout_addFriend).setOnClickListener(this);
		view.findViewById(R.id.sidemenu_LinearLayout_InviteFriends).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_InviteFriends);
		view.findViewById(R.id.sidemenu_LinearLayout_LeaderFriends).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_LeaderFriends);
		
		view.findViewById(R.id.sidemenu_LinearLayout_actionNoti).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_actionNoti);
		
		view.findViewById(R.id.sidemenu_LinearLayout_actionStamp).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_actionStamp);
		
		view.findViewById(R.id.sidemenu_LinearLayout_actionLeader).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_actionLeader);
		
		view.findViewById(R.id.sidemenu_LinearLayout_actionStatistics).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_actionStatistics);
		
		view.findViewById(R.id.sidemenu_LinearLayout_actionLike).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_actionLike);
		
		view.findViewById(R.id.sidemenu_LinearLayout_actionLog).setOnClickListener(this);
		
		view.findViewById(R.id.sidemenu_LinearLayout_contact).setOnClickListener(this);
		view.findViewById(R.id.sidemenu_LinearLayout_guideFAQ).setOnClickListener(this);
		mArrayClickView.add(R.id.sidemenu_LinearLayout_guideFAQ);
		
		// The quick-start and version rows get a listener only in debug builds. The test row is
		// also made visible only there; otherwise it keeps whatever visibility the layout gives
		// it.
		if(Log.DEBUG) {
			view.findViewById(R.id.sidemenu_LinearLayout_guideQuick).setOnClickListener(this);
			view.findViewById(R.id.sidemenu_LinearLayout_Version).setOnClickListener(this);
			
			view.findViewById(R.id.sidemenu_LinearLayout_TEST).setVisibility(View.VISIBLE);
			view.findViewById(R.id.sidemenu_LinearLayout_TEST).setOnClickListener(this);
		}
		// The my-page row gets no listener here. It is listed so that clicks on the avatar or
		// nickname, which onClick rewrites to this id, highlight it.
		mArrayClickView.add(R.id.sidemenu_LinearLayout_my_page);
		
		mTextView_User = (TextView) view.findViewById(R.id.sidemenu_textView_mypage);
		mCircleImageView2_User = (CircleImageView2) view.findViewById(R.id.sidemenu_CircleImageView2);
		
		mCircleImageView2_User.setOnClickListener(this);
		mTextView_User.setOnClickListener(this);
		
		// Hides the background image inside the circle image template, so only the face image
		// shows.
		ImageView imageViewCircleBackground = (ImageView) mCircleImageView2_User.findViewById(R.id.templeteCircleImage2_ImageView_background);
		imageViewCircleBackground.setVisibility(View.GONE);
        
		// Must run after mTextView_User and mCircleImageView2_User are assigned above, because
		// setLoadingUser writes to both.
		setLoadingUser();
		
		TextView tvVersion = (TextView) view.findViewById(R.id.sidemenuMain_TextView_version);
		
		// In debug builds the version text is filled from the package info. If the package lookup
		// fails, the exception is swallowed and the layout's own text stays. Release builds hide
		// the whole version row instead.
		if(Log.DEBUG) {
			try {
				PackageInfo i = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0);
				tvVersion.setText("앱버전 : " + i.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				
			}
		}else {
			view.findViewById(R.id.sidemenu_LinearLayout_Version).setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Pixel size of the face image, cached for this instance; 0 means it has not been read yet, so
	 * the dimension resource is looked up only on the first call.
	 */
	int sizeCircle=0;
	/**
	 * Public so it can be called again to refresh the header. With no logged-in user it returns
	 * without changes, so any nickname and image shown before stay.
	 */
	public void setLoadingUser() 
	{
		BPUser mBPUser = AccountBP.getLoginUser(mMainActivity);
		if (mBPUser == null) {
			return;
		}

		mTextView_User.setText(mBPUser.szNickName);
		
		if(sizeCircle==0)
			sizeCircle = (int) mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		
		// Loads the face image URL built from szFaceImage into the inner face view as a square of
		// sizeCircle by sizeCircle pixels, passing photo_bg_friend as the drawable argument.
		mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(mBPUser.szFaceImage), mCircleImageView2_User.mImageViewFace, sizeCircle, sizeCircle, R.drawable.photo_bg_friend,0);
        
	}
	
	// Highlights the selected menu item and resets the background of the others
	public void setAllClickAndUnclick(int id)
	{
		for(int i=0;i<mArrayClickView.size();i++)
		{
			int getid = mArrayClickView.get(i);
			
			// Only an exact id match gets the blue background. An id that is not in the list, such
			// as the write button or contact, leaves every entry in its unselected color.
			if(getid == id)
			{
				mAllView.findViewById(getid).setBackgroundResource(R.color.default_color_blue);
			}else {
				// The my-page row has its own unselected color; every other listed row uses
				// sidemenu_background_2.
				if(getid == R.id.sidemenu_LinearLayout_my_page)
					mAllView.findViewById(getid).setBackgroundResource(R.color.sidemenu_background);
				else
					mAllView.findViewById(getid).setBackgroundResource(R.color.sidemenu_background_2);
					
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Not final: the my-page case rewrites it so that highlighting at the end targets the
		// listed row.
		int id = v.getId();
		
		Fragment newContent = null;
		String fragTag = null;
		
		switch (id) {
			
		case R.id.sidemenu_LinearLayout_topSearch ://상단 검색
			newContent = new ItemSearchFragment();
			fragTag = ItemSearchFragment.TAG;
			break;
		// The my-page row, the avatar and the nickname all open the same user feed for the user
		// returned by AccountBP.getStratLoginUser.
		case R.id.sidemenu_LinearLayout_my_page ://나의 페이지 
		case R.id.sidemenu_CircleImageView2 :
		case R.id.sidemenu_textView_mypage :
			UserFeedFragment fragment = new UserFeedFragment();
			fragment.setBPUser(AccountBP.getStratLoginUser(mMainActivity));
			newContent = fragment;
			fragTag = UserFeedFragment.TAG;

			fragment.setSideStart();

			id = R.id.sidemenu_LinearLayout_my_page;
			break;
			
			
		// The write screen is opened by the activity, so newContent stays null and no fragment is
		// switched; the highlight pass still runs and clears every entry.
		case R.id.sidemenu_ImageButton_write:
			//쓰기 
			
			mMainActivity.showWriteActivity();
			
			break;
		case R.id.sidemenu_ImageButton_setting: //세팅 
			
			SettingFragment settingFragment = new SettingFragment();
			settingFragment.setSideStart();
			newContent = settingFragment;
			fragTag = SettingFragment.TAG;
			
			break;

		case R.id.sidemenu_layout_myfeed ://내 피드(= 소식현황 )
			
			newContent = new NewsFeedFragment();
			fragTag = NewsFeedFragment.TAG;
			
			break;
		case R.id.sidemenu_layout_feedtopic ://이주의 인기 토픽 
			
			HotFeedFragment hotFeedFragment = new HotFeedFragment();
			hotFeedFragment.isSide = true;
			newContent = hotFeedFragment;
			fragTag = HotFeedFragment.TAG;
			
			break;
		// The six book entries each build a fresh TotalBooksFragment and choose its tab or mode.
		// Their tags differ: TAG_TOREAD, TAG_READING, TAG_PURCHASED and TAG_WIZRD, while the read
		// and five-star entries both use TotalBooksFragment.TAG.
		case R.id.sidemenu_LinearLayout_books ://책(위시 책)
			
			TotalBooksFragment totalFragment = new TotalBooksFragment();
			totalFragment.setSideStart(); 
			totalFragment.setTabWish();
			
			newContent = totalFragment;
			fragTag = TotalBooksFragment.TAG_TOREAD;
			
			break;
		case R.id.sidemenu_LinearLayout_booksIng ://책(읽고 있는 책)
			
			TotalBooksFragment totalFragment2 = new TotalBooksFragment();
			totalFragment2.setSideStart();
			totalFragment2.setTabING();
			
			newContent = totalFragment2;
			fragTag = TotalBooksFragment.TAG_READING;
			
			break;
		case R.id.sidemenu_LinearLayout_booksRead ://책(다 읽은 책)
			
			TotalBooksFragment totalFragment3 = new TotalBooksFragment();
			totalFragment3.setSideStart();
			totalFragment3.setTabDone();
			
			newContent = totalFragment3;
			fragTag = TotalBooksFragment.TAG;
			
			break;	
	
		case R.id.sidemenu_LinearLayout_booksFiveStar ://책(별5개)
			
			TotalBooksFragment totalFragment4 = new TotalBooksFragment();
			totalFragment4.setSideStart();
			totalFragment4.setTabFiveStar();
			
			newContent = totalFragment4;
			fragTag = TotalBooksFragment.TAG;
			
			break;
		case R.id.sidemenu_LinearLayout_booksPurchase ://책(구매내역)
			
			TotalBooksFragment totalFragment5 = new TotalBooksFragment();
			totalFragment5.setSideStart();
			totalFragment5.setPurchaseMode();
			
			newContent = totalFragment5;
			fragTag = TotalBooksFragment.TAG_PURCHASED;
			
			break;
			
		case R.id.sidemenu_LinearLayout_booksWizard ://책(북지니)
			
			TotalBooksFragment totalFragment6 = new TotalBooksFragment();
			totalFragment6.setSideStart();
			
			totalFragment6.setGenieMode();
			
			newContent = totalFragment6;
			fragTag = TotalBooksFragment.TAG_WIZRD;
			
			break;
		
		case R.id.sidemenu_LinearLayout_friendList ://친구 ( 친구 목록 )

			FriendsFragment friendsFragment = new FriendsFragment();
			friendsFragment.setSideStart();
			newContent = friendsFragment;
			fragTag = FriendsFragment.TAG;
			
			break;
		case R.id.sidemenu_LinearLayout_InviteFriends ://친구 ( 친구 초대 )
			
			FriendInvitationFragment friendInviteFragment = new FriendInvitationFragment();
			friendInviteFragment.setSideStart();
			newContent = friendInviteFragment;
			fragTag = FriendInvitationFragment.TAG;
			
			break;
		case R.id.sidemenu_LinearLayout_LeaderFriends ://친구 ( 리더친구 )
			LeaderFragment leaderFragment  = new LeaderFragment();
			leaderFragment.setSideStart();
			newContent = leaderFragment;
			fragTag = LeaderFragment.TAG;
			break;
		case R.id.sidemenu_LinearLayout_actionNoti ://액션 ( 알림 )
			NotilistFragment noti = new NotilistFragment();
			noti.setSideStart();
			
			newContent = noti;
			fragTag = NotilistFragment.TAG;
			break;
		case R.id.sidemenu_LinearLayout_actionLeader ://액션 ( 리더 )
			LeaderSummaryFragment leader = new LeaderSummaryFragment();
			leader.setSideStart();
			newContent = leader;
			fragTag = LeaderSummaryFragment.TAG;
			
			break;
		case R.id.sidemenu_LinearLayout_actionStatistics ://액션 ( 통계 )
			
			// Statistics reuses WebViewFragment, configured by setISStatics instead of a URL. It
			// shares WebViewFragment.TAG with the FAQ entry below.
			WebViewFragment stat = new WebViewFragment();
			stat.setISStatics(mMainActivity);
			stat.setIsInit(true,true);
			newContent = stat;
			fragTag = WebViewFragment.TAG;
			break;
		case R.id.sidemenu_LinearLayout_actionLike ://액션 ( 좋아요 )
			
			LikeFragment like = new LikeFragment();
			like.setSideStart();
			newContent = like;
			fragTag = LikeFragment.TAG;		
			break;
		case R.id.sidemenu_LinearLayout_actionLog ://액션 ( 로그 )
			
			// The log fragment is created without setSideStart, and its id is not in
			// mArrayClickView, so clicking it clears every highlight.
			newContent = new LogFragment();
			fragTag = LogFragment.TAG;		
			break;

		case R.id.sidemenu_LinearLayout_actionStamp ://액션 ( 도장 )
			
			StampFragment stamp = new StampFragment();
			stamp.setSideStart();
			newContent = stamp;
			fragTag = StampFragment.TAG;		
			break;	
			
		case R.id.sidemenu_LinearLayout_guideQuick ://이용안내 ( 빠른시작 )
		
			newContent = new QuickStartFragment();
			// QuickStartFragment's tag is taken from its class's simple name rather than from a
			// TAG field.
			fragTag = QuickStartFragment.class.getSimpleName();
			break;
		case R.id.sidemenu_LinearLayout_guideFAQ ://이용안내 ( 자주하는 질문 )
			
			WebViewFragment webViewFragment = new WebViewFragment();
					
			webViewFragment.setUrl(AladinURLInfo.getAladin_faq(), mMainActivity.getString(R.string.header_faq));
			webViewFragment.setIsInit(true,true);
			newContent = webViewFragment;
			fragTag = WebViewFragment.TAG;
			break;
		case R.id.sidemenu_LinearLayout_contact ://문의하기 

			// Starts an email through SendingHendler with null as the second argument; no fragment
			// is shown.
			SendingHendler.setSendEmail(mMainActivity, null);
			break;
	
		// Turns off two ShareData flags. It returns before highlighting, so the current selection
		// stays as it is.
		case R.id.sidemenu_LinearLayout_TEST://테스트 
			
			ShareData.setInfoBook(mMainActivity, false);
			ShareData.setInfoNote(mMainActivity, false);
		
			return;

		// Reached by views with a listener but no case, such as add friend and version. Nothing is
		// switched, and then all highlights are reset.
		default:
			break;
		}
		
		// Only the cases that built a fragment switch content; write, contact and default skip
		// this step.
		if(newContent != null)
			switchFragment(newContent,fragTag);
		
		setAllClickAndUnclick(id);
	}
	
	/**
	 * Drops the request when the fragment is detached (getActivity returns null) or when the host
	 * is not a MainActivity, so a late click cannot crash.
	 */
	private void switchFragment(Fragment fragment, String fragTag) {
		if (getActivity() == null)
			return;
		if(getActivity() instanceof MainActivity){
			MainActivity fca = (MainActivity) getActivity();
			fca.switchContent(fragment,fragTag);
		}
	}
	
}
