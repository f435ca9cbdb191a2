/*
 * Shows one user's profile as a ListView: a header with face, nickname, header image, friend
 * button and activity sections (book groups, friends, stamps, statistics), followed by that user's
 * feed with paging at the bottom. The caller supplies the user through setBPUser or setBPUserKey
 * before the view is built. onCreateView then either redraws from cached fields or calls
 * getUserInfoAndActvitiy, which on a worker thread loads the user detail, then the activity
 * summary carrying the first feed page, and posts each UI update through mHandler. Scrolling to
 * the end calls getMorebBottomFeed, which pages with the summary's bottom key and appends to the
 * same feed list, guarded by mLockListView. The header image changes by uploading a picked file or
 * applying a chosen URL, and the feed-change callbacks keep list and header fields in step with
 * edits made elsewhere.
 */
package kr.co.belrolor.bookple.fragment.User;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPStampData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserActivitySummary;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserDetail;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.dialog.FeedChangeDialog;
import kr.co.belrolor.bookple.fragment.Feed.AdapterNewsFeed;
import kr.co.belrolor.bookple.fragment.Feed.InferfaceFeedChange;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.listener.OnSelectedDefaultImageListener;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroupListener;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView3;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView43;
import kr.co.belrolor.util.Log;

public class UserFeedFragment extends Fragment implements AbsListView.OnScrollListener, ItemListener, View.OnClickListener,InferfaceFeedChange,ImageLoaderInterface{

