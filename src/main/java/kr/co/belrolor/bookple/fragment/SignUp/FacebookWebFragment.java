/*
 * Hosts a WebView in the StartActivity sign-up flow that opens a fixed HTTPS account-check page
 * and watches navigation for a mobile login URL. onViewCreated installs the WebView and chrome
 * clients, enables JavaScript and DOM storage, and blocks mixed content. It loads START_URL only
 * when the network is connected. When a navigation reaches /m/mlogin.aspx, the client takes the
 * text after "account=" as accountParam and passes it to activity.backToEmailSignUp. Page start
 * and finish switch the activity's centre loading indicator on and off.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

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
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.view.ContextThemeWrapper;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.reward.RewardGuideBinding;

public class FacebookWebFragment extends BaseFitnessFragment {

    /**
     * The host of this URL is also the only host whose web permission requests are granted; see
     * isStartOrigin.
     */
    private static final String START_URL = "https://www.bookshop.example/account/waccount_pwd_check.aspx?IsFacebookShutdown=1&partner=android";

    /**
     * View binding that is valid only between onCreateView and onDestroyView. Clearing it in
     * onDestroyView stops the fragment from holding the destroyed view tree.
     */
    private RewardGuideBinding binding;
    /**
     * Cast in onViewCreated before the clients are installed and the page is loaded, so page
     * callbacks find it set. A host that is not a StartActivity fails the cast.
     */
    private StartActivity activity;

    /**
     * Account value taken from a login URL. It stays empty if no such URL carries "account=", and
     * it keeps the last value across later navigations.
     */
    private String accountParam = "";


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is cloned with a theme wrapper so the views inflate under
        // R.style.AppCompatTheme whatever the host's theme is. attachToRoot is false because the
        // fragment manager adds the root view itself.
        binding = RewardGuideBinding.inflate(inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme)), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.error("EndFacebook", "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        init();
        activity = (StartActivity) getActivity();

        binding.wvRewardGuide.setWebViewClient(new FacebookWebViewClient());
        binding.wvRewardGuide.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every requested resource only to an https origin whose host matches
                // START_URL's host. Any other origin, or one without a host, is denied.
                if (isStartOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        WebSettings webSettings = binding.wvRewardGuide.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, hence the guard. NEVER_ALLOW keeps HTTPS
        // pages from loading HTTP subresources.
        if (AppUtils.isAtLeastApi21()) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Without a network connection nothing is loaded and the WebView stays empty.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            // 페이스북.
            final String url = START_URL;
            binding.wvRewardGuide.loadUrl(url);
        }
    }

    /**
     * Example: https on START_URL's host returns true, while http on the same host returns false
     * because the scheme must be https. Both checks ignore case, so a host in different capitals
     * still matches.
     */
    private static boolean isStartOrigin(Uri origin) {
        if (origin == null || origin.getHost() == null) {
            return false;
        }
        Uri start = Uri.parse(START_URL);
        return "https".equalsIgnoreCase(origin.getScheme())
                && origin.getHost().equalsIgnoreCase(start.getHost());
    }

    private void init() {
    }

    /**
     * 웹뷰 클라이언트 객체
     */
    public class FacebookWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            activity.setCenterBPLoading(false);
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.setCenterBPLoading(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error the load is cancelled rather than continued.
            handler.cancel();
        }

        /**
         * Request-based overload that WebView calls on newer platforms. It applies the same
         * account extraction as the string overload below, but it does not clear the loading
         * indicator first.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            // Example: a URL ending in /m/mlogin.aspx?account=abc sets accountParam to abc.
            // Everything after the first "account=" is kept, so any later query parameters come
            // along with it.
            if (url.contains("/m/mlogin.aspx")) {
                final String accKey = "account=";
                if (url.contains(accKey)) {
                    final int idx = url.indexOf(accKey);
                    accountParam = url.substring(idx + accKey.length());
                }
                activity.backToEmailSignUp(accountParam);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // String overload for older platforms. It also hides the loading indicator before
            // returning to the email sign-up.
            if (url.contains("/m/mlogin.aspx")) {
                final String accKey = "account=";
                if (url.contains(accKey)) {
                    final int idx = url.indexOf(accKey);
                    accountParam = url.substring(idx + accKey.length());
                }
                activity.setCenterBPLoading(false);
                activity.backToEmailSignUp(accountParam);
            }
            // Returns the default, so after the activity has been told, the WebView still loads
            // the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
