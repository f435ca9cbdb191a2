/*
 * Wraps the server's user endpoints: blog profile lookup, activity summary, like lists, stamps,
 * leader lists, notification and blog settings, and face or header image upload. It uses three
 * transport paths. Retrofit calls can be enqueued and reported to an Android Handler as a Message,
 * or run synchronously on a helper thread that is joined. Form or multipart posts go through
 * HttpRequester, and their JSON is parsed by BPUserJsonParser or ApiResponseParser. The Retrofit
 * paths share the token, customer key, version, API version and partner code that the constructor
 * caches from the session's token user. Blocking methods report failure by returning null (or an
 * empty BPUser), except where parameters are built before the try.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.FirstFeed;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListDetail;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListSummary;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserCategoryList;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserImageList;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserLikeCount;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserNotiSetting;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;
import kr.co.belrolor.bookple.BPDataType.BPUser.UserSettingResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.ActivitySummaryResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.NotiSettingResopnse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.BPUserJsonParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;

import org.apache.http.entity.mime.MultipartEntityBuilder;

import retrofit2.Call;

/**
 * Each instance is bound to the Context and token user captured at construction. The cached
 * credentials are never refreshed, so after the session changes a new instance is needed to send
 * the new values.
 */
public class BPUserManager {

	public String TAG = "BPUserManager";
	private Context mContext;
	
	/**
	 * Retrofit service built once per instance from ApiClient. Every Handler-based and synchronous
	 * Retrofit method goes through it.
	 */
	private ApiIntereface mApiInterface;
	/**
	 * Credentials and version values are copied once from getProperty() in the constructor. If no
	 * customer key was logged in, they hold whatever getProperty() left unset on EssentialParams.
	 */
	private String mToken;
	private String mLCustkey;
	private String mVersion;
	private String mApiVersion;
	private int mPartnerCode;

	/**
	 * Page size that the _All, _Friend and _Mine list wrappers send as ViewRowCount.
	 */
	int mViewRowCount = 10;
	int defaultPagesize = 10;

	/**
	 * Session user read once in the constructor. getProperty() null-checks it, but
	 * getUserLikeCounting() dereferences it directly and so needs a logged-in session.
	 */
	private BPTokenUser mTokenUser = null;

	/**
	 * These select how the asynchronous getResponse post-processes a successful body. TYPE_SUMMARY
	 * adds the first-feed rewriting for ActivitySummaryResponse, while TYPE_NORMAL passes the body
	 * through unchanged.
	 */
	private final static int TYPE_NORMAL = 1;
	private final static int TYPE_SUMMARY = 2;

