/*
 * Wraps book search, autocomplete, barcode scan, scan history and recent-item list requests.
 * Search, autocomplete and scan calls go through wApiInterface, a client built with "W", while
 * getSearchRecent uses mApiInterface. All of these take a Handler and reach getResponse, which
 * sends one Message per request carrying the result code and body. The methods spelled "Barcorde"
 * instead post form data synchronously through HttpRequester to getUtilUrl, parse the raw text,
 * and return null on any exception. Session values are read once in the constructor and cached in
 * fields.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookAllListData;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchBarcode;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.BPBooksJSONParser;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;
import kr.co.belrolor.bookple.log.UrlUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BPSearchManager {
    private static int DEFAULT_PAGE = 1;

    private static int DEFAULT_SORTORDER = 11;
    /**
     * Static and not final, so assigning DEFAULT_VIEWROWCOUNT changes the count sent by
     * getSearchDefault and by every recent-list helper that takes no count, from then on.
     */
    public static int DEFAULT_VIEWROWCOUNT = 25;

    private Context mContext;
    private BPTokenUser mTokenUser = null;
    private ApiIntereface mApiInterface;
    /**
     * Second Retrofit interface, built by ApiClient.getClient with "W"; search, autocomplete and
     * scan requests are issued through it.
     */
    private ApiIntereface wApiInterface;
    private String mToken;
    private String mLCustkey;
    private String mVersion;
    private String mApiVersion;
    private int mPartnerCode;
    public String TAG = "BPSearchManager";

    public BPSearchManager(Context context) {
        this.mContext = context;
        this.mTokenUser = SessionManager.getTokenUser(context);

        mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);
        wApiInterface = ApiClient.getClient(mContext, "W").create(ApiIntereface.class);

        // Each getProperty call builds a fresh EssentialParams. The cached values come from
        // mTokenUser, which is fixed at construction.
        mToken = getProperty().getToken();
        mLCustkey = getProperty().getLCustkey();
        mVersion = getProperty().getVersion();
        mApiVersion = getProperty().getApiVersion();
        mPartnerCode = getProperty().getPartnerCode();
    }

    // 모든 API 호출에 공통으로 붙는 파라미터
    private EssentialParams getProperty() {
        EssentialParams property = new EssentialParams();
        property.setPartnerCode(Integer.valueOf("11217"));
        property.setApiVersion(SessionManager.releaseDate);
        property.setVersion(SessionManager.getVersionName(mContext));

        if (mTokenUser != null) {
            if (mTokenUser.szCustKey != null && mTokenUser.szCustKey.length() > 0) {
                property.setToken(mTokenUser.szToken);
                property.setLCustkey(mTokenUser.szCustKey);

                if (mTokenUser.szUID != null && mTokenUser.szUID.length() > 0) {
                    property.setUID(mTokenUser.szUID);
                }
            }
        }

        return property;
    }

    /**
     * Handles the same outcomes as the reward manager's Handler path, but with different codes. A
     * transport failure or an exception while handling the body sends -9, a missing body sends 0,
     * and a non-2xx status is not logged separately.
     */
    private void getResponse(final Call call, final Handler myHandler) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnected();

        if (isConnected) {
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                    myHandler.sendEmptyMessage(-9);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.e("retrofit", "response()");
                    try {
                        // body() is null for non-2xx responses, so those reach the else branch and
                        // send 0.
                        if (response.body() != null) {
                            // Result 가 -99 인 경우 세션 만료임.
                            if (((ResultResponse) response.body()).getResult() == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                                ApiResponseParser.notifySessionExpired(mContext);
                                // After the session-expired notice the handler receives no message
                                // for this request.
                                return;
                            }

                            Message msg;
                            // Either branch sets what to the result code and obj to the body; for
                            // example, result 3 gives what 3.
                            if (((ResultResponse) response.body()).getResult() != 1) {
                                msg = myHandler.obtainMessage(((ResultResponse) response.body()).getResult(), response.body());
                            } else {
                                msg = myHandler.obtainMessage(1, response.body());
                            }
                            myHandler.sendMessage(msg);

                        } else {
                            myHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-9);
                    }
                }
            });

        } else {
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
        }

        return;
    }

    /**
     * Turns a positive int into its decimal text and anything zero or negative into "". For
     * example, 12 gives "12" and 0 gives "".
     */
    private String getString(int value) {
        if (value <= 0)
            return "";

        return "" + value;
    }

    // 책검색 자동완성
    public void getAutoSearch(String SearchWord, final Handler handler) throws UnsupportedEncodingException {
        // The word is URL-encoded as UTF-8 before it is sent. The session values are rebuilt
        // through getProperty on each call rather than taken from the cached fields.
        Call server = wApiInterface.getAutoSearch("ALL",
                                                URLEncoder.encode(SearchWord, "utf-8"),
                                                getProperty().getLCustkey(),
                                                getProperty().getToken(),
                                                getProperty().getVersion(),
                                                getProperty().getApiVersion(),
                                                getProperty().getPartnerCode());

        getResponse(server, handler);
    }

    // 스캔이력 List
    public void getBarcodeHistory(int Page, int cnt, final Handler handler) {
        // Identifies the user by device id rather than by token. ViewRowCount is fixed at 25 here,
        // whatever DEFAULT_VIEWROWCOUNT holds.
        Map<String, Integer> paramMeta = new HashMap<>();
        paramMeta.put("Page", Page);
        paramMeta.put("cnt", cnt);
        paramMeta.put("ViewRowCount", 25);

        Call server = wApiInterface.getScanHistory("scanhistorylist",
                                                paramMeta,
                                                UrlUtils.getDeviceId(mContext),
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 스캔결과 가져오기
    public void getBarcodeScan(String barcode, final Handler handler) {
        // Sends an empty camera value; getBarcodeScanContinue sends "c" through the same overload.
        getBarcodeScan(barcode, "", handler);
    }

    // 스캔결과 가져오기 - 연속스캔
    public void getBarcodeScanContinue(String barcode, final Handler handler) {
        getBarcodeScan(barcode, "c", handler);
    }

    // 스캔이력 List (동기 호출)
    public BPBookAllListData getBarcordeHistory(int Page, int cnt, int ViewRowCount) {
        // Both outcomes replace this empty object: the parser's result on success, or null on any
        // exception.
        BPBookAllListData bpBookAllListData = new BPBookAllListData();

        try{
            Properties props = new Properties();
            props.setProperty("method", "scanhistorylist");
            // The parameter name comes from BPUrlUtil, and its value is the device id, not the
            // session customer key.
            props.setProperty(BPUrlUtil.getCustKeyName(mContext), UrlUtils.getDeviceId(mContext));
            props.setProperty("SiteType", "2");  //2:어플
            props.setProperty("Page", Integer.toString(Page));
            props.setProperty("cnt", Integer.toString(cnt));
            props.setProperty("ViewRowCount", Integer.toString(ViewRowCount));

            HttpRequester req = new HttpRequester(mContext);
            // postFormData returns the response text, so the calling thread is held until the
            // request completes.
            String Raw = req.postFormData(getUtilUrl(), props);
            BpLog.verbose(TAG, "getBarcordeHistory RAWDATA : " + Raw);

            BPBooksJSONParser parser = new BPBooksJSONParser(mContext);
            BPTokenUser tokenUser = SessionManager.getTokenUser(mContext);
            // The parser gets the current session customer key, or null when there is no session
            // user.
            bpBookAllListData = parser.parseBooksAllList(Raw, tokenUser != null ? tokenUser.szCustKey : null);
        }catch(Exception e)		{
            e.printStackTrace();
            return null;
        }

        return bpBookAllListData;
    }


    // 스캔결과 가져오기 (동기 호출)
    public BPSearchBarcode getBarcordeSearch(String barcode) {
        try {
            Properties props = new Properties();
            props.setProperty("method", "scanresult");
            props.setProperty("barcode", barcode);
            // The camera value is always "c" on this path; in getBarcodeScan the caller chooses
            // it.
            props.setProperty("camera", "c");
            props.setProperty(BPUrlUtil.getCustKeyName(mContext), UrlUtils.getDeviceId(mContext));
            props.setProperty("SiteType", "2");  //2:어플

            HttpRequester req = new HttpRequester(mContext);
            String Raw = req.postFormData(getUtilUrl(), props);
            BpLog.verbose(TAG, "getBarcordeSearch RAWDATA : " + Raw);

            // Any exception from the request or the parser lands in the catch below, and the
            // method then returns null.
            BPSearchBarcode searchBarcode = ApiResponseParser.parseSearchBarcode(Raw, mContext);
            return searchBarcode;

        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 검색
    public void getSearch(String SearchTarget, String SearchWord, int ViewRowCount, int SortOrder, int Page, final Handler handler) {
        // Values are Object so that the encoded string and the integers share one map.
        Map<String, Object> paramMeta = new HashMap<>();
        paramMeta.put("SearchTarget", SearchTarget);

        try {
            Log.e("BPSearchManager", "searchWord = " + SearchWord);
            // If encoding throws, SearchWord is never put in the map, and the search is still sent
            // without it.
            paramMeta.put("SearchWord", UrlUtils.encodeUrl(SearchWord));
            Log.e("BPSearchManager", "encoded searchWord = " + UrlUtils.encodeUrl(SearchWord));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramMeta.put("ViewRowCount", ViewRowCount);
        paramMeta.put("SortOrder", SortOrder);
        paramMeta.put("Page", Page);

        Call server = wApiInterface.getSearch("search3api",
                                                mToken,
                                                mLCustkey,
                                                paramMeta,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    public void getSearchDefault(int Page, String SearchTarget, String SearchWord, final Handler handler) {
        // Page comes first here but fifth in getSearch. For example, getSearchDefault(3, t, w, h)
        // sends ViewRowCount 25, SortOrder 11 and Page 3.
        getSearch(SearchTarget, SearchWord, DEFAULT_VIEWROWCOUNT, DEFAULT_SORTORDER, Page, handler);
    }

    // 최근 Item List
    public void getSearchRecent(String order, int cnt, final Handler handler) {
        // order takes the position other methods give to the operation name; the helpers below
        // pass strings such as "LikeItem". cnt is sent as given.
        Call server = mApiInterface.getSearchRecent(order,
                                                mToken,
                                                mLCustkey,
                                                cnt,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    public String getUtilUrl() {
        String szBaseUrl = BPUrlUtil.getBaseUrl(mContext);
        String szPath = BPUrlUtil.getUtilPath(mContext);
        // The two parts are joined with no separator added.
        return szBaseUrl + szPath;
    }

    // 스캔이력 삭제
    public BPResult setBarcordeHistoryDelete(String ItemId) {
        try{
            Properties props = new Properties();
            props.setProperty("method", "scanhistorydelete");
            props.setProperty("ItemId", ItemId);
            props.setProperty(BPUrlUtil.getCustKeyName(mContext), UrlUtils.getDeviceId(mContext));
            props.setProperty("SiteType", "2");

            HttpRequester req = new HttpRequester(mContext);
            String Raw = req.postFormData(getUtilUrl(), props);
            BpLog.verbose(TAG, "getBarcordeSearch RAWDATA : " + Raw);
            // Returns the parsed BPResult, or null if posting or parsing throws.
            BPResult bpResult = ApiResponseParser.parseApiResultJson(Raw,mContext);

            return bpResult;

        }catch(Exception e)		{
            e.printStackTrace();
        }

        return null;
    }

    // 스캔결과 가져오기
    public void getBarcodeScan(String barcode, String camera, final Handler handler) {
        // Identifies the user by device id rather than by token, like the scan history request.
        Call server = wApiInterface.getScanResult("scanresult",
                                                barcode,
                                                camera,
                                                UrlUtils.getDeviceId(mContext),
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    public void getRecentLikeItemList(final Handler handler) {
        // The helpers without a count pass DEFAULT_VIEWROWCOUNT as cnt, read at call time.
        getSearchRecent("LikeItem", DEFAULT_VIEWROWCOUNT, handler);
    }

    public void getRecentOrderItemList(final Handler handler) {
        getSearchRecent("OrderItem", DEFAULT_VIEWROWCOUNT, handler);
    }

    public void getRecentPaperItemList(final Handler handler) {
        getSearchRecent("PaperItem", DEFAULT_VIEWROWCOUNT, handler);
    }

    public void getRecentReadItemList(final Handler handler) {
        getSearchRecent("ReadItem", DEFAULT_VIEWROWCOUNT, handler);
    }

    public void getRecentRewardItemList(int  nItemId, final Handler handler) {
        getSearchRecent("RewardItem", nItemId, handler);
    }

    public void getRecentSaveItemList(final Handler handler) {
        getSearchRecent("SaveItem", DEFAULT_VIEWROWCOUNT, handler);
    }

    public void getRecentWishItemList(final Handler handler) {
        getSearchRecent("WishItem", DEFAULT_VIEWROWCOUNT, handler);
    }

    public void getEventInfo(final Handler handler) {
        getSearchRecent("Event", DEFAULT_VIEWROWCOUNT, handler);
    }

    public void getEventItemList(int ItemId, final Handler handler) {
        // Requests the "EventItem" list with the count fixed at 300.
        getSearchRecent("EventItem", 300, handler);
    }

    public void getRecentLikeItemList(int like, final Handler handler) {
        // The int overloads send their argument as cnt, whatever the parameter is named.
        getSearchRecent("LikeItem", like, handler);
    }

    public void getRecentOrderItemList(int  nItemId, final Handler handler) {
        getSearchRecent("OrderItem", nItemId, handler);
    }

    public void getRecentPaperItemList(int nItemId, final Handler handler) {
        getSearchRecent("PaperItem", nItemId, handler);
    }

    public void getRecentReadItemList(String status, int nItemId, final Handler handler) {
        getSearchRecent("ReadItem", nItemId, handler);
    }

    public void getRecentSaveItemList(int nItemId, final Handler handler) {
        getSearchRecent("SaveItem", nItemId, handler);
    }

    public void getRecentWishItemList(int nItemId, final Handler handler) {
        getSearchRecent("WishItem", nItemId, handler);
    }
}
