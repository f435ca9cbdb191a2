/*
 * Turns user actions into server calls or outgoing intents: item ratings and read states, likes on
 * items, papers and comments, friend requests, push-id registration and deletion, logout, feed
 * hiding, and opening the shop app, a web view or a mail composer. Each server path first checks
 * connectivity through NetworkUtil, then runs the blocking manager call on a new thread or inside
 * a WaitDialog, and returns true once the work is started, not when the server answers. The two UI
 * binders wire widgets to the setTo* methods and roll a widget back when one of them returns
 * false. Logout caches a BPLogout as JSON before sending it, so setLogout_cache can send it again
 * later. ShareData's GCM-sending flag is set after a successful device registration and cleared on
 * logout and on push-id deletion.
 */
package kr.co.belrolor.bookple.io;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;

import com.google.android.gcm.GCMRegistrar;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPAccount.PrefUtil;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogout;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendPost;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPItemStatusData;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.BPMessageManager.BPCommentManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.BPMessageManager.BPNotiManager;
import kr.co.belrolor.bookple.BPMessageManager.BPPaperManager;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.BookpleApplication;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.WebviewActivity;
import kr.co.belrolor.bookple.dialog.ReadingDate;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.ShareData;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.OnCustomRatingBarChangeListener;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.checkbox.CalendarResultListener;
import kr.co.belrolor.bookple.widget.layout.CoverButtons;
import kr.co.belrolor.util.Log;
import kr.co.belrolor.util.snslogin.FacebookLogin;
import kr.co.belrolor.util.snslogin.GoogleLogin;
import kr.co.belrolor.util.snslogin.NaverLogin;
import kr.co.belrolor.util.snslogin.TwitterLogin;

/**************************************
 *
 * 서버로 데이터를 보내는 처리(상품 상태, 좋아요, 친구, 푸시, 로그아웃 등)와
 * 쇼핑앱/웹 연결, e-mail 보내기를 묶어놓은 클래스.
 * 
 * ************************************/

public class SendingHendler {

	/**
	 * Type codes that setSnsInviteLog compares its snstype argument against; any other value makes
	 * that method send nothing.
	 */
	public static int setSnsInviteTWITTER=1;
	public static int setSnsInviteFACEBOOK=2;

	
 	
