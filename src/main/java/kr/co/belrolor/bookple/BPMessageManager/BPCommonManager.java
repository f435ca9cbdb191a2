/*
 * Sends branch-list and browse-list requests to the server and passes each result to the caller's
 * Handler as a Message. It also checks the installed app version against the server's latest and
 * usable versions. The constructor caches the session's token user and an API interface.
 * getProperty turns the cached user into the common parameters each request carries, and
 * getResponse enqueues the call and turns its outcome into a message code. getAppVersion works
 * differently: it posts a form request, returns its parsed result directly, and stores the raw
 * reply so the next check can compare against it.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.Common.AppVersion;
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
import kr.co.belrolor.bookple.config.TokenPrefs;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BPCommonManager {

    private String TAG = BPCommonManager.class.getSimpleName();
    private Context mContext;
    private BPTokenUser mTokenUser = null;
    private ApiIntereface mApiInterface;

    public BPCommonManager(Context context) {
        this.mContext = context;
        // Read once here, so a session that changes later is not seen by getProperty until a new
        // manager is built.
        mTokenUser = SessionManager.getTokenUser(mContext);
        mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);
    }


    ///////////////////////////////////// Common
    private void getResponse(Call call, Handler myHandler){

        // Connectivity is checked before enqueueing. With no active connected network the call is
        // never sent and the Handler gets SERVER_NETWORK_DISCONNECTED instead.
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if(isConnected) {
            // enqueue runs the call asynchronously. The Handler gets one message per call, except
            // when the user token has expired.
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if(response.body() != null) {
                            // An expired user token triggers the session-expiry notice and returns
                            // without sending anything, so a caller waiting on the Handler hears
                            // nothing in that case.
                            if(((ResultResponse) response.body()).getResult() == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                                ApiResponseParser.notifySessionExpired(mContext);
                                return;
                            }

                            Message msg;
                            // Both branches build the same message: what is the server's result
                            // code and obj is the response body, so callers switch on the server's
                            // own codes.
                            if(((ResultResponse) response.body()).getResult() != 1) {
                                msg = myHandler.obtainMessage(((ResultResponse) response.body()).getResult(), response.body());
                            } else {
                                msg = myHandler.obtainMessage(1, response.body());
                            }

                            myHandler.sendMessage(msg);

                        } else {
                            // A missing body is reported as what 0, the same code used for a
                            // thrown exception and a transport failure.
                            myHandler.sendEmptyMessage(0);
                        }
                    }catch (Exception e) {
                        // A body that is not a ResultResponse fails the cast above and also ends
                        // as what 0.
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                    myHandler.sendEmptyMessage(0);
                }
            });
        } else {
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
        }
    }

    /**
     * Token, customer key, version, API version and partner code each come from a fresh
     * getProperty() call.
     */
    public void getBranchList(Handler handler) {
        getResponse(mApiInterface.getBranchList("BranchList", getProperty().getToken(),
                getProperty().getLCustkey(), getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), handler);
    }

    /**
     * type is forwarded to the server unchanged.
     */
    public void getBrowseList(int type, Handler handler) {
        getResponse(mApiInterface.getBrowseList("BrowseList", getProperty().getToken(),
                getProperty().getLCustkey(), type, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), handler);
    }


    /**
     * Builds the common request parameters anew on each call. Partner code, API version and app
     * version are always set. Token and customer key are set only when the cached user has a
     * non-empty customer key, and UID only when that holds and UID is also non-empty. Otherwise
     * those fields keep EssentialParams' own defaults.
     */
    private EssentialParams getProperty() {
        EssentialParams essentialParams = new EssentialParams();
        essentialParams.setPartnerCode(Integer.valueOf("11217"));
        essentialParams.setApiVersion(SessionManager.releaseDate);
        essentialParams.setVersion(SessionManager.getVersionName(mContext));

        if(mTokenUser != null && mTokenUser.szCustKey != null && mTokenUser.szCustKey.length() > 0) {
            essentialParams.setToken(mTokenUser.szToken);
            essentialParams.setLCustkey(mTokenUser.szCustKey);

            if(mTokenUser.szUID != null && mTokenUser.szUID.length() > 0) {
                essentialParams.setUID(mTokenUser.szUID);
            }
        }

        return essentialParams;
    }


    /**
     * Returns true only when version is strictly older than nversion, comparing up to three
     * dot-separated numeric fields with missing fields read as 0. For example, 1.2.3 against 1.3
     * compares (1,2,3) with (1,3,0) and returns true, 2.0 against 1.9.9 returns false, and equal
     * versions return false. Any parse failure, such as a non-numeric field or a null argument,
     * returns false. Fields past the third are ignored.
     */
    private boolean versionUpCheck(String version, String nversion) {
        try {
            int a1 = 0;
            int a2 = 0;
            int a3 = 0;
            int b1 = 0;
            int b2 = 0;
            int b3 = 0;

            String[] aVersion = version.split("\\.");
            String[] bVersion = nversion.split("\\.");

            a1 = Integer.parseInt(aVersion[0]);
            // The test holds when there are at least two fields; the next line needs at least
            // three.
            a2 = 0 < aVersion.length-1 ? Integer.parseInt(aVersion[1]):0;
            a3 = 0 < aVersion.length-2 ? Integer.parseInt(aVersion[2]):0;

            b1 = Integer.parseInt(bVersion[0]);
            b2 = 0 < bVersion.length-1 ? Integer.parseInt(bVersion[1]):0;
            b3 = 0 < bVersion.length-2 ? Integer.parseInt(bVersion[2]):0;

            if((a1 < b1) || ((a1 == b1) && (a2 < b2))) {
                return true;
            } else if((a1 == b1) && (a2 == b2)) {
                if(a3 < b3)
                    return true;
                else
                    return false;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * All work sits in one try, so any exception returns the AppVersion as constructed, without
     * the four fields set below.
     */
    public AppVersion getAppVersion() {

        String szAppVersionPath = BPUrlUtil.getBaseUrl(mContext);
        String szAppVersion = BPUrlUtil.getAppVersionPath(mContext);
        String szAppVersionJson = szAppVersionPath + szAppVersion;
        Properties properties = new Properties();
        properties.setProperty("method", "GetVersion");
        properties.setProperty("AppId", "2");
        properties.setProperty("OSType", "2");
        String appVersion = null;
        AppVersion version = new AppVersion();

        try {
            // The reply text comes back from this call directly rather than through a Handler, and
            // may be null.
            appVersion = new HttpRequester(mContext).postFormData(szAppVersionJson, properties);
            kr.co.belrolor.bookple.log.BpLog.verbose(TAG, "getAppVersion RAWDATA : " + appVersion);

            //앱 버전 체크
            PackageManager pm = mContext.getPackageManager();
            String myPackage = mContext.getPackageName();
            PackageInfo info = pm.getPackageInfo(myPackage, 0);

            final String myVersion = info.versionName;
            boolean isShowDialog = false;
            boolean isLatest = false;
            boolean isUsable = false;

            // The reply saved by the previous completed check, used both as a fallback and to tell
            // whether LatestVersion has changed.
            String prevResult = TokenPrefs.getNewAppVersion(mContext);

            // When the request returns nothing, the stored reply is used. Its LatestVersion then
            // equals prevLatest, so a PopupType 2 dialog is not shown again.
            if(appVersion == null && prevResult != null) {
                appVersion = prevResult;
            }

            JSONObject jsonRes = null;
            JSONObject prevRes = null;

            if(appVersion != null) {
                jsonRes = new JSONObject(appVersion);
            }


                if(prevResult != null) {
                    prevRes = new JSONObject(prevResult);
                }

                // With no reply and no stored reply, or no installed version name, none of the
                // fields are set and the AppVersion is returned as constructed.
                if(appVersion != null && !appVersion.isEmpty() && myVersion != null && !myVersion.isEmpty()) {
                    String LatestVersion = jsonRes.getString("LatestVersion");
                    // PopupType falls back to 2 when the field is missing or not an int.
                    int PopupType = 2;
                    try{
                        PopupType = jsonRes.getInt("PopupType");
                    }catch(Exception e) {}
                    // getString throws when LatestVersion or UsableVersion is missing. That skips
                    // the save and leaves the AppVersion as constructed.
                    String UsableVersion = jsonRes.getString("UsableVersion");

                    if(versionUpCheck(myVersion, LatestVersion)) {
                        isLatest = true;

                    }

                    // PopupType 1 shows the dialog on every check while the installed version is
                    // older than LatestVersion. PopupType 2 shows it only when LatestVersion
                    // differs from the stored reply's, or when there is no stored reply. For
                    // example, with 1.2.0 installed, latest 1.3.0 and 1.3.0 already stored, no
                    // dialog is shown. Any other PopupType never shows it.
                    if(PopupType == 1) {
                        if(isLatest) {
                            isShowDialog = true;
                        }
                    }else if(PopupType == 2) {
                        if(prevRes != null) {
                            String prevLatest = prevRes.getString("LatestVersion");
                            //NO show
                            if(LatestVersion != null && prevLatest != null && LatestVersion.equals(prevLatest)) {

                            } else {
                                if(isLatest) {
                                    isShowDialog = true;
                                }
                            }
                        } else {
                            if(isLatest) {
                                isShowDialog = true;
                            }
                        }
                    }

                    // Saved after the comparison so the next call compares against this reply.
                    TokenPrefs.saveNewAppVersion(mContext, appVersion);

                    // usablePopup is true when the installed version is older than UsableVersion.
                    if(versionUpCheck(myVersion, UsableVersion)) {
                        isUsable = true;
                    }

                    version.LatestVersion = LatestVersion;
                    version.updatePopup = isShowDialog;
                    version.UsableVersion= UsableVersion;
                    version.usablePopup = isUsable;

                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
