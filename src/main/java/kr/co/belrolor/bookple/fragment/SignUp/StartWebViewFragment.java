/*
 * Shows a single page in a WebView inside StartActivity, with a header title and a back button. A
 * caller passes the URL and a title resource through setUrl before the view is built. onCreateView
 * then sets the header and configures and loads the WebView, or leaves it untouched when no URL
 * was given. Page start and finish switch the activity's centre loading indicator on and off.
 * onPause and onResume are forwarded to the WebView so it pauses and resumes with the fragment.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.logging.Logger;
import app.login.LoginCallback;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;

import twitter4j.auth.RequestToken;

public class StartWebViewFragment extends Fragment {

	public static String                TAG              = "StartWebViewFragment";

	public Handler mHandler;
	
	public RequestToken mRequestToken;
	LoginCallback<String> mSnsLoginAsyncCallBack;
	
	private StartActivity     mStartActivity;
	private WebView           mWebView;
	/**
	 * Both values are read only in onCreateView, so a setUrl call after the view exists takes
	 * effect only when the view is rebuilt.
	 */
	private String            mUrl;
	private int               mTitleRes;

	public StartWebViewFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHandler = new Handler();
		mStartActivity = (StartActivity) getActivity();
		
		View thisView = inflater.inflate(R.layout.fragment_other_webview, null);
		mWebView = (WebView) thisView.findViewById(R.id.fragmentWebView_web);
		
		// With a null URL the header is not updated and the WebView stays unconfigured and empty.
		if (mUrl != null) {
			setMenuHeaderUI();
			setUpWebView();
		}
		
		return thisView;
	}

	/**
	 * Turns JavaScript on and hides both scrollbars before loading. The client is installed before
	 * loadUrl, so the first page already triggers its callbacks.
	 */
	private void setUpWebView() {
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new AladinWebiveClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		mWebView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPause() {
		Logger.traceWith(this, "");
		super.onPause();
		
		// The null check covers pause or resume before onCreateView has assigned the WebView.
		if(mWebView != null){
			mWebView.onPause();
		}
	}

	@Override
	public void onResume() {
		Logger.traceWith(this, "");
		super.onResume();
		
		if(mWebView != null){
			mWebView.onResume();
		}
	}

	public void setMenuHeaderUI() {
		// mTitleRes is the string resource id given to setUrl.
		mStartActivity.setHeaderTitle(mTitleRes);
		mStartActivity.showBack();
	}

	public void setUrl(String url, int title) {
		mUrl = url;
		mTitleRes = title;
	}

	
	private class AladinWebiveClient extends WebViewClient {

		@Override
		public void onPageFinished(final WebView view, String url) {
			mStartActivity.setCenterBPLoading(false);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mStartActivity.setCenterBPLoading(true);
			super.onPageStarted(view, url, favicon);
		}
		
		/**
		 * Returns the default false, so links load inside this WebView rather than being handed to
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
