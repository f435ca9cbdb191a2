/*
 * Shows a friend-finding screen with three main tabs picked through mCustomRadioGroup_main: index
 * 0 for member recommendations and keyword search, index 1 for Facebook friends, and index 3 for
 * the Twitter follow list. Each tab fetches pages on a background thread and posts the results
 * through mHandler to the main thread, where the list objects gather pages and adapters are
 * created or refreshed. Three lock flags control paging on scroll: onScroll asks for the next page
 * only while a flag is false, and the listing setters reopen a flag only when more pages remain.
 * onAttach must run before onCreate and onCreateView, because both use mMainActivity and
 * mBPFriendManager.
 */
package kr.co.belrolor.bookple.fragment.Friend;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendList;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPSnsFriendList;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPSnsUser;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchItemList;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPFacebookToken;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserDetail;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.LinkShare;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxTabText;
import kr.co.belrolor.bookple.widget.checkbox.RadioGroupListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.util.Log;
import kr.co.belrolor.util.snslogin.FacebookLogin;
import kr.co.belrolor.util.snslogin.LoginAsyncCallBack;
import kr.co.belrolor.util.snslogin.TwitterLogin;

import twitter4j.PagableResponseList;
import twitter4j.User;

/**
 * The scroll callbacks drive paging for the first two tabs. The click callback handles no view
 * ids.
 */
public class FriendInvitationFragment extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener{
	/**
	 * These tags serve both as log tags and as the screen names passed to setTracker_SCREEN_NAME
	 * whenever the matching tab or the Kakao button is used.
	 */
	public static String TAG = "MakingFriends";
	public static String TAG_KK = "MakingFriends4Kakao";
	public static String TAG_FB = "MakingFriends4Fb";
	public static String TAG_TW = "MakingFriends4Twitter";
	
	/**
	 * Set in onCreate and not cleared by any lifecycle method here, so it keeps pointing at the
	 * last created instance.
	 */
	private static FriendInvitationFragment mInstance = null;
	
	/**
	 * Returns null until some instance has run onCreate.
	 */
	public static FriendInvitationFragment getInstance(){
		return mInstance;
	}
	
	/**
	 * Created in onAttach, so it exists before onCreate and before any fetch thread starts.
	 */
	BPFriendManager mBPFriendManager = null;
	
	EditText mEditText_aladinSearch;
	
    private CustomRadioGroup 		mCustomRadioGroup_main; 
    private CustomRadioGroup 		mCustomRadioGroup_facebookTab;
    private CustomRadioGroupTextLine mCustomRadioGroupTextLineAladin;
    private ProgressBar 			mProgressBar; 
    private RelativeLayout 			mRelativeLayout_tabBox;
    View mView_aladinSearchView, mView_aladinSubview;
    private View mView_lineShort;

    /**
     * These lists gather the pages fetched so far and are shared with the adapters. The Twitter
     * list reuses the mArrayBPFacebookUser field for its rows.
     */
    public BPSnsFriendList mBPFacebookFriendList;
    public BPSnsFriendList mBPFacebookNOTFriendList;
    public BPSnsFriendList mBPTwitterFriendList;
	
	/**
	 * A true value means no further page is requested on scroll. All three start true, so nothing
	 * pages until a first page has arrived and a setter finds more pages remaining.
	 */
	private boolean mAlaCanKnowLockListView 	= true;					// 주간베스트에서 아는사람 관련 부분 작업목록
	private boolean mAlaSearchLockListView 		= true;					// 알라딘회원 검색 관련 부분
	private boolean mFaceLockListView 			= true;					// 페이스북 회원 찾기 관련 부분
    /**
     * Bound to the looper of the thread that builds the fragment. Worker threads post every view
     * and adapter change through it, and posts run in the order they were sent.
     */
    public Handler mHandler 					= new Handler();

    /**
     * Only FacebookThread adds or removes this footer. getFaceFriend removes it when the token is
     * invalid.
     */
    private View mFooterView;
    public ListView mListView;
	    
    /**
     * Picks the menu-style header over the back-style header in setHeader.
     */
    boolean mIsSideStart = false;
    private String[] mTabText;
    
    public MainActivity mMainActivity;
    
    /**
     * The main tab listener has branches only for 0, 1 and 3, so index 2 selects nothing.
     */
    private int mMainTab 		= 0; // note 0:아는사람, 1:페이스북, 3:트위터
    /**
     * Facebook subtab: 0 shows the member list and 1 starts an invite. It is restored by setCheck
     * when the view is rebuilt.
     */
    private int mFacebookTab 	= 0;
    /**
     * Written by the FacebookThread and TwitterThread constructors for a first page. Nothing shown
     * here reads it.
     */
    private int mSNSMode 		= 1; // note 1: 트위터, 2: 페이스북

	public AdapterFriend_Aladin mAdapterFriend_Aladin;
	public AdapterFriend_SNS mAdapterFriend_FaceBook;
	public AdapterFriend_SNS mAdapterFriend_Twitter;
	
	/**
	 * Takes effect only if it is called before onViewCreated or before a Twitter login callback
	 * calls setHeader.
	 */
	public void setSideStart(){
		mIsSideStart = true;
	}
	
