/*
 * Wraps the reward, alarm, ranking, stamp and reading-record operations of ApiIntereface for one
 * Context. The constructor reads the session user once and caches the token, customer key, app
 * version, API version and partner code, and the request methods send these alongside their own
 * arguments. Methods that return a response object run the Retrofit call on a worker thread and
 * block until it ends. Methods that take a Handler enqueue the call and report the outcome later
 * as a Message whose what is a result code. Each of the two paths goes through one of the two
 * private getResponse overloads.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.BPReward.RankParams;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.AlarmListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.AlarmSetResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.SpecialMissionResponse;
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

public class BPRewardManager {
    private static final String TAG = "BPRewardManager";

    private Context mContext;
    /**
     * Assigned only in the constructor and never reassigned, so every request from one instance
     * carries the identity found at construction.
     */
    private BPTokenUser mTokenUser = null;
    private ApiIntereface mApiInterface;
    private String mToken;
    private String mLCustkey;
    private String mVersion;
    private String mApiVersion;
    private int mPartnerCode;

    public BPRewardManager(Context context) {
        this.mContext = context;
        // The Context is kept for the life of the manager; it is used again for the API client,
        // the version name and the connectivity check in the Handler path.
        this.mTokenUser = SessionManager.getTokenUser(context);

        // Retrofit proxy built from the client that ApiClient returns for this Context; every
        // request method below issues its Call through it.
        mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);

        // getProperty builds a new EssentialParams on each call, so these five reads create five
        // objects, all filled from the same mTokenUser.
        mToken = getProperty().getToken();
        mLCustkey = getProperty().getLCustkey();
        mVersion = getProperty().getVersion();
        mApiVersion = getProperty().getApiVersion();
        mPartnerCode = getProperty().getPartnerCode();
    }

    // 모든 API 호출에 공통으로 붙는 파라미터
    private EssentialParams getProperty() {
        // Partner code, API version and app version are set on every call. Token and customer key
        // are set only when a session user exists with a non-empty customer key, and UID is set
        // only when it is also non-empty. With no session user, token and key stay at
        // EssentialParams' defaults, and the cached fields receive those defaults.
        EssentialParams property = new EssentialParams();
        // The partner code comes from a fixed string, so it is the same on every request.
        property.setPartnerCode(Integer.valueOf("11217"));
        property.setApiVersion(SessionManager.releaseDate);
        property.setVersion(SessionManager.getVersionName(mContext));

        if (mTokenUser != null) {
            // A token is copied only together with a non-empty customer key, so a user with a
            // token but an empty key sends neither.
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

    // 별도 스레드에서 호출하고 완료될 때까지 기다린 뒤 결과를 반환
    private Object getResponse(Call call){
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the body back to the waiting thread.
        Object[] obj = {null};

        Runnable runnable = () -> {
            try {
                // execute() runs the whole HTTP exchange on the worker thread. body() is null for
                // a non-2xx response, so a server error also comes back as null.
                obj[0] = call.execute().body();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (IllegalStateException e) {
                // Retrofit throws IllegalStateException when the same Call is executed twice, so
                // each Call passed here must not have been run before.
                e.printStackTrace();

            } catch (JsonSyntaxException e) {
                // JsonSyntaxException is thrown when Gson cannot parse the body; the slot stays
                // null.
                e.printStackTrace();
            }
        };

        // The calling thread waits for this thread to finish before reading the result.
        Thread thread = new Thread(runnable);
        thread.start();

        try {
            // The caller is blocked until the call completes or fails. A failed call returns null.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // join() makes the worker's write to obj[0] visible on this thread, so the value read here
        // is the one the worker stored.
        return obj[0];
    }

    // 알람
    public AlarmListResponse getAlarm() {
        AlarmListResponse alarmListResponse = null;
        // Sends the "Alarm" operation with only the cached session values. The cast below relies
        // on the Call being typed for AlarmListResponse.
        Call<AlarmListResponse> server = mApiInterface.getAlarm("Alarm",
                                                mToken,
                                                mLCustkey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        // A null return means the call failed. Callers cannot tell the kinds of failure apart.
        if(server != null)  alarmListResponse = (AlarmListResponse) getResponse(server);
        return alarmListResponse;
    }

    // 알람 삭제
    public ResultResponse getAlarmDelete(int Pushidx) {
        // Pushidx is forwarded unchanged. The result comes back on the calling thread as a
        // ResultResponse, or null if the call failed.
        ResultResponse resultResponse = null;
        Call<ResultResponse> server = mApiInterface.getAlarmDelete("AlarmDelete",
                                                mToken,
                                                mLCustkey,
                                                Pushidx,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        if(server != null) resultResponse = (ResultResponse) getResponse(server);
        return resultResponse;
    }

    // 알람등록, 해제
    public AlarmSetResponse getAlarmSet(int AlarmKey, int Result) {
        // AlarmKey and Result are forwarded as given, and the call blocks the same way getAlarm
        // does.
        AlarmSetResponse alarmSetResponse = null;
        Call<AlarmSetResponse> server = mApiInterface.getAlarmSet("AlarmSet",
                                                mToken,
                                                mLCustkey,
                                                AlarmKey,
                                                Result,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        if(server != null)  alarmSetResponse = (AlarmSetResponse) getResponse(server);
        return alarmSetResponse;

    }

    // 쿠폰 교환
    public void getExchange(int coupon, Handler handler) {
        // Returns nothing; the outcome reaches handler through the asynchronous getResponse
        // overload, with the body in Message.obj.
        Call server = mApiInterface.getExchange("Set",
                                                mToken,
                                                mLCustkey,
                                                coupon,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 하이라이트 목록
    public void getHighlightList(String ToLCustkey, int itemId, int Page, Handler handler) {
        // Only itemId and Page vary; the page size is fixed at 50. For example, itemId 7 and Page
        // 2 send itemId=7, Page=2, ViewRowCount=50.
        Map<String, Integer> paramMeta = new HashMap<>();
        paramMeta.put("itemId", itemId);
        paramMeta.put("Page", Page);
        paramMeta.put("ViewRowCount", 50);

        Call server = mApiInterface.getHighlightList("HilightList",
                                                mToken,
                                                mLCustkey,
                                                paramMeta,
                                                ToLCustkey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    public void getHistory(String YearMonth, Handler handler ) {
        // YearMonth is passed exactly as the caller wrote it, with no format check here.
        Call server = mApiInterface.getHistory("History",
                                                mToken,
                                                mLCustkey,
                                                YearMonth,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 월별
    public void getMonthlyRecord(String YearMonth, Handler handler ) {
        Call server = mApiInterface.getMonthlyRecord("MonthlyRecord",
                                                mToken,
                                                mLCustkey,
                                                YearMonth,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    public void getMyRanking(Handler handler, int RankType, String ToLCustkey) {
        // TextUtils.isEmpty is true for null as well as for "", so a missing ToLCustkey is sent as
        // an empty string rather than null.
        if (TextUtils.isEmpty(ToLCustkey))
            ToLCustkey = "";

        Call server = mApiInterface.getMyRanking("MyRanking",
                                                mToken,
                                                mLCustkey,
                                                RankType,
                                                ToLCustkey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 랭킹 리스트
    public void getRankList(Handler handler, RankParams userInfoSearchParams) {
        // Copies the four integer fields of RankParams into the parameter map; the rank date
        // travels as a separate argument.
        Map<String, Integer> paramMeta = new HashMap<>();
        paramMeta.put("RankType", userInfoSearchParams.getRankType());
        paramMeta.put("Page", userInfoSearchParams.getPage());
        paramMeta.put("cnt", userInfoSearchParams.getCount());
        paramMeta.put("ViewRowCount", userInfoSearchParams.getViewRowCount());

        Call server = mApiInterface.getRankList("Rankings",
                                                mToken,
                                                mLCustkey,
                                                userInfoSearchParams.getRankDate(),
                                                paramMeta,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 독서인증 ReadingDelete
    public void getReadingDelete(int BlogIdx, Handler handler ) {
        // The Call is typed as ResultResponse but still goes through the Handler path, so the
        // caller reads the body from Message.obj.
        Call<ResultResponse> server = mApiInterface.getReadingDelete("ReadingDelete",
                                                mToken,
                                                mLCustkey,
                                                BlogIdx,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 독서인증
    public void getReadingSet(String ToLCustkey, int BlogIdx, Handler handler ) {
        Call server = mApiInterface.getReadingSet("ReadingSet",
                                                mToken,
                                                mLCustkey,
                                                ToLCustkey,
                                                BlogIdx,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    public void getRecord(String ToLCustkey, Handler handler ) {
        Call server = mApiInterface.getRecord("Record",
                                                mToken,
                                                mLCustkey,
                                                ToLCustkey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 보상기준
    public void getRewardSettings(Handler handler) {
        Call server = mApiInterface.getSettings("Settings",
                                                mToken,
                                                mLCustkey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 설정 저장
    public void getSettingSet(Map<String, Integer> paramMeta, Handler handler) {
        // paramMeta is passed through untouched, so the caller decides which keys and values are
        // sent.
        Call server = mApiInterface.getSettingSet("SettingSet",
                                                mToken,
                                                mLCustkey,
                                                paramMeta,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 특별미션
    public SpecialMissionResponse getSpecialMission() {
        SpecialMissionResponse specialMissionResponse = null;
        // Blocking, like getAlarm: the result is a SpecialMissionResponse, or null on any failure.
        Call<SpecialMissionResponse> server = mApiInterface.getSpecialMission("SpecialMission",
                                                mToken,
                                                mLCustkey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        if(server != null) specialMissionResponse = (SpecialMissionResponse) getResponse(server);
        return specialMissionResponse;

    }

    // 도장
    public void getStamp(Handler handler) {
        Call server = mApiInterface.getStamp("Get",
                                                mToken,
                                                mLCustkey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        getResponse(server, handler);
    }

    // 스탬프 찍기
    public ResultResponse getStampSetTest(String AuthKey) {
        ResultResponse resultResponse = null;
        // Blocking variant of a stamp request. AuthKey goes through unchanged, and the method
        // returns the parsed ResultResponse or null.
        Call<ResultResponse> server = mApiInterface.getStampSet("StampSet",
                                                mToken,
                                                mLCustkey,
                                                AuthKey,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode);

        if(server != null) resultResponse = (ResultResponse) getResponse(server);
        return resultResponse;
    }

    // 밑줄 목록
    public void getUnderlineList(int itemId, Handler handler) {
        // Rebuilds EssentialParams five times instead of using the cached fields. The token and
        // key still come from the same mTokenUser, but the version name is read again from
        // SessionManager.
        Call server = mApiInterface.getUnderlineList("UnderlineList",
                                                getProperty().getToken(),
                                                getProperty().getLCustkey(),
                                                itemId,
                                                getProperty().getVersion(),
                                                getProperty().getApiVersion(),
                                                getProperty().getPartnerCode());

        getResponse(server, handler);
    }

    // (API:WalkingSet)독서 기록 관련
    public void getWalkingSet(String ItemIdList, int Page, Handler handler) {
        // ItemIdList is a single string, and any list formatting inside it is left to the caller.
        Call<ResultResponse> server = mApiInterface.getWalkingSet("WalkingSet",
                                                mToken,
                                                mLCustkey,
                                                ItemIdList,
                                                Page,
                                                mVersion,
                                                mApiVersion,
                                                mPartnerCode );

        getResponse(server, handler);
    }

    /**
     * Asynchronous counterpart of getResponse(Call). It checks connectivity, enqueues the call,
     * and turns each outcome into one Handler message. The exception is a session-expired result,
     * which notifies ApiResponseParser and sends nothing to the handler.
     */
    private void getResponse(final Call call, final Handler myHandler) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active; the null check treats that
        // case as disconnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            // Retrofit on Android runs these callbacks on the main thread, so messages are sent to
            // the handler from there.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, Throwable t) {
                	t.printStackTrace();
                	Log.e("retrofit", "API 응답 없음");

                    try {
                        // getMessage() may be null; the resulting NullPointerException is caught
                        // below and reported as 0, like any failure without "timeout". For
                        // example, a message containing "timeout" yields what -120.
                        if (t.getMessage().contains("timeout"))
                            myHandler.sendEmptyMessage(-120);
                        else
                            myHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        myHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx response is only logged here. Its body() is null, so it falls
                        // through to the else branch and the handler sees 0.
                        if (!response.isSuccessful()) {
                            String msg = "errorBody = " + response.errorBody();
                            Log.e("retrofit", msg);
                        }

                        if (response.body() != null) {
                            // Result 가 -99 인 경우 세션 만료임.
                            if (((ResultResponse) response.body()).getResult() == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                                ApiResponseParser.notifySessionExpired(mContext);
                                // Returning here means the handler receives no message at all for
                                // this request.
                                return;
                            }

                            Message msg;
                            // Both branches set what to the result code and obj to the body. For
                            // example, result 5 gives what 5, and result 1 gives what 1.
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
                        myHandler.sendEmptyMessage(0);
                    }
                }
            });

        } else {
            // No request is made while offline; the disconnected code is sent before this method
            // returns.
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
        }

        return;
    }
}
