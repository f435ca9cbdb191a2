/*
 * Sends Bookple content to outside channels: a Facebook share dialog, Twitter status updates and
 * direct messages, KakaoTalk link messages, SMS, email and the system share chooser. It also
 * builds URL-encoded query strings that carry a feed or item id. Every entry point is static
 * except the two parameter builders at the end. The Facebook and Twitter paths first make sure the
 * user is logged in, through FacebookLogin or a web-view login on MainActivity, and continue from
 * a callback. Twitter network calls run on a new thread and report back through MainActivity's
 * handler, while Kakao messages can carry an execute parameter such as FeedId=<id> on their app
 * button.
 */
package kr.co.belrolor.bookple.io;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.kakao.AppActionBuilder;
import com.kakao.AppActionInfoBuilder;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPFacebookToken;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.util.Log;
import kr.co.belrolor.util.snslogin.FacebookLogin;
import kr.co.belrolor.util.snslogin.LoginAsyncCallBack;
import kr.co.belrolor.util.snslogin.TwitterLogin;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class LinkShare{

	/**
	 * Key of the key=value execute parameter that KakaoShareFeed attaches to Kakao messages, and
	 * of the query pair getMaekFBLink builds; the feed id is the value.
	 */
	public static final String SHARE_FEEDID = "FeedId";//sns 공유 상황에서 앱으로 피드 공유 받는 형태.
	/**
	 * Same role as SHARE_FEEDID, but for item ids in KakaoShareItem, getMaekFBLink and
	 * getMakeParameterItem.
	 */
	public static final String SHARE_ITEMID = "ItemId";//sns 공유 상황에서 앱으로 상품 정보 보내는 형태.
	public static final int REAUTH_ACTIVITY_CODE = 100;
	static final String TAG = "LinkShare";
	
	/*facebook 에서 쓰이는 파라메터 명칭 및 값들*/
	private static final String SOURCE_PARAM = "source";
	private static final String NAME_PARAM = "name";
	private static final String CAPTION_PARAM = "caption";
	private static final String DESCRIPTION_PARAM = "description";
	private static final String LINK_PARAM = "link";
	private static final String PICTURE_PARAM = "picture";
	private static final String TO_PARAM = "to";
	private static final String FROM_PARAM = "from";
	private static final String FULL_FEED_LINK = "http://blog.example/share/7097388";
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	public static final String HOST_BPFEED = "bpfeed"; //피드
	public static final String HOST_BOOK = "book"; //책/ebook
	public static final String HOST_PRODUCT = "product"; //상품
	public static final String HOST_MYBLOG = "myblog"; //둘러보기 블로그
	public static final String HOST_FRIEND = "friend"; //주소록 친구들 
	public static final String APPLINK_VIEW = "view"; 
	public static final String APPLINK_FEEDID = "feedid"; 
	public static final String APPLINK_ISBN = "isbn"; //책/ebook
	public static final String APPLINK_TYPE = "type";
	public static final String APPLINK_ITEMID = "itemid";
	public static final String APPLINK_EBOOKID = "ebookuuid";
	public static final String APPLINK_CUSTKEY = "custkey";
	private static final String FEED_DIALOG = "feed";
	
	public static final List<String> PERMISSIONS = Arrays.asList("publish_actions","publish_stream");
	
	/**
	 * Returns false only when bpFeedData is null; otherwise it returns whatever facebookMsg
	 * returns, which is true, even though the dialog may open later or never.
	 */
	public static boolean facebookFeed(MainActivity mainActivity,BPFeedData bpFeedData){
		boolean result = false;
		Log.eMethod(mainActivity, "bpFeedData: " + bpFeedData);
		if(bpFeedData != null){
			final String mLinkUrl = AladinURLInfo.getBookpleFeedUrl(bpFeedData.FeedId); 
			String mShareMSG = null;
			String mShareImgUrl = null;
			// Image choice: the item's szCoverBest when its szCover is non-empty, else the first
			// attached image, else null, which doSendMsg replaces with a default logo.
			if(bpFeedData.mBPItem != null && bpFeedData.mBPItem.szCover != null && bpFeedData.mBPItem.szCover.length() > 0){
				mShareImgUrl = bpFeedData.mBPItem.szCoverBest;
			}
			else if(bpFeedData.mArrayImageUrl != null && bpFeedData.mArrayImageUrl.size() > 0){
				mShareImgUrl = bpFeedData.mArrayImageUrl.get(0);//맨앞에 있는 이미지
			}
			//msg
			if(bpFeedData.szMainMessage != null && bpFeedData.szMainMessage.length() > 0){
				mShareMSG = bpFeedData.szMainMessage; //내용
			}
			else if(bpFeedData.mszTitle != null && bpFeedData.mszTitle.length() > 0){
				mShareMSG = bpFeedData.mszTitle; //제목
			}else{
				mShareMSG = mainActivity.getString(R.string.share_msg_header);
			}
			
			Log.eMethod(mainActivity, "mShareMSG: "+mShareMSG+",mShareImgUrl: "+mShareImgUrl+",mLinkUrl: "+mLinkUrl);
			result = facebookMsg(mainActivity, mShareMSG, mShareImgUrl, mLinkUrl);
		}
		
		return result;
	}

	/**
	 * Returns true at once; with no stored login it asks FacebookLogin for a token and opens the
	 * dialog only in the success callback, so a failed login shares nothing and reports nothing to
	 * the user.
	 */
	public static boolean facebookMsg(final MainActivity mainActivity,final String msg,final String imgUrl,final String linkData){
		if(FacebookLogin.isLogined(mainActivity)){
			doSendMsg(mainActivity,msg,imgUrl,linkData,FacebookLogin.getToken(mainActivity));
			
		}else{
			FacebookLogin.getBPFaceTokenData(mainActivity, new LoginAsyncCallBack<BPFacebookToken>() {
				@Override
				public void success(BPFacebookToken result) {
					doSendMsg(mainActivity,msg,imgUrl,linkData, result.mFacebookToken);
				}
				
				@Override
				public void fail(BPFacebookToken result) {
				}
			});
		}
		
		return true;
	}

	private static void doSendMsg(final MainActivity activity ,final String msg,final String imgUrl,final String linkData,String token){
		// The message becomes the link description and linkData the content URL; a null imgUrl
		// falls back to a fixed logo image so the builder always gets an image URI.
		ShareLinkContent content = new ShareLinkContent.Builder()
         .setContentDescription(msg)
         .setImageUrl(Uri.parse(imgUrl != null? imgUrl: "http://image.example/img/app/logo_114.png"))
         .setContentUrl(Uri.parse(linkData))
         .build();
		
		ShareDialog dialog = new ShareDialog(activity);
		dialog.show(content, ShareDialog.Mode.FEED);
	}

	/**
	 * Sends msg as a direct message to id on a background thread, because twitter4j calls block on
	 * the network; the result is true as soon as the thread starts when a network is available,
	 * not when the message is delivered.
	 */
	public static boolean twitterInvite(final MainActivity mainActivity,final String id,final String msg){
		boolean result = false;
		if(NetworkUtil.IsNetworkAvailableDefaultToast(mainActivity)){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Twitter twitter = TwitterLogin.getTwitterLoginUser(mainActivity);
						twitter.sendDirectMessage(id, msg);
						// The toast is posted to MainActivity's handler so it runs on the UI
						// thread; a TwitterException only prints a stack trace and shows nothing.
						mainActivity.mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								ToastBookple.showToastMessage(mainActivity, R.string.friend_invite_message);
							}
						});
					} catch (TwitterException e) {
						e.printStackTrace();
					}
					
				}
			}).start();
			
			result = true;
		}
		
		return result;
	}
	
	
	
	/**
	 * When already logged in, posts msg as a status on a worker thread and returns true if a
	 * network was found; when not logged in, opens the Twitter web-view login and returns false at
	 * once, posting only after the login callback succeeds.
	 */
	public static boolean twitterMsg(final MainActivity mMainActivity,final String msg){
		boolean result = false;
		if(TwitterLogin.isTwitterLoggedInAlready(mMainActivity)){
			
			if(NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Twitter twitter = TwitterLogin.getTwitterLoginUser(mMainActivity);
							twitter4j.Status status = twitter.updateStatus(msg);
							Log.eMethod(this, "status: "+status.toString());
							mMainActivity.mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									ToastBookple.showToastMessage(mMainActivity, "트위터로 공유되었습니다.");

								}
							});
						} catch (final TwitterException e) {
							e.printStackTrace();
							// A failure in the logged-in path shows an alert with twitter4j's
							// error message and error code, again posted to the UI thread.
							mMainActivity.mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									Alert.alert(mMainActivity, "트위터로 공유에 실패하였습니다..\n\n"+e.getErrorMessage()+"("+e.getErrorCode()+") ", null);
								}
							});
						}
						
					}
				}).start();
				
				result = true;
			}
		}else{
			// This path skips the network check, and on failure it shows only a toast without the
			// error details.
			mMainActivity.showWebviewFragmentTwitter(new LoginAsyncCallBack<String>() {
				@Override
				public void success(String result) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Twitter twitter = TwitterLogin.getTwitterLoginUser(mMainActivity);
								twitter4j.Status status = twitter.updateStatus(msg);
								Log.eMethod(this, "status: "+status.toString());
								mMainActivity.mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										ToastBookple.showToastMessage(mMainActivity, "트위터로 공유되었습니다.");
									}
								});
							} catch (TwitterException e) {
								e.printStackTrace();
								mMainActivity.mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										ToastBookple.showToastMessage(mMainActivity, "트위터로 공유에 실패하였습니다..");
									}
								});
							}
							
						}
					}).start();
						
				}
				
				@Override
				public void fail(String result) {
				}
			});
			
			
		}
		
		return result;
	}
	
	
	
	/**
	 * A width or height of -1 selects the default 300 or 200, so (-1, 150) sends a 300x150 image;
	 * a null feedId sends no app button.
	 */
	public static void KakaoShareFeed(Context context,String msg ,String imgUrl,int w,int h,String feedId){
		String excuteParam = null;
		if(feedId != null){
			excuteParam = SHARE_FEEDID+"="+feedId;
		}
		KakaoMsg(context,msg,imgUrl,w == -1? 300: w,h == -1? 200: h,excuteParam);
	}
	/**
	 * Unlike KakaoShareFeed, passes w and h through unchanged, so -1 is not replaced by a default.
	 */
	public static void KakaoShareItem(Context context,String msg ,String imgUrl,int w,int h,String itemid){
		String excuteParam = null;
		if(itemid != null){
			excuteParam = SHARE_ITEMID+"="+itemid;
		}
		KakaoMsg(context,msg,imgUrl,w,h,excuteParam);
	}

	/**
	 * Uses the same 300x200 image size that KakaoShareFeed falls back to.
	 */
	public static void KakaoShareItem(Context context,String msg ,String imgUrl,String itemid){
		KakaoShareItem(context, msg, imgUrl, 300, 200, itemid);
	}
	
	/**
	 * Assembles the text, an optional image and, when excuteParam is set, an app button that
	 * carries the same execute parameter for Android and for iOS phones, then sends the message.
	 * context must be a MainActivity because of the cast passed to sendMessage; any other context
	 * lands in the generic catch and is only printed. A KakaoParameterException instead opens the
	 * KakaoTalk install prompt.
	 */
	private static void KakaoMsg(Context context,String msg ,String imgUrl,int imgw,int imgh,String excuteParam){
		Log.e(TAG, "KakaoMsg "+msg+","+imgUrl);
		try {
			
			
			KakaoLink kakaoLink = KakaoLink.getKakaoLink(context);
			KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
			
				kakaoTalkLinkMessageBuilder.addText(msg);
				if(imgUrl !=null){
				kakaoTalkLinkMessageBuilder.addImage(imgUrl, imgw, imgh);
				}
				if(excuteParam != null ){
						
					kakaoTalkLinkMessageBuilder.addAppButton(context.getString(R.string.app_name)
						,new AppActionBuilder()
						.addActionInfo(AppActionInfoBuilder.createAndroidActionInfoBuilder().setExecuteParam(excuteParam).build())
						.addActionInfo(AppActionInfoBuilder.createiOSActionInfoBuilder(AppActionBuilder.DEVICE_TYPE.PHONE).setExecuteParam(excuteParam).build()).build()
						);
					}
					kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(),(MainActivity) context);
				
		} catch (KakaoParameterException e) {
			e.printStackTrace();
			getKakaoDown(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("NewApi")
	public static void KakaoInvitation(Context context){
		try {
			
			
			KakaoLink kakaoLink = KakaoLink.getKakaoLink(context);
			KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
			
				kakaoTalkLinkMessageBuilder.addText(context.getString(R.string.sns_Invite));
			
					kakaoTalkLinkMessageBuilder.addAppButton(context.getString(R.string.app_name)
							);
					kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(),(MainActivity) context);
				
		} catch (KakaoParameterException e) {
			e.printStackTrace();
			getKakaoDown(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
 * 설치 처리
 */
  @SuppressLint("NewApi") 
private static void getKakaoDown(final Context context){
		// The positive button opens the KakaoTalk page through a market URI, and the cancel button
		// only dismisses the dialog.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(context.getString(R.string.com_kakao_alert_install_kakaotalk)+"\n"+context.getString(R.string.do_you_want_to_to_to_kakao_page_in_playstore))
			.setPositiveButton(R.string.install_kakaoTalk,new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
					marketLaunch.setData(Uri.parse("market://details?id=com.kakao.talk"));
					context.startActivity(marketLaunch);
				}
			})
			.setNegativeButton(R.string.button_cancel,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
					
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();	
	}
	/**
	 * 텍스트 하나만 필요하다..
	 * @param context
	 * @param msg
	 */
	public static void smsMsg(Context context,String msg){
		try {
			// Relies on an app that handles the mms-sms type with an sms_body extra; if no such
			// app exists, the catch shows a toast instead of crashing.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body",msg);
			intent.setType("vnd.android-dir/mms-sms");
			context.startActivity(intent);

		} catch (ActivityNotFoundException error) {
			ToastBookple.showToastMessage(context, R.string.share_sms_error);
		}
	}

	public static void emailMsg(Context context,String msg,String title){
		// The message/rfc822 type narrows the targets to mail apps; the subject comes from title
		// and the body from msg.
		Uri uri = Uri.parse("mailto:");
		try {
			Intent i = new Intent(Intent.ACTION_SEND, uri);

			i.putExtra(Intent.EXTRA_EMAIL, "");

			i.putExtra(Intent.EXTRA_SUBJECT, title);

			i.putExtra(Intent.EXTRA_TEXT, msg );

			i.setType("message/rfc822");

			context.startActivity(i);

		} catch (ActivityNotFoundException error) {
			ToastBookple.showToastMessage(context, R.string.share_email_error);
		}
	}

	public static void etcAladinShare(Context context,String msg){
		Log.d("", "createOtherSendView " + "strMessage : " + msg);

		StringBuffer buffer = new StringBuffer(); 
		buffer.append(msg);

		// Wraps a plain-text send in a chooser titled with the default_select string, so every app
		// that accepts text is offered; unlike smsMsg and emailMsg there is no catch here.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
		context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.default_select)));
	}
	
	
	///////////////////여기까지 sns///////////////////////////////////////
	
	/**
	 * 여기서 나온 pram(이스케이프 처리 필요음.. 아님 메타문자 에러가 발생할수있음.)
	 * @param feedid
	 * @param itemid
	 * @param rediretUri
	 * @return
	 */
	public static String getMaekFBLink(String feedid,String itemid,String rediretUri){
		// Adds FeedId and ItemId only when they are non-empty, always appends redirect_uri set to
		// FULL_FEED_LINK, and form-encodes the pairs as UTF-8. For example, feedid "12" and itemid
		// "a&b" give "FeedId=12&ItemId=a%26b&redirect_uri=" followed by the encoded constant.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		
		if(feedid != null && feedid.length() > 0){
			params.add(new BasicNameValuePair(SHARE_FEEDID, feedid));
		}
		if(itemid!= null && itemid.length() > 0){
			params.add(new BasicNameValuePair(SHARE_ITEMID, itemid));
		}
		
		params.add(new BasicNameValuePair("redirect_uri", FULL_FEED_LINK));
		String returnS = URLEncodedUtils.format(params, "utf-8");
		Log.eMethod("", " returnS: "+returnS);
		return returnS;
	}
	/**
	 * Instance method, unlike the rest of the class; it encodes one pair under the lowercase key
	 * feedid, so "7" gives "feedid=7".
	 */
	String getMakeParameterFeed(String feedid){
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("feedid", feedid));
		return URLEncodedUtils.format(params, "utf-8");
	}
	/**
	 * Encodes one pair under the ItemId key from SHARE_ITEMID, so "9" gives "ItemId=9".
	 */
	String getMakeParameterItem(String itemid){
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(SHARE_ITEMID, itemid));
		return URLEncodedUtils.format(params, "utf-8");
	}
}