	/**
	 * Called from onViewCreated and from both Twitter login callbacks, which puts the header back
	 * after the login web view has replaced it.
	 */
	public void setHeader(){
		MainActivity activity = ((MainActivity) getActivity());
		if(mIsSideStart)
			activity.set_L_menu_Title(activity.getString(R.string.header_inviteFriends));
		else
			activity.set_L_back_Title(activity.getString(R.string.header_inviteFriends));
	}
	 
	
	@Override
	public void onAttach(Activity activity) {
		Log.e(this.getClass().getSimpleName() , "onAttach()");
		super.onAttach((Activity)activity);
		
	    try{
	    	mMainActivity = (MainActivity)activity;
	    	
	    	// Built here so that onCreate, the listeners and the fetch threads can all rely on it.
	    	mBPFriendManager   = new BPFriendManager(mMainActivity);
	    }
	    catch (ClassCastException e){
	        // The rethrown exception always carries the onViewSelected message, whatever the
	        // actual cast failure was.
	        throw new ClassCastException(activity.toString()+ " must implement onViewSelected");
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName() , "onCreate()");

		super.onCreate(savedInstanceState);
		mInstance = this;
		
		try {
			// Computes a SHA digest of each signing certificate of the named package and logs it
			// in Base64. A missing package or algorithm is ignored, and creation goes on.
			PackageInfo info = mMainActivity.getPackageManager().getPackageInfo("kr.co.belrolor.bookple", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			
		} catch (NoSuchAlgorithmException e) {
			
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName() , "onCreateView()"+" mCustomRadioGroup_main:" + mCustomRadioGroup_main);
		
		// Inflated with no parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_friend_invite, null);
		
		mListView 		= (ListView)view.findViewById(R.id.fragmentFriendinvite_listview);
		mListView.setOnScrollListener(this);
		
		// Progress footer that FacebookThread shows while more Facebook pages remain.
		mFooterView 	= ((LayoutInflater)mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.templete_progressbar, null, false);
		mProgressBar 				= (ProgressBar) view.findViewById(R.id.fragmentFriendinvite_ProgressBar);
	    mRelativeLayout_tabBox 		= (RelativeLayout) view.findViewById(R.id.fragmentFriendinvite_RelativeLayout_tabBox); 				// 전체박스
	    mCustomRadioGroup_facebookTab = (CustomRadioGroup) view.findViewById(R.id.fragmentFriendinvite_CustRadioGroup_facebook);
		// Labels for the two Facebook subtabs, in index order: 0 for members and 1 for the invite
		// action.
		mTabText 					= new String[]{
				 	getResources().getString(R.string.tab_bookpleMember),
				 	getResources().getString(R.string.tab_non_bookpleMember)
		 };
	     for(int i=0;i<mTabText.length;i++){
		  		CheckBoxTabText item = new CheckBoxTabText(mMainActivity);
		  		item.setText(mTabText[i]);
		  		// A width of 0 with weight 1.0 and a height of -1 (MATCH_PARENT) gives each of the
		  		// two tabs half the width.
		  		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, -1, 1.0f);
		  		item.setLayoutParams(param);
		  		mCustomRadioGroup_facebookTab.addView(item);
	     }

	    // Reacts only while the main tab is 1, so checks made programmatically on another tab do
	    // nothing.
	    mCustomRadioGroup_facebookTab.setRadioGroupListener(new RadioGroupListener(){
			@Override
			public void onChangedItem(int selectedIndex) {
				if(mMainTab == 1){
					mFacebookTab = selectedIndex;
					
					// Detaches the current list first, so the old tab's rows never stay visible
					// while the new content loads.
					mListView.setAdapter(null);
					
					// Subtab 0 reuses cached rows when both the adapter and a non-empty list
					// exist. Otherwise it fetches the next member page.
					if(selectedIndex == 0){
						if( mAdapterFriend_FaceBook != null 
								&& mBPFacebookFriendList != null && mBPFacebookFriendList.mArrayBPFacebookUser.size() > 0){
							setFaceFriendList(false, true);
						}else{
							getFaceFriend(false);
						}
					}else if(selectedIndex == 1){
						
					 	// Subtab 1 is an action, not a list. It opens the Facebook invite with the
					 	// user's blog URL and then checks subtab 0 again. The URL is looked up
					 	// once and then cached in mBlogUrl.
					 	if(mBlogUrl == null){
					 		new WaitDialog(mMainActivity).wait(R.string.ing, new Runnable() {
								@Override
								public void run() {
									BPUserManager am = new BPUserManager(mMainActivity);
									BPUserDetail result = am.getBPUserDetail(AccountBP.getLoginUserKey(mMainActivity));
									
									Log.eMethod(this, "user blog: " + result.MobileBlogUrl);
									
									// With an empty URL nothing follows, and the subtab stays on
									// index 1.
									if(!TextUtils.isEmpty(result.MobileBlogUrl)){
										// String.replace changes every "kr/m" in the URL to
										// "kr/bp" before the URL is cached and shared.
										mBlogUrl = result.MobileBlogUrl.replace("kr/m" , "kr/bp");
										
										// The checkbox change and the invite are posted to
										// mHandler so that they touch views on the main thread.
										mHandler.post(new Runnable(){
											@Override
											public void run() {
												mCustomRadioGroup_facebookTab.mArrCheckBoxOnListView.get(0).setChecked(true);
												FacebookLogin.inviteFacebookFriend(mMainActivity, mBlogUrl);	
											}
										});
									}
								}
							});
					 	}else{
					 		mCustomRadioGroup_facebookTab.mArrCheckBoxOnListView.get(0).setChecked(true);
					 		FacebookLogin.inviteFacebookFriend(mMainActivity, mBlogUrl);	
					 	} 
					}
				}
				
			}
	    });    
	    
	    mCustomRadioGroup_facebookTab.startTab();			// note 호출해야함; 여기서 탭이 보이도록 작업이 일어남
	    // Restores the remembered subtab when the view is rebuilt after the fragment returns.
	    mCustomRadioGroup_facebookTab.setCheck(mFacebookTab);	// note 강제로 체크넣기...
	    
	    
		mView_aladinSubview 				= view.findViewById(R.id.fragmentFriendinvite_view_subViewAladin);
		mCustomRadioGroupTextLineAladin = (CustomRadioGroupTextLine) view.findViewById(R.id.fragmentFriendinvite_custradio_aladin);
		mView_aladinSearchView				= view.findViewById(R.id.fragmentFriendinvite_view_searchGroup);
		mEditText_aladinSearch 				= (EditText) view.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch);
		