	/**
	 * Opens WebviewActivity with the URL in the GET_URL extra; FLAG_ACTIVITY_CLEAR_TOP clears any
	 * activities stacked above an existing WebviewActivity in the task instead of piling a new one
	 * on top.
	 */
	public static void setItemToWebactivity(Context context, String apppage_url) {
		Intent viewIntent = null;
		viewIntent = new Intent(context, WebviewActivity.class);
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		viewIntent.putExtra("GET_URL", apppage_url);
		context.startActivity(viewIntent);
	}
 	
	 
	/**
	 * Tries the shop app's custom scheme with scheme_url as the url query value. If no activity
	 * handles that scheme, the ActivityNotFoundException branch opens the shop app's Play Store
	 * page. Any other exception is only logged.
	 */
	public static void setUrlToShoppingApp(final Context context, final String scheme_url){				
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The null check matters because string concatenation would otherwise put the literal
			// text null into the link; a null scheme_url yields an empty url value.
			intent.setData(Uri.parse("aladinshop://applink?url="+( scheme_url==null ? "" : scheme_url)));
			context.startActivity(intent);
		}catch (ActivityNotFoundException e){
			//스키마를 통해 작동이 안될경우 플레이 스토어 페이지를 띄워준다.
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=kr.co.belrolor.third_shop"));
			context.startActivity(intent);
		}catch (Exception e){
			Log.eMethod("","setUrlToShoppingApp - e: "+e);
		}
	}
	
	
	/**
	 * Same app-scheme attempt, but on ActivityNotFoundException it opens scheme_url itself as a
	 * web link. Only if that web fallback throws, for example on a null scheme_url, which
	 * Uri.parse rejects, does the outer catch open the Play Store page. A
	 * non-ActivityNotFoundException from the first attempt is caught by the inner catch and only
	 * logged, so it never reaches the Play Store fallback.
	 */
	public static void setUrlToShoppingAppOrWeb(final Context context, String scheme_url) {
		try{
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("aladinshop://applink?url="+( scheme_url==null ? "" : scheme_url)));
				context.startActivity(intent);
				
			}catch (ActivityNotFoundException e){
				// 스키마를 통해 작동이 안될경우 웹으로 띄워준다.
				Uri uri = Uri.parse(scheme_url );
				Intent intentWeb = new Intent(Intent.ACTION_VIEW);
				intentWeb.setData(uri);
				context.startActivity(intentWeb);
			}catch (Exception e){
				Log.eMethod("","setUrlToShoppingApp - e: "+e);
			}
		}catch (Exception e){
			// 웹으로도 띄울 수 없으면 플레이 스토어 페이지를 띄워준다.
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=kr.co.belrolor.third_shop"));
			context.startActivity(intent);
		}
	}

	 

	
	/*************************
	 *  상품 rating typeset
	 * ***********************/
	public static void setItemRatingAndListener(final Context context,final CustomRatingBar customRatingBar, final BPReading bpReading,final ItemListener itemListener ){
		
		// Shows the bar at the stored rank. The listener acts only on user changes, so the
		// programmatic setRating in the rollback below fires it with fromUser false and does not
		// send again.
		customRatingBar.setVisibility(View.VISIBLE);
    	customRatingBar.setRating(bpReading.getMyCustBPItemStatusData().mnItemRank);
    	customRatingBar.setOnCustomRatingBarChangeListener(new OnCustomRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if(fromUser){
					Log.e("", "onRatingChanged 별값 "+rating);
					// The float rating is truncated, so 3.5 stars sends rank 3. setToItemRating
					// returns false only when the network check fails, and in that case bpReading
					// was not updated, so the bar snaps back to the rank still stored there.
					if(setToItemRating(context, bpReading, (int)rating)){
						if(itemListener != null) itemListener.onItemstatusChange();
					}else{
						int before=bpReading.getMyCustBPItemStatusData().mnItemRank;
						customRatingBar.setRating(before);
					}
						
				}
			}
    	});
	}
	
	
	
	
	/*************************
	 *  상품 상태 버튼(위시, 읽는 중, 다 읽음) typeSet
	 *  읽기 상태값: 0 없음, 2 다 읽음, 3 읽는 중
	 * ***********************/
	public static void setCoverButtonsListener(final Context context, final CoverButtons coverButtons, final BPReading bpReading, final  ItemListener itemListener,BPItem bpitem ){
		// All handlers below capture this one reference, so a date written by the reading handler
		// is the date the done handler later checks through mnReadDate_year.
		final BPItemStatusData bpItemStatusData=bpReading.getMyCustBPItemStatusData();
		
		coverButtons.setButtonCheckboxModeBasic(bpItemStatusData.mnReadStatus);
		Log.eMethod("","1 bpItemStatusData.mnReadStatus: "+bpItemStatusData.mnReadStatus);
		coverButtons.setWishOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bCheck=coverButtons.mCheckBoxWish.isChecked();
				Log.e("", "mCheckBoxWish bCheck: "+bCheck);
				if(setToItemStatus(context, bpReading, bCheck)){
					if(itemListener != null) itemListener.onItemstatusChange();
				}else{
					coverButtons.mCheckBoxWish.setChecked(!bCheck);
				}
			}
		});
		
		Log.eMethod("","2");
		
		coverButtons.setReadingOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bCheck=coverButtons.mCheckBoxReading.isChecked();
				Log.e("", "읽는 중 체크: "+bCheck);
				// Checking Reading writes a new ReadingDate into the status data and onto the
				// checkbox and sets mnReadStatus to 3 before sending. Unchecking leaves the stored
				// date alone, and setToItemStatusING then sends status 0 with no date.
				if(bCheck){
					ReadingDate readingDate=new ReadingDate();
					bpItemStatusData.mnReadDate_year=readingDate.year;
					bpItemStatusData.mnReadDate_month=readingDate.month;
					coverButtons.mCheckBoxReading.setDoneDate(readingDate);
					bpItemStatusData.mnReadStatus=3; 
				}
				
				 
				if(setToItemStatusING(context, bpReading, bCheck ,bpItemStatusData.mnReadDate_year, bpItemStatusData.mnReadDate_month )){ //날자 값을 추가해주는 부분.. 날자값 입력.. 
					if(itemListener != null) itemListener.onItemstatusChange();
				}else{
					coverButtons.mCheckBoxReading.setChecked(!bCheck);
				}
			}
		});
		// Runs when a date is picked on the Reading checkbox's calendar. A failed send puts the
		// previous date back on the checkbox; itemListener is notified either way.
		coverButtons.mCheckBoxReading.setCalendarResultListener(new CalendarResultListener() {
			@Override
			public void returnData(ReadingDate oldReadDate,
					ReadingDate newReadDate) {
				if(!setToItemStatus(context, bpReading, 3, newReadDate.year , newReadDate.month)){
					coverButtons.mCheckBoxReading.mReadingDate = oldReadDate;
				}
				if(itemListener != null) itemListener.onItemstatusChange();
			}
		});
		
		// Restores a saved Reading state: when both year and month are above -1 they are shown as
		// the date; otherwise the calendar opens so a date can be picked. The box is then checked.
		if(bpItemStatusData.mnReadStatus == 3){ 
			Log.e("", "날짜값 ing "+bpItemStatusData.mnReadDate_year);
			if(bpItemStatusData.mnReadDate_year > -1 && bpItemStatusData.mnReadDate_month > -1){
				coverButtons.mCheckBoxReading.dateReadingDate(bpItemStatusData.mnReadDate_year, bpItemStatusData.mnReadDate_month);
			}else{
				coverButtons.mCheckBoxReading.showCalendar();
			}
			coverButtons.mCheckBoxReading.setChecked(true);
		}

		Log.eMethod("","3");
		coverButtons.setDoneOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bCheck=coverButtons.mCheckBoxDone.isChecked();
				Log.e("", "mCheckBoxDone bCheck: "+bCheck+","+bpItemStatusData.mnReadDate_year);
				
				// Checking Done when a year is already stored, say 2021 from an earlier Reading
				// click, sends status 2 with that year and month. Checking with no year, or
				// unchecking, goes through setToItemStatusComplete, which sends 2 or 0 with -1 for
				// year and month.
				if((bCheck)&&(bpItemStatusData.mnReadDate_year > -1)){
					if(setToItemStatus(context, bpReading, 2, bpItemStatusData.mnReadDate_year, bpItemStatusData.mnReadDate_month )){
						if(itemListener != null) itemListener.onItemstatusChange();	
					}else{
						coverButtons.mCheckBoxDone.setChecked(!bCheck);
					}
				}else{
					if(setToItemStatusComplete(context, bpReading, bCheck )){
						if(itemListener != null) itemListener.onItemstatusChange();
					}else{
						coverButtons.mCheckBoxDone.setChecked(!bCheck);
					}
				}
			}
		});

		// Same rule as the Reading calendar: on failure the old date returns to the Done checkbox,
		// and the listener is still notified.
		coverButtons.mCheckBoxDone.setCalendarResultListener(new CalendarResultListener() {
			@Override
			public void returnData(ReadingDate oldReadDate,ReadingDate newReadDate) {
				if(!setToItemStatus(context, bpReading, 2, newReadDate.year , newReadDate.month)){
					coverButtons.mCheckBoxDone.mReadingDate = oldReadDate;
				}
				if(itemListener != null) itemListener.onItemstatusChange();
			}
		});
		
		
		// Same restore as for Reading, applied to the Done checkbox when the saved status is 2.
		if(bpItemStatusData.mnReadStatus == 2){
			Log.e("", "날짜값 finish "+bpItemStatusData.mnReadDate_year);
			if(bpItemStatusData.mnReadDate_year > -1 && bpItemStatusData.mnReadDate_month > -1){
				coverButtons.mCheckBoxDone.dateReadingDate(bpItemStatusData.mnReadDate_year, bpItemStatusData.mnReadDate_month);
			}else{
				coverButtons.mCheckBoxDone.showCalendar();
			}
			coverButtons.mCheckBoxDone.setChecked(true);
		}
		
	}
	
  
	
	
	
	
	////////////////////////    상품액션
	
	
	
	
	
	

	public static boolean setToItemRating(Context context,final BPReading bpReading, final int rank){
		// Stores the rank in bpReading and returns true only when the network is up; this method
		// makes no server call itself. The toast appears only when Log.DEBUG is set.
		boolean bResult=false;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
    		
    		if(Log.DEBUG) ToastBookple.showToastMessageLong(context,"로그 - 랭크보내기 rank: "+rank);
    		bpReading.setBPItemStatusData_ItemRank(rank);
    		
			return true;
		}
		return bResult;
	}
    	
	/**
	 * Wish path: the caller passes the Wish checkbox's checked state, which is stored through the
	 * boolean setter under the same network check.
	 */
	public static boolean setToItemStatus(Context context,final BPReading bpReading, final boolean bWant){
		boolean bResult=false;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
    		
    		if(Log.DEBUG) ToastBookple.showToastMessageLong(context,"로그 - 읽은상태보내기 status: "+bWant);
    		bpReading.setBPItemStatusData_ReadStatus(bWant);
    		
			return true;
		}
		return bResult;
	}
	
	
	/**
	 * Maps the Reading checkbox to a status: checked sends 3 with the given year and month,
	 * unchecked sends 0 through the three-argument overload, which passes -1 for both date parts.
	 */
	public static boolean setToItemStatusING(Context context,final BPReading bpReading, final boolean bWant, final int year, final int month){
		if(bWant)
			return setToItemStatus(context, bpReading, 3, year , month );
		else
    		return setToItemStatus(context, bpReading, 0 );
	}
	/**
	 * Same mapping for Done: checked sends 2, unchecked 0, both through the overload that passes
	 * -1 for year and month.
	 */
	public static boolean setToItemStatusComplete(Context context,final BPReading bpReading, final boolean bWant){
		if(bWant)
			return setToItemStatus(context, bpReading, 2);
		else
    		return setToItemStatus(context, bpReading, 0 );
	}
	/**
	 * Starts from true and turns false only when the network check fails, so it returns the same
	 * as its siblings. It passes -1, -1 for the date plus a trailing true flag to BPReading's
	 * setter, which the year-and-month overload below does not pass.
	 */
	public static boolean setToItemStatus(Context context,final BPReading bpReading, final int status){
		boolean bResult=true;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
    		if(Log.DEBUG) ToastBookple.showToastMessageLong(context,"읽은상태보내기2 status: "+status);
    		bpReading.setBPItemStatusData_ReadStatus(status,-1, -1, true);
		}else{
			bResult=false;
		}
		return bResult;
		
	}
	
	  
	
	
	/**
	 * Stores a status together with a year and month; the callers here pass 3 for reading and 2
	 * for done.
	 */
	public static boolean setToItemStatus(Context context,final BPReading bpReading, final int status, final int year,final int month){
		boolean bResult=false;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
    		
    		if(Log.DEBUG) ToastBookple.showToastMessageLong(context,"읽은상태보내기3 status: "+status);
    		bpReading.setBPItemStatusData_ReadStatus(status, year, month);
    		
			return true;
		}
		return bResult;
	}
	
	/** 로그만 남기고 아무 작업도 하지 않는 스레드를 시작한다. */
  	public void setToItemStatus(final Context context,final  int ItemID){ 
  		Log.e("", "sendToGcmAppinfo @@@ 시작");
  		new Thread(new Runnable(){
			@Override
			public void run() {
			}
  			
  		}).start();
  		 
  	}

	 
	
	

	/** 상품의 좋아요 설정*/
    public static boolean setToItemLikeStatus(final Context context, final int itemid, final int status){
    	// Returns true as soon as the request thread is started, so false means only that the
    	// network check failed. A status of 1 shows the like toast and sends a like; any other
    	// value sends an unlike.
    	boolean bResult=false;
    	if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
    		bResult=true;
    		if(status==1) 	ToastBookple.showToastMessage(context, R.string.string_like);
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				// The manager is built on the worker thread with the login user key read at
    				// that moment.
    				BPProductManager productManager = new BPProductManager(context, AccountBP.getLoginUserKey(context) );
    				if(status==1){
    					productManager.setItemLikeWithItemId(itemid);
    				}else{
    					productManager.setItemUnlikeWithItemId(itemid);
    				}
    			}
    		}).start();
    	}
		return bResult;
    }

	/**
	 * Same pattern for papers, but likeType goes to setPaperLike unchanged, so the like or unlike
	 * choice is made there; only 1 triggers the toast.
	 */
	public static boolean setToPaperLikeStatus(final Context context, final int PaperId , final int likeType ){
		boolean bResult=false;
		
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
			bResult=true;
			if(likeType==1) 	ToastBookple.showToastMessage(context, R.string.string_like);
			new Thread(new Runnable() {
				@Override
				public void run() {
					BPPaperManager paperManager = new BPPaperManager(context);
					paperManager.setPaperLike(PaperId, likeType);
				}
			}).start();
		}
		return bResult;
	}
 	
	/** 덧글 좋아요 설정*/
    public static boolean setToCommentLikeStatus(final Context context, final int commentId, final int likeType){
    	// Same pattern for comments: likeType is passed to likeComment as is, and only 1 shows the
    	// toast.
    	boolean bResult=false;
    	if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
    		bResult=true;
    		if(likeType==1) ToastBookple.showToastMessage(context, R.string.string_like);
    		
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				BPCommentManager commentManager = new BPCommentManager(context);
    				commentManager.likeComment(commentId,likeType);
    			}
    		}).start();
    	}
		return bResult;
    }
    
    
    /*************************
	 * 친구 신청, 친구 취소
	 * ***********************/
	
    public static boolean setFriendRequest(final Context context, final String friendCustKey,final Handler resultHandler, final Runnable resultRunnable){
		boolean bResult=false;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
			 
			// The request runs inside WaitDialog.wait after a one-second sleep. On success
			// resultRunnable is posted first and then a toast with the server's message, so both
			// run on resultHandler's thread in that order. On failure only the toast is posted.
			// resultHandler must not be null.
			new WaitDialog(context).wait(R.string.sending_friend_request, new Runnable() {
				@Override
				public void run() {
					try{
						Thread.sleep(1000);
						BPFriendManager friendManager=new BPFriendManager(context);
						final BPFriendPost bpFriendPost =friendManager.RequestFriend(friendCustKey);
						if(bpFriendPost.nErrorResult==BPResultType.SERVER_RESULT_SUCCESS){
							resultHandler.post(resultRunnable);
						}
						resultHandler.post(new Runnable() {
							@Override
							public void run() {
								ToastBookple.showToastMessage(context, bpFriendPost.ErrorMessage);
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			return true;
		}
		return bResult;
    	
    }

    /**
     * Mirror of setFriendRequest using CancelFriend, with the same one-second delay and the same
     * order of posts to resultHandler.
     */
    public static boolean setFriendCancel(final Context context, final String friendCustKey,final Handler resultHandler, final Runnable resultRunnable){
		boolean bResult=false;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
			 
			new WaitDialog(context).wait(R.string.sending_friend_cancel, new Runnable() {
				@Override
				public void run() {
					try{
						Thread.sleep(1000);
						BPFriendManager friendManager=new BPFriendManager(context);
						final BPFriendPost bpFriendPost =friendManager.CancelFriend(friendCustKey);
						if(bpFriendPost.nErrorResult==BPResultType.SERVER_RESULT_SUCCESS){
							resultHandler.post(resultRunnable);
						}
						resultHandler.post(new Runnable() {
							@Override
							public void run() {
								ToastBookple.showToastMessage(context, bpFriendPost.ErrorMessage);
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			return true;
		}
		return bResult;
    	
    }
    
    /**
     * Nothing is returned or checked. snstype must equal setSnsInviteTWITTER (1) or
     * setSnsInviteFACEBOOK (2); any other value starts a thread that sends nothing.
     */
    public static void setSnsInviteLog(final Context context, final int snstype , final String SNSUserid){
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				BPFriendManager manager = new BPFriendManager(context);
    				if(snstype==setSnsInviteTWITTER){
    					manager.setSNSInvite_twitter(SNSUserid);
    				}
    				else if(snstype == setSnsInviteFACEBOOK){
    					manager.setSNSInvite_Facebook(SNSUserid);
    				}
    			}
    		}).start();
		}
    }
    
    
    /* ************************
     *  애플리케이션 실행정보 푸시아이디와 같이 보내기
     ****************************/
    public static void sendToGcmAppinfo(final Context context){
   		// Registers this install for push. On a background thread it collects the login key, the
   		// GCM registration id, the app version, OS type 2, the OS release and a maker(model)
   		// string, and sends them in one call. Only a success result sets ShareData's GCM-sending
   		// flag; failures and exceptions leave the flag unchanged. The network check here is
   		// IsNetworkAvailable rather than the toast variant used elsewhere.
   		Log.e("", "sendToGcmAppinfo @@@ 시작");
   		if(NetworkUtil.IsNetworkAvailable(context)){
   			new Thread(new Runnable(){
   				@Override
   				public void run() {
   					try{
   						String lCustkey=AccountBP.getLoginUserKey(context);
   						String AppGCMToken=GCMRegistrar.getRegistrationId(context) ;
   						
   						PackageInfo i=null;
   						try {
   							i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
   						} catch (PackageManager.NameNotFoundException e) {
   							e.printStackTrace();
   						}
   						String AppVer = i.versionName;
   						int OSType=2;
   						String OSVer = Build.VERSION.RELEASE;
   						String Deviceinfo = Build.MANUFACTURER+"("+Build.MODEL +")";
   						
   						BPNotiManager bpNotiManager = new BPNotiManager(context);
   						
   						// Every whitespace character is removed from the device string, so maker
   						// Acme with model X 100 is sent as Acme(X100).
   						BPResult bpResult= bpNotiManager.setAppPushDeviceInfo("",AppVer, lCustkey, AppGCMToken, OSType, OSVer, Deviceinfo.replaceAll("\\p{Space}", ""));
   						
   						if(bpResult !=null){
   							Log.e("", "sendToGcmAppinfo bpResult: "+bpResult.nErrorResult);
   							if(bpResult.nErrorResult==BPResultType.SERVER_RESULT_SUCCESS){
   								ShareData.setGCMKeySending(context, true);
   							}
   						}
    					
   						
   					}catch(Exception e){
    						
    				}
   					
    			}
    		}).start();
    		
    	}
    }
    
    
    
 /*************************
  *  푸시아이디 삭제 
  * ***********************/
    private static void setGCMDelete(final Context context, final String gcmid){
    	// Deletes the push id on the server and retries once when the first answer is
    	// SERVER_RESULT_FAIL. A null result or any other code ends without a retry, and the
    	// retry's own result is not checked.
    	if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){ 
			new Thread(new Runnable(){
				@Override
				public void run() {
					BPNotiManager manager = new BPNotiManager(context);
					BPResult result=manager.setAppPushDeviceDelete(gcmid);
					Log.d("", "setGCMDelete result = " + (result != null ? result.nErrorResult : null));
					if(result!=null){
						if(result.nErrorResult==BPResultType.SERVER_RESULT_FAIL){
							manager.setAppPushDeviceDelete(gcmid); //2번 날린다.
						}
					}
						
				}
				
			}).start();
    	}
		// The flag is cleared at once on the calling thread, whether or not the network was up or
		// the delete succeeded, so only a later successful sendToGcmAppinfo sets it again.
		ShareData.setGCMKeySending(context, false);
    }
    
 
   
   
	
   /* 
    * 로그아웃
    * */
    public static void setLogout(final Context context){
    	// Reads the push id and the login user, builds a BPLogout, caches it, sends it in the
    	// background, then clears local login state and signs out of each SNS without waiting for
    	// the network result. With no login user only the push id is deleted, and only when it is
    	// non-empty. Local state is not touched in that case.
    	String gcmID = GCMRegistrar.getRegistrationId(context);
		final BPTokenUser tokenUser = AccountBP.getLoginUser(context) ;
		final BPLogout logout = new BPLogout();
		
		//로그인 사용자가 없으면 푸시아이디만 지운다.
		if(tokenUser ==null){
			if(gcmID != null && gcmID.length()>0){
				SendingHendler.setGCMDelete(context, gcmID);
		    }
		    return;
		}
    	
		logout.lcustkey= tokenUser.szCustKey;
		logout.token= tokenUser.szToken;
		logout.uid= tokenUser.szUID;
		logout.AppToken=gcmID;
		
	  
		// Because the JSON is cached before the send, the logout stays stored when the network is
		// down. The cache is cleared only when the first attempt is not SERVER_RESULT_FAIL; after
		// a failure the single retry runs and the cache is kept whatever the retry returns.
		PrefUtil.setBPLogoutCache(context, logout.objectToJson());
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
			new Thread(new Runnable(){
				@Override
				public void run() {
					BPResult bpResult=new BPAuthManager(context).setBPLout(logout);
					if(bpResult.nErrorResult==BPResultType.SERVER_RESULT_FAIL){
						new BPAuthManager(context).setBPLout(logout);
					}else{
						PrefUtil.setBPLogoutCache(context, null);
					}
				}
			}).start(); 
		}
		// These run on the calling thread right after the request thread starts, so the user is
		// logged out locally even when offline or before the server replies.
		ShareData.setGCMKeySending(context, false);
		BookpleApplication.userLogout(context);
		setLogoutSNS(context);
    }

    
    /**
     * Calls the logout of each of the four SNS login helpers in turn. It does not check which SNS,
     * if any, the user signed in with.
     */
    public static void setLogoutSNS(final Context context){
    	//각 SNS 로그아웃..
    	TwitterLogin.logoutFromTwitter(context); 
    	FacebookLogin.logout(context);
    	NaverLogin.logout(context);
    	new GoogleLogin().setSignOut(context);
    	
    }
   
    /**
     * Sends a given BPLogout, such as one cached by setLogout, with the same rule: one retry after
     * SERVER_RESULT_FAIL, and the cache is cleared only when the first attempt does not fail.
     */
    public static void setLogout_cache(final Context context, final BPLogout bpLogout){
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
			new Thread(new Runnable(){
				@Override
				public void run() { 
					BPResult bpResult=new BPAuthManager(context).setBPLout(bpLogout);
					if(bpResult.nErrorResult==BPResultType.SERVER_RESULT_FAIL){
						new BPAuthManager(context).setBPLout(bpLogout);
					}else{
						PrefUtil.setBPLogoutCache(context, null);
					} 
				} 
			}).start();
		}
    }
    
   
    /**
     * Hides a friend feed by FeedId on a background thread; true means the request was started,
     * not that the server accepted it.
     */
    public static  boolean setSendFeedHide(final Context context, final BPFeedData bpFeedData){
		boolean bResult=false;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(context)){
			bResult=true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					BPFeedManager feedManager=new BPFeedManager(context);
					feedManager.setFriendFeedHide(bpFeedData.FeedId);
				}
			}).start();
			
		}
		return bResult;
    }
    
    
    /*******************************
     * email보내려는 설정 부분.
     ******************************/ 
    public static void setSendEmail(Context context, String  feedid){
    	// Builds a support mail body that starts with seven blank lines. Then come the account
    	// email, or the nickname when the email is null or empty, the app version, the OS release,
    	// the device maker(model), the feed id when one is given, and a closing note. A non-null
    	// feedid also switches the subject from the one-to-one inquiry subject to the report
    	// subject.
    	String version = null;
    	try {
			PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version= i.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
    	//e-mail 체계
    	final StringBuffer buffer = new StringBuffer();
    	buffer.append("\n\n\n\n\n\n\n");
    	if(AccountBP.getLoginUser(context) != null){
    		BPTokenUser bpTokenUser =AccountBP.getLoginUser(context);
    		buffer.append("알라딘 아이디/이메일 : "+(bpTokenUser.szEmail != null && bpTokenUser.szEmail.length() > 0 ? bpTokenUser.szEmail : bpTokenUser.szNickName)+"\n");
    	}
    	// version stays null when the package lookup fails, so this line then shows the text null.
    	buffer.append("APP 버전 : "+version+"\n");
    	buffer.append("OS 버전 : "+Build.VERSION.RELEASE+"\n");
    	buffer.append("HW 정보 : "+Build.MANUFACTURER+"("+Build.MODEL+")\n");
    	if(feedid!= null) buffer.append("FeedId : "+feedid+"\n\n");
    	buffer.append("위의 스마트폰 환경정보는 보다 빠른 답변을 위해 제공되는 정보이므로 삭제하지마시고, 문의사항을 적어서 보내주시기 바랍니다. ");
    	
    	
    	 
    	//e-mail보내는 부분
    	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// ACTION_SEND with the message/rfc822 type targets mail clients when the system chooses
		// which app opens the intent.
		intent.setType("message/rfc822");
		String subjet;
		if(feedid!=null){
			subjet="[북플 신고하기]";
		}else{
			subjet="[북플 1:1 문의]";
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subjet);
        intent.putExtra(Intent.EXTRA_TEXT, buffer.toString() );
        intent.putExtra(Intent.EXTRA_EMAIL, new String []{"cs-center@support.example"});
        context.startActivity(intent); 
        
    }
	
	
}
