/*
 * Sends item updates, such as rank and read-status changes, to the server through Retrofit, using
 * credentials cached at construction from the session snapshot. Two delivery styles share one
 * service proxy. The blocking path runs call.execute on a helper thread and waits for it,
 * returning the ResultResponse or null. The Handler path checks connectivity, enqueues the call
 * and reports the server result code as the message what.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.config.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 아이템 관련 API 호출 (Retrofit)
 */
public class BPItemManager {

    private Context mContext;
    private ApiIntereface mApiInterface;
    private BPTokenUser mTokenUser = null;

    private String mToken, mLCustkey, mVersion, mApiVersion;
    private int mPartnerCode;

    /**
     * Reads the session user once; the token and key fields stay fixed for this instance and are
     * left unset if nobody was logged in.
     */
    public BPItemManager(Context context){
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
     * Builds fresh parameters on each call; token, customer key and UID are filled only for a
     * session user with a non-empty customer key.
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

    // sync version of getResponse
    private Object getResponse(Call<ResultResponse> call){
        // A one-slot array lets the lambda hand its result back, since a plain local captured by a
        // lambda must be effectively final.
        final Object[] result = new Object[]{null};
        // execute runs on a new thread, so the network I/O is kept off the calling thread as
        // Android requires for the main thread, but the caller still blocks on join.
        Thread thread = new Thread(()->{
            try {
                ResultResponse tmpResult = call.execute().body();
                result[0] = tmpResult;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        });

        thread.start();

        try {
            // If the waiting thread is interrupted, join returns early and result[0] may still be
            // null while the request carries on in the background.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // This is null for a missing body or any caught failure; callers cast it back to
        // ResultResponse.
        return result[0];
    }

    public ResultResponse getUpdateItemRank(int ItemId, int ItemRank){
        Call<ResultResponse> call = mApiInterface.getUpdateRank("UpdateItemRank", mToken, mLCustkey, ItemId, ItemRank, mVersion, mApiVersion, mPartnerCode);
        // If the service proxy returns no call, the caller gets null, the same as for a failed
        // request.
        if(call == null){
            return null;
        }
        else{
            return (ResultResponse)getResponse(call);
        }
    }

    /**
     * Blocking variant; optionalParams pass through unchanged to the service call, and no
     * connectivity check is made.
     */
    public ResultResponse getUpdateReadStatus(int itemIndex, Map<String,Integer> optionalParams){
        Call<ResultResponse> call = mApiInterface.getUpdateReadStatus("UpdateReadStatus", mToken, mLCustkey, itemIndex, optionalParams, mVersion, mApiVersion, mPartnerCode);
        if(call == null){
            return null;
        }
        else{
            return (ResultResponse)getResponse(call);
        }
    }

    /**
     * Non-blocking variant: the outcome arrives at the handler instead of being returned.
     */
    public void getUpdateReadStatus(int itemIndex, Map<String,Integer> optionalParams, Handler handler){
        Call<ResultResponse> call = mApiInterface.getUpdateReadStatus("UpdateReadStatus", mToken, mLCustkey, itemIndex, optionalParams, mVersion, mApiVersion, mPartnerCode);
        getResponse(call, handler);
    }

    // 공통적인 response 를 handler 로 전달
    private void getResponse(Call<ResultResponse> call, Handler myHandler){

        // When offline, the handler gets SERVER_NETWORK_DISCONNECTED and no request is made.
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
                        // Session expiry raises the expiry notice only; nothing is sent to the
                        // handler.
                        if (result == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                            ApiResponseParser.notifySessionExpired(mContext);
                            return;
                        }
                        Message msg;
                        // what carries the server result code and obj the body; for example,
                        // result 1 gives what=1.
                        if (result != 1) {
                            msg = myHandler.obtainMessage(response.body().getResult(), response.body());
                        } else {
                            msg = myHandler.obtainMessage(1, response.body());
                        }
                        myHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A read or send error is reported as 0, the same as a transport failure
                        // below.
                        myHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(Call<ResultResponse> call, Throwable t) {
                    t.printStackTrace();
                    myHandler.sendEmptyMessage(0);
                }
            });

        } else {
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
        }
    }

}
