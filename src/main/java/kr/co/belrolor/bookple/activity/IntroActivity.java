/*
 * Launch screen that decides where the user goes after start-up. onCreate moves any token saved
 * under the legacy key, stores incoming link URIs and share intents in CommonData statics, and
 * then either waits one second when no token user is stored or calls validateToken. validateToken
 * runs on a worker thread. It may first check the app version, then asks the server to validate
 * the token, and records the outcome in isTokenValid or clears the session. Unless it has shown a
 * dialog, it sends message 2 to handler, and handler then opens MainActivity or StartActivity and
 * finishes this screen.
 */
package kr.co.belrolor.bookple.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.AppVersion;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.BPMessageManager.BPCommonManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.config.TokenPrefs;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class IntroActivity extends Activity{
    Context context = null;
    IntroActivity activity;
    /**
     * Created with the activity on the UI thread, so messages and posted Runnables from the
     * validation thread run there and can show dialogs and start activities.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Message 1 comes from the one-second delay in onCreate and message 2 from
                // validateToken's finally block; both take the same routing.
                case 1:
                case 2:
                    // Skips routing if the user has already left, for example through the update
                    // or cancel buttons, so no activity is started after this one is finishing.
                    if(activity != null && !activity.isFinishing()){
                        // A token user is still stored here when validation failed without a token
                        // error, or when the account is not flagged isBookple; those cases go to
                        // StartActivity without clearing anything. After
                        // SERVER_RESULT_ERRORUSERTOKEN the session was cleared, so routing falls
                        // to the else branch.
                        if(SessionManager.getTokenUser(getApplicationContext()) != null){
                            Logger.errorFor(this, "정상 로그인 시작 mIsTokenValid: " + isTokenValid);
                            if(isTokenValid){
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            else{
                                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            // Removes the intro screen so Back from the next screen does not
                            // return here.
                            finish();
                        }
                        else{
                            if(SessionManager.getTokenUser(getApplicationContext()) != null){
                                ReadingActions.logout(activity);
                            }
                            
                            // Runs on every route with no stored token user, including the first
                            // launch and a rejected token.
                            ReadingActions.clearAppCache(activity);
                            
                            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * isTokenValid becomes true only when the server returns 1 and the account is flagged
     * isBookple; every other outcome leaves it false, which routes to StartActivity.
     */
    private boolean isTokenValid = false, loggedIn;
    /**
     * checkAppVersion is cleared after the first version check made with a network, so a retry
     * does not prompt again. handled is reset on each attempt and set when a dialog takes over,
     * which stops the finally block from routing.
     */
    private boolean checkAppVersion = true, handled = false;

    

    @SuppressLint("NewApi")
    private void showRetryDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try{
            builder.setMessage(R.string.failed_login_doYouWantToRetry)
                   .setPositiveButton(R.string.button_retry, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int value) {
                               validateToken();
                        }
                   })
                  .setNegativeButton(R.string.default_cancel, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int value) {
                          finish();
                      }
                  })
            .setCancelable(false)
            ;
                AlertDialog dialog = builder.create();
                dialog.show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    private void validateToken() {
        // Reset per attempt: a retry from either dialog has to be able to route again.
        handled = false;
        new Thread(){
            public void run() {
                try{
                    Logger.traceWith(this, "validateToken");
                    // Without a network the version check is skipped and checkAppVersion stays
                    // true, so the next attempt checks the version again.
                    if(checkAppVersion && NetworkUtil.isNetworkConnectedWithRefresh(activity)){
                        Logger.traceWith(this, "validateToken appversion");
                        
                        checkAppVersion = false;
                        AppVersion appversion = new BPCommonManager(activity).getAppVersion();
                        Logger.traceWith(this, "validateToken appversion: " + appversion.usablePopup + ", " + appversion.updatePopup + ", " + appversion.LatestVersion);
                        // The prompt appears only when usablePopup is false and updatePopup is
                        // true; any other pair of flags goes straight to token validation.
                        if(!appversion.usablePopup && appversion.updatePopup){
                            // Dialogs must be built on the UI thread, so this work is posted to
                            // handler instead of run on the worker thread.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage("새 버전이 업데이트 되었습니다.\n최신버전의 앱을 이용해주세요.");
                                    builder.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog, int id) {
                                                   // Opens the store page from ServiceUrls and finishes
                                                   // the intro. With no routing message sent, the app
                                                   // does not continue.
                                                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.getStoreUrl(activity)));
                                                   startActivity(intent);

                                                   dialog.cancel();
                                                   activity.finish();
                                               }
                                           });
                                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog, int id) {
                                                   // Restarts validation, and checkAppVersion is
                                                   // already false, so this time it goes straight to
                                                   // the token check.
                                                   validateToken();
                                                   
                                               }
                                           });
                                    builder.setCancelable(false);
                                    AlertDialog dialog = builder.create();
                                    
                                    dialog.show();                                    
                                    
                                }
                                
                            });
                            
                            // The finally block still runs after this return, but handled stops it
                            // from sending message 2 while the dialog is open.
                            handled = true;
                            return;
                        }
                    }

                    Logger.traceWith(this, "validateToken 2");

                    BPAuthManager manager = new BPAuthManager(getApplicationContext());
                    BPLogin bpLogin = manager.checkTokenValidation();
                    // A null result means no usable answer. The retry dialog owns the next step,
                    // and the thrown exception skips the result handling to reach catch and
                    // finally without routing.
                    if(bpLogin == null){
                        handler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                showRetryDialog();
                            }
                        });
                        handled = true;
                        throw new Exception();
                    }
                    else{
                        Logger.traceWith(this, "validateToken bpLogin.nErrorResult: " + bpLogin.nErrorResult);
                        // Result 1 marks the session as logged in; only an account flagged
                        // isBookple also makes the token valid.
                        if(bpLogin.nErrorResult == 1){
                            loggedIn = true;
                            if(bpLogin.isBookple){
                                isTokenValid = true;
                            }
                        }
                        else if(bpLogin.nErrorResult == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                            // The toast is posted to the main looper because this code is on the
                            // worker thread.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                ToastHelper.showLongToast(context, R.string.your_token_is_invalid);
                            });
                            // Clears both the cached user and the stored token, so the routing
                            // that follows takes the no-token branch: clear the cache and open
                            // StartActivity.
                            SessionManager.clearTokenUser(context);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                finally{
                    // Every path that did not show a dialog routes, including exceptions thrown by
                    // the manager calls.
                    if(!handled){
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }.start();
        
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.AppTheme);
        
        // setStatusBarColor exists only from API 21, so the coloring applies above KITKAT. The
        // translucent flag is cleared so the color is visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
        }

        
        setContentView(R.layout.activity_intro_layout);

        activity = this;

        // Move a token saved under the legacy key to the current key, then clear the legacy one
        if(TokenPrefs.loadLegacyTokenUser(this) != null) {
            // The legacy token is copied only when the current key is empty, so a newer stored
            // token is never overwritten.
            if (TokenPrefs.loadTokenUser(activity) == null) {
                TokenPrefs.saveTokenUserData(activity, TokenPrefs.loadLegacyTokenUser(this));
            }
            // Runs whether or not the copy happened, so the legacy entry is emptied after the
            // first launch that finds it.
            TokenPrefs.saveLegacyTokenUser(activity, null);
        }

        Intent intent = this.getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        String dataString = intent.getDataString();

        if (dataString != null) {
            Logger.error("IntroActivity", "IntroActivity INTENT DATA: " + dataString);

            // The Kakao link host or bookple URL is checked first, so a string containing both
            // that and the app host is stored as SNSLinkUri.
            if (dataString.contains(getString(R.string.kakaolink_host)) || dataString.contains(getString(R.string.bookple_url))) {
                CommonData.SNSLinkUri = intent.getData();
            } else if (dataString.contains(getString(R.string.bookple_host))) {
                CommonData.APPLinkUri = intent.getData();
            }

        }

        if (Intent.ACTION_SEND.equals(action) && type != null) {
	    	Logger.error("IntroActivity", "IntroActivity Intent.ACTION_SEND type:" + type);
	    	Logger.error("IntroActivity", "IntroActivity Intent.ACTION_SEND key:" + intent.getExtras().keySet());
	    	Logger.error("IntroActivity", "IntroActivity Intent.ACTION_SEND 제목" + intent.getStringExtra(Intent.EXTRA_SUBJECT) + " / 본문: " + intent.getStringExtra(Intent.EXTRA_TEXT));
	    	// Keeps the share intent for later screens to read. The flag added next changes this
	    	// same stored object.
	    	CommonData.intent_Action_Send = intent;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	}
        if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            Logger.error("IntroActivity", "IntroActivity Intent.ACTION_SEND_MULTIPLE type:" + type);
            Logger.error("IntroActivity", "IntroActivity Intent.ACTION_SEND_MULTIPLE data:" + dataString);
            Logger.error("IntroActivity", "IntroActivity Intent.ACTION_SEND_MULTIPLE key:" + intent.getExtras().keySet());
            CommonData.intent_Action_Multi = intent;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // With no token user there is nothing to validate: after one second message 1 clears the
        // app cache and opens StartActivity. Otherwise validation starts at once.
        if(SessionManager.getTokenUser(getApplicationContext()) == null){
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        else{
            validateToken();
        }
    }
    
}
