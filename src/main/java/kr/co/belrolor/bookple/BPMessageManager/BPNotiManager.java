/*
 * Fetches and updates notifications and registers or removes the device's push token. The
 * notification list, count and read calls build Retrofit requests with credentials from
 * getProperty. getResponse then reports each result to a Handler as a Message carrying the server
 * result code. Push-token registration and deletion instead post form data through HttpRequester
 * to a separate push server URL. They block the caller until the reply arrives and return the
 * parsed BPResult, or null on any exception.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;
import kr.co.belrolor.bookple.log.UrlUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 노티 관련 API 호출 (Retrofit)
 */
public class BPNotiManager {
    public String TAG = "BPNotiManager";

    private Context mContext;
    private ApiIntereface mApiInterface;
    /**
     * Captured once in the constructor; every getProperty call reads this snapshot.
     */
    private BPTokenUser mTokenUser = null;

    public BPNotiManager(Context context){
        mContext = context;
        mTokenUser = SessionManager.getTokenUser(mContext);

        mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);
    }

    /**
     * Nothing is cached here: each request method calls this several times, building a new set
     * each time. Token and customer key are set only when the session user has a non-empty
     * customer key.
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

    /**
     * Push calls go to their own server base and path, not the regular API server.
     */
    private String getPushUrl(){
        String URLAPIServer = BPUrlUtil.getPushServerUrl(mContext);
        URLAPIServer += BPUrlUtil.getPushPath(mContext);
        return URLAPIServer;
    }

    // 공통적인 response 를 handler 로 전달
    private void getResponse(Call<ResultResponse> call, Handler myHandler){

        // When offline, SERVER_NETWORK_DISCONNECTED is sent to the handler without making the
        // request.
        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {

            call.enqueue(new Callback<ResultResponse>() {
                @Override
                public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {

                    try {
                        ResultResponse resultResponse;
                        resultResponse = response.body();
                        // A missing body is reported as 0.
                        if (resultResponse == null) {
                            myHandler.sendEmptyMessage(0);
                            return;
                        }
                        int result = resultResponse.getResult();
                        // On an expired token only the session-expiry notice is raised; the
                        // handler receives nothing.
                        if (result == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                            ApiResponseParser.notifySessionExpired(mContext);
                            return;
                        }
                        Message msg;
                        // what holds the server result code and obj the parsed body.
                        if (result != 1) {
                            msg = myHandler.obtainMessage(response.body().getResult(), response.body());
                        } else {
                            msg = myHandler.obtainMessage(1, response.body());
                        }
                        myHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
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

    public void getMyNotiList(Handler myHandler){
        // Default request: SortOrder 1, page 1, cnt 0 and 50 rows per page.
        getMyNotiList(1, 1, 0, 50, myHandler);
    }

    // 노티 카운트만 요청
    public void getNewNotiCount(Handler myHandler){
        // Sends only credentials and version parameters; the count comes back in the response body
        // passed to the handler.
        Call call = mApiInterface.getNewNotiCount("NewCount", getProperty().getToken(), getProperty().getLCustkey(), getProperty().getVersion(), getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call, myHandler);
    }

    /**
     * All four values are sent as integer options exactly as given; page numbering is whatever the
     * caller passes.
     */
    public void getMyNotiList(int SortOrder, int page, int cnt, int ViewRowCount, Handler myHandler){

        Map<String,Integer> optionalParams = new HashMap<String,Integer>();
        optionalParams.put("SortOrder", SortOrder);
        optionalParams.put("Page", page);
        optionalParams.put("cnt", cnt);
        optionalParams.put("ViewRowCount", ViewRowCount);
        Call call = mApiInterface.getMyNotiList("MyNotiList", getProperty().getToken(), getProperty().getLCustkey(), optionalParams, getProperty().getVersion(), getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call, myHandler);
    }

    public void setNotiRead(int NotiID, Handler myHandler){
        // Sends the NotiRead method for one NotiID; the outcome reaches the handler the same way
        // as a list call.
        Call call = mApiInterface.getNotiRead("NotiRead", getProperty().getToken(), getProperty().getLCustkey(), NotiID, getProperty().getVersion(), getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call, myHandler);
    }

    // Properties 를 사용하는 방식
    public BPResult setAppPushDeviceInfo(String AppName, String AppVer, String lcustkey, String szToken, int iOSType, String szOSVer, String szDevVer) {
        // Form fields for the TokenUpdate method; iOSType is turned into a string, and AppId is
        // always "2".
        Properties optionalParams = new Properties();
        optionalParams.setProperty("method", "TokenUpdate");
        optionalParams.setProperty("lcustkey", lcustkey);
        optionalParams.setProperty("AppToken", szToken);
        optionalParams.setProperty("AppId", "2");
        optionalParams.setProperty("AppVer", AppVer);
        optionalParams.setProperty("OSType", "" + iOSType);
        optionalParams.setProperty("OSVer", szOSVer);
        optionalParams.setProperty("DeviceInfo", szDevVer);
        // The device id from UrlUtils is sent in the UUID field along with the push token.
        String UUID = UrlUtils.getDeviceId(mContext);
        optionalParams.setProperty("UUID", UUID);
        try {
            String pushUrl = getPushUrl();
            BpLog.verbose(TAG,"setAppPushDeviceInfo url " + pushUrl);
            // Blocking POST to the push server; the raw reply is logged before it is parsed.
            String szJSonHead = new HttpRequester(mContext).postFormData(pushUrl, optionalParams);
            BpLog.verbose("BPTestPushManager", "setAppPushDeviceInfo RAWDATA : " + szJSonHead);
            return ApiResponseParser.parseApiResultJson(szJSonHead, mContext);
        } catch (Exception e) {
            // Any failure while building the URL, posting or parsing is logged and turned into
            // null.
            BpLog.verbose(TAG,"setAppPushDeviceInfo e: " + e);
            return null;
        }
    }

    public BPResult setAppPushDeviceDelete(String szToken) {
        Properties optionalParams = new Properties();
        // Deletion sends only the method and the token, with no customer key or device id.
        optionalParams.setProperty("method", "TokenDelete");
        optionalParams.setProperty("AppToken", szToken);
        try {
            String pushUrl = getPushUrl();
            BpLog.verbose(TAG,"setAppPushDeviceDelete url " + pushUrl);
            String szJSonHead = new HttpRequester(mContext).postFormData(pushUrl, optionalParams);
            BpLog.verbose("setAppPushDeviceDelete", "setAppPushDeviceInfo RAWDATA : " + szJSonHead);
            return ApiResponseParser.parseApiResultJson(szJSonHead, mContext);
        } catch (Exception e) {
            // Failures are logged and return null.
            BpLog.verbose(TAG,"setAppPushDeviceDelete e: " + e);
            return null;
        }
    }

}
