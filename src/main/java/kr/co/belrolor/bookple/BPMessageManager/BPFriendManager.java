/*
 * Issues friend, follower, favorite and recommendation requests to the server and hands the
 * results back in two ways. List and count calls build a Retrofit call from the token, customer
 * key, version, API version and partner code. getResponse then enqueues that call and reports the
 * outcome to the caller's Handler as a Message whose what is the server result code, or 0, or
 * SERVER_NETWORK_DISCONNECTED. Friend request and cancel, category counts, favorite-to-friend and
 * SNS invite logging instead send a form POST through HttpRequester to the friend URL. They return
 * the parsed object directly, so they block the calling thread and yield null or an empty object
 * on failure. The session user is read only once, at construction.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.AResult;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendPost;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPRecomCount;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.FriendPostParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 친구 관련 API 호출 (Retrofit)
 */
public class BPFriendManager {
    private String TAG = "BPFriendManager";

    private Context mContext;
    private ApiIntereface mApiInterface;
    /**
     * Session user snapshot taken once in the constructor; getProperty reads it on every call, so
     * later logins or logouts are not seen by this instance.
     */
    private BPTokenUser mTokenUser = null;

    /**
     * Request parameters cached in the constructor and used by most Retrofit calls; they keep
     * their construction-time values for the life of the manager.
     */
    private String mToken, mLCustkey, mVersion, mApiVersion;
    private int mPartnerCode;

    public BPFriendManager(Context context){
        mContext = context;
        mTokenUser = SessionManager.getTokenUser(mContext);

        // One Retrofit service proxy per manager, shared by every Handler-based call.
        mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);

