/*
 * Hosts an in-app browser whose address comes from the "GET_URL" extra, with a title bar, a
 * progress bar, back, forward, refresh and a link menu. onCreate wires the buttons and installs a
 * WebViewClient and a WebChromeHandler before the first loadUrl, so the first page already gets
 * their callbacks. The url field holds the page being shown: loadUrl and onPageFinished set it,
 * and retry, refresh and the link menu read it. onBackPressed saves url into backForwardUrl before
 * going back, and the forward button reloads that saved address as a new load.
 */
package kr.co.belrolor.bookple.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.ShareDialog;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class WebviewActivity extends Activity implements View.OnClickListener {
    WebviewActivity selfActivity;

    Context context = null;
    WebView webView;
    public String url = null;
    public String backForwardUrl = null;
    Handler mHandler = new Handler();

    ImageButton webBackButton;
    ImageButton webForwardButton;
    ShareDialog linkDialog;
    TextView titleText;
    ProgressBar progressBar;
    public void loadUrl(String _u){
        if(_u.indexOf("http") != 0 && _u.indexOf("file:") != 0){
            _u = "http://" + _u;
        }
        url = _u;
        Logger.traceWith(this, "url: "+ _u);
        webView.loadUrl(_u);
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature is requested before setContentView, because Android rejects feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_webview);
        context = this;
        selfActivity = this;

        titleText = (TextView)findViewById(R.id.acvtivityWebview_Text_title);
        progressBar = (ProgressBar)findViewById(R.id.acvtivityWebview_ProgressBar);

        setTheme(R.style.AppTheme);

        // setStatusBarColor exists only on Lollipop and later, which is what "greater than KITKAT"
        // selects. The translucent flag is cleared so the chosen color is actually drawn.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
        }
        findViewById(R.id.acvtivityWebview_imagebutton_back).setOnClickListener(this);
        // These buttons are kept in fields because onBackPressed later shows the forward button.
        webBackButton  = (ImageButton)findViewById(R.id.acvtivityWebview_imagebutton_webback);  webBackButton.setOnClickListener(this);
        webForwardButton  = (ImageButton)findViewById(R.id.acvtivityWebview_imagebutton_webforward);  webForwardButton.setOnClickListener(this);
        findViewById(R.id.acvtivityWebview_imagebutton_webrefresh).setOnClickListener(this);
        findViewById(R.id.acvtivityWebview_imagebutton_weblink).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.acvtivityWebview_webView);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.traceWith(this, " url: " + url);
                WebviewActivity.this.url = url;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.traceWith(this, " url: " + url);
                if(url.contains("bookstore")) {
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if(errorCode != android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                            .setMessage("네트워크 상태가 안좋습니다")
                            .setPositiveButton("재진입", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    loadUrl(url);
                                }
                            })
                            .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setCancelable(true)
                            .create()
                            .show();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.traceWith(this, "webview - shouldOverrideUrlLoading - 0 url: " + url);

                // Any address containing "ToWeb" opens a fixed site in an external app. Returning
                // false also lets this WebView go on to load the tapped address itself.
                if(url.contains("ToWeb")){

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.bookstore.example/m/main.aspx"));
                    startActivity(intent);
                    return false;
                }
                else if (url.contains("SM=PC")) {
                    Logger.info("WebviewActivity", "webview - shouldOverrideUrlLoading -url SM=PC " + WebviewActivity.this.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                Logger.info("WebviewActivity", "webview - shouldOverrideUrlLoading - _url: ");
                // All other addresses fall through to the default, which lets the WebView load
                // them in place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebChromeHandler handler;
        webView.setWebChromeClient(handler = new WebChromeHandler());
        // The GET_URL extra must be present, because loadUrl needs a non-null address.
        loadUrl(getIntent().getStringExtra("GET_URL"));
    }
    @Override
    protected void onDestroy() {
        Logger.traceWith(this,"");
        // Destroying the WebView releases its resources once the activity is gone.
        if (webView != null)  {
            //WebView 종료
            webView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        Logger.traceWith(this,"");
        super.onResume();
        // Forwarding onResume and onPause to the WebView keeps the page's processing in step with
        // the activity's visibility.
        if (webView != null){
            webView.onResume();
        }
    }
    @Override
    protected void onPause() {
        Logger.traceWith(this,"");
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
    /**
     * Turns page script alerts and confirms into native dialogs and drives the title text and
     * progress bar from page events.
     */
    private class WebChromeHandler extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK) : new AlertDialog.Builder(context);

            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create();

            try {
                if (!selfActivity.isFinishing()) {
                    builder.show();
                } else {
                    result.confirm(); // 원래의 js alert동작을 처리
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override // JS confirm 창에서 "예"이면 true 를 "아니오" 이면 false 를 넘겨줌
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);

            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .create();
            try {
                if (!selfActivity.isFinishing()) {
                    builder.show();
                } else {
                    result.confirm();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is visible only while progress is under 100. At 100 it becomes INVISIBLE,
            // which keeps its layout space.
            if (newProgress<100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleText.setText(title);
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            String url = webView.getUrl();
            if (webView.canGoBack()) {

                backForwardUrl = WebviewActivity.this.url;
                webForwardButton.setVisibility(View.VISIBLE);

                Logger.traceWith(this, "mBackForwardUrl: "+ backForwardUrl);
                webView.goBack();
            }else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Logger.traceWith(this, "e: "+ e);
            super.onBackPressed();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acvtivityWebview_imagebutton_back:{
                finish();
                break;
            }
            case R.id.acvtivityWebview_imagebutton_webback:{
                if(webView.canGoBack()){
                    // The webback button reuses onBackPressed so that the forward address is
                    // recorded the same way as with the hardware back key.
                    onBackPressed();
                }
                break;
            }
            case R.id.acvtivityWebview_imagebutton_webforward:{
                // Forward is a fresh loadUrl of the saved address, not WebView.goForward, so it
                // adds a new history entry. It does nothing until a back step has saved an
                // address.
                if(backForwardUrl != null) {
                    loadUrl(backForwardUrl);
                }
                break;
            }
            case R.id.acvtivityWebview_imagebutton_webrefresh:{
                loadUrl(url);
                break;
            }
            case R.id.acvtivityWebview_imagebutton_weblink:{
                // The menu is built once and reused. Its listener reads the url field when an item
                // is tapped, so it always uses the current page rather than the page shown when
                // the menu was first built.
                if(linkDialog == null) {
                    linkDialog = new ShareDialog(context, view, R.array.weblink_dialog, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                            switch (which) {
                                // Item 0 opens the current address with ACTION_VIEW, and any
                                // failure, such as no app to handle it, is ignored. Item 1 passes
                                // the address to ReadingActions.openShoppingApp. Item 2 copies it
                                // to the clipboard and shows a toast.
                                case 0: {
                                    try {
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } catch (Exception e) {

                                    }
                                    break;
                                }
                                case 1: {
                                    ReadingActions.openShoppingApp(context, url);
                                    break;
                                }
                                case 2: {
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(url);
                                    ToastHelper.showShortToast(context, "복사되었습니다.");
                                    break;
                                }
                            }
                            // The menu is closed after every choice, including indexes that match
                            // no case.
                            if (linkDialog != null && linkDialog.isShowing()) {
                                linkDialog.dismiss();
                            }
                        }
                    });
                }
                linkDialog.show();
                break;
            }
        }
    }
}