		mEditText_aladinSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					getAladinSearch(false);
				}
				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs after the search starts.
				return false;
			}
		});
		
		mEditText_aladinSearch.addTextChangedListener (new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.eMethod(this, "count: " + count + mMainTab);
				// A count of 0 means characters were removed without inserting any. Deleting one
				// letter from "abc" therefore also switches tab 0 back to the recommendation list,
				// not only clearing the field.
				if(mMainTab == 0 && count ==0){
					if(mAdpAdapterFriend_CanKnow != null
							&& mAldinCanKnowFriendList != null && mAldinCanKnowFriendList.mArrayBPFriendData != null && mAldinCanKnowFriendList.mArrayBPFriendData.size() > 0) {
						setCanKnowListing(false, true);
					}else{
						getAladinCanKnow(false);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});		// note 알라딘 친구찾기 끝...
		
		mView_lineShort = view.findViewById(R.id.fragmentFriendinvite_View_lineShort);
		
		view.findViewById(R.id.fragmentFriendinvite_ImageButton_search).setOnClickListener(new View.OnClickListener() { // note 친구찾기부분
			@Override
			public void onClick(View v) {
				getAladinSearch(false);
			}
		});
		
		// note 카카오톡 추천
		view.findViewById(R.id.fragmentFriendinvite_CheckBoxImageText_kakao).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Sharing errors are only printed, so a failed Kakao invite leaves the screen
				// unchanged.
				try {
					// note 카카오톡 전송
					mMainActivity.setTracker_SCREEN_NAME(TAG_KK);
					LinkShare.KakaoInvitation(mMainActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Log.eMethod(this, "mMainTab 체크: " + mMainTab);

		//  탭 네비게이션탭 코드
		mCustomRadioGroup_main = (CustomRadioGroup)view.findViewById(R.id.fragmentFriendinvite_CustRadioGroup_sns);
		mCustomRadioGroup_main.setRadioGroupListener(new RadioGroupListener(){
			@Override
			public void onChangedItem(int selectedIndex) {
				// Stored first so that the subtab listener and other callbacks see the new tab.
				mMainTab = selectedIndex;
				if(selectedIndex == 0){
					
					// Tab 0 prefers earlier search results over recommendations. It reuses the
					// search adapter's mTitle as the keyword.
					setAladinSubUI();
					mListView.setAdapter(null);
					
					// 회원 검색 결과가 있으면 그 목록을 다시 보여줌
					if(mEditText_aladinSearch != null && 
							mAdpAdapterFriend_Aladin != null && 
							mAladinSearchUserList != null && 
							mAladinSearchUserList.arrayBPFriendUser != null && 
							mAladinSearchUserList.arrayBPFriendUser.size() > 0){
						setSearchUserListing(false,mAdpAdapterFriend_Aladin.mTitle,true);
					}else{ 
						// 추천받기
						Log.eMethod(this, " 추천받기 ");
						if(mAdpAdapterFriend_CanKnow != null
								&& mAldinCanKnowFriendList != null && mAldinCanKnowFriendList.mArrayBPFriendData != null && mAldinCanKnowFriendList.mArrayBPFriendData.size() > 0){
							setCanKnowListing(false,true);
						}else{
							getAladinCanKnow(false);
						}
					}
					
					mMainActivity.setTracker_SCREEN_NAME(TAG);
				}else if(selectedIndex == 1){
					// With no Facebook adapter yet, the list is cleared and subtab 0 is marked
					// checked. Otherwise setFaceTabCheck reattaches the cached list or fetches
					// one.
					setFacebookTabUI();
					// note 나중에 탭 타고 들어올때..
					if (mAdapterFriend_FaceBook== null){
						mListView.setAdapter(null);
						mCustomRadioGroup_facebookTab.mArrCheckBoxOnListView.get(0).setChecked(true);
					} 
					else {
						setFaceTabCheck();
					}
					mMainActivity.setTracker_SCREEN_NAME(TAG_FB);
				}else if(selectedIndex == 3){    // 트위터
					Log.e(TAG, "mCustomRadioGroup_sns mCustomRadioGroup_sns 2");
					setTwitterTabUI();
					// Twitter data is fetched only when there is neither an adapter nor cached
					// rows. Otherwise the existing adapter is reattached and refreshed.
					if (( mAdapterFriend_Twitter== null ) && (mBPTwitterFriendList==null || mBPTwitterFriendList.mArrayBPFacebookUser==null || mBPTwitterFriendList.mArrayBPFacebookUser.size() <=0  )){
						mListView.setAdapter(null);
						
						// When a Twitter session already exists, loading starts at once. Otherwise
						// the login web view is shown; success starts the load, and both outcomes
						// restore the header.
						boolean result = TwitterLogin.isTwitterLoggedInAlready(mMainActivity);
						Log.e(TAG, "Twitter result: " + result);
						if(result){
							TwitterThread twiter = new TwitterThread(1);
							twiter.start();
						}else{
							mMainActivity.showWebviewFragmentTwitter(new LoginAsyncCallBack<String>(){
								@Override
								public void success(String result) { 
									setHeader();
									TwitterThread twiter = new TwitterThread(1);
									twiter.start();
								}

								@Override
								public void fail(String result) {
									setHeader();
								}
							});
						}
					} else {
						mListView.setAdapter(mAdapterFriend_Twitter);
						mAdapterFriend_Twitter.notifyDataSetChanged();
					}
					mMainActivity.setTracker_SCREEN_NAME(TAG_TW);
				}
			} 
		});

		// Replays the remembered main tab through the listener, so a rebuilt view reloads or
		// reattaches that tab's content. The first view opens on tab 0.
		mCustomRadioGroup_main.setCheck(mMainTab);					// note 강제로 체크넣기...
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		
		setHeader();
    	// Rows handle their own clicks, so the list gets no item listener and no divider.
    	mListView.setOnItemClickListener(null);
    	mListView.setDivider(null);
	}
	
	/**
	 * Shows the tab box with the Facebook subtabs and hides the search views.
	 */
	public void setFacebookTabUI(){  
		Log.e(TAG, "getFacebookTabUI visibility: " + mCustomRadioGroup_facebookTab.getChildCount());
		mRelativeLayout_tabBox.setVisibility(View.VISIBLE);

		mView_lineShort.setVisibility(View.VISIBLE); 
	 	mView_aladinSubview.setVisibility(View.GONE);
	 	mCustomRadioGroup_facebookTab.setVisibility(View.VISIBLE);
	 	mCustomRadioGroupTextLineAladin.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the tab box with the search views and hides the Facebook subtabs.
	 */
	public void setAladinSubUI(){
		Log.e(TAG, "setAladinSubUI visibility: " +  mRelativeLayout_tabBox.getVisibility());
		mRelativeLayout_tabBox.setVisibility(View.VISIBLE);

		mView_lineShort.setVisibility(View.VISIBLE); 
	 	mView_aladinSubview.setVisibility(View.VISIBLE); 
	 	mCustomRadioGroup_facebookTab.setVisibility(View.GONE);
	}
	 	
	
	/**
	 * Twitter shows no sub controls, so the whole tab box and the short line are hidden.
	 */
	public void setTwitterTabUI(){
		Log.e(TAG, "mRelativeLayout_tabBox 2 visibility: " + mRelativeLayout_tabBox.getVisibility());
		mRelativeLayout_tabBox.setVisibility(View.GONE);
		mView_lineShort.setVisibility(View.GONE);
	 	mCustomRadioGroupTextLineAladin.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName() , "onActivityCreated()");
	
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// Pages only when the last row is visible. Only one branch runs per call, and its flag is
		// set true before the fetch, so repeated scroll callbacks during a request don't start
		// duplicate requests. The two tab-0 setters close each other's flag, so at most one tab-0
		// flag is open at a time.
		if(totalItemCount == 0) return;
		if(!Utils.isListviewLastItem(firstVisibleItem, visibleItemCount, totalItemCount))return;
		if(mCustomRadioGroup_main == null)return;
		
		int index = mCustomRadioGroup_main.getCheckedIndex();
		
		if(!mAlaCanKnowLockListView && index ==0) {
			Log.eMethod(this, "mAlaCanKnowLockListView");
			mAlaCanKnowLockListView = true;
			getAladinCanKnow(true);
		} else if(!mAlaSearchLockListView && index ==0){ 
			Log.eMethod(this, "mAlaSearchLockListView");
			mAlaSearchLockListView = true;
			getAladinSearch(true);
		}
		else if(!mFaceLockListView && index ==1) { 
			Log.eMethod(this, "mFaceLockListView");
			mFaceLockListView = true;
			getFaceFriend(true);
		}
	}
	
	@Override
	public void onStart() {
		Log.e(this.getClass().getSimpleName(), "onStart()");
	
		super.onStart();
	}
	
	@Override
	public void onResume() {
		Log.e(this.getClass().getSimpleName(), "onResume()");
	
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Log.e(this.getClass().getSimpleName(), "onPause()");
	
		super.onPause();
	}
	
	@Override
	public void onStop() {
		Log.e(this.getClass().getSimpleName(), "onStop()");
	
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.e(this.getClass().getSimpleName(), "onDestroyView()");
	
		// Hides the keyboard while the search field still has a window token, before the view goes
		// away.
		InputMethodManager imm = (InputMethodManager)mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText_aladinSearch.getWindowToken(), 0);
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.e(this.getClass().getSimpleName(), "onDestroy()");
	
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.e(this.getClass().getSimpleName(), "onDetach()");
	
		super.onDetach();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e(this.getClass().getSimpleName() , "onSaveInstanceState()");
	
		super.onSaveInstanceState(outState);
	}
	
	
	// 아는사람
	private BPFriendList mAldinCanKnowFriendList = null; // 친구 추천 백업용
	private AdapterFriend_Aladin mAdpAdapterFriend_WeeklyBest = null;
	/**
	 * Fetches the recommendation page after mnCurrentPage. The paging counters are copied on the
	 * worker thread, and the rows are appended on the main thread. A null or empty page leaves the
	 * list and the locks unchanged, so paging on scroll stops there.
	 */
	private void getAladinCanKnow(final boolean more) {
		Log.eMethod(this, "more: " + more);
		
		if(mAldinCanKnowFriendList == null ){
			mAldinCanKnowFriendList = new BPFriendList();
		}
		
		mMainActivity.setCenterBPLoading(true);
		new Thread(new Runnable(){
			@Override
			public void run() {
				
				BPFriendList temp = mBPFriendManager.getWeeklyBestList(mAldinCanKnowFriendList.mnCurrentPage+1);
				if(temp != null && temp.mArrayBPFriendData.size() > 0){
					mAldinCanKnowFriendList.mnCurrentPage = temp.mnCurrentPage;
					mAldinCanKnowFriendList.mnMaxPageCount = temp.mnMaxPageCount;
					mAldinCanKnowFriendList.mnPageSize = temp.mnPageSize;
					mAldinCanKnowFriendList.mnTotalRowCount = temp.mnTotalRowCount;
					
					final BPFriendList page = temp;
					
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The rows are appended on the main thread, so the adapter's backing
							// list only changes on the UI thread.
							mAldinCanKnowFriendList.mArrayBPFriendData.addAll(page.mArrayBPFriendData);
							FriendInvitationFragment.this.setCanKnowListing(more,false);
						}
					});
				}
				
				// Always posted after the data post, so the loading indicator is hidden after the
				// list update, including when the page was empty.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						mMainActivity.setCenterBPLoading(false);
					}
				});
			}
		}).start();
	}
	
	
	/**
	 * Reopens paging while pages remain: with mnMaxPageCount 3 and mnCurrentPage 1 the flag
	 * becomes false and scrolling loads page 2, and at page 3 it becomes true. isTab reattaches
	 * the cached adapter. Otherwise the list changes only if tab 0 is still selected, since the
	 * user may have switched tabs while loading.
	 */
	private void setCanKnowListing(boolean more, boolean isTab) {
		Log.eMethod(this, "more: " + more + ", isTab: " + isTab + "," + mCustomRadioGroup_main.getCheckedIndex()); 
		
		if(mAldinCanKnowFriendList.mnMaxPageCount > mAldinCanKnowFriendList.mnCurrentPage){
			mAlaCanKnowLockListView = false;
		} else{
			mAlaCanKnowLockListView = true;
		}
		mAlaSearchLockListView = true;
		
		if(isTab){
			mListView.setAdapter(mAdpAdapterFriend_CanKnow);
		}else if(mCustomRadioGroup_main.getCheckedIndex() == 0){
			// When paging, the existing adapter already shares the grown list, so a refresh is
			// enough. A first page gets a new adapter.
			if(more && mAdpAdapterFriend_CanKnow != null){
					mAdpAdapterFriend_CanKnow.notifyDataSetChanged();
			}else{
				mAdpAdapterFriend_CanKnow = new AdapterFriend_Aladin( mMainActivity, mAldinCanKnowFriendList ,mMainActivity.getBPImageLoader());
				mListView.setAdapter(mAdpAdapterFriend_CanKnow);
				
			}
		}
	}
	
	private BPFriendList mAldinWeeklyBestFriendList = null; // 친구 추천 백업용
	/**
	 * Adapter over mAldinCanKnowFriendList, reused when tab 0 or the search field returns to
	 * recommendations.
	 */
	private AdapterFriend_Aladin mAdpAdapterFriend_CanKnow = null;
	// 회원 검색 
	private BPSearchItemList mAladinSearchUserList = null;
 
	/**
	 * Adapter over the search results. It is kept so that switching back to tab 0 can show them
	 * again.
	 */
	private AdapterFriend_Aladin mAdpAdapterFriend_Aladin = null;
	/**
	 * Does nothing for empty text. A new search (more false) starts a new list from its first
	 * page; paging adds the page after nCurrentPage. The keyword is read on the main thread before
	 * the worker starts, and "MyLibrary" is passed as the search kind.
	 */
	private void getAladinSearch(final Boolean more) {		// note 친구 검색하는부분 
		Log.eMethod(this, "more: " + more);
		
		if(mEditText_aladinSearch != null && mEditText_aladinSearch.getText() != null
				&& mEditText_aladinSearch.getText().toString().length() > 0){

			if(!more){
				mAladinSearchUserList = new BPSearchItemList();
			}
	
			final String keyword = mEditText_aladinSearch.getText().toString();
			
			InputMethodManager imm = (InputMethodManager)mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText_aladinSearch.getWindowToken(), 0);
			
			// Covers paging (more true) before any search has created a list.
			if(mAladinSearchUserList == null)
				mAladinSearchUserList = new BPSearchItemList();
			
			mMainActivity.setCenterBPLoading(true);
			new Thread(new Runnable() {
				@Override
				public void run() { 
					BPSearchManager searchMgr = new BPSearchManager(mMainActivity);
					BPSearchItemList temp = searchMgr.getSearchItemListDefault(mAladinSearchUserList.nCurrentPage+1,
																		"MyLibrary", 
																		keyword);
					if(temp != null && temp.arrayBPFriendUser.size() > 0){
						mAladinSearchUserList.nCurrentPage = temp.nCurrentPage;
						mAladinSearchUserList.nMaxPageCount = temp.nMaxPageCount;
						mAladinSearchUserList.nPageSize = temp.nPageSize;
						mAladinSearchUserList.nTotalRowCount = temp.nTotalRowCount;
						
						final BPSearchItemList page = temp;
						
						mHandler.post(new Runnable(){
							@Override
							public void run() {
							
								// 검색결과 친구 셋팅화면 
								mAladinSearchUserList.arrayBPFriendUser.addAll(page.arrayBPFriendUser);
								setSearchUserListing(more, keyword , false);
							}
						});
					}
					
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							mMainActivity.setCenterBPLoading(false);
						}
					});
				}
			}).start();
		}
	}
	
	/**
	 * Same paging-lock rule as setCanKnowListing for the search pages. A new adapter is built even
	 * when tab 0 is not selected, but it is attached only on tab 0, so the results are kept for a
	 * later return to that tab.
	 */
	private void setSearchUserListing(boolean more ,String keyword, boolean isTab) {
		Log.eMethod(this, "keyword"+ keyword + ", isTab" + isTab);
		
		if(mAladinSearchUserList.nMaxPageCount > mAladinSearchUserList.nCurrentPage){
			mAlaSearchLockListView = false;
		}
		else
		{
			mAlaSearchLockListView = true;
		}
		mAlaCanKnowLockListView = true;
 
		if(isTab){
			mListView.setAdapter(mAdpAdapterFriend_Aladin);
		}else if(mCustomRadioGroup_main.getCheckedIndex() == 0 && mAdpAdapterFriend_Aladin != null && more){
			mAdpAdapterFriend_Aladin.notifyDataSetChanged();
		}else{
			mAdpAdapterFriend_Aladin = new AdapterFriend_Aladin(mMainActivity, mAladinSearchUserList , keyword, mMainActivity.getBPImageLoader());
			if(mCustomRadioGroup_main.getCheckedIndex() == 0)
				mListView.setAdapter(mAdpAdapterFriend_Aladin);
		}
		
	}
 
	/**
	 * Requests the member page after mnCurrentPage and passes the known total row count. An
	 * invalid token starts a token refresh whose success calls setFaceTabCheck, which fetches
	 * again. On success with rows, the counters are set on the worker thread, then two ordered
	 * posts append the rows and update the list.
	 */
	private void getFaceFriend(final boolean more) { 
		Log.eMethod(this, "more: " + more);
		if(mBPFacebookFriendList == null)
			mBPFacebookFriendList =  new BPSnsFriendList();
		
		mMainActivity.setCenterBPLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() { 
				
				Log.eMethod("", "getFaceFriend 1 알라딘 서버 연결 호출 =========");
				final BPSnsFriendList temp = mBPFriendManager.getFacebookBookPleMemberList(mBPFacebookFriendList.mnCurrentPage+1, mBPFacebookFriendList.mnTotalRowCount );
				if(temp.nErrorResult == BPResultType.SERVER_RESULT_INVALID_FACEBOOK_TOKEN){ // 페이스북 토큰이 유효하지 않음
					Log.eMethod("", "getFaceFriend 11 =========");
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							FacebookLogin.getBPFaceTokenData(mMainActivity,new LoginAsyncCallBack<BPFacebookToken>() {
								@Override
								public void success(BPFacebookToken result) {
									if(Log.DEBUG)
										ToastBookple.showToastMessage(mMainActivity, "로그 - 토큰수신됨: " + result.mFacebookToken);
									setFaceTabCheck();
								}
								@Override
								public void fail(BPFacebookToken result) {}
							});
							
							// Paging stays locked until a fetch after the token refresh reopens
							// it.
							mListView.removeFooterView(mFooterView);
							mFaceLockListView = true;
						}
					});
				}else if(temp.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
					
					if(Log.DEBUG){ // 서로 알라딘 회원인 목록이다.
						Log.eMethod("", "getFaceFriend 12 SERVER_RESULT_SUCCESS ========= 사이즈 : " + temp.mArrayBPFacebookUser.size());
					}
					
					if(temp != null && temp.mArrayBPFacebookUser.size() > 0){

						mBPFacebookFriendList.mnTotalRowCount = temp.mnTotalRowCount;
						mBPFacebookFriendList.mnMaxPageCount = temp.mnMaxPageCount;
						mBPFacebookFriendList.mnPageSize = temp.mnMaxPageCount;
						mBPFacebookFriendList.mnCurrentPage = temp.mnCurrentPage;
						
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mBPFacebookFriendList.mArrayBPFacebookUser.addAll(temp.mArrayBPFacebookUser);
							}
						});
						
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								setFaceFriendList(more, false);
							}
						});
					}
				}

				mHandler.post(new Runnable(){
					@Override
					public void run() {
						mMainActivity.setCenterBPLoading(false);
					}
				});
			} 
		}).start();
	}
	
	/**
	 * Acts only for subtab 0. It fetches when no adapter exists yet and otherwise reattaches the
	 * cached adapter.
	 */
	public void setFaceTabCheck() {
		Log.eMethod(this, "fabookTab: " + mFacebookTab);
		if(mFacebookTab == 0){
			if(mAdapterFriend_FaceBook == null){
				getFaceFriend(false);
			}else{
				setFaceFriendList(false, true);
			}
		}
	}
	
	/**
	 * Same locking rule as the other setters, applied to the Facebook list. The list is changed
	 * only while main tab 1 is selected.
	 */
	public void setFaceFriendList(boolean more, boolean isTab) { 
		Log.eMethod(this, "more: " + more + ", isTab: " + isTab + "," + mCustomRadioGroup_main.getCheckedIndex());
		
		if(mBPFacebookFriendList.mnMaxPageCount > mBPFacebookFriendList.mnCurrentPage){
			mFaceLockListView = false;
		}else{
			mFaceLockListView = true;
		}

		if(isTab){
			mListView.setAdapter(mAdapterFriend_FaceBook);
		}else if(mCustomRadioGroup_main.getCheckedIndex() == 1){
			if(more && mAdapterFriend_FaceBook != null){
				mAdapterFriend_FaceBook.notifyDataSetChanged();
			}else{
				mAdapterFriend_FaceBook = new AdapterFriend_SNS(mMainActivity, mBPFacebookFriendList, 2);
				mListView.setAdapter(mAdapterFriend_FaceBook);
			}
		}
	}

	/**
	 * Loads one Facebook page: members for tabIndex 0, non-members otherwise. The constructor
	 * touches views, so it must be built on the main thread. For page 1 it resets the list and the
	 * adapter before the worker starts.
	 */
	class FacebookThread extends Thread{							
		private int tabIndex 	= 0;
		private int page;

		public FacebookThread(int tabIndex,int page){
			this.tabIndex = tabIndex;
			mFaceLockListView = true;
			this.page = page;
			if(page == 1){
				mSNSMode = 2; // 1: 트위터, 2: 페이스북
				mProgressBar.setVisibility(View.VISIBLE);
				mListView.setAdapter(null);
				mAdapterFriend_FaceBook = null;
				mBPFacebookFriendList = null;
				mBPFacebookFriendList = new BPSnsFriendList();
			}
		}

		@Override
		public void run() {
			try {
				final BPSnsFriendList bpFacebookFriendList;
				if(tabIndex == 0){
					// 페이스북 처리
					bpFacebookFriendList = mBPFriendManager.getFacebookBookPleMemberList(page, mBPFacebookFriendList.mnTotalRowCount );
				}else{
					bpFacebookFriendList = mBPFriendManager.getFacebookBookPleNonMemberList(page, mBPFacebookFriendList.mnTotalRowCount);
				}
				
				// An invalid token starts a token refresh and stops this run. The finally block
				// still hides the progress bar.
				if(bpFacebookFriendList.nErrorResult == BPResultType.SERVER_RESULT_INVALID_FACEBOOK_TOKEN){
					String message = bpFacebookFriendList.ErrorMessage;
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							FacebookLogin.getBPFaceTokenData(mMainActivity, new LoginAsyncCallBack<BPFacebookToken>() {
								@Override
								public void success(BPFacebookToken result) {
									if(Log.DEBUG)
										ToastBookple.showToastMessage(mMainActivity, "로그 - 토큰수신됨: " + result.mFacebookToken);
									setFaceTabCheck();
								}
								@Override
								public void fail(BPFacebookToken result) {}
								});
							
							mListView.removeFooterView(mFooterView);
							mFaceLockListView = true;
						}
					});
					return;
				}
				
				
				// Any other server error is shown in an alert, and no rows are added.
				if (bpFacebookFriendList.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) { 
					final String message = bpFacebookFriendList.ErrorMessage;
					mHandler.post(new Runnable() {
						public void run() {
							Alert.alert(mMainActivity, message , null);
						}
					});
					return;
				}
				
				// Unlike getFaceFriend, this appends the rows on the worker thread before the
				// post.
				for(BPSnsUser user : bpFacebookFriendList.mArrayBPFacebookUser){
					mBPFacebookFriendList.mArrayBPFacebookUser.add(user);
				}
				
				mBPFacebookFriendList.mnTotalRowCount = bpFacebookFriendList.mnTotalRowCount;
				mBPFacebookFriendList.mnMaxPageCount = bpFacebookFriendList.mnMaxPageCount;
				mBPFacebookFriendList.mnPageSize = bpFacebookFriendList.mnMaxPageCount;
				mBPFacebookFriendList.mnCurrentPage = bpFacebookFriendList.mnCurrentPage;
				
				mHandler.post(new Runnable() {
					public void run() {
						
						if(mBPFacebookFriendList != null && mBPFacebookFriendList.mArrayBPFacebookUser.size() != 0){

							// Removes the footer once the last page has arrived. On the first page
							// the footer is added only if more pages remain, before the adapter is
							// set.
							if( mBPFacebookFriendList.mnCurrentPage== mBPFacebookFriendList.mnMaxPageCount){
								mListView.removeFooterView(mFooterView);
							}
							
							if(page == 1 ) {
								if( mBPFacebookFriendList.mnCurrentPage < mBPFacebookFriendList.mnMaxPageCount){
									mListView.addFooterView(mFooterView);
								}
								
								mAdapterFriend_FaceBook = new AdapterFriend_SNS(mMainActivity, mBPFacebookFriendList, 2);
								mListView.setAdapter(mAdapterFriend_FaceBook);
							}else{ 
								mAdapterFriend_FaceBook.notifyDataSetChanged();
							}
							mListView.setVisibility(View.VISIBLE);
							
							// Reopens paging on scroll only when rows exist.
							mFaceLockListView = false;
						}else{
							mFaceLockListView = true;
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				mHandler.post(new Runnable(){ 
					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	
	/**
	 * Loads the whole Twitter follow list in one run. The constructor resets the list on page 1
	 * and touches views, so it must be built on the main thread.
	 */
	class TwitterThread extends Thread{
		private int page;
		public TwitterThread(int page){
			this.page = page;
			if(page == 1){
				mSNSMode = 1;				// 1: 트위터, 2: 페이스북
				mProgressBar.setVisibility(View.VISIBLE);
				mListView.setAdapter(null);
				mBPTwitterFriendList = null;
				mBPTwitterFriendList = new BPSnsFriendList();
			}
		}
		
		@Override
		public void run() {
			// twitter4j cursor paging: -1 asks for the first page, and the loop ends when the
			// returned next cursor is 0.
			long cursor = -1L,next_cursor;
			
			try {
				int i = 0;
				do{
					final PagableResponseList<twitter4j.User> userList = TwitterLogin.getTwitterLoginUser(mMainActivity).getFriendsList(TwitterLogin.getTwitterScreenName(mMainActivity) , cursor);
					Log.e(TAG, "userList.size():"+ userList.size());
					final ArrayList<BPSnsUser> pageUsers = new ArrayList<BPSnsUser>();
					for (User user : userList) {
						if(Log.DEBUG)
						Log.e(TAG, "userList user: " + user.toString());
						
						BPSnsUser bpSnsUser = new BPSnsUser();
						bpSnsUser.mName = user.getName();
						// The id and the screen name are joined with a comma: id 12 with screen
						// name "abc" becomes "12,abc".
						bpSnsUser.mUserId = user.getId()  + "," + user.getScreenName();
						String imgURL = user.getProfileImageURL();
						bpSnsUser.mPicture = imgURL;
						
						pageUsers.add(bpSnsUser);
					}
					// The counters always say page 1 of 1, and onScroll never pages tab 3, so
					// every page is fetched inside this loop.
					mBPTwitterFriendList.mnMaxPageCount = 1;
					mBPTwitterFriendList.mnPageSize = userList.size();
					mBPTwitterFriendList.mnCurrentPage = 1;
							
					// 첫 페이지를 받으면 바로 목록을 보여줌
					final boolean firstPage = (i == 0);
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							mBPTwitterFriendList.mArrayBPFacebookUser.addAll(pageUsers);
							// The total is recounted on the main thread after each append, so it
							// always matches the rows gathered so far.
							mBPTwitterFriendList.mnTotalRowCount = mBPTwitterFriendList.mArrayBPFacebookUser.size();
							if(firstPage){
								mListView.setAdapter(null);
								
								mAdapterFriend_Twitter = new AdapterFriend_SNS(mMainActivity, mBPTwitterFriendList ,1);
								mListView.setAdapter(mAdapterFriend_Twitter);
								mListView.setVisibility(View.VISIBLE);
							}else if(mAdapterFriend_Twitter != null){
								mAdapterFriend_Twitter.notifyDataSetChanged();
							}
						}
					});
					
					i++;
					
					next_cursor = userList.getNextCursor();
					cursor = next_cursor;
				}  while(cursor != 0 );
				
				// Runs after all pages have arrived and makes sure the list is visible and up to
				// date.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						mListView.setVisibility(View.VISIBLE);
						if(mAdapterFriend_Twitter != null){
							mAdapterFriend_Twitter.notifyDataSetChanged();
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
					}
				});
			}
		}
	}



	/**
	 * Blog URL already rewritten for sharing. It is null until the first invite looks it up.
	 */
	String mBlogUrl;
	@Override
	public void onClick(View v) {
		// No view id is handled here, so every click just returns.
		int id = v.getId();
		switch (id) {
			default:
				return;
		}
	}

}