	public static String TAG ="profile";
	private MainActivity mMainActivity;
	FeedChangeDialog mListDialog;
	/**
	 * Chooses the main header style in onCreateView: true gives the menu variant, false the back
	 * variant. It must be set through setSideStart before the view is created to have any effect.
	 */
	boolean mIsSideStart = false;	//	사이드 메뉴 클리시
	ListView mListViewUserfeed;
	SwipeRefreshLayout mSwipe;
	View mViewListHeader,mViewListHeaderActive,mViewFooter;
	/**
	 * Rebuilt by every setFeedlist call. setHeaderUser, the paging code and the feed-change
	 * callbacks all call notifyDataSetChanged on it, so it must exist before any of them run.
	 */
	AdapterNewsFeed mAdapterUserFeed;
	/**
	 * Every UI update from the worker threads and from WaitDialog runnables is posted through this
	 * handler rather than touching views directly.
	 */
	Handler mHandler = new Handler();
	WaitDialog mWaitDialog;
	/**
	 * Replaced wholesale by the worker thread in getUserInfoAndActvitiy. Its bpFeedAllData list is
	 * the feed the adapter shows, and the list that paging appends to.
	 */
	BPUserActivitySummary mBpUserActivitySummary;	// 액티버티
	BPUserManager bpUserManager;
	BPFeedManager mBpFeedManager;
	/**
	 * Null until the first successful detail load. onCreateView treats a non-null value plus a
	 * non-empty feed as a cache and skips the network.
	 */
	BPUserDetail mBPUserDetail;
	/**
	 * The profile being shown. It may hold only a customer key (see setBPUserKey) until the detail
	 * load replaces it with the server's full user.
	 */
	BPUser mBpUser;
	TextView mTextviewUsernick;
	ImageView mImageViewHeader;
	View mViewFeedcountlayout;
	Button mButtonFriend;
	/**
	 * Set by setFeedDataNew when the own profile's feed changes elsewhere. onResume consumes it to
	 * trigger one reload, and onCreateView clears it because it builds fresh state anyway.
	 */
	boolean misNewLoad = false;
	/**
	 * Starts true, so scrolling cannot page before the first load. It is released only when that
	 * load finds a non-empty bottom key, or when a page request finishes.
	 */
	boolean mLockListView = true;
	int mFirstVisibleItem =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken once here. The rest of the class assumes the host is MainActivity and calls its
		// navigation and header methods through this field.
		mMainActivity = (MainActivity) getActivity();
		// The managers and an empty summary are created once per fragment instance, so they
		// survive view rebuilds. setFeedlist, called from onCreateView, reads this summary's feed
		// list before any load, so the summary must already exist at that point.
		mBpFeedManager = new BPFeedManager(mMainActivity);
		mBpUserActivitySummary = new BPUserActivitySummary();
		bpUserManager = new BPUserManager(mMainActivity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The platform recreates fragments through a public no-argument constructor, so the user must
	 * be passed later through the setters rather than here.
	 */
	public UserFeedFragment() {
	}

	/*	메인에서 왼쪽(주제목록/사이드메을) 버튼 클릭 */
	public void setSideStart(){
		// Only affects which header onCreateView applies, so it is meaningful only before the view
		// is created.
		mIsSideStart = true;
	}
	
	/**
	 * Keeps the given object as the profile user. A null user makes getUserInfoAndActvitiy skip
	 * every request and only turn the loading indicator off.
	 */
	public void setBPUser(BPUser bpUser) {
		mBpUser = bpUser;
		if (bpUser != null) {
			Log.eMethod(this, bpUser.szCustKey);
		}
	}

	public void setBPUserKey(String custkey) {
		// Builds a minimal user holding just the key. Nickname and face stay empty until
		// getUserInfoAndActvitiy replaces mBpUser with the detail's full user.
		mBpUser = new BPUser();
		mBpUser.szCustKey = custkey;
		if (custkey != null) {
			Log.eMethod(this, custkey);
		}
	}

	/**
	 *	메인 헤더 UI
	 */
	public void setHeaderUI_back() {
		// Sets the host's header to the back-button style with the profile title. onCreateView
		// picks this style when the fragment was not opened from the side menu.
		MainActivity activity = (MainActivity) getActivity();
		activity.set_L_back_Title(getResources().getString(R.string.header_profile));
	}

	/**	메인 헤더 UI */
	public void setHeaderUI_menu() {
		MainActivity activity = (MainActivity) getActivity();
		activity.set_L_menu_Title(getResources().getString(R.string.header_profile));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView ");
		// view 생성
		View view = inflater.inflate(R.layout.fragment_feed_user, null);
		// ui
		mWaitDialog = new WaitDialog(mMainActivity);
		// The swipe refresh triggers a reload with isTopLoading true, which skips the centre
		// loading indicator and relies on the swipe spinner that the load clears at the end.
		mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.userFeed_swipe);
		mListViewUserfeed = (ListView) view.findViewById(R.id.userFeed_listView_feed);
		mListViewUserfeed.setOnScrollListener(this);
		mSwipe.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e(TAG, "mListViewMainfeed onRefresh");
				getUserInfoAndActvitiy(true);
			}
		});
		
		// The count is read only for the log line below.
		int count = mMainActivity.getFragmentcount();
		Log.e(TAG, "onCreateView mBsideStart: " + mIsSideStart + " , count"+count);
		if (mIsSideStart) {
			setHeaderUI_menu();
		}
		else{
			setHeaderUI_back();
		}

		
		// 리스트 헤더
		mViewListHeader = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_feed_user_item_header,mListViewUserfeed, false);
		// The activity part of the header stays hidden until setHeaderUserActivity has filled it,
		// so an empty skeleton is never shown.
		mViewListHeaderActive = mViewListHeader.findViewById(R.id.feedUer_View_userActvitiy);
		mViewListHeaderActive.setVisibility(View.GONE);
		// Header views are added before setFeedlist sets the adapter; on older platform versions
		// ListView rejects addHeaderView after setAdapter.
		mListViewUserfeed.addHeaderView(mViewListHeader);
		mListViewUserfeed.setHeaderDividersEnabled(false);
		
		// 리스트 푸터 
		LayoutInflater inflater2 = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer spinner is only inflated here. It is attached later, when a load reports a
		// non-empty bottom key, and removed when paging runs out.
		mViewFooter = inflater2.inflate(R.layout.templete_progressbar, null, false);
		// 프로그래스바
		
		
		// 리스트 피드
		setFeedlist();
		setHeaderUser();
		misNewLoad = false;
		// 데이타 있다.
		if (mBPUserDetail != null && mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.size()>0) {
			setHeaderUser();
			setHeaderUserActivity();
			setFeedlist();	
			// A header image URL chosen through imgListener while the view was gone is sent to the
			// server now; setHeaderimageApply clears it so it is applied once.
			if(mSelectImgUrl !=null ){
				setHeaderimageApply(mSelectImgUrl,null);
			}
		}
		// 데이타 가져오기 콜
		else {
			getUserInfoAndActvitiy(false);
		}

		return view;
	}

	/**
	 * Binds the header from two sources: mBpUser for face, nickname and ownership, and
	 * mBPUserDetail for header image, friend state and login-user sync. It runs once with whatever
	 * mBpUser holds at view creation and again after the detail arrives or friend state changes,
	 * so every branch must cope with mBPUserDetail being null.
	 */
	private void setHeaderUser() {
		Log.e(TAG, "setHeaderUser() @@ ");
		CircleImageView3 feedUser_CircleImageView3 = (CircleImageView3)mViewListHeader.findViewById(R.id.feedUser_CircleImageView3);
		mTextviewUsernick = (TextView) mViewListHeader.findViewById(R.id.feedUser_TextView_usernick);
		mTextviewUsernick.setOnClickListener(this);
		mImageViewHeader = (ImageView) mViewListHeader.findViewById(R.id.feedUser_Imageview_UserBlurBack);

		// Pixel size for the face image; the same value is passed as both width and height to the
		// masked loader.
		int size = (int) mMainActivity.getResources().getDimensionPixelSize( R.dimen.list_item_user_image3);
		
		
		if (mBpUser != null) {

			if (mBpUser.szFaceImage != null && mBpUser.szFaceImage.length() > 0) {
				mMainActivity.getBPImageLoader()
				.DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(mBpUser.szFaceImage), 
						feedUser_CircleImageView3.mImageViewFace,size, size
						, R.drawable.photo_l, 5);
			}
			// The face view is made non-clickable, so only the header image and nickname respond
			// to taps.
			feedUser_CircleImageView3.setOnClickListener(null);
			if (mBpUser.szNickName != null && mBpUser.szNickName.length() > 0) {
				mTextviewUsernick.setText(mBpUser.szNickName);
			}
			
			Log.e(TAG, "setHeaderUser "+mBpUser.szCustKey);
			
			// Only the logged-in user's own header image gets the click listener that opens the
			// image picker in onClick. For anyone else the photo hint view is hidden instead.
			if(mBpUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity)) ){
				mImageViewHeader.setOnClickListener(this);
			}
			else{
				mViewListHeader.findViewById(R.id.feedUser_Imageview_photo).setVisibility(View.GONE);
			}

		}

		//  친구관계
		mButtonFriend = (Button) mViewListHeader.findViewById(R.id.fragmentFeedUserItemHeader_Button_addfriend);

		// 화면에 보여질때...
		if (mBPUserDetail != null && mBPUserDetail.bpUser != null) {
			
			Log.e(TAG, "setHeaderUser() mBPUserDetail.szHeaderImage"+mBPUserDetail.szHeaderImage);
			// name change ?
			if(mBPUserDetail.bpUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity))){
				BPTokenUser bpTokenUser= AccountBP.getLoginUser(mMainActivity);
				bpTokenUser.szNickName =  mBPUserDetail.bpUser.szNickName;
				bpTokenUser.szFaceImage = mBPUserDetail.bpUser.szFaceImage;
				mMainActivity.setLoginUser(bpTokenUser);
			}
			
			// header img change ?
			if (mBPUserDetail.szHeaderImage != null && mBPUserDetail.szHeaderImage.length() > 0) {
				imageLoader.displayImage(mBPUserDetail.szHeaderImage, mImageViewHeader, imageLoaderOption,null);
			}
			

			// The listener is attached even when the button is hidden below, but a hidden button
			// receives no taps.
			mButtonFriend.setOnClickListener(this);
			
			// 자기자신 - 아니면 버튼 보여줌
			if (mBPUserDetail.bpUser.szCustKey
					.equals(AccountBP.getLoginUserKey(mMainActivity))) {
				mButtonFriend.setVisibility(View.GONE);
				// On the own profile the host header switches to the user-option variant instead
				// of showing a friend button.
				mMainActivity.setHeader_userOption();
			} else {
				mButtonFriend.setVisibility(View.VISIBLE);
				setHeaderFriendButton(mBPUserDetail.nFriendStatus);
			}
			
		}
		else{
			mButtonFriend.setVisibility(View.GONE);	
		}
	
		// Header views belong to the list, so the adapter is told to redraw after they change.
		mAdapterUserFeed.notifyDataSetChanged();
	}

	/**
	 * Stores the status into mBPUserDetail as well, so onClick reads the value shown. Values 0 to
	 * 3 each pick their own label; any other value leaves the previous label in place.
	 */
	private void setHeaderFriendButton(int friendStatus) {

		mBPUserDetail.nFriendStatus = friendStatus;
		switch (mBPUserDetail.nFriendStatus) {
		case 0:
			mButtonFriend.setText(R.string.feedUser_header_friend_0);
			break;
		case 1:
			mButtonFriend.setText(R.string.feedUser_header_friend_1);
			break;
		case 2:
			mButtonFriend.setText(R.string.feedUser_header_friend_2);
			break;
		case 3:
			mButtonFriend.setText(R.string.feedUser_header_friend_3);
			break;
		default:
			break;
		}

	}

	/**
	 * Fills the header's activity sections from mBpUserActivitySummary and then reveals them. Each
	 * book group follows one pattern: it is shown only when its count or list is non-empty, and
	 * both its title click and any item click open the same screen for mBpUser's key. For example,
	 * nReadItemCount 0 hides the read-books group, while 7 shows it with a title count of 7.
	 */
	private void setHeaderUserActivity() {
		
		boolean isMe = false;
		if (mBpUserActivitySummary != null) {
			// isMe drives the order and save sections below: the owner always sees them, whatever
			// their secrecy level.
			isMe  =mBPUserDetail.bpUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity));
		}
		
		LayoutInflater systemService = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 아이템 자동 생성 리스트 
		
		TitleAndGroup itemGroup_Readbook = (TitleAndGroup) mViewListHeader.findViewById(R.id.feedUer_templeteItemAndMore_ReadBookAll);
		if (mBpUserActivitySummary != null && mBpUserActivitySummary.nReadItemCount > 0){
			itemGroup_Readbook.setVisibility(View.VISIBLE);
			itemGroup_Readbook.setTitleCount(mBpUserActivitySummary.nReadItemCount);
			// 취향그룹
			
			View.OnClickListener readListener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					mMainActivity.showTotalBooksFragment_Done(mBpUser.szCustKey);
				}
			};
			// 취향그룹 아이템  클릭리스너.
			TitleAndGroupListener itemGroupListener = new TitleAndGroupListener() {
				@Override
				public void itemSelected(int position) {
					mMainActivity.showTotalBooksFragment_Done(mBpUser.szCustKey);
				}
			};
			itemGroup_Readbook.setMoveListener(readListener, itemGroupListener);
			itemGroup_Readbook.setArrayBPItem_5x(mBpUserActivitySummary.arrayReadItem, mMainActivity.getBPImageLoader());
		}
		else{
			itemGroup_Readbook.setVisibility(View.GONE);
		}
		
		TitleAndGroup itemGroup_ingbook = (TitleAndGroup) mViewListHeader.findViewById(R.id.feedUer_templeteItemAndMore_ingBookAll);
		if (mBpUserActivitySummary != null && mBpUserActivitySummary.nIngItemListCount > 0){
			// 취향그룹
			itemGroup_ingbook.setVisibility(View.VISIBLE);
			itemGroup_ingbook.setTitleCount(mBpUserActivitySummary.nIngItemListCount);
			
			
			View.OnClickListener readListener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					mMainActivity.showTotalBooksFragment_Ing(mBpUser.szCustKey);
				}
			};
			
			// 취향그룹 아이템  클릭리스너.
			TitleAndGroupListener itemGroupListener = new TitleAndGroupListener() {
				@Override
				public void itemSelected(int position) {
					mMainActivity.showTotalBooksFragment_Ing(mBpUser.szCustKey);
				}
			};
			itemGroup_ingbook.setMoveListener(readListener, itemGroupListener);
			itemGroup_ingbook.setArrayBPItem_5x(mBpUserActivitySummary.arrayIngItemList, mMainActivity.getBPImageLoader());
		}
		else{
			itemGroup_ingbook.setVisibility(View.GONE);
		}
		
		TitleAndGroup itemGroup_wantBook = (TitleAndGroup) mViewListHeader.findViewById(R.id.feedUer_templeteItemAndMore_BookWant);
		if (mBpUserActivitySummary != null && mBpUserActivitySummary.nWishItemCount > 0){
			itemGroup_wantBook.setVisibility(View.VISIBLE);
			itemGroup_wantBook.setTitleCount(mBpUserActivitySummary.nWishItemCount);
			
			View.OnClickListener wishListener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					mMainActivity.showTotalBooksFragment_Wish(mBpUser.szCustKey);
				}
			};
			
			// 취향그룹 아이템  클릭리스너.
			TitleAndGroupListener itemGroupListener = new TitleAndGroupListener() {
				@Override
				public void itemSelected(int position) {
					mMainActivity.showTotalBooksFragment_Wish(mBpUser.szCustKey);
				}
			};
			
			itemGroup_wantBook.setMoveListener(wishListener, itemGroupListener);
			itemGroup_wantBook.setArrayBPItem_5x(mBpUserActivitySummary.arrayWishItem, mMainActivity.getBPImageLoader());
		}
		else{
			itemGroup_wantBook.setVisibility(View.GONE);
		}
		
		TitleAndGroup itemGroup_5star = (TitleAndGroup) mViewListHeader.findViewById(R.id.feedUer_templeteItemAndMore_star5);
		if (mBpUserActivitySummary != null && mBpUserActivitySummary.nRank5ItemCount > 0) {
			itemGroup_5star.setVisibility(View.VISIBLE);
			itemGroup_5star.setTitleCount(mBpUserActivitySummary.nRank5ItemCount);
			// 취향그룹 클릭리스너.
			View.OnClickListener starlistener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					mMainActivity.showTotalBooksFragment_FiveStar(mBpUser.szCustKey);
				}
			};
			
			// 취향그룹 아이템  클릭리스너.
			TitleAndGroupListener itemGroupListener = new TitleAndGroupListener() {
				@Override
				public void itemSelected(int position) {
					mMainActivity.showTotalBooksFragment_FiveStar(mBpUser.szCustKey);
				}
			};
			itemGroup_5star.setMoveListener(starlistener, itemGroupListener);
			itemGroup_5star.setArrayBPItem_5x(mBpUserActivitySummary.arrayRank5ItemList, mMainActivity.getBPImageLoader());
		}
		else{
			itemGroup_5star.setVisibility(View.GONE);
		}
		
		TitleAndGroup itemGroup_bookLeader = (TitleAndGroup) mViewListHeader.findViewById(R.id.feedUer_templeteItemAndMore_bookLeader);
		// This section tests the list itself rather than the count, while the title shows
		// nLeaderCount.
		if (mBpUserActivitySummary != null && mBpUserActivitySummary.arrayLeaderData != null
				&& mBpUserActivitySummary.arrayLeaderData.size() > 0) {
			itemGroup_bookLeader.setVisibility(View.VISIBLE);
			itemGroup_bookLeader.setTitleCount(mBpUserActivitySummary.nLeaderCount);
			// 취향그룹 클릭리스너.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					mMainActivity.showUserLeaderSummary(mBpUser.szCustKey);
				}
			};
			// 취향그룹 아이템  클릭리스너.
			TitleAndGroupListener itemGroupListener = new TitleAndGroupListener() {
				@Override
				public void itemSelected(int position) {
					mMainActivity.showUserLeaderSummary(mBpUser.szCustKey);
				}
			};
			itemGroup_bookLeader.setMoveListener(onClickListener, itemGroupListener);
			itemGroup_bookLeader.setArrayBPLeaderData_5x(mBpUserActivitySummary.arrayLeaderData, mMainActivity.getBPImageLoader());
		}
		else{
			itemGroup_bookLeader.setVisibility(View.GONE);
		}
		
		
		TitleAndGroup itemGroup_bookOrder = (TitleAndGroup) mViewListHeader.findViewById(R.id.feedUer_templeteItemAndMore_bookOrder);
		// Order items are shown when the viewer is the owner or the summary's order secrecy level
		// equals 1, and only if the list has entries.
		if (mBpUserActivitySummary != null && (isMe || mBpUserActivitySummary.OrderListSecretLevel 
				==	1) 
				&& mBpUserActivitySummary.arrayOrderItemList != null
				&& mBpUserActivitySummary.arrayOrderItemList.size()>0) {
			itemGroup_bookOrder.setVisibility(View.VISIBLE);
			itemGroup_bookOrder.setTitleCount(mBpUserActivitySummary.nOrderItemCount);
			// 취향그룹 클릭리스너.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					mMainActivity.showBooks_Oreder(mBpUser.szCustKey);
				}
			};
			// 취향그룹 아이템  클릭리스너.
			TitleAndGroupListener itemGroupListener = new TitleAndGroupListener() {
				@Override
				public void itemSelected(int position) {
					mMainActivity.showBooks_Oreder(mBpUser.szCustKey);
				}
			};
			itemGroup_bookOrder.setMoveListener(onClickListener, itemGroupListener);
			itemGroup_bookOrder.setArrayBPItem_5x(mBpUserActivitySummary.arrayOrderItemList, mMainActivity.getBPImageLoader());
		}
		else{
			itemGroup_bookOrder.setVisibility(View.GONE);
		}
		
		
		
		TitleAndGroup itemGroup_bookSave = (TitleAndGroup) mViewListHeader.findViewById(R.id.feedUer_templeteItemAndMore_bookSave);
		// Same rule as the order section, using the save list's secrecy level.
		if (mBpUserActivitySummary != null && (isMe || mBpUserActivitySummary.SaveListSecretLevel 
				== 1) && 
				mBpUserActivitySummary.arraySaveItemList != null 
				&& mBpUserActivitySummary.arraySaveItemList.size()>0) {
			itemGroup_bookSave.setVisibility(View.VISIBLE);
			itemGroup_bookSave.setTitleCount(mBpUserActivitySummary.nSaveItemCount);
			// 취향그룹 클릭리스너.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					mMainActivity.showBooks_Save(mBpUser.szCustKey);
				}
			};
			
			// 취향그룹 아이템  클릭리스너.
			TitleAndGroupListener itemGroupListener = new TitleAndGroupListener() {
				@Override
				public void itemSelected(int position) {
					mMainActivity.showBooks_Save(mBpUser.szCustKey);
				}
			};
			itemGroup_bookSave.setMoveListener(onClickListener, itemGroupListener);
			itemGroup_bookSave.setArrayBPItem_5x(mBpUserActivitySummary.arraySaveItemList, mMainActivity.getBPImageLoader());
		}
		else{
			itemGroup_bookSave.setVisibility(View.GONE);
		}
		
		
		
		
		// >>  친구
		View.OnClickListener onClickListenerFriendMove = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMainActivity.showFriendFrament(mBpUser);
			}
		};
		
		View viewTemp4x4_friend = mViewListHeader.findViewById(R.id.feedUser_templeteCicle43_4x4_friend);
		viewTemp4x4_friend.setOnClickListener(onClickListenerFriendMove);
		TextView tv = (TextView) viewTemp4x4_friend.findViewById(R.id.templeteCircle43_4x4_TextView_title);
		// The friend label is set before the list check, but the whole block is hidden below when
		// the friend list is empty.
		tv.setText(mMainActivity.getResources().getString(R.string.feedUser_friend)+" "+String.format(mMainActivity.getString(R.string.count_string),
				mBpUserActivitySummary.nFriendCount));
		tv.setOnClickListener( onClickListenerFriendMove);
		
		if (mBpUserActivitySummary.arrayFriendList != null && mBpUserActivitySummary.arrayFriendList.size() > 0) {
			
			int size4x4 = (int) mMainActivity.getResources().getDimension(R.dimen.list_item_user_image43);
			
			CircleImageView43 circleImageView43_0 =  (CircleImageView43) viewTemp4x4_friend.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_1);
			CircleImageView43 circleImageView43_1 =  (CircleImageView43) viewTemp4x4_friend.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_2);
			CircleImageView43 circleImageView43_2 =  (CircleImageView43) viewTemp4x4_friend.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_3);
			CircleImageView43 circleImageView43_3 =  (CircleImageView43) viewTemp4x4_friend.findViewById(R.id.templeteCircle43_4x4_CircleImageView43_4);
			
			Log.e(TAG, "setHeaderUserActivity 친구 사이즈 "+mBpUserActivitySummary.arrayFriendList.size());
			
			// At most four friend faces are drawn, one per fixed circle slot. With six friends,
			// indexes 0 to 3 fill the slots and the loop stops at index 4.
			for ( int i=0;i<mBpUserActivitySummary.arrayFriendList.size(); i++) {
				BPUser bpuser = mBpUserActivitySummary.arrayFriendList.get(i);

				if (i == 4) {
					break;
				}

				switch (i) {
				case 0:
					mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpuser.szFaceImage), 
							circleImageView43_0.mImageViewFace,
							size4x4, size4x4, R.drawable.photo_bg_main,0);
					circleImageView43_0.setVisibility(View.VISIBLE);
					break;
				case 1:
					mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpuser.szFaceImage), 
							circleImageView43_1.mImageViewFace,
							size4x4, size4x4, R.drawable.photo_bg_main,0);
					circleImageView43_1.setVisibility(View.VISIBLE);
					break;
				case 2:
					mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpuser.szFaceImage), 
							circleImageView43_2.mImageViewFace,
							size4x4, size4x4, R.drawable.photo_bg_main,0);
					circleImageView43_2.setVisibility(View.VISIBLE);
					break;
				case 3:
					mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpuser.szFaceImage), 
							circleImageView43_3.mImageViewFace,
							size4x4, size4x4, R.drawable.photo_bg_main,0);
					circleImageView43_3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}

		} else {
			viewTemp4x4_friend.setVisibility(View.GONE);	
			mViewListHeader.findViewById(R.id.feedUser_templeteCicle43_4x4_friend_divider).setVisibility(View.GONE);
		}
		
		
		
		// >>  뱃지
		View viewTemp4x4_badge = mViewListHeader.findViewById(R.id.feedUser_templete_stamp_4x4);
		// The stamp block needs both a non-null list and a positive nStampCount, so a count with
		// an empty list still shows the title with no images.
		if (mBpUserActivitySummary != null 
				&& mBpUserActivitySummary.arrayStampData != null
				&& mBpUserActivitySummary.nStampCount >0) {
			
			viewTemp4x4_badge.setVisibility(View.VISIBLE);
			
			TextView tvStamp = (TextView) viewTemp4x4_badge.findViewById(R.id.templete_stamp_4x4_TextView_title);
			RelativeLayout allLayout = (RelativeLayout) viewTemp4x4_badge.findViewById(R.id.templete_stamp_4x4_layoutStamp);
			
			tvStamp.setText(mMainActivity.getResources().getString(R.string.feedUser_stamp)
			+" "+String.format(mMainActivity.getString(R.string.count_string),mBpUserActivitySummary.nStampCount));

			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMainActivity.showStampFragment(mBpUser.szCustKey);
				}
			};
			
			tvStamp.setOnClickListener(listener);
			
			// The first four children of the stamp layout are used as image slots. With two
			// stamps, children 0 and 1 show images and children 2 and 3 are hidden, so leftovers
			// from an earlier bind do not remain visible.
			for ( int i=0;i<4; i++) {
				ImageView itemImage =(ImageView) allLayout.getChildAt(i);		
				if(mBpUserActivitySummary.arrayStampData.size() > i){
					BPStampData stamp = mBpUserActivitySummary.arrayStampData.get(i);
					mMainActivity.getBPImageLoader().DisplayImageRemote(AladinURLInfo.STAMP_IMG_URL+stamp.StampImage, itemImage);
					itemImage.setVisibility(View.VISIBLE);
					itemImage.setOnClickListener(listener);
				}
				else{
					itemImage.setVisibility(View.GONE);
				}
				
				if(i==3){
					break;
				}
			}

		} else {
			viewTemp4x4_badge.setVisibility(View.GONE);	
		}

		View viewStatic = mViewListHeader.findViewById(R.id.feedUser_layout_statics);
		// Statistics show for the owner, or for others when isStatSecretLevel is true. The
		// grouping pattern turns 1234567 into 1,234,567.
		if(mBpUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity)) || 
				mBpUserActivitySummary.isStatSecretLevel){
			
			TextView statReadcount = (TextView) viewStatic.findViewById(R.id.feedUser_statics_count);
			DecimalFormat formatter = new DecimalFormat("###,###,###");
		    
			statReadcount.setText(formatter.format(mBpUserActivitySummary.nStatBookReadRank));
			viewStatic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMainActivity.showStatFrament(mBpUser.szCustKey);
				}
			});
		}
		else{
			viewStatic.setVisibility(View.GONE);
		}
		
		mViewListHeaderActive.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads detail, then activity summary, then feed on a new thread. Each stage runs only if the
	 * previous result has nErrorResult above zero, and each posts its own UI step, so the header
	 * can appear before the activity part. A pull refresh passes true, which skips the centre
	 * loader and delays the requests by two seconds.
	 */
	private void getUserInfoAndActvitiy(final boolean isTopLoading) {
		
		// 네트워크 체크
		if (!NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)) {
			// With no network the method returns before starting the thread. The swipe spinner is
			// then not cleared here, because that happens only in the final post of the thread.
			return;
		}
		
		if(!isTopLoading)
		mMainActivity.setCenterBPLoading(true);
		new Thread() {
			public void run() {

				
				if(isTopLoading){
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
				if (mBpUser != null) {

					// 1) USER
					mBPUserDetail = bpUserManager.getBPUserDetail(mBpUser.szCustKey);
					Log.e(TAG, "getUserFeed nErrorResult 1 : " + mBPUserDetail.nErrorResult);
					if (mBPUserDetail.nErrorResult > 0) {
						// From here on mBpUser is the server's full user, replacing a key-only
						// object from setBPUserKey.
						mBpUser = mBPUserDetail.bpUser;
						mHandler.post(new Runnable() {
							public void run() {
								
								if(Log.DEBUG){
									ToastBookple.showToastMessage(UserFeedFragment.this.getActivity(), "\uc720\uc800 \ub514\ud14c\uc77c \uc815\ubcf4 \uac00\uc838\uc634");
								}
								setHeaderUser();
							}
						});

						// 2) user info
						mBpUserActivitySummary = bpUserManager.getBpUserActvitySummary(mBpUser.szCustKey);
						Log.e(TAG, "getUserFeed nErrorResult 2 : " + mBpUserActivitySummary.nErrorResult);
						if (mBpUserActivitySummary.nErrorResult > 0) {
							mHandler.post(new Runnable() {
								public void run() {
									setHeaderUserActivity();
								}
							});

							// 3) feed
							if (mBpUserActivitySummary.bpFeedAllData != null) {
								if (mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData != null 
										&& mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.size() > 0) {

									final int size = mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.size();
									Log.e(TAG, "getNewsFeed size: " + size);

									// 3-1) 다음 아이템 있다~!!! 
									if (mBpUserActivitySummary.bpFeedAllData.mBPCursorData.mszBottomKey != null
											&& mBpUserActivitySummary.bpFeedAllData.mBPCursorData.mszBottomKey.length() > 0) {
										mHandler.post(new Runnable() {
											public void run() {
												if (mListViewUserfeed.getFooterViewsCount() == 0) {
													mListViewUserfeed.addFooterView(mViewFooter);
												}
												mLockListView = false;
											}
										});
									}

									mHandler.post(new Runnable() {
										public void run() {
											if(Log.DEBUG){
												ToastBookple.showToastMessage(UserFeedFragment.this.getActivity(), "\ub85c\uadf8 - \ub274\uc2a4\ud53c\ub4dc ("+size+")");	
											}
											// A new adapter is built over the freshly loaded
											// summary's list; the old adapter still points at the
											// previous summary's data.
											setFeedlist();
										}
									});
								}
								else{
									mHandler.post(new Runnable() {
										public void run() {
											if(Log.DEBUG){
											ToastBookple.showToastMessage(UserFeedFragment.this.getActivity(), "\ub85c\uadf8 - \ub274\uc2a4\ud53c\ub4dc \uc5c6\ub2e4.");
											}
										}
									});
								}
							}
						}
					}
				}
				else{
					mHandler.post(new Runnable() {
						public void run() {
							if(Log.DEBUG){
								ToastBookple.showToastMessage(UserFeedFragment.this.getActivity(), "\uc720\uc800 \uc815\ubcf4 \uc5c6\ub2e4 !!!");	
							}
							
							mMainActivity.setCenterBPLoading(false);
						}
					});
				}

				// Posted on every path through the thread, including failed stages, so the centre
				// loader and the swipe spinner always end up off.
				mHandler.post(new Runnable() {
					public void run() {
						mMainActivity.setCenterBPLoading(false);
						mSwipe.setRefreshing(false);
					}
				});
			}
		}.start();
	}

	/**
	 * Skipped when the fragment is detached. Because every call replaces the adapter, the list
	 * scroll position resets whenever a new summary arrives.
	 */
	private void setFeedlist() {
		Log.e(TAG, "setFeedlist acitivy: "+getActivity());
		if(getActivity() != null){
			mAdapterUserFeed = new AdapterNewsFeed(getActivity(), mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData, mListViewUserfeed, mSwipe,this,1,false);
			mListViewUserfeed.setAdapter(mAdapterUserFeed);
		}
	}

	// bottomKey: 유저 액티버티요청함.
	private void getMorebBottomFeed() {

		final String bottomKey = mBpUserActivitySummary.bpFeedAllData.mBPCursorData.mszBottomKey;
		Log.e(TAG, "getMorebBottomFeed  bottomKey: " + bottomKey);
		if (bottomKey != null && bottomKey.length() > 0) {

			new Thread() {
				public void run() {
					final BPFeedAllData bPFeedAllData = mBpFeedManager.getMyFeedNextList(mBpUser.szCustKey, bottomKey);
					if (bPFeedAllData != null) {
						
						mBpUserActivitySummary.bpFeedAllData.mBPCursorData.mszBottomKey = bPFeedAllData.mBPCursorData.mszBottomKey;
						Log.e(TAG, "getMorebBottomFeed mBPFeedAllData.mBPCursorData.mszBottomKey: "
								+ mBpUserActivitySummary.bpFeedAllData.mBPCursorData.mszBottomKey);
						
						 // 다 가져옴.. -> 프로그래스바 제거
						if (mBpUserActivitySummary.bpFeedAllData.mBPCursorData.mszBottomKey == null
								|| mBpUserActivitySummary.bpFeedAllData.mBPCursorData.mszBottomKey.equals("")) {
							
							mHandler.post(new Runnable() {
								public void run() {
									mListViewUserfeed.removeFooterView(mViewFooter);
									if (bPFeedAllData.mArrayBPFeedData != null && bPFeedAllData.mArrayBPFeedData.size() > 0) {
										// Appending goes into the summary's own list, the one
										// setFeedlist handed to the adapter, followed by a redraw.
										mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.addAll(bPFeedAllData.mArrayBPFeedData);
										mAdapterUserFeed.notifyDataSetChanged();
									}
									if(Log.DEBUG){
										ToastBookple.showToastMessage(UserFeedFragment.this.getActivity(), "\ub85c\uadf8 - \ub354\uc774\uc0c1 \uc608\uc804 \ub274\uc2a4\ud53c\ub4dc \uc5c6\ub2e4.");
									}
								}
							});
						
						} 
						else {
							if (bPFeedAllData.mArrayBPFeedData != null && bPFeedAllData.mArrayBPFeedData.size() > 0) {
								mHandler.post(new Runnable() {
									public void run() {
										mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.addAll(bPFeedAllData.mArrayBPFeedData);
										final 	int size = mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.size();
										Log.e(TAG, "getMorebBottomFeed size: " + size);
										if(Log.DEBUG){
											ToastBookple.showToastMessage(UserFeedFragment.this.getActivity(), "\ub85c\uadf8 - \ub274\uc2a4\ud53c\ub4dc more ("+size+")");
										}
										mAdapterUserFeed.notifyDataSetChanged();
									}
								});
							}
							else {
								mHandler.post(new Runnable() {
									public void run() {
										if(Log.DEBUG){
											ToastBookple.showToastMessage(UserFeedFragment.this.getActivity(), "\ub85c\uadf8 - \ub274\uc2a4\ud53c\ub4dc \uc5c6\ub2e4.");	
										}
										
									}
								});
							}
						}
					}
					// Released from the worker thread once the request returns, even if the append
					// is still waiting in the handler queue.
					mLockListView = false;
				};
			}.start();
		}
		else{
			// A null key removes the footer and unlocks. An empty key leaves mLockListView true,
			// so scrolling stops calling this method.
			if( bottomKey == null ){
				mListViewUserfeed.removeFooterView(mViewFooter);
				mLockListView = false;
			}
		}

		
	}

	@Override
	public void onItemstatusChange() {
		mAdapterUserFeed.notifyDataSetChanged();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		// Fires when the last visible row reaches the end. With first 10, 5 visible and a total of
		// 15, 10+5 equals 15 and the next page is requested. The total counts the header and
		// footer views. Locking before the call stops repeated requests while one is running.
		if(!mLockListView && totalItemCount != 0 && totalItemCount == (firstVisibleItem + visibleItemCount) ){
			Log.e(TAG, "onScroll getMore !!");
			mLockListView = true;
			getMorebBottomFeed();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		int id = view.getId();
		Log.e(TAG, "onClick");

		switch (id) {
		// Only the own profile's header image has this listener (see setHeaderUser), so only the
		// owner reaches the picker.
		case R.id.feedUser_Imageview_UserBlurBack:
			mMainActivity.setCameraImageAlert(2);
			break;
			
		case R.id.fragmentFeedUserItemHeader_Button_addfriend:

			// Status 1 or 2 sends a cancel and sets 0 when it succeeds. Status 0 sends a request
			// and sets 2, and status 3 sends a request and sets 1. Each success callback redraws
			// the header so the button label follows the new status.
			if (mBPUserDetail.nFriendStatus == 1 || mBPUserDetail.nFriendStatus == 2) {
				SendingHendler.setFriendCancel(mMainActivity,mBpUser.szCustKey,
						mHandler,new Runnable() {
					@Override
					public void run() {
						mBPUserDetail.nFriendStatus = 0;
						setHeaderUser();
					}
				});
			} 
			else if ( mBPUserDetail.nFriendStatus == 0) {
				SendingHendler.setFriendRequest(mMainActivity, mBpUser.szCustKey,
						mHandler, new Runnable() {
									@Override
									public void run() {
										mBPUserDetail.nFriendStatus = 2;
										setHeaderUser();
									}
								});
			} 
			else if (mBPUserDetail.nFriendStatus == 3) {
				SendingHendler.setFriendRequest(mMainActivity, mBpUser.szCustKey,
						mHandler, new Runnable() {
									@Override
									public void run() {
										mBPUserDetail.nFriendStatus = 1;
										setHeaderUser();
									}
								});
			}

			break;
		}
		

		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.e(getClass().getSimpleName(), "onActivityResult requestCode: " + requestCode);
		// Only request code 1111 with RESULT_OK and extras leads to an upload; other results are
		// ignored.
		switch (requestCode) {
		case 1111:
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						String imagePath = bundle.getString("IMAGE_PATH");
						bundle.getString("THUMBNAIL_IMAGE_PATH");
						if(Log.DEBUG){
							ToastBookple.showToastMessage(mMainActivity, "\ub85c\uadf8 - \uc774\ubbf8\uc9c0: "+  imagePath);
							Log.e(TAG, "onActivityResult imagePath: " + imagePath);	
						}
						setHeaderimagePathSending(imagePath);
					}
				}
			}
			break;
		}
	}

	/** 설정 - 선택한 이미지 이 경소로 업로드 하기 */
	public void setHeaderimagePathSending(final String imgFilePath) {
		Log.eMethod(this, " \uc5c5\ub85c\ub4dc imgFilePath: "+imgFilePath);
		 mWaitDialog.wait(R.string.setting_set_faceimagePath, new Runnable() {
			@Override
			public void run() {
				final BPUserUploadFaceImagePost bpResult = bpUserManager.sendHeaderImage(imgFilePath);
				Log.e(TAG, "setFaceimageSending \uc5c5\ub85c\ub4dc\uacb0\uacfc: " + (bpResult != null ? bpResult.nErrorResult : "null"));
				if (bpResult != null && bpResult.nErrorResult == 1) {
					
					Log.e(TAG, "setFaceimageSending bpResult: "+ bpResult.szFaceImage +","+bpResult.szImageUrl);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// 화면 적용
							imageLoader.displayImage("file://" +imgFilePath, mImageViewHeader,  imageLoaderOption,null);
							// 서버 적용
							setHeaderimageApply(bpResult.szImageUrl,imgFilePath);
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastBookple.showToastMessage(mMainActivity,
									R.string.setting_set_faceimage_fail);
						}
					});
				}
			}
		});
	}

	
	// 유저 셋팅 헤더이미지 변경
	// 이미지 선택정보 셋팅
	OnSelectedDefaultImageListener imgListener = new OnSelectedDefaultImageListener() {
		@Override
		public void onSelected(final String imgurl) {
			mSelectImgUrl = imgurl;
			Log.e(TAG, "onSelected imgurl: "+imgurl);
		}
	};
	String mSelectImgUrl =null;
	
	/** 사용자 설정 - 기본 이미지 셋팅 */
	public void setHeaderimageApply(final String headerImagUrl, final String path) {
		mSelectImgUrl = null;
		Log.e(TAG, "setHeaderimageApply bpResult: "+headerImagUrl);
		// 설정,서버 체크
		 mWaitDialog.wait(R.string.setting_set_faceimageSelect, new Runnable() {
			@Override
			public void run() {
				final BPResult bpResult = bpUserManager.setUserSetting_headerImage(headerImagUrl);
				Log.e(TAG, "setHeaderimageApply bpResult: "+(bpResult != null ? bpResult.nErrorResult : "null")+", "+headerImagUrl);
				if (bpResult != null && bpResult.nErrorResult == 1) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(path != null){
								imageLoader.displayImage("file://" +path, mImageViewHeader,  imageLoaderOption,null);
							}
							else{
								imageLoader.displayImage(headerImagUrl, mImageViewHeader,  imageLoaderOption,null);
								
							}
							
							if(Log.DEBUG){
								ToastBookple.showToastMessage(mMainActivity, "\uc5c5\ub85c\ub4dc \uc644\ub8cc");
							}
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastBookple.showToastMessage(mMainActivity,
									R.string.setting_set_faceimage_fail);
						}
					});
				}
			}
		});
	}

	
	@Override
	public void onResume() {
		Log.e(TAG, "onResume ~~ misNewLoad: "+misNewLoad);
		super.onResume();
		// The flag is cleared before reloading, so one feed change leads to exactly one reload on
		// return.
		if(misNewLoad){
			misNewLoad = false;
			getUserInfoAndActvitiy(false);
		}
	}
	
	
	@Override
	public void setFeedDataChange(BPFeedData bpFeedData) {

		if(mBpUserActivitySummary != null && mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.size() >0){
			int size = mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.size();

			for(int i=0; i< size;i++){
				BPFeedData feedData= mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.get(i);
				if( feedData.mnPaperId == bpFeedData.mnPaperId){
					mBpUserActivitySummary.bpFeedAllData.mArrayBPFeedData.set(i, bpFeedData);
					break;
				}
			}
			mAdapterUserFeed.notifyDataSetChanged();
		}
		
	}

	@Override
	public void setFeedDataNew() {
		// Only changes to the logged-in user's own profile mark it for reload; other profiles
		// ignore new-feed events.
		if(mBpUserActivitySummary != null && mBpUser != null && mBpUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity))){
			Log.eMethod(this, "\ubcf8\uc778 ");
			misNewLoad = true;
		}
	}

	@Override
	public void setMYInfoChange(BPTokenUser bpTokenUser) {
		
		if(mBPUserDetail != null && mBPUserDetail.bpUser.szCustKey.equals(bpTokenUser.szCustKey)){
			mBPUserDetail.bpUser.szNickName = bpTokenUser.szNickName;
			mBPUserDetail.bpUser.szFaceImage = bpTokenUser.szFaceImage;
		}
		
	}

}
