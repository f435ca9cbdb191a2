/*
 * Hosts a WebView that either loads a GET URL given by setUrl or, after setISStatics, POSTs a
 * login form to the statistics service. setUrl or setISStatics, and setIsInit, must be called
 * before the view is created. onCreateView configures and loads the WebView on first creation and
 * afterwards re-parents the same WebView into the new layout, so its history survives view
 * recreation. In 2-step mode the client passes matching app links to MainActivity and picks the
 * header on every page start and finish from the web history and the activity back stack.
 * JavaScript alert and confirm are shown as native dialogs. The host activity must be a
 * MainActivity.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.logging.Logger;
import app.login.LoginCallback;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.UrlUtils;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.widget.ToastHelper;

import org.apache.http.util.EncodingUtils;

import twitter4j.auth.RequestToken;

public class WebViewFragment extends Fragment {
    public static String TAG = "WebViewFragment";
    public static String TAG_FAQ = "FAQ";
    public static String TAG_STATISTIC = "Statistic";

    private View mAllView;

    private WebView mWebView;

    private MainActivity mMainActivity;

    /**
     * The target URL. In 2-step mode it is overwritten with each page that starts loading.
     */
    private String mUrl;
    private String mTitle;

    /**
     * When non-null, setUpWebView sends these fields as a POST body instead of loading mUrl with
     * GET.
     */
    Properties mProperties_Post = null;

    public Handler mHandler;

    /**
     * Chooses between the menu header and the title-only header.
     */
    boolean mIsSideStart = false;
    /**
     * Turns on app-link interception and the per-page header updates in the WebViewClient.
     */
    boolean mIs2step = false;
    public RequestToken mRequestToken;
    LoginCallback<String> mSnsLoginAsyncCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler();
        mMainActivity = (MainActivity) getActivity();

        Logger.traceWith(this, "mIsSideStart: " + mIsSideStart);

        // init
        mAllView = inflater.inflate(R.layout.fragment_other_webview, container, false);

        LinearLayout webView_layout = (LinearLayout) mAllView.findViewById(R.id.fragmentWebView_layout);

        Logger.traceWith(this, "s mWebView: " + mWebView);

        // mWebView lives as long as the fragment instance, so a second onCreateView on the same
        // instance reuses it instead of the WebView inflated from XML.
        if( mWebView == null ) {
            // UI
            mWebView = (WebView) mAllView.findViewById(R.id.fragmentWebView_web);

            // Without a URL the WebView is found but never configured or loaded.
            if (mUrl != null) {
                setHeaderUI();

                Logger.traceWith(this, "mWebView.canGoBack(): " + mWebView.canGoBack());

                // A newly found WebView has no history, so this normally runs setUpWebView.
                if ( !mWebView.canGoBack() ) {
                    setUpWebView();
                }
            }
        } else {
            // Removing the freshly inflated children and detaching the old WebView from its
            // previous parent are both needed, because addView throws if the child still has a
            // parent.
            webView_layout.removeAllViews();

            // 기존 부모 뷰에서 떼어낸다
            ViewManager localViewManager = (ViewManager)mWebView.getParent();
            localViewManager.removeView(mWebView);

            webView_layout.addView(mWebView);

            setHeaderUI();
        }

        return mAllView;
    }

    /**
     * Returns true when web history exists so the caller can call onWebBack instead of leaving. It
     * does not navigate by itself.
     */
    public boolean onBackPressed() {
        Logger.traceWith(this, "mIsSideStart: " + mIsSideStart);
        Logger.traceWith(this, "");
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        Logger.traceWith(this, "");
        super.onPause();
        if(mWebView != null) {
            // Forwards the fragment lifecycle so the page pauses and resumes together with the
            // screen.
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        Logger.traceWith(this, "");
        super.onResume();
        if(mWebView != null) {
            mWebView.onResume();
        }
    }

    // //////////////////////////////////////////////////
    // WebViewClient
    // //////////////////////////////////////////////////

    private class AladinWebiveClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Outside 2-step mode every URL goes to the default handling.
            if ( mIs2step ) {
                Logger.traceWith(this, "s url: " + url);
                // 디버깅용
                if ( Logger.debugEnabled ) {
                    ToastHelper.showShortToast(mMainActivity, "디버그용: " + url);
                }

                // 앱링크 처리
                if ( !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:") ) {
                    String linkUrl = url.toLowerCase(); // 북플 호스트를 가리키는 앱 자체 링크
                    if( linkUrl.contains( getString(R.string.bookple_host) ) ) {
                        CommonData.APPLinkUri = Uri.parse(url);
                        mMainActivity.handleStartData();
                        return true;
                    }
                }
            }

            return super.shouldOverrideUrlLoading(view,url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 인증서 오류가 있는 페이지는 로드하지 않는다
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The centre loading indicator is turned on at every page start and off again in
            // onPageFinished.
            mMainActivity.setCenterBPLoading(true);

            if ( mIs2step ) {
                Logger.traceWith(this, "s url: " + url);

                mUrl = url;
                // 첫 페이지이고 백스택이 하나 이하이면 사이드 메뉴 헤더
                if( !mWebView.canGoBack() && mMainActivity.getBackStackCount() <= 1 ) {
                    // For example, the first page with at most one back-stack entry gets the menu
                    // header, and after one in-page navigation canGoBack turns true and the plain
                    // title is used.
                    mIsSideStart = true;
                    mMainActivity.showTitleOnlyMenu(mTitle);
                } else {
                    mIsSideStart = false;
                    mMainActivity.showTitleOnly(mTitle);
                }
                Logger.traceWith(this, "mIsSideStart: " + mIsSideStart);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mMainActivity.setCenterBPLoading(false);

            // The same check runs again when the page finishes, so the header follows the history
            // state at both points.
            if ( mIs2step ) {
                Logger.traceWith(this, "f url: " + url);

                // 첫 페이지이고 백스택이 하나 이하이면 사이드 메뉴 헤더
                if (!mWebView.canGoBack() && mMainActivity.getBackStackCount() <= 1) {
                    mIsSideStart = true;
                    mMainActivity.showTitleOnlyMenu(mTitle);
                } else {
                    mIsSideStart = false;
                    mMainActivity.showTitleOnly(mTitle);
                }
                Logger.traceWith(this, "mIsSideStart: " + mIsSideStart);
            }
            super.onPageFinished(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {

            AlertDialog.Builder builder;
            // API levels from Honeycomb up get the dark Holo dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
                builder = new AlertDialog.Builder(mMainActivity, AlertDialog.THEME_HOLO_DARK);
            else
                builder  = new AlertDialog.Builder(mMainActivity);

            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();

            // The page waits until the JsResult is confirmed or cancelled, so a finishing activity
            // confirms right away instead of showing the dialog. Exceptions from show are
            // swallowed.
            try {
                if(!mMainActivity.isFinishing())
                    builder.show();
                else
                    result.confirm();
            }catch (Exception e) {
            }

            // Returning true tells the WebView that the app has handled the dialog itself.
            return true;
        }
        ;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder builder ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
                builder = new AlertDialog.Builder(mMainActivity, AlertDialog.THEME_HOLO_DARK);
            else
                builder  = new AlertDialog.Builder(mMainActivity);

            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false).create();
            try {
                if(!mMainActivity.isFinishing())
                    builder.show();
                else
                    result.confirm();
            }catch (Exception e) {
            }
            return true;
        };


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }
    }

    /**
     * Both clients are installed before the first load so that the first navigation already passes
     * through them.
     */
    private void setUpWebView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setWebViewClient(new AladinWebiveClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.getSettings() .setJavaScriptEnabled(true);

        if ( mProperties_Post == null ) {
            mWebView.loadUrl(mUrl);
        }else{
            try {
                Logger.traceWith(this, "s param: " + UrlUtils.toQueryString(mProperties_Post, true));
                // The properties are turned into a query string and sent as the POST body to mUrl.
                mWebView.postUrl(mUrl, EncodingUtils.getBytes(UrlUtils.toQueryString(mProperties_Post, true), "base64"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Meant to follow onBackPressed returning true. It does nothing once the view was never
     * created.
     */
    public void onWebBack() {
        Logger.traceWith(this, "");
        if (mWebView != null) {
            mWebView.goBack();
        }
    }



    // //////////////////////////////////////////////////
    // Custom Header
    // //////////////////////////////////////////////////
    public void setHeaderUI() {
        MainActivity activity = (MainActivity) getActivity();

        Logger.traceWith(this, "mIsSideStart:" + mIsSideStart);

        if( mIsSideStart ) {
            activity.showTitleOnlyMenu(mTitle);
        } else {
            activity.showTitleOnly(mTitle);
        }
    }

    /**
     * Must be called before the view is created, because onCreateView only loads when mUrl is set.
     */
    public void setUrl(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public void setMenuHeaderUITwitter(){
        MainActivity activity = (MainActivity) getActivity();
        activity.showTitleOnly(getResources().getString(R.string.header_webTwitter));
    }

    public void setISStatics(Context context) {
        setISStatics(context, null);
    }
    /**
     * Points mUrl at domain plus API host and fills the POST fields. Token and uid are added only
     * when the user has a non-empty cust key. blogCustKey uses the argument, or the user's key
     * when the argument is null, and is left out when both are null.
     */
    public void setISStatics(Context context, String custkey){
        Logger.traceWith(this, "mIsSideStart: " + mIsSideStart);

        BPTokenUser user = SessionManager.getTokenUser(context);

        String domain = BPUrlUtil.getDomain(context);
        String apiHost = BPUrlUtil.getApiHost(context);
        mUrl = domain+apiHost;

        mTitle = context.getString(R.string.sidemenu_Action_Statistics);

        mProperties_Post = new Properties();
        mProperties_Post.setProperty("method", "WebLoginForBookpleApp");
        mProperties_Post.setProperty("serviceName", "stats");
        mProperties_Post.setProperty("PartnerCode", "YOUR_PARTNER_CODE");
        mProperties_Post.setProperty("version", SessionManager.getVersionName(context));
        mProperties_Post.setProperty("ApiVersion", SessionManager.releaseDate);

        if(user != null) {
            String aUserName = user.szCustKey;
            if (aUserName != null && aUserName.length() > 0) {
                mProperties_Post.setProperty("lcustkey", user.szCustKey);

                String aToken = user.szToken;
                if (aToken != null && aToken.length() > 0) {
                    mProperties_Post.setProperty("token", user.szToken);
                }

                String aUserId = user.szUID;
                if (aUserId !=null&& aUserId.length() > 0) {
                    mProperties_Post.setProperty("uid", user.szUID);
                }
            }
        }
        if (custkey != null || user != null) {
            mProperties_Post.setProperty("blogCustKey", custkey == null ? user.szCustKey : custkey);
        }
    }

    /**
     * Both flags are read by the client callbacks and setHeaderUI, so they should be set before
     * the view is created.
     */
    public void setIsInit(boolean isSideStart, boolean is2Step) {
        Logger.traceWith(this, "mIsSideStart: " + mIsSideStart);

        mIsSideStart = isSideStart;
        mIs2step = is2Step;

    }

    public void setSnsLoginAsyncCallBack(LoginCallback<String> snsLoginAsyncCallBack) {
        this.mSnsLoginAsyncCallBack = snsLoginAsyncCallBack;
    }
}