	/**
	 * Order matters: mTokenUser must be assigned before the getProperty() calls, because
	 * getProperty() reads it to decide whether token and customer key are filled in.
	 */
	public BPUserManager(Context context) {
		mContext = context;
		mTokenUser = SessionManager.getTokenUser(mContext);
		mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);
		mToken = getProperty().getToken();
		mLCustkey = getProperty().getLCustkey();
		mVersion = getProperty().getVersion();
		mApiVersion = getProperty().getApiVersion();
		mPartnerCode = getProperty().getPartnerCode();
	}

	/**
	 * Leaves every field null. Any method that reaches mContext or mApiInterface then throws
	 * NullPointerException on an instance built this way.
	 */
	public BPUserManager() {}

	/**
	 * Sends custkey when non-empty, else blogid, else an empty map, so custKey wins when both are
	 * set. It uses TYPE_SUMMARY so the success path rewrites the first-feed entries before the
	 * handler sees them.
	 */
	private void getAcitivitySummary(String custKey, String blogId, Handler handler){
		Map<String, String> param = new HashMap<>();
		if(!TextUtils.isEmpty(custKey)){
			param.put("custkey", custKey);
		}else if(!TextUtils.isEmpty(blogId)){
			param.put("blogid" , blogId);
		}
		getResponse(
				TYPE_SUMMARY,
				mApiInterface.getActivitySummary("ActivitySummary", mToken, mLCustkey,
				param,mVersion,mApiVersion, mPartnerCode),
				handler
		);
	}

	/**
	 * Always passes a null blog id, so only the custkey branch can send an identifier from here.
	 */
	public void getActivitySummary(String custKey, Handler handler){
		getAcitivitySummary(custKey, null, handler);
	}

	/**
	 * Synchronous. A custkey of zero or below falls through to the blogid branch with a null
	 * blogid.
	 */
	public BPUser getBlog(int custkey) {
		return getBlog(custkey, null);
	}

	/**
	 * Passes -1 so getBlog(int, String) takes the blogid branch.
	 */
	public BPUser getBlog_id(String blogid) {
		return getBlog(-1, blogid);
	}

	/**
	 * Asynchronous; the result arrives on handler. A negative commentId or friendFilter and a
	 * non-positive cnt are left out, while Page and ViewRowCount are always sent. For example,
	 * commentId -1, page 2, cnt 0 and friendFilter 0 send only Page=2, ViewRowCount and
	 * friendFilter=0.
	 */
	public void getCommentLikeList(Handler handler, int commentId, int page, int cnt,
								   int friendFilter, int viewRowCount) {
		Map<String, Integer> params = new HashMap<>();

		if(commentId > -1){
			params.put("commentId", commentId);
		}
		params.put("Page", page);
		params.put("ViewRowCount", viewRowCount);
		if(friendFilter > -1){
			params.put("friendFilter", friendFilter);
		}
		if(cnt > 0){
			params.put("cnt", cnt);
		}

		getResponse(
				mApiInterface.getCommentLikeList("CommentLikeList", mToken, mLCustkey, params,
						mVersion, mApiVersion, mPartnerCode),
				handler
		);		
	}

	/**
	 * Requests with friendFilter 0 and the shared page size.
	 */
	public void getCommentLikeList_All(Handler handler, int commentId, int page, int cnt){
		getCommentLikeList(
				handler, commentId, page, cnt, 0, mViewRowCount
		);

	}

	/**
	 * Requests with friendFilter 1 and the shared page size.
	 */
	public void getCommentLikeList_Friend(Handler handler, int commentId, int page, int cnt){
		getCommentLikeList(
				handler, commentId, page, cnt, 1, mViewRowCount
		);
	}

	/**
	 * Uses its own endpoint, getMyCommentLikeList. It sends no commentId or friendFilter, only
	 * paging plus cnt when it is positive.
	 */
	public void getCommentLikeList_Mine(Handler handler, int page, int cnt){
		Map<String, Integer> params = new HashMap<>();
		params.put("Page", page);
		params.put("ViewRowCount", mViewRowCount);
		if(cnt > 0){
			params.put("cnt", cnt);
		}

		getResponse(
				mApiInterface.getMyCommentLikeList("CommentLikeList", mToken, mLCustkey, params,
						mVersion, mApiVersion, mPartnerCode),
				handler
		);
	}

	/**
	 * Synchronous form post of the LeaderList method. Returns null when the request or the parsing
	 * throws.
	 */
	public BPLeaderListDetail getLeaderListDetail(String custkey, int leaderType, int page, int cnt, int viewRowCount){

		BPLeaderListDetail sbLeaderListDetail = null;
		// These setProperty calls run before the try, and Properties rejects null values. A null
		// custkey therefore throws NullPointerException to the caller instead of returning null.
		Properties properties = new Properties();
		properties.setProperty("method", "LeaderList");
		properties.setProperty("LeaderType", leaderType+"");
		properties.setProperty("custkey", custkey);
		properties.setProperty("Page", Integer.toString(page));
		properties.setProperty("cnt", Integer.toString(cnt));
		properties.setProperty("ViewRowCount", Integer.toString(viewRowCount));


		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);

			// The raw response is logged only when BPUrlUtil.debug is set.
			if (BPUrlUtil.debug)
				BpLog.verbose(TAG, "getStampList szReturnJSON: "+szReturnJSON);

			BPUserJsonParser parser = new BPUserJsonParser(mContext);

			sbLeaderListDetail = parser.parseLeaderListDetail(szReturnJSON);

		}catch (Exception e){
			e.printStackTrace();
			BpLog.verbose(TAG, "getStampList e: "+e);
		}


		return sbLeaderListDetail;
	}

	/**
	 * Same flow as getLeaderListDetail, but the parameters are built inside the try, so a null
	 * custkey yields null rather than an exception.
	 */
	public BPLeaderListSummary getLeaderListSummary(String custkey){
		BPLeaderListSummary sbLeaderListSummary = null;
		try {
			Properties properties = new Properties();
			properties.setProperty("method", "LeaderListSummary");
			properties.setProperty("custkey", custkey);

			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);

			if (BPUrlUtil.debug)
				BpLog.verbose(TAG, "getStampList szReturnJSON: "+szReturnJSON);

			BPUserJsonParser parser = new BPUserJsonParser(mContext);

			sbLeaderListSummary = parser.parseLeaderListSummary(szReturnJSON);

		}catch (Exception e){

			e.printStackTrace();
			BpLog.verbose(TAG, "getStampList e: "+e);
		}

		return sbLeaderListSummary;
	}

	/**
	 * Synchronous: blocks the calling thread until the Retrofit call finishes. The flag is sent as
	 * onRewardBreak 1 or 0, and the method returns null if no call was created or the request
	 * failed.
	 */
	public ResultResponse getNotiSet_onRewardBreak(boolean isReward){
		ResultResponse resultResponse = null;

		Map<String, Integer> params = new HashMap<>();
		params.put("onRewardBreak",isReward ? 1 : 0);

		Call<ResultResponse> call = mApiInterface.getNotiSettingSet(
				"NotiSettingSet",
				mToken,
				mLCustkey,
				params,
				mVersion,
				mApiVersion,
				mPartnerCode
		);

		if(call != null) {
			resultResponse = (ResultResponse) getResponse(call);
		}

		return resultResponse;
	}

	/**
	 * Same flow as getNotiSet_onRewardBreak, but for the onReward key.
	 */
	public ResultResponse getNotiSet_onRewardMission(boolean isReward) {
		ResultResponse resultResponse = null;

		Map<String, Integer> params = new HashMap<>();
		params.put("onReward",isReward ? 1 : 0);

		Call<ResultResponse> call = mApiInterface.getNotiSettingSet(
				"NotiSettingSet",
				mToken,
				mLCustkey,
				params,
				mVersion,
				mApiVersion,
				mPartnerCode
		);

		if(call != null) {
			resultResponse = (ResultResponse) getResponse(call);
		}

		return resultResponse;
	}
	/**
	 * Synchronous Retrofit read of the notification settings. Returns null when the call is null
	 * or fails.
	 */
	public NotiSettingResopnse getNotiSettings() {
		NotiSettingResopnse notiSetting = null;

		Call<NotiSettingResopnse> call = mApiInterface.getNotiSetting(
				"NotiSetting",
				mToken,
				mLCustkey,
				mVersion,
				mApiVersion,
				mPartnerCode
		);

		if(call != null) {
			notiSetting = (NotiSettingResopnse) getResponse(call);
		}

		return notiSetting;
	}

	/**
	 * Asynchronous request to the PaperLikeList endpoint. The first int goes out as PaperId and
	 * the second as Page. Negative ids or filters and a non-positive cnt are dropped, while Page
	 * and ViewRowCount are always sent.
	 */
	public void getPaperLikeList(Handler handler, int commentLikeId, int commentId, int cnt, int friendFilter, int viewRowcount){
		Map<String, Integer> params = new HashMap<>();
		if(commentLikeId > -1){
			params.put("PaperId", commentLikeId);
		}
		params.put("Page", commentId);
		params.put("ViewRowCount", viewRowcount);
		if(friendFilter > -1){
			params.put("friendFilter", friendFilter);
		}
		if(cnt > 0){
			params.put("cnt", cnt);
		}

		getResponse(
				mApiInterface.getPaperLikeList("PaperLikeList", mToken, mLCustkey, params,
						mVersion, mApiVersion, mPartnerCode),
				handler
		);

	}

	/**
	 * Requests with friendFilter 0 and the shared page size.
	 */
	public void getPaperLikeList_All(Handler handler, int commentLikeId, int commentId, int cnt){
		getPaperLikeList(handler, commentLikeId, commentId, cnt, 0, mViewRowCount);

	}

	/**
	 * Requests with friendFilter 1 and the shared page size.
	 */
	public void getPaperLikeList_Friend(Handler handler, int commentLikeId, int commentId, int cnt){
		getPaperLikeList(handler, commentLikeId, commentId, cnt, 1, mViewRowCount);

	}

	/**
	 * Uses the separate getMyPaperLikeList endpoint; the int named commentId is sent as Page.
	 */
	public void getPaperLikeList_Mine(Handler handler, int commentId, int cnt){
		Map<String, Integer> params = new HashMap<>();
		params.put("Page", commentId);
		params.put("ViewRowCount", mViewRowCount);
		if(cnt > 0){
			params.put("cnt", cnt);
		}

		getResponse(
				mApiInterface.getMyPaperLikeList("PaperLikeList", mToken, mLCustkey, params,
						mVersion, mApiVersion, mPartnerCode),
				handler
		);
	}

	/**
	 * custKey is included only when non-empty, and stampType and stampId only when not negative.
	 * Instead of the cached fields, this rebuilds EssentialParams through getProperty() for each
	 * argument, so the version name is read again on every call.
	 */
	public void getStampDetail(String custKey, int stampType, int stampId, Handler handler) {

		Map<String, String> param = new HashMap<>();

		if(!TextUtils.isEmpty(custKey)){
			param.put("custkey", custKey);
		}
		if (stampType > -1){
			param.put("stampType", String.valueOf(stampType));
		}
		if (stampId > -1){
			param.put("stampId", String.valueOf(stampId));
		}

		getResponse(mApiInterface.getStampDetail("StampDetail", getProperty().getToken(), getProperty().getLCustkey(),
				param, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()),
				handler);
	}

	/**
	 * custKey is passed straight to the service method rather than through a map, so an empty
	 * value is not filtered out here.
	 */
	public void getStampList(String custKey, Handler handler) {
		getResponse(mApiInterface.getStampList("StampList", getProperty().getToken(), getProperty().getLCustkey(),
				custKey, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()),
				handler);
	}
	
	/**
	 * Synchronous CategorySetting form post. Exceptions are only logged and produce null.
	 */
	public BPUserCategoryList getUserCategoryList(){
		BPUserCategoryList sbUserCategoryList = null;
		Properties properties = new Properties();
		properties.setProperty("method", "CategorySetting");

		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "getUserNotiSetting url: "+szRequestUrl);
			BpLog.verbose(TAG, "getUserNotiSetting szReturnJSON: "+szReturnJSON);
			sbUserCategoryList = new BPUserJsonParser(mContext).parseCategoryList(szReturnJSON);

		} catch (Exception e) {
			BpLog.verbose(TAG, "getUserCategoryList e: "+e);
		}
		
		return sbUserCategoryList;
	}

	/**
	 * Delegates with a null blog id, so custkey is the only identifier sent.
	 */
	public void getUserDetail(String custKey, Handler handler) {
		getUserDetail(custKey, null, handler);
	}

	/**
	 * Delegates with a null custkey, so blogid is sent when non-empty.
	 */
	public void getUserDetailForBlogId(String blogId, Handler handler) {
		getUserDetail(null, blogId, handler);
	}

	/**
	 * Synchronous FaceImageList form post; returns null on any exception.
	 */
	public BPUserImageList getUserFaceImageList(){
		BPUserImageList sbUserImageList = null;
		Properties properties = new Properties();
		properties.setProperty("method", "FaceImageList");

		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "getUserFaceImageList url: "+szRequestUrl);
			BpLog.verbose(TAG, "getUserFaceImageList szReturnJSON: "+szReturnJSON);
			sbUserImageList = new BPUserJsonParser(mContext).parseFaceImageList(szReturnJSON);

		} catch (Exception e) {
			BpLog.verbose(TAG, "getUserFaceImageList e: "+e);
		}

		return sbUserImageList;
	}

	/**
	 * Same flow as getUserFaceImageList, but with the HeaderImageList method and the header-image
	 * parser.
	 */
	public BPUserImageList getUserHeaderImageList(){
		BPUserImageList sbUserHeaderImageList = null;
		Properties properties = new Properties();
		properties.setProperty("method", "HeaderImageList");

		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "getUserFaceImageList url: "+szRequestUrl);
			BpLog.verbose(TAG, "getUserFaceImageList szReturnJSON: "+szReturnJSON);
			sbUserHeaderImageList = new BPUserJsonParser(mContext).parseHeaderImageList(szReturnJSON);

		} catch (Exception e) {
			BpLog.verbose(TAG, "getUserFaceImageList e: "+e);
		}

		return sbUserHeaderImageList;
	}

	/**
	 * Sends the session's own custkey. That property is set before the try, so a null mTokenUser
	 * or a null customer key throws to the caller.
	 */
	public BPUserLikeCount getUserLikeCounting(){
		BPUserLikeCount sbLikeCount = null;
		Properties properties = new Properties();
		properties.setProperty("method", "LikeCounting");
		properties.setProperty("custkey", mTokenUser.szCustKey);

		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "getUserLikeCounting url: "+szRequestUrl);
			BpLog.verbose(TAG, "getUserLikeCounting szReturnJSON: "+szReturnJSON);
			sbLikeCount = new BPUserJsonParser(mContext).parseLikeCount(szReturnJSON);

		} catch (Exception e) {
			BpLog.verbose(TAG, "getUserLikeCounting e: "+e);
		}

		return sbLikeCount;

	}

	/**
	 * Form-post path to NotiSetting, parsed into BPUserNotiSetting. getNotiSettings() reaches the
	 * same method name through Retrofit with a different response type.
	 */
	public BPUserNotiSetting getUserNotiSetting(){
		BPUserNotiSetting sbUserNotiSetting = null;
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSetting");

		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "getUserNotiSetting url: "+szRequestUrl);
			BpLog.verbose(TAG, "getUserNotiSetting szReturnJSON: "+szReturnJSON);
			sbUserNotiSetting = new BPUserJsonParser(mContext).parseNotiSetting(szReturnJSON);

		} catch (Exception e) {
			BpLog.verbose(TAG, "getUserNotiSetting e: "+e);
		}

		return sbUserNotiSetting;
	}

	/**
	 * Synchronous Retrofit read of BlogSetting. Returns null when the call is null or fails.
	 */
	public UserSettingResponse getUserSettings() {
		UserSettingResponse userSetting = null;

		Call<UserSettingResponse> call = mApiInterface.getUserSetting(
				"BlogSetting",
				mToken,
				mLCustkey,
				mVersion,
				mApiVersion,
				mPartnerCode
		);
		if(call != null) {
			userSetting = (UserSettingResponse) getResponse(call);
		}

		return userSetting;
	}

	/**
	 * Uploads the file with method UploadHeaderImage, as multipart field uploadFile, to the URL
	 * with '?' removed. postMultipart writes the response text into the StringBuilder, which is
	 * then parsed. A null path or any request failure leaves the result null.
	 */
	public BPUserUploadFaceImagePost sendHeaderImage(String fileLocalPath){
        BPUserUploadFaceImagePost sbUploadFaceImage = null;
        StringBuilder szReturnJSONStringBuilder = new StringBuilder();


        try {
            String szRequestUrl = getUserUPUrl();

            BpLog.verbose(TAG, "BPUserUploadFaceImagePost fileLocalPath: " + fileLocalPath);

            MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
            multipartEntity.addTextBody("method", "UploadHeaderImage");
            multipartEntity.addBinaryBody("uploadFile", new File(fileLocalPath));

            new HttpRequester(mContext).postMultipart(szRequestUrl, multipartEntity, szReturnJSONStringBuilder);

            String szReturnJSON = szReturnJSONStringBuilder.toString();

            BPUserJsonParser userJsonParser = new BPUserJsonParser(mContext);

            sbUploadFaceImage = userJsonParser.parseUploadFaceImage(szReturnJSON);

        } catch (Exception e) {
            BpLog.verbose(TAG, "sendHeaderImage e: " + e);
        }

		return sbUploadFaceImage;
	}

	/**
	 * Same flow as sendHeaderImage, but with method UploadFaceImage, plus logging of the URL and
	 * response.
	 */
	public BPUserUploadFaceImagePost sendProfileImage(String fileLocalPath){
		
		BPUserUploadFaceImagePost sbUploadFaceImage = null;
		StringBuilder szReturnJSONStringBuilder = new StringBuilder();
		
		
		try {
			String szRequestUrl = getUserUPUrl();
			
			BpLog.verbose(TAG, "sendProfileImage fileLocalPath: "+fileLocalPath);
			
			MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
			multipartEntity.addTextBody("method", "UploadFaceImage");
			multipartEntity.addBinaryBody("uploadFile", new File(fileLocalPath));
			
			new HttpRequester(mContext).postMultipart(szRequestUrl, multipartEntity, szReturnJSONStringBuilder);
			String szReturnJSON = szReturnJSONStringBuilder.toString();
			BpLog.verbose(TAG, "sendProfileImage url: "+szRequestUrl);
			BpLog.verbose(TAG, "sendProfileImage szReturnJSON: "+szReturnJSON);
			BPUserJsonParser userJsonParser = new BPUserJsonParser(mContext);
			sbUploadFaceImage = userJsonParser.parseUploadFaceImage(szReturnJSON);
			
		} catch (Exception e) {
			BpLog.verbose(TAG, "sendProfileImage e: "+e);
		}
		
		
		
		return sbUploadFaceImage;
	}

	/**
	 * Sends CID and IsActive as decimal strings to CategorySettingSet. Returns the parsed
	 * BPResult, or null on failure.
	 */
	public BPResult setUserCategory(int CID, int IsActive){
		BPResult sbResult = null;
		Properties properties = new Properties();
		properties.setProperty("method", "CategorySettingSet");
		properties.setProperty("CID", Integer.toString(CID));
		properties.setProperty("IsActive", Integer.toString(IsActive));

		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "setUserCategory url: "+szRequestUrl);
			BpLog.verbose(TAG, "setUserCategory szReturnJSON: "+szReturnJSON);
			sbResult = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);

		} catch (Exception e) {
			BpLog.verbose(TAG, "setUserCategory e: "+e);
		}

		return sbResult;
	}

	/**
	 * Shared poster for the single notification toggles. Only the given properties are sent, so
	 * the caller must include the method key.
	 */
	public BPResult setUserNotiOneData(Properties properties){
		BPResult sbResult = null;
		
		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "setUserNotiOneData url: "+szRequestUrl);
			BpLog.verbose(TAG, "setUserNotiOneData szReturnJSON: "+szReturnJSON);
			sbResult = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
			
		} catch (Exception e) {
			BpLog.verbose(TAG, "setUserNotiOneData e: "+e);
		}
		
		return sbResult;
	}
	
	/**
	 * Booleans go out as the strings "true" and "false". The setUserNoti_ one-field setters
	 * instead send the int they receive unchanged, such as 1 or 0.
	 */
	public BPResult setUserNotiSetting(boolean onComment, boolean onRecomComment, boolean onRecom, boolean onItemLike,boolean onFriend, boolean onReview){
		BPResult sbResult = null;
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onComment", Boolean.toString(onComment));
		properties.setProperty("onRecomComment", Boolean.toString(onRecomComment));
		properties.setProperty("onRecom", Boolean.toString(onRecom));
		properties.setProperty("onItemLike", Boolean.toString(onItemLike));
		properties.setProperty("onFriend", Boolean.toString(onFriend));
		properties.setProperty("onReview", Boolean.toString(onReview));
		
		
		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "setUserNotiSetting url: "+szRequestUrl);
			BpLog.verbose(TAG, "setUserNotiSetting szReturnJSON: "+szReturnJSON);
			sbResult = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
			
		} catch (Exception e) {
			BpLog.verbose(TAG, "setUserNotiSetting e: "+e);
		}
		
		return sbResult;		
	}
	
	/**
	 * Each setUserNoti_ method sends NotiSettingSet carrying only its own key.
	 */
	public BPResult setUserNoti_onComment(int onComment){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onComment", onComment+"");
		return setUserNotiOneData(properties);
	}
	
	public BPResult setUserNoti_onFriend(int onFriend){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onFriend", onFriend+"");
		return setUserNotiOneData(properties);		
	}
	
	public BPResult setUserNoti_onItemLike(int onItemLike){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onItemLike", onItemLike+"");
		return setUserNotiOneData(properties);
	}
	
	public BPResult setUserNoti_onLeader(int onLeader){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onLeader", onLeader+"");
		return setUserNotiOneData(properties);
	}
	
	public BPResult setUserNoti_onRecom(int onRecom){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onRecom", onRecom+"");
		return setUserNotiOneData(properties);
	}
	
	public BPResult setUserNoti_onRecomComment(int onRecomComment){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onRecomComment", onRecomComment+"");
		return setUserNotiOneData(properties);
	}
	public BPResult setUserNoti_onReview(int onReview){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onReview", onReview+"");
		return setUserNotiOneData(properties);
	}
	
	public BPResult setUserNoti_onStamp(int onStamp){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onStamp", onStamp+"");
		return setUserNotiOneData(properties);
	}
	
	public BPResult setUserNoti_onThisDay(int onThisDay){
		Properties properties = new Properties();
		properties.setProperty("method", "NotiSettingSet");
		properties.setProperty("onThisDay", onThisDay+"");
		return setUserNotiOneData(properties);
	}
	
	/**
	 * The BlogSettingSet boolean setters map true to "1" and false to "0", then post through
	 * setUserSetting_setOneData.
	 */
	public BPResult setUserSetting_IsSaveListSecretLevel(boolean IsSaveListSecretLevel){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		
		if(IsSaveListSecretLevel == true)
			properties.setProperty("SaveListSecretLevel", "1");
		else
			properties.setProperty("SaveListSecretLevel", "0");
		return setUserSetting_setOneData(properties);		
	}
	
	public BPResult setUserSetting_IsStatSecretLevel(boolean IsStatSecretLevel){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		
		if(IsStatSecretLevel == true)
			properties.setProperty("StatSecretLevel", "1");
		else
			properties.setProperty("StatSecretLevel", "0");
		
		return setUserSetting_setOneData(properties);		
	}
	
	public BPResult setUserSetting_IsWishToSaveList(boolean IsWishToSaveList){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		
		if(IsWishToSaveList == true)
			properties.setProperty("IsWishToSaveList", "1");
		else
			properties.setProperty("IsWishToSaveList", "0");
		return setUserSetting_setOneData(properties);
	}
	
	public BPResult setUserSetting_OrderListSecretLevel(boolean OrderListSecretLevel){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");

		if(OrderListSecretLevel == true)
			properties.setProperty("OrderListSecretLevel", "1");
		else
			properties.setProperty("OrderListSecretLevel", "0");
		return setUserSetting_setOneData(properties);
	}
	
	/**
	 * A null faceImage makes setProperty throw NullPointerException outside any try, so the
	 * exception reaches the caller.
	 */
	public BPResult setUserSetting_faceImage(String faceImage){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		properties.setProperty("FaceImage", faceImage);
		return setUserSetting_setOneData(properties);		
	}
	
	public BPResult setUserSetting_friendSecretLevel(int FriendSecretLevel){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		properties.setProperty("FriendSecretLevel", FriendSecretLevel+"");
		return setUserSetting_setOneData(properties);
	}
	
	public BPResult setUserSetting_headerImage(String headerImage){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		properties.setProperty("HeaderImage", headerImage);
		return setUserSetting_setOneData(properties);
	}
	
	/**
	 * Each field is sent only when non-null and non-empty. With both empty, the request carries
	 * only the method name.
	 */
	public BPResult setUserSetting_nickAndUser(String nickName, String FaceImage){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		if(nickName != null && nickName.length() > 0)
			properties.setProperty("NickName", nickName);
		if(FaceImage != null && FaceImage.length() > 0)
			properties.setProperty("FaceImage", FaceImage);
		return setUserSetting_setOneData(properties);
	}
	
	/**
	 * A null nickName throws NullPointerException to the caller, because Properties rejects null
	 * values.
	 */
	public BPResult setUserSetting_nickName(String nickName){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		properties.setProperty("NickName", nickName);
		return setUserSetting_setOneData(properties);
	}
	
	public BPResult setUserSetting_orderListToReading(int OrderListToReading){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		properties.setProperty("OrderListToReading", OrderListToReading+"");
		return setUserSetting_setOneData(properties);
	}
	
	public BPResult setUserSetting_saveListToReading(int SaveListToReading){
		Properties properties = new Properties();
		properties.setProperty("method", "BlogSettingSet");
		properties.setProperty("SaveListToReading", SaveListToReading+"");
		return setUserSetting_setOneData(properties);
	}
	
	
	
	/**
	 * Shared poster for every BlogSettingSet setter. Returns the parsed BPResult, or null when
	 * posting or parsing throws.
	 */
	public BPResult setUserSetting_setOneData(Properties properties){
		BPResult sbResult = null;
		
		try {
			String szRequestUrl = getUserUrl();
			String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);
			BpLog.verbose(TAG, "setUserSetting_saveListToReading url: "+szRequestUrl);
			BpLog.verbose(TAG, "setUserSetting szReturnJSON: "+szReturnJSON);
			sbResult = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
			
		} catch (Exception e) {
			BpLog.verbose(TAG, "setUserSetting e: "+e);
		}
		
		return sbResult;		
	}
	
	// private
	private EssentialParams getProperty(){

		// Builds a fresh EssentialParams on each call. Partner code, API version and version name
		// are always set.
		EssentialParams essentialParams = new EssentialParams();
		essentialParams.setPartnerCode(Integer.valueOf("11217"));
		essentialParams.setApiVersion(SessionManager.releaseDate);
		essentialParams.setVersion(SessionManager.getVersionName(mContext));

		if (mTokenUser != null) {
			// An empty customer key is treated as logged out, so token and customer key stay unset
			// even if a token exists. UID is added only when it is also non-empty.
			if(mTokenUser.szCustKey!=null && mTokenUser.szCustKey.length() > 0)
			{
				essentialParams.setToken(mTokenUser.szToken);
				essentialParams.setLCustkey(mTokenUser.szCustKey);

				if(mTokenUser.szUID != null && mTokenUser.szUID.length() > 0){
					essentialParams.setUID(mTokenUser.szUID);
				}


			}
		}
		return essentialParams;
	}
	
	/**
	 * Returns a new empty BPUser, not null, when anything in the try throws. A positive custkey is
	 * sent; otherwise blogid is sent. So getBlog(0) with a null id reaches setProperty, Properties
	 * rejects the null, and the call ends with the empty user.
	 */
	private BPUser getBlog(int custkey, String blogid){
		BPUser sbUser = new BPUser();

		try {
			String szRequestUrl = getUserUrl();
			Properties properties = new Properties();
			properties.setProperty("method", "GetBlog");
			if(custkey > 0)
				properties.setProperty("custkey", String.valueOf(custkey));
			else
				properties.setProperty("blogid", blogid);
			
         	String szReturnJSON = new HttpRequester(mContext).postFormData(szRequestUrl, properties);

			BpLog.verbose(TAG, "szReturnJSON "+ szReturnJSON);
		
			
			BPUserJsonParser userJsonParser = new BPUserJsonParser(mContext);
			sbUser = userJsonParser.parseUser(szReturnJSON);

			
		}catch (Exception e){
			e.printStackTrace();
		}	
		
		return sbUser;
	}
	
	/**
	 * Asynchronous BlogDetail request. custKey is preferred over blogId, and with both empty the
	 * map is sent empty.
	 */
	public void getUserDetail(String custKey, String blogId,Handler handler){
		Map<String, String> param = new HashMap<>();
		if (!TextUtils.isEmpty(custKey)) {
			param.put("custkey", custKey);
		} else if (!TextUtils.isEmpty(blogId)) {
			param.put("blogid", blogId);
		}

		getResponse(mApiInterface.getUserDetail("BlogDetail", mToken, mLCustkey,
				param, mVersion, mApiVersion, mPartnerCode), handler);
	}
	// retrofit2.0 call
	private Object getResponse(final retrofit2.Call call){
		
		// A one-element array lets the lambda store the body, since a captured local must be
		// effectively final.
		final Object[] result = {null};

		// IOException and RuntimeException are printed and leave the slot null. Network failures,
		// parse failures and non-2xx responses, whose Retrofit body() is null, all reach the
		// caller as null.
		Runnable network = () -> {
            try {
                result[0] = call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        };

    	// The call runs on a new thread, but join() waits for it, so the calling thread is blocked
    	// for the whole request. An interrupt ends the wait early and can return null while the
    	// request still runs.
    	Thread networkThread = new Thread(network);
    	networkThread.start();
    	try {
			networkThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return result[0];
	}

	/**
	 * Default Handler path, without the summary post-processing.
	 */
	private void getResponse(final retrofit2.Call call, final Handler handler){
		getResponse(TYPE_NORMAL, call, handler);
	}


	/**
	 * Reports through handler. what is the server result code with the body as obj; 0 means a
	 * failure or null body; -120 means a failure whose message mentions a timeout.
	 */
	private void getResponse(final int type, final retrofit2.Call call, final Handler handler){
		NetworkInfo networkInfo = ((ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		// With no active connected network, the handler receives SERVER_NETWORK_DISCONNECTED and
		// the call is never enqueued.
		if (networkInfo != null && networkInfo.isConnected()) {
			call.enqueue(new retrofit2.Callback() {
				@Override
				public void onFailure(retrofit2.Call response, Throwable t) {
					t.printStackTrace();
					// A failure whose message contains "timeout" is reported as -120. Every other
					// failure, including one with a null message, is reported as 0.
					if (t.getMessage() != null && t.getMessage().contains("timeout")) {
						handler.sendEmptyMessage(-120);
					}else
						handler.sendEmptyMessage(0);
				}

				@Override
				public void onResponse(retrofit2.Call Call, retrofit2.Response response) {
					try {
						if (response.body() != null) {
							// Every body is cast to ResultResponse, so any call routed here must
							// return a ResultResponse subtype; otherwise the ClassCastException is
							// caught below and the handler gets 0. An expired-token result
							// triggers the session-expired notice and sends nothing to the
							// handler.
							if (((ResultResponse) response.body()).getResult() == BPResultType.SERVER_RESULT_ERRORUSERTOKEN){
								ApiResponseParser.notifySessionExpired(mContext);
								return;
							}

							Message message;
							// A server code other than 1 becomes Message.what, with the body
							// attached, so the handler can branch on the code; 1 means success.
							if (((ResultResponse) response.body()).getResult() != 1) {
								message = handler.obtainMessage(
										((ResultResponse) response.body()).getResult(), response.body()
								);
							} else {
								message = handler.obtainMessage(1, response.body());
								// For TYPE_SUMMARY the body is cast to ActivitySummaryResponse.
								// Each first-feed entry, and its source feed when present, gets
								// its main message copied into the HTML field.
								if (type == TYPE_SUMMARY){
									ActivitySummaryResponse res = (ActivitySummaryResponse)response.body();
									if(res.getFirstFeed() != null ) {
										FirstFeed firstFeed = res.getFirstFeed();
										if (firstFeed.getFeedList() != null){
											for (int index = 0; index < firstFeed.getFeedList().size(); index ++){
												Feed feed = firstFeed.getFeedList().get(index);
												feed.setMainMsgHtml(feed.getMainMsg());
												if(feed.getSourceFeed() != null){
													feed.getSourceFeed().setMainMsgHtml(feed.getSourceFeed().getMainMsg());
												}
                                                // The comma-separated image string is split, and
                                                // each trimmed piece is passed to setImageList in
                                                // order. For example, "a.jpg, b.jpg" calls it with
                                                // "a.jpg" and then "b.jpg". Null or empty strings
                                                // are skipped.
                                                String imageString = feed.getImages();
                                                if(!TextUtils.isEmpty(imageString)){
                                                    StringTokenizer tokenizer = new StringTokenizer(imageString, ",");
                                                    while (tokenizer.hasMoreTokens()) {
                                                        feed.setImageList(tokenizer.nextToken().trim());
                                                    }
                                                }
												// Writes the same Feed object back at its index; the
												// edits above were already made through that
												// reference.
												firstFeed.getFeedList().set(index, feed);
											}
											res.setFirstFeed(firstFeed);
										}
									}
									// The new message carries the processed summary object and
									// replaces the one obtained above.
									message = handler.obtainMessage(1, res);
								}
							}
							handler.sendMessage(message);

						} else {
							// A null body, which Retrofit returns for non-2xx responses, is
							// reported as 0.
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						// Any exception while handling the body, such as a failed cast, also ends
						// as 0 so the handler is always answered.
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			handler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
		}
	}
	
	
	/**
	 * Upload URL: the base URL plus the API path with every '?' removed, so a path "x?" becomes
	 * "x".
	 */
	private String getUserUPUrl(){
		String szRequestUrl = "";
		szRequestUrl = BPUrlUtil.getBaseUrl(mContext) + BPUrlUtil.getApiPath(mContext).replace("?", "");
		
		return szRequestUrl;
	}
	
	/**
	 * Form-post URL: the base URL plus the API path unchanged. The method name travels in the
	 * posted properties, not in the URL.
	 */
	private String getUserUrl(){
		String szRequestUrl = "";
		
		szRequestUrl = BPUrlUtil.getBaseUrl(mContext) + BPUrlUtil.getApiPath(mContext);
		
		return szRequestUrl;
	}
}