        // Each line builds a fresh EssentialParams, but all five read the same mTokenUser, so the
        // cached values stay consistent with each other.
        mToken = getProperty().getToken();
        mLCustkey = getProperty().getLCustkey();
        mVersion = getProperty().getVersion();
        mApiVersion = getProperty().getApiVersion();
        mPartnerCode = getProperty().getPartnerCode();

    }

    /**
     * Joins the API server base URL with the books path, both resolved from the context.
     */
    private String getBooksUrl(){
        String URLAPIServer = BPUrlUtil.getApiServerUrl(mContext);
        URLAPIServer += BPUrlUtil.getBooksPath(mContext);
        return URLAPIServer;
    }

    /**
     * Target of every form POST in this class: the API server base URL plus the friend path.
     */
    private String getFriendUrl(){
        String URLAPIServer = BPUrlUtil.getApiServerUrl(mContext);
        URLAPIServer += BPUrlUtil.getFriendPath(mContext);
        return URLAPIServer;
    }

    /**
     * Builds a new parameter set on each call. Partner code, API version and app version are
     * always set. Token and customer key are set only when the session user has a non-empty
     * customer key, and UID is set only if it is also non-empty. With no logged-in user, the token
     * and key are left unset.
     */
    private EssentialParams getProperty(){

        // version, apiversion, token, uid 설정
        EssentialParams essentialParams = new EssentialParams();
        essentialParams.setPartnerCode(Integer.valueOf("11217"));
        essentialParams.setApiVersion(SessionManager.releaseDate);
        essentialParams.setVersion(SessionManager.getVersionName(mContext));

        if (mTokenUser != null && mTokenUser.szCustKey != null && mTokenUser.szCustKey.length() > 0) {
            essentialParams.setToken(mTokenUser.szToken);
            essentialParams.setLCustkey(mTokenUser.szCustKey);
            if (mTokenUser.szUID != null && mTokenUser.szUID.length() > 0)
                essentialParams.setUID(mTokenUser.szUID);
        }

        return essentialParams;
    }

    // 공통적인 response 를 handler 로 전달
    private void getResponse(Call<ResultResponse> call, Handler myHandler){

        // Checks connectivity before sending; when offline the call is never enqueued and the
        // handler receives SERVER_NETWORK_DISCONNECTED instead.
        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {

            // enqueue runs the request asynchronously; each outcome below sends at most one
            // message to the handler.
            call.enqueue(new Callback<ResultResponse>() {
                @Override
                public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {

                    try {
                        ResultResponse resultResponse;
                        resultResponse = response.body();
                        // A missing body, as Retrofit gives for a non-2xx response, is reported as
                        // 0, the same code used for failures.
                        if (resultResponse == null) {
                            myHandler.sendEmptyMessage(0);
                            return;
                        }
                        int result = resultResponse.getResult();
                        // For an invalid or expired token only the session-expiry notice is
                        // raised; the handler gets no message at all, so a caller waiting on it
                        // gets no reply.
                        if (result == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                            ApiResponseParser.notifySessionExpired(mContext);
                            return;
                        }
                        Message msg;
                        // Both branches yield a message whose what is the server result and whose
                        // obj is the parsed body; for example, result 1 gives what=1 and result 3
                        // gives what=3.
                        if (result != 1) {
                            msg = myHandler.obtainMessage(response.body().getResult(), response.body());
                        } else {
                            msg = myHandler.obtainMessage(1, response.body());
                        }
                        myHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while reading the body or sending the message is reported
                        // as 0.
                        myHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(Call<ResultResponse> call, Throwable t) {
                    t.printStackTrace();
                    // Transport or conversion failure is reported as 0.
                    myHandler.sendEmptyMessage(0);
                }
            });

        } else {
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
        }
    }

    // 친구취소.
    public BPFriendPost CancelFriend(String custkey) {

        // Blocking: posts the FriendCancel method for the given customer key and returns the
        // parsed post result.
        return setFriendPost(custkey, "FriendCancel");

    }


    // 친구추가.
    public BPFriendPost RequestFriend(String custkey) {

        // Blocking: posts the FriendRequest method for the given customer key and returns the
        // parsed post result.
        return setFriendPost(custkey, "FriendRequest");

    }

    // 리더 리스트
    public void getBrowseLeaderList(int CID, int page, Handler handler){
        // Leader list page of 10 rows, with cnt always sent as 0.
        Map<String,Integer> optionalParams = new HashMap<String,Integer>();
        optionalParams.put("CID", CID);
        optionalParams.put("Page", page);
        optionalParams.put("cnt", 0);
        optionalParams.put("ViewRowCount", 10);
        Call call = mApiInterface.getBrowseLeaderList("BrowseLeaderList", mToken, mLCustkey, optionalParams, mVersion, mApiVersion, mPartnerCode);
        getResponse(call, handler);
    }

    // 즐겨찾기
    public void getFavoriteList(int page , Handler handler){
        // Favorites are listed for the logged-in customer key from SessionManager, with no Filter
        // sent.
        String custKey = SessionManager.getCustKey(mContext);
        getFriendList("FavoriteList", custKey, page, -1, handler);
    }

    // 친구 수
    public void getFriendCount(String szcustkey, Handler handler){
        // Rebuilds the parameters five times instead of using the cached fields; the values match
        // because both come from the same session snapshot.
        Call call = mApiInterface.getFriendCount("FriendCounting", getProperty().getToken(), getProperty().getLCustkey(), szcustkey, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode());
        getResponse(call, handler);
    }

    // 친구 추천 리더
    public void getFriendLeaderRecomList(int page, Handler handler){
        String custKey = SessionManager.getCustKey(mContext);
        getFriendList("LeaderRecomList", custKey, page, -1, handler);
    }

    /**
     * Shared by every list call: 50 rows per page, and Filter is sent only when it is 0 or more,
     * so -1 omits it. For example, getFriendListForMysame(key, 2, h) sends Page=2, ViewRowCount=50
     * and Filter=1.
     */
    private void getFriendList(String method, String custKey, int page, int Filter, Handler handler) {
        Map<String,Integer> optionalParams = new HashMap<String,Integer>();
        optionalParams.put("Page", page);
        optionalParams.put("ViewRowCount", 50);
        if(Filter > -1)
            optionalParams.put("Filter", Filter);
        Call call = mApiInterface.getFriendList(method, mToken, mLCustkey, custKey, optionalParams, mVersion, mApiVersion, mPartnerCode);
        getResponse(call, handler);
    }

    // 친구 리스트 전체
    public void getFriendListForAll(String custKey, int page, Handler handler){
        // FriendList with Filter 0 for the given customer key.
        getFriendList("FriendList", custKey, page, 0, handler);
    }

    public void getFriendListForMynosame(String custKey, int page, Handler handler){
        getFriendList("FriendList", custKey, page, 0, handler);
    }

    public void getFriendListForMysame(String custKey, int page, Handler handler){
        getFriendList("FriendList", custKey, page, 1, handler);
    }

    /**
     * Uses the session customer key, not a caller-supplied one, and sends no Filter.
     */
    public void getFriendRank4RecomList(int page , Handler handler){
        String custKey = SessionManager.getCustKey(mContext);
        getFriendList("Rank4RecomList", custKey, page, -1, handler);
    }

    public void getFriendRank4RecomListAll(int page , Handler handler){
        String custKey = SessionManager.getCustKey(mContext);
        getFriendList("Rank4RecomListAll", custKey, page, -1, handler);
    }

    // 친구 추천책
    public void getFriendRecomList(int page , Handler handler){
        String custKey = SessionManager.getCustKey(mContext);
        getFriendList("RecomList", custKey, page, -1, handler);
    }

    // 팔로워
    public void getMyFollowerList(String lcustkey, int page, Handler handler){
        // Followers of the key passed in, which need not be the logged-in user; Filter 0.
        getFriendList("FollowerList", lcustkey, page, 0, handler);
    }
    // 팔로잉
    public void getMyFollowingList(String lcustkey, int page, Handler handler){
        getFriendList("FollowingList", lcustkey, page, 0, handler);
    }

    // 책 장르별 카운트
    public BPRecomCount getRecomCategroy(){
        // Blocking form POST; the method waits until HttpRequester returns the response text.
        Properties optionalParams = new Properties();
        optionalParams.setProperty("method", "RecomCategory");

        try {
            String szJSonHead = new HttpRequester(mContext).postFormData(getFriendUrl(), optionalParams);
            BpLog.verbose(TAG, "getRecomCategroy " + szJSonHead);
            // The reply is parsed twice: first into AResult only to read Result, then, when Result
            // is 1, the same JSON into BPRecomCount with Gson.
            AResult aResult = ApiResponseParser.parseAResult(szJSonHead, mContext);
            BpLog.verbose(TAG, "getRecomCategroy 11 " + aResult.Result);
            if(aResult.Result == 1) {
                BpLog.verbose(TAG, "getRecomCategroy 22 ");
                Gson gson = new Gson();
                BPRecomCount mListData = gson.fromJson(szJSonHead, BPRecomCount.class);
                return mListData;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returned when Result is not 1 or when the request or parsing throws.
        return null;
    }

    // 이주의 베스트~
    public void getWeeklyBestList(int page, Handler handler){
        String custKey = SessionManager.getCustKey(mContext);
        getFriendList("WeeklyBestList", custKey, page, -1, handler);
    }

    // 즐겨찾기-> 친구 추가
    public BPResult setFavoriteToFriendRequest(){
        String URLRequest = getFriendUrl();
        Properties optionalParams = new Properties();
        optionalParams.setProperty("method", "FavoriteToFriendRequest");
        try {
            // Blocking POST with only the method field; returns the parsed BPResult, or null if
            // the request or parsing throws.
            String szJSonHead = new HttpRequester(mContext).postFormData(URLRequest, optionalParams);
            BpLog.verbose(TAG, "setFavoriteToFriendRequest " + szJSonHead);
            return ApiResponseParser.parseApiResultJson(szJSonHead, mContext);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Package-private body shared by RequestFriend and CancelFriend. The object is created before
     * the request, so if the POST or parsing throws, the caller still gets an empty BPFriendPost
     * rather than null.
     */
    BPFriendPost setFriendPost(String szcustkey, String method) {

        BPFriendPost bpFriendPost = new BPFriendPost();
        String URLRequest = getFriendUrl();
        Properties optionalParams = new Properties();
        optionalParams.setProperty("method", method);
        optionalParams.setProperty("custkey", szcustkey);

        try{
            String szJSonHead = new HttpRequester(mContext).postFormData(URLRequest, optionalParams);
            BpLog.verbose(TAG, "getFriendListForAll " + szJSonHead);
            FriendPostParser parser = new FriendPostParser(mContext);
            BpLog.verbose(TAG, "RequestFriend " + szJSonHead);
            bpFriendPost = parser.parseFriendPost(szJSonHead);
        }
        catch(Exception e){
        }

        return bpFriendPost;
    }

    // sns 초대
    // sns type : 1 - twitter, 2 - facebook
    BPResult setSNSInviteLog(int snsType, String snsId) {
        String URLRequest = getFriendUrl();
        Properties optionalParams = new Properties();
        optionalParams.setProperty("method", "SNSInviteLog");
        // The numeric type goes out as a string form field; for example, 2 becomes "2".
        optionalParams.setProperty("SNSType", snsType+"");
        optionalParams.setProperty("SNSUserId", snsId);

        try {
            String szJSonHead = new HttpRequester(mContext).postFormData(URLRequest, optionalParams);
            BpLog.verbose(TAG, "setSNSInviteLog " + szJSonHead);
            return ApiResponseParser.parseApiResultJson(szJSonHead, mContext);
        }
        catch(Exception e){
            // Unlike setFriendPost, any failure here returns null.
            return null;
        }
    }

    // sns 초대 - facebook
    public BPResult setSNSInvite_Facebook(String userId){
        return setSNSInviteLog(2, userId);
    }

    // sns 초대 - twitter
    public BPResult setSNSInvite_twitter(String userId){
        return setSNSInviteLog(1, userId);
    }

}
