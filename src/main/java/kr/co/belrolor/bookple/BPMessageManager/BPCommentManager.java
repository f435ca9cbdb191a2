/*
 * Sends comment and paper actions to the server, using two transports. The constructor loads the
 * session's token user once and caches the token, version, API version, partner code and custkey
 * that getProperty yields. Comment lists go through Retrofit: getResponse queues the call and
 * reports back through the caller's Handler. Delete, like, modify and write post form data with
 * HttpRequester to getPaperUrl and return the parsed reply directly, or null when any exception is
 * thrown. Only getCommentList builds the list request; the other list methods call it with preset
 * arguments.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentData;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.BPCommentJSONParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BPCommentManager {
    private String TAG = "BPCommonManager";

    /**
     * These request values are set only in the constructor, so later changes to the session's
     * token are not seen by this instance.
     */
    private String mToken;
    private String mVersion;
    private String mApiVersion;
    private int mPartnerCode;
    private String lCustKey;
    private BPTokenUser mTokenUser = null;

    private Context mContext;
    private ApiIntereface mApiInterface;

    public BPCommentManager(Context context) {
        super();

        this.mContext = context;

        mTokenUser = SessionManager.getTokenUser(mContext);
        // The session must already hold a token user, since its custkey is read here without the
        // null check that getProperty applies.
        lCustKey = mTokenUser.szCustKey;

        mApiInterface = ApiClient.getClient(mContext)
                .create(ApiIntereface.class);

        // Each getProperty call builds a new EssentialParams. If the session custkey is empty, no
        // token is set, so mToken keeps whatever default EssentialParams gives.
        mToken = getProperty().getToken();
        mVersion = getProperty().getVersion();
        mApiVersion = getProperty().getApiVersion();
        mPartnerCode = getProperty().getPartnerCode();
    }

    /**
     * Partner code, API version and app version are always set. Token and custkey are set only
     * when the custkey is non-empty, and UID only when the UID is also non-empty.
     */
    private EssentialParams getProperty(){
        EssentialParams property = new EssentialParams();
        property.setPartnerCode(Integer.valueOf("11217"));
        property.setApiVersion(SessionManager.releaseDate);
        property.setVersion(SessionManager.getVersionName(mContext));

        if(mTokenUser != null && mTokenUser.szCustKey != null
                && mTokenUser.szCustKey.length() > 0) {
            property.setToken(mTokenUser.szToken);
            property.setLCustkey(mTokenUser.szCustKey);
            if(mTokenUser.szUID != null
                    && mTokenUser.szUID.length() > 0) {
                property.setUID(mTokenUser.szUID);
            }
        }

        return property;
    }

    /**
     * Reports to myHandler with a message whose what is the server result code and whose obj is
     * the body. It sends what 0 for a null body, a parse or cast error, or a transport failure,
     * and SERVER_NETWORK_DISCONNECTED when offline.
     */
    private void getResponse(Call call, final Handler myHandler) {
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Checks connectivity first, so no request is queued while offline and the handler is told
        // at once.
        if(netInfo == null || !netInfo.isConnected()) {
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
            return;
        }

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    if(response.body() != null) {
                        // The body must be a ResultResponse. Any other type throws
                        // ClassCastException, which the catch below turns into what 0. On a
                        // user-token error the session is marked expired and myHandler gets no
                        // message at all.
                        if(((ResultResponse) response.body()).getResult() == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                            ApiResponseParser.notifySessionExpired(mContext);
                            return;
                        }
                        else {
                            Message msg;
                            // Both branches build the same message: what is the result code and
                            // obj is the body, so a success arrives as what 1.
                            if (((ResultResponse) response.body()).getResult() != 1) {
                                msg = myHandler.obtainMessage(((ResultResponse) response.body()).getResult(), response.body());
                            } else {
                                msg = myHandler.obtainMessage(1, response.body());
                            }

                            myHandler.sendMessage(msg);
                        }
                    }
                    else {
                        // Retrofit gives a null body for an unsuccessful HTTP status, and that
                        // case is reported as what 0.
                        myHandler.sendEmptyMessage(0);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();

                    myHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                t.printStackTrace();

                myHandler.sendEmptyMessage(0);
            }
        });
    }

    // 댓글 삭제 API 구현
    public BPResult deleteComment(int commentId) {
        // Posts method CommentDelete with the comment id and returns the BPResult parsed by
        // ApiResponseParser. Any exception in the request or the parsing is logged and yields
        // null.
        BPResult result = null;
        try {
            Properties requestProperties = new Properties();
            requestProperties.setProperty("method", "CommentDelete");
            requestProperties.setProperty("commentId", Integer.toString(commentId));

            String url = getPaperUrl();
            String szReturnJSON = new HttpRequester(mContext).postFormData(url, requestProperties);

            BpLog.verbose(TAG, "deleteComment url: " + url);
            BpLog.verbose(TAG, "deleteComment szReturnJSON: " + szReturnJSON);

            result = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
        }
        catch(Exception e)  {
            BpLog.verbose(TAG, "deleteComment e: " + e);
            result = null;
        }

        return result;
    }

    /**
     * 응답 댓글을 가져오는 API
     *
     * @param myHandler		Result handler
     */
    public void getCommentList(int PaperId, String pagePrev, int ArrangeType, int cCount, int ViewRowCount,  final Handler myHandler) {
        // PaperId, SortOrder, cnt and ViewRowCount are always sent, even when zero. pageprev is
        // sent only when it is non-empty. For example, getRecentCommentList(7, 20, h) sends
        // PaperId 7, SortOrder 1, cnt 0 and ViewRowCount 20, with no pageprev.
        final String  method = "CommentList";
        Map<String, Object> map = new HashMap<>();

        map.put("PaperId", PaperId);

        if (!TextUtils.isEmpty(pagePrev))   // 기존값이 있으면 추가
            map.put("pageprev", pagePrev);

        map.put("SortOrder", ArrangeType);
        map.put("cnt", cCount);
        map.put("ViewRowCount", ViewRowCount);

        getResponse(mApiInterface.getCommentList(method, mToken, lCustKey, map, mVersion, mApiVersion, mPartnerCode), myHandler);
    }

    /**
     * Fixes the sort order at 1 and passes the caller's pagePrev to the server as pageprev.
     */
    public void getMoreCommentList(int PaperId, String pagePrev, int cCount, int ViewRowCount, final Handler myHandler)
    {
        getCommentList(PaperId, pagePrev, 1, cCount, ViewRowCount, myHandler);
    }

    public String getPaperUrl() {
        // Built again on each call from BPUrlUtil, so the form-post methods use whatever base URL
        // and path it gives at that moment.
        return BPUrlUtil.getBaseUrl(mContext) + BPUrlUtil.getPagePath(mContext);
    }

    //이어달기 클릭했을 경우 리스트 호출 API
    public void getRecentCommentList(int PaperId, int ViewRowCount, final Handler myHandler) {
        // An empty pagePrev means no pageprev key is sent, and cnt is 0.
        getCommentList(PaperId, "", 1, 0, ViewRowCount, myHandler);
    }

    // 2-2 블로그 타임 댓글 좋아요 API 구현
    public BPResult likeComment(int commentId, int liked) {
        // Posts CommentLike with the comment id and LikeType exactly as passed. It returns the
        // parsed BPResult, or null on any exception.
        BPResult result = null;
        try {
            Properties requestProperties = new Properties();
            requestProperties.setProperty("method", "CommentLike");
            requestProperties.setProperty("commentId", Integer.toString(commentId));
            requestProperties.setProperty("LikeType", Integer.toString(liked));

            String url = getPaperUrl();
            String szReturnJSON = new HttpRequester(mContext).postFormData(url, requestProperties);

            BpLog.verbose(TAG, "likeComment url: " + url);
            BpLog.verbose(TAG, "likeComment szReturnJSON: " + szReturnJSON);

            result = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
        }
        catch(Exception e)  {
            BpLog.verbose(TAG, "likeComment e: " + e);
            result = null;
        }

        return result;
    }

    // 2-1 블로그 타임 좋아요 API
    public BPResult likePaper(int PaperId, int liked) {
        // Posts PaperLike for a paper id with LikeType as passed. Exceptions give null.
        BPResult result = null;
        try {
            Properties requestProperties = new Properties();
            requestProperties.setProperty("method", "PaperLike");
            requestProperties.setProperty("PaperId", Integer.toString(PaperId));
            requestProperties.setProperty("LikeType", Integer.toString(liked));

            String url = getPaperUrl();
            String szReturnJSON = new HttpRequester(mContext).postFormData(url, requestProperties);

            BpLog.verbose(TAG, "likePaper url: " + url);
            BpLog.verbose(TAG, "likePaper szReturnJSON: " + szReturnJSON);

            result = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
        }
        catch(Exception e)  {
            BpLog.verbose(TAG, "likePaper e: " + e);
            result = null;
        }

        return result;
    }

    // 1-3 블로그 타임 댓글 수정 API 구현
    public BPResult modifyComment(int commentId, int isSecret, String comment) {
        BPResult result = null;
        // The form is filled before the try, so a null comment makes Properties throw
        // NullPointerException to the caller instead of returning null.
        Properties requestProperties = new Properties();
        requestProperties.setProperty("method", "CommentModify");
        requestProperties.setProperty("commentId", Integer.toString(commentId));
        requestProperties.setProperty("isSecret", Integer.toString(isSecret));
        requestProperties.setProperty("comment", comment);
        try {
            String url = getPaperUrl();
            String szReturnJSON = new HttpRequester(mContext).postFormData(url, requestProperties);

            BpLog.verbose(TAG, "writeComment url: " + url);
            BpLog.verbose(TAG, "writeComment szReturnJSON: " + szReturnJSON);

            result = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);
        }
        catch(Exception e)  {
            BpLog.verbose(TAG, "writeComment e: " + e);
            result = null;
        }

        return result;
    }

    // 1.블로그 타임 댓글 작성 API
    public BPCommentData writeComment(int PaperId, int ParentId, int isSecret, String comment) {
        // Returns a BPCommentData parsed by BPCommentJSONParser rather than a BPResult, and null
        // on any exception in the try.
        BPCommentData result = null;

        Properties requestProperties = new Properties();
        requestProperties.setProperty("method", "CommentWrite");
        requestProperties.setProperty("PaperId", Integer.toString(PaperId));
        // The parent comment id is sent under the key commentId.
        requestProperties.setProperty("commentId", Integer.toString(ParentId));
        requestProperties.setProperty("isSecret", Integer.toString(isSecret));
        // As in modifyComment, a null comment throws here, outside the try.
        requestProperties.setProperty("comment", comment);

        try {
            String url = getPaperUrl();
            String szReturnJSON = new HttpRequester(mContext).postFormData(url, requestProperties);

            BpLog.verbose(TAG, "writeComment url: " + url);
            BpLog.verbose(TAG, "writeComment szReturnJSON: " + szReturnJSON);

            result = new BPCommentJSONParser(mContext).parseComment(szReturnJSON);
        }
        catch(Exception e)  {
            BpLog.verbose(TAG, "writeComment e: " + e);
            result = null;
        }

        return result;
    }
}
