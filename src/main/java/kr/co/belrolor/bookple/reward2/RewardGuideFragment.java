/*
 * Shows the reward guide web page in a WebView inside the main activity. When the view is created
 * it sets up the title bar and attaches a client that shows the activity's central loading
 * indicator while a page loads and refuses pages with certificate errors. It grants web permission
 * requests only from HTTPS origins on the app's host, turns on JavaScript and DOM storage, and
 * loads the guide when the network is connected, jumping to the stamp section if asked.
 * onBackPressed only reports whether the WebView has history; onWebBack does the stepping back.
 */
package kr.co.belrolor.bookple.reward2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.reward.RewardGuideBinding;
import kr.co.belrolor.bookple.network.AppUtils;

public class RewardGuideFragment extends BaseFitnessFragment {

    private RewardGuideBinding binding;

    /**
     * Assigned in onViewCreated before any loadUrl, so the page start and finish callbacks of
     * RewardWebViewClient can use it.
     */
    private MainActivity mainActivity;

    /** 사이드 메뉴에서 선택했는지 여부 */
    private boolean fromSideMenu = false;

    /** 스탬프 위치로 이동할지 여부 */
    boolean showStamp = false;


    /**
     * 사이드 메뉴에서 선택했음을 표시한다.
     */
    public void setSideMenu() {
        // Must be called before onViewCreated, because configureActionBar reads this flag only at
        // that point.
        this.fromSideMenu = true;
    }

    /** 액션바 관련 처리 */
    private void configureActionBar() {

        MainActivity mainActivity = (MainActivity) getActivity();

        // Both branches show the same reward title; the side-menu case uses showTitleOnlyMenu
        // instead of showTitleOnly.
        if (fromSideMenu) {
            mainActivity.showTitleOnlyMenu(getResources().getString(R.string.sidemenu_Reward));
        } else {
            mainActivity.showTitleOnly(getResources().getString(R.string.sidemenu_Reward));
        }

        mainActivity.setHeaderVisible(true);
        mainActivity.setHeaderButtons(null, null);

    }

    /** 웹뷰가 뒤로 갈 수 있는지 여부를 반환한다. */
    public boolean onBackPressed(){

        Logger.traceWith(this, "isSide: "+fromSideMenu);
        Logger.traceWith(this, "");

        if(binding.wvRewardGuide != null){
            // Returns true when the WebView has history but does not navigate; the step back
            // happens in onWebBack.
            if(binding.wvRewardGuide.canGoBack()){
                return true;
            }
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating through a clone wrapped in AppCompatTheme gives the layout's views that theme
        // whatever the activity theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme);
        LayoutInflater modInflater = inflater.cloneInContext(contextThemeWrapper);

        binding= RewardGuideBinding.inflate(modInflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Releases the views once they are destroyed; binding is non-null again only after the
        // next onCreateView.
        binding=null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.error("RewardGuide", "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        configureActionBar();
        mainActivity = (MainActivity)getActivity();

        // Set before any loadUrl so the first page's start and finish already toggle the loading
        // indicator.
        binding.wvRewardGuide.setWebViewClient(new RewardGuideFragment.RewardWebViewClient());


        /** 웹뷰에서 앱 도메인의 HTTPS 페이지 권한 요구가 들어오면 허용한다. */
        final String appHost = Uri.parse(BPUrlUtil.getDomain(getContext())).getHost();
        binding.wvRewardGuide.setWebChromeClient( new WebChromeClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onPermissionRequest(PermissionRequest request) {
                // For example, an https origin on the app host gets every requested resource,
                // while an http origin on that host or an https origin on another host is denied.
                if (request.getOrigin() != null && "https".equalsIgnoreCase(request.getOrigin().getScheme())
                        && appHost != null && appHost.equalsIgnoreCase(request.getOrigin().getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });


        WebSettings webSettings;
        webSettings = binding.wvRewardGuide.getSettings();
        //webview에서 자바 스크립트의 사용 허가
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);

        //mixed contents 허용
        if(AppUtils.isAtLeastApi21()){ // api가 21이상일 경우
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // flag 받기
        if(getArguments() != null) {
            // A missing key yields false, so the guide opens at the top.
            showStamp = getArguments().getBoolean("guide_show_stamp");

            Logger.traceWith(this,"flag = " + showStamp);
        }



        // 인터넷이 연결되어 있을 때만 로드

        if (NetworkUtil.isNetworkConnected(getContext())){
            binding.wvRewardGuide.loadUrl(BPUrlUtil.getDomain(getContext()) + "editor/app/reward_guide.html");

            if(showStamp){
                // This second load, with the "#stamp" fragment, replaces the first, so the page
                // opens at the stamp anchor.
                String guideUrl = BPUrlUtil.getDomain(getContext()) + "editor/app/reward_guide.html" + "#stamp";

                Logger.traceWith(this, "url = " + guideUrl);

                binding.wvRewardGuide.loadUrl(guideUrl);//URL 화면 처리
            }
        }

    }

    public class RewardWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the indicator that onPageStarted showed, once for each finished page.
            mainActivity.setCenterBPLoading(false);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainActivity.setCenterBPLoading(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 인증서 오류가 있는 페이지는 로드하지 않는다.
            handler.cancel();
        }

    }

    public void onWebBack() {
        Logger.traceWith(this,"");

        // Moves one entry back in the WebView history; when there is none, it does nothing.
        if(binding.wvRewardGuide != null) binding.wvRewardGuide.goBack();

    }

}
