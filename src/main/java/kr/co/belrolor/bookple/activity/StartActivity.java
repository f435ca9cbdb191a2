/*
 * Hosts the start and sign-up screens and drives the social logins. The Google, Naver, Twitter and
 * Samsung Pass flows each show a loading dialog, run a worker thread that calls BPAuthManager, and
 * post a result runnable and a hide-loading runnable back through mHandler. The result runnable
 * opens dialogs whose listeners call back into these methods. Successful logins reach
 * handleLoginSuccess, which saves the session and hands off to routeAfterLogin. Request codes tie
 * startActivityForResult and permission requests to onActivityResult and
 * onRequestPermissionsResult. The activity also handles profile-photo picking and automatic login
 * from a cached session.
 */
package kr.co.belrolor.bookple.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import app.logging.Logger;

import app.login.GoogleSignInManager;
import app.login.LoginCallback;
import app.login.NaverLoginManager;
import app.login.SamsungPassLogin;
import app.login.TwitterLoginManager;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.activity.module.BPFragmentActivity;
import kr.co.belrolor.bookple.fragment.SignUp.AppGreetingFragment;
import kr.co.belrolor.bookple.fragment.SignUp.AppGuideFragment;
import kr.co.belrolor.bookple.fragment.SignUp.FacebookWebFragment;
import kr.co.belrolor.bookple.fragment.SignUp.FirstFriendFragment;
import kr.co.belrolor.bookple.fragment.SignUp.LoginFragment;
import kr.co.belrolor.bookple.fragment.SignUp.SetProfileFragment;
import kr.co.belrolor.bookple.fragment.SignUp.SignSnsAgreementFragment;
import kr.co.belrolor.bookple.fragment.SignUp.StartListFragment;
import kr.co.belrolor.bookple.fragment.SignUp.StartMenuFragment;
import kr.co.belrolor.bookple.fragment.SignUp.StartWebViewFragment;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ToastHelper;

import org.json.JSONObject;

public class StartActivity extends BPFragmentActivity implements View.OnClickListener
{
    /**
     * Set by routeAfterLogin only when the user is not yet a Bookple member; routeByFavorite reads
     * it, so it stays null until that branch has run.
     */
    BPLogin pendingLogin = null;
    /**
     * Google access token written by GoogleLoginThread on a worker thread. startGoogleJoin,
     * GoogleJoinThread, GoogleMatchListener and showEmailSignUpWithToken read it.
     */
    public String googleToken = null;
    /**
     * Replaced on every startTwitterLogin; onActivityResult forwards request 140 to it only when
     * it is non-null.
     */
    TwitterLoginManager twitterAuth;	// 트위터 사용
    /**
     * Set by sampassLogin; onBackPressed aborts its fingerprint prompt when it is non-null.
     */
    SamsungPassLogin samsungPassAuth = null;

    /**
     * Opens the photo editor for a result with request code 1111. Type 1 comes from the album
     * choice and type 2 from the camera choice. onActivityResult forwards that result only to a
     * SetProfileFragment.
     */
    private void startEditPhoto(int type)
    {
        Intent intent = new Intent(this, EditPhotoActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("PEN", false);
        intent.putExtra("VIEW_MODE_CROPSTART", 1);
        startActivityForResult(intent, 1111);
    }

    /**
     * For a failed login (isJoin false) the Naver session is logged out first. The positive button
     * starts the Naver OAuth flow again with the same three arguments.
     */
    final void showNaverJoinFailDialog(final boolean isJoin, final String id, final String extra) {
        Logger.traceWith("StartActivity", "");
        if(isJoin == false) NaverLoginManager.logout(this);
        AlertDialogs.showMessageWithNoopNegative(this, R.string.fail_bookpleJoin_withNaver, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startNaverLogin(isJoin, id, extra);

            }
        });
    }
    /**
     * Shows the loading dialog before starting the thread, and GoogleLoginHideLoading hides it.
     * The arguments are reordered for the thread constructor, and custKey becomes the thread's
     * userId.
     */
    final void startGoogleLoginThread(final Intent data, final GoogleSignInAccount account, final String token, final String custKey) {
        showLoadingDialogMessage("서버와 통신중입니다..");
        new GoogleLoginThread(this, token, account,custKey,data).start();
    }
    /**
     * Shows the loading dialog that NaverLoginHideLoading later hides. targetCustkey becomes the
     * thread's extra value, null for a first login.
     */
    final void startNaverLoginThread(final String accessToken, final String refreshToken,final long expireAt,final String tokenType, final String targetCustkey) {
        showLoadingDialogMessage("서버와 통신중입니다..");
        new NaverLoginThread(this, accessToken, refreshToken, tokenType, expireAt, targetCustkey).start();
    }

    /**
     * Replaces the content with StartListFragment in the given mode, such as the two modes chosen
     * in routeAfterLogin.
     */
    public void showMembershipChoice(int type)
    {
        Fragment frag = new StartListFragment();
        ((StartListFragment)frag).setMode(type);
        switchContent(frag, StartListFragment.firstBookTag);
    }
    /**
     * Shows FirstFriendFragment with the TYPE_FAVORITE list; routeByFavorite picks it when the
     * pending login has favorites.
     */
    public void showSignUpTypeFragment()
    {
        Fragment frag = new FirstFriendFragment();
        ((FirstFriendFragment)frag).setListType(FirstFriendFragment.TYPE_FAVORITE);
        switchContent(frag, FirstFriendFragment.LOG_TAG);
    }
    public void showEmailSignUp()
    {
        Fragment frag = new LoginFragment();
        switchContentAdd(frag, LoginFragment.LOGIN_TAG);
    }
    /**
     * Pops the top entry with onBackPressed before adding a new LoginFragment, so the new screen
     * takes its place instead of stacking on it. A null or empty findID leaves the account field
     * unset.
     */
    public void backToEmailSignUp(String findID)
    {
        Fragment frag = new LoginFragment();
        if(!TextUtils.isEmpty(findID))	((LoginFragment)frag).setAccountId(findID);
        ((LoginFragment)frag).setFacebookAccount(true);
        onBackPressed();
        switchContentAdd(frag, LoginFragment.LOGIN_TAG);
    }
    /**
     * Carries googleToken into the sign-in screen. A null findID is skipped, but an empty one is
     * still applied.
     */
    public void showEmailSignUpWithToken(String findID)
    {
        Fragment frag = new LoginFragment();
        ((LoginFragment)frag).setGoogleToken(googleToken);
        if(findID != null)	((LoginFragment)frag).setAccountId(findID);
        switchContentAdd(frag, LoginFragment.LOGIN_TAG);
    }
    public void showEmailSignUpDefault()
    {
        showEmailSignUpWithMessage(null);
    }
    /**
     * Same pattern as the Google variant, but it enables Naver login on the screen;
     * showEmailSignUpDefault calls it with null so no account is prefilled.
     */
    public void showEmailSignUpWithMessage(String findID)
    {
        Fragment frag = new LoginFragment();
        ((LoginFragment)frag).enableNaverLogin();
        if(findID != null)	((LoginFragment)frag).setAccountId(findID);
        switchContentAdd(frag, LoginFragment.LOGIN_TAG);
    }
    /**
     * Passes the Samsung Pass session id and access token, in that order, to the sign-in screen.
     */
    public void showEmailSignUpWithInfo(String findID, String sessionId, String accessToken)
    {
        Fragment frag = new LoginFragment();
        ((LoginFragment)frag).setSpassCredentials(sessionId, accessToken);
        if(findID != null)	((LoginFragment)frag).setAccountId(findID);
        switchContentAdd(frag, LoginFragment.LOGIN_TAG);
    }
    /**
     * Twitter variant: the sign-in screen is set up for Twitter login and, when findID is
     * non-null, prefilled with it.
     */
    public void showEmailSignUpWithCheck(String findID)
    {
        Fragment frag = new LoginFragment();
        ((LoginFragment)frag).enableTwitterLogin();
        if(findID != null)	((LoginFragment)frag).setAccountId(findID);
        switchContentAdd(frag, LoginFragment.LOGIN_TAG);
    }
    /**
     * Used by the Google, Naver and Twitter login replies for -102, with the provider's type
     * constant and the returned name and email.
     */
    public void showJoinFragment(int joinType, String joinNickName, String joinEmail)
    {
        Fragment frag = new SignSnsAgreementFragment();
        ((SignSnsAgreementFragment)frag).snsType = joinType;
        ((SignSnsAgreementFragment)frag).setName(joinNickName);
        ((SignSnsAgreementFragment)frag).setEmail(joinEmail);
        switchContentAdd(frag, SignSnsAgreementFragment.tag);
    }
    public void showStartFragment()
    {
        Fragment frag = new StartMenuFragment();
        switchContent(frag, StartMenuFragment.tag);
    }
    /**
     * The mode and url go to StartWebViewFragment, and the fragment is added as a new screen on
     * top.
     */
    public void showWebView(int mode, String url)
    {
        StartWebViewFragment frag = new StartWebViewFragment();
        frag.setUrl(url, mode);
        switchContentAdd(frag, StartWebViewFragment.TAG);
    }

    //북플 회원이면 로그인 저장해서 메인화면
    //북플 회원이 아니면 멤버십화면으로 이동
    public void handleLoginSuccess(BPLogin login) {
        //로그인 성공시 user정보저장
        BPUser user = login.user;
        // Nothing happens when the login carries no user. Otherwise the token user combines the
        // user's key, image and nickname with the login's token, UID and email.
        if (user != null) {
            BPTokenUser tu = new BPTokenUser();
            tu.szCustKey = user.szCustKey;
            tu.szFaceImage = user.szFaceImage;
            tu.szNickName = user.szNickName;
            tu.szToken = login.mToken;
            tu.szUID = login.mUID;
            tu.szEmail = login.mEmail;
            SessionManager.saveTokenUser(this, tu);

            // Routing happens only if the saved token user reads back non-null.
            if(SessionManager.getTokenUser(this)!=null)
            {
                routeAfterLogin(login);
            }
        }
    }

    /**
     * Returns with no feedback when no Twitter token has been stored yet. findID becomes the join
     * thread's accountId, which TwitterJoinEmailListener uses later.
     */
    public void startTwitterJoin(String findID, final String phone) {
        String token = TwitterLoginManager.getToken(mActivity);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        showLoadingDialogMessage("서버와 통신중입니다..");
        new TwitterJoinThread(this, phone, findID).start();
    }
    /**
     * Each call creates a new manager and callback; a failure only shows a toast.
     */
    public void startTwitterLogin() {
        twitterAuth = new TwitterLoginManager();
        twitterAuth.setCallback(new Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException e) {
                Logger.info("StartActivity", "setLoadTwitterLoginUrl exception : "+e);
                ToastHelper.showShortToast(mActivity, R.string.fail_snslogin);
            }

            @Override
            public void success(Result<TwitterSession> result) {
                try {
                    // The session comes from the Twitter SDK's active session, not from the
                    // result. Any exception in this block is swallowed, and then no login thread
                    // starts.
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    TwitterAuthToken auth = session.getAuthToken();

                    String authToken = auth.token;
                    String authTokenSecret = auth.secret;
                    String userName = session.getUserName();
                    // The token and secret must be saved before the thread starts, because
                    // TwitterLoginThread reads them back through TwitterLoginManager.
                    twitterAuth.saveLoginUser(mActivity, auth.token, auth.secret, true, userName);
                    startTwitterLoginThread(null);
                    Logger.info("StartActivity", "setLoadTwitterLoginUrl authToken : "+ !TextUtils.isEmpty(authToken) + "," + !TextUtils.isEmpty(authTokenSecret));
                } catch (Exception e) { }
            }
        });
        twitterAuth.login(this);
    }
    /**
     * matchCustkey is null on a first login or retry, and MatchCustkey when TwitterMatchListener
     * repeats the request.
     */
    public void startTwitterLoginThread(final String matchCustkey) {
        showLoadingDialogMessage("서버와 통신중입니다..");
        new TwitterLoginThread(this, matchCustkey).start();
    }


    /**
     * Treats the topmost back-stack entry's name as the fragment tag. Returns null when the back
     * stack is empty or no fragment has that tag.
     */
    public Fragment getCurrentFragment()
    {
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) return null;
        String curFragment = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        return getSupportFragmentManager().findFragmentByTag(curFragment);
    }
    /**
     * Needs googleToken from an earlier Google login; without it the call returns with no feedback
     * and no dialog.
     */
    public void startGoogleJoin(String findID, final String phone) {
        if (TextUtils.isEmpty(googleToken)) {
            return;
        }
        showLoadingDialogMessage("서버와 통신중입니다..");
        new GoogleJoinThread(this, phone, findID).start();
    }
    /**
     * Request code 9001 must match the onActivityResult branch that passes the result to
     * handleGoogleSignInResult.
     */
    public void startGoogleLogin() {
        Logger.traceWith("StartActivity", "구글 로그인 호출");
        GoogleApiClient client = new GoogleSignInManager().buildClient(this);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
        startActivityForResult(signInIntent, 9001);
    }
    /**
     * GoogleRetryListener also calls this with the saved intent. A null or unsuccessful result
     * only shows a toast and logs.
     */
    public void handleGoogleSignInResult(final Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result != null && result.isSuccess()) {
            Logger.errorFor(this, "result code : " + result.getStatus().getStatusCode());
            final GoogleSignInAccount acct = result.getSignInAccount();
            Logger.errorFor(this, "GoogleSignInAccount name: " + acct.getDisplayName() + ", email: " + acct.getEmail() + ", id: " + acct.getId());
            Logger.errorFor(this, "GoogleSignInAccount getIdToken: " + (acct.getIdToken() != null) + ", getServerAuthCode: " + (acct.getServerAuthCode() != null));
            try {
                // No token is given here, so GoogleLoginThread fetches one for the account's
                // email.
                startGoogleLoginThread(data, acct, null, null);
            } catch (Exception e) {
                Logger.errorFor(this, "GoogleSignInAccount e: " + e);
            }
        } else {
            ToastHelper.showShortToast(mActivity, R.string.fail_snslogin);
            Logger.errorFor(this, "googleLoginResult false");
        }
    }
    /**
     * isJoin and id go to NaverLoginHandler, which chooses between a join thread and a login
     * thread once the SDK reports success.
     */
    public void startNaverLogin(final boolean isJoin, final String id, final String extra) {
        OAuthLogin oAuthLogin = NaverLoginManager.getOAuthLogin(this);
        OAuthLoginHandler oAuthLoginHandler = new NaverLoginHandler(this, isJoin, id);
        oAuthLogin.startOauthLoginActivity(this, oAuthLoginHandler);
    }
    /**
     * assessToken becomes the join thread's accessToken; the loading dialog is hidden by
     * SamsungPassJoinHideLoading.
     */
    public void startSamsungPassJoin(final String spassId, final String spassPw, final String phone, final String assessToken, final String sessionId) {
        showLoadingDialogMessage("서버와 통신중입니다..");
        new SamsungPassJoinThread(this, phone, sessionId, assessToken, spassId, spassPw).start();
    }
    /**
     * The first argument is stored as the thread's sessionId and the second as its accessToken.
     * sampassLogin and SamsungPassMatchListener both pass the session id first.
     */
    public void startSamsungPassLogin(final String spassId, final String spassPW, final String targetCustkey, final View view) {
        showLoadingDialogMessage("서버와 통신중입니다..");
        new SamsungPassLoginThread(this, spassPW, spassId, targetCustkey, view).start();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("StartActivity","onActivityResult requestCode: " + requestCode + "," + data);
        // Each branch matches a request code: 9001 from startGoogleLogin, 1111 from
        // startEditPhoto, and 140 for results forwarded to the Twitter manager.
        if (requestCode == 9001) {
            handleGoogleSignInResult(data);
        }
        else if(requestCode == 1111 && mFragmentContent.getClass() == SetProfileFragment.class){
            mFragmentContent.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 140) {
            if(twitterAuth != null) twitterAuth.onActivityResult( requestCode, resultCode, data);
        }
        else if (requestCode == 140) {
            if(twitterAuth != null) twitterAuth.onActivityResult( requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Cancels a running Samsung Pass fingerprint prompt before normal back handling; every
        // back-listener dialog button goes through here too.
        if(samsungPassAuth != null) samsungPassAuth.abortFingerprint("");
        getSupportFragmentManager().getBackStackEntryCount();
        getCurrentFragment();

        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.error("StartActivity", "onCreate()");
        // The first launch shows AppGreetingFragment and records the start flag, so later launches
        // go straight to StartMenuFragment.
        if(!ShareData.getAPPStart(mActivity))
        {
            mFragmentContent = new AppGreetingFragment();
            ShareData.setAPPStart(mActivity, true);
        }
        else
        {
            mFragmentContent = new StartMenuFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_body_frag_contentframe, mFragmentContent).commit();

        String custKey = SessionManager.getCustKey(mActivity);
        Logger.traceWith(mActivity, "beforeLoginKey: " + custKey);
        // Automatic login happens only when a stored customer key exists and equals the key in the
        // cached login. In that case routeAfterLogin runs during onCreate and may finish this
        // activity.
        if(custKey != null) {
            BPAuthManager bpAuthManager = new BPAuthManager(mActivity);
            BPLogin client = bpAuthManager.beforeloginCache();
            Logger.traceWith(mActivity,"기존 bpLogin: " + client);
            if(client != null && custKey.equals(client.user.szCustKey)) {
                //로그인 처리하는 부분
                routeAfterLogin(client);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        // Codes 10 and 11 are requested from showProfilePicDialog. A denied or cancelled request,
        // with empty grantResults, does nothing.
        switch(requestCode)
        {
            case 10:	//저장소 권한
            {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
                {
                    // The editor opens after a 500 ms delay on the handler rather than directly
                    // inside the permission callback.
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startEditPhoto(1);
                        }
                    }, 500);
                }
                break;
            }
            case 11:	//카메라 권한
            {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
                {
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startEditPhoto(2);
                        }
                    }, 500);
                }
                break;
            }
        }
    }

    /**
     * Members open MainActivity with CLEAR_TOP and SINGLE_TOP, and this activity finishes.
     * Everyone else is kept in pendingLogin and shown the membership choice: save-order mode when
     * the login has an order item, and the other mode otherwise.
     */
    public void routeAfterLogin(BPLogin login) {
        Logger.traceWith(mActivity, "bpLogin.isBookple: " + login.isBookple);
        if(login.isBookple) {
            //이미 북플회원이면 멤버십가입 안보이게 하기 위해서.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
        else {
            pendingLogin = login;
            if (login.hasOrderItem) {
                showMembershipChoice(StartListFragment.modeSaveOrder);
            } else {
                showMembershipChoice(StartListFragment.modeJinySteady);
            }
        }
    }

    /**
     * Must run after routeAfterLogin's non-member branch, which sets pendingLogin. hasFavorite
     * picks the favorite list; otherwise the leader list is shown.
     */
    public void routeByFavorite() {
        if (pendingLogin.hasFavorite) {
            showSignUpTypeFragment();
        } else {
            showLoginTypeFragment();
        }
    }


    /**
     * Shows the center loading view and calls setStartSet on a new thread. goToMain is posted only
     * when the result's nErrorResult is 1. The loading view is hidden in every case, including
     * after an exception, which is swallowed.
     */
    public void checkStartSet()
    {
        setCenterBPLoading(true);
        new Thread()
        {
            public void run()
            {
                try
                {
                    BPAuthManager bpAuthManager = new BPAuthManager(getApplicationContext());
                    BPResult bpRes = bpAuthManager.setStartSet();
                    if(bpRes != null && bpRes.nErrorResult == 1)
                    {
                        mHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                goToMain();
                            }
                        });
                    }
                }
                catch(Exception e){}
                mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        setCenterBPLoading(false);
                    }
                });
            }
        }.start();
    }
    /**
     * Same navigation as the member branch of routeAfterLogin: MainActivity comes to the top and
     * this activity finishes.
     */
    public void goToMain()
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        mActivity.finish();
    }
    /**
     * Locks the screen to portrait while Samsung Pass runs and keeps the instance so back can
     * abort the fingerprint prompt. Both callbacks post to the handler, restore sensor
     * orientation, and hide the given view and the center loading view.
     */
    public void sampassLogin(final View view) {
        //화면을 세로로 고정한다
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        samsungPassAuth = new SamsungPassLogin(this, mHandler, findViewById(R.id.fragmentSignSnslist_login_allview),view, new LoginCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                mHandler.post(new Runnable()    {
                    @Override
                    public void run() {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        view.setVisibility(View.GONE);
                        setCenterBPLoading(false);
                        Logger.errorFor(this, "simpleAuthLogin result5 : " + !TextUtils.isEmpty(result));
                        String err = "";
                        // A login starts only when the reply parses with nErrorResult 1 and has a
                        // SamsungPassToken object with non-empty SessionId and Access_Token. Every
                        // other case falls through to the error message.
                        if(!TextUtils.isEmpty(result))
                        {
                            BPResult bpresult = ApiResponseParser.parseApiResultJson(result, StartActivity.this);
                            Logger.errorFor(this, "simpleAuthLogin bpresult.nErrorResult : " + bpresult.nErrorResult);
                            if(bpresult.nErrorResult == 1)
                            {
                                try
                                {
                                    JSONObject responseObj = new JSONObject(result);
                                    Logger.errorFor(this, "simpleAuthLogin json.has(SamsungPassToken) : " + responseObj.has("SamsungPassToken"));
                                    if(responseObj.has("SamsungPassToken"))
                                    {
                                        JSONObject spassTokenObj 	= responseObj.getJSONObject("SamsungPassToken");
                                        String sessionId 			= spassTokenObj.getString("SessionId");
                                        String accessToken			= spassTokenObj.getString("Access_Token");
                                        Logger.errorFor(this, "simpleAuthLogin sessionId : " + !TextUtils.isEmpty(sessionId));
                                        if(!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(accessToken) )
                                        {
                                            startSamsungPassLogin(sessionId, accessToken, null, view);
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        // SPASS_ResultCode is read only when a success reply lacks
                                        // SamsungPassToken. It is appended after a hyphen, so code
                                        // X makes the message end in (5A)-X.
                                        JSONObject tmpObj = new JSONObject(result);
                                        err = tmpObj.getString("SPASS_ResultCode");
                                    }
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        // Reached on every path above that did not start a login, including a JSON
                        // error caught by the empty catch, in which case err may stay empty.
                        AlertDialogs.showSimpleMessage(StartActivity.this, "오류발생 재시도 바랍니다 (5A)" + (!TextUtils.isEmpty(err) ? "-" + err: ""));
                    }
                });
            }

            @Override
            public void onFailure(final String result) {
                mHandler.post(new Runnable()    {
                    @Override
                    public void run() {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        view.setVisibility(View.GONE);
                        setCenterBPLoading(false);
                        // An empty failure message hides the view and shows no dialog.
                        if(!TextUtils.isEmpty(result))
                        {
                            AlertDialogs.showSimpleMessage(StartActivity.this, result);
                        }
                    }
                });
            }
        });
    }


    // 프로필이미지 변경
    public void showProfilePicDialog()
    {
        // Item 0 checks the storage permission and item 1 the camera permission, only on API 23
        // and above. When the permission is granted or not needed, the editor opens at once with
        // type 1 or type 2.
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setItems(getResources().getStringArray(R.array.settingUserPic), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                switch(item)
                {
                    case 0:	//앨범
                    {
                        if(AppUtils.isAtLeastApi23() && ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED )
                        {
                            // When the platform says to show a rationale, the dialog button opens
                            // this app's settings page. Otherwise the button requests the
                            // permission with code 10, handled in onRequestPermissionsResult.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE ))
                            {
                                AlertDialogs.showMessageWithNoopNegative(StartActivity.this, R.string.appPermission_sd_deviceSetMove, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else
                            {
                                AlertDialogs.showMessageWithNoopNegative(StartActivity.this, R.string.appPermission_sd, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10 );
                                    }
                                });
                            }
                        }
                        else
                        {
                            startEditPhoto(1);
                        }
                        break;
                    }
                    case 1:	//카메라
                    {
                        // Same flow as the album branch, using the camera permission, request code
                        // 11 and editor type 2.
                        if(AppUtils.isAtLeastApi23() && ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED )
                        {
                            if(ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.CAMERA ))
                            {
                                AlertDialogs.showMessageWithNoopNegative(StartActivity.this, R.string.appPermission_camera_deviceSetMove, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else
                            {
                                AlertDialogs.showMessageWithNoopNegative(StartActivity.this, R.string.appPermission_camera, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.CAMERA}, 11 );
                                    }
                                });
                            }
                        }
                        else
                        {
                            startEditPhoto(2);
                        }
                        break;
                    }
                }
            }
        });
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.default_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * A null url is ignored; any other string is parsed and opened with an ACTION_VIEW intent.
     */
    public void openUrl(String url)
    {
        if(url != null)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
    }
    public void showFacebookEnd()
    {
        switchContentAdd(new FacebookWebFragment(), "EndFacebook");
    }
    public void showTermsFragment()
    {
        switchContent(new AppGuideFragment(), AppGuideFragment.tag);
    }
    public void showSnsTypeFragment()
    {
        switchContent(new FirstFriendFragment(), FirstFriendFragment.LOG_TAG);
    }
    /**
     * TYPE_LEADER list, chosen by routeByFavorite when the pending login has no favorites.
     */
    public void showLoginTypeFragment()
    {
        Fragment frag = new FirstFriendFragment();
        ((FirstFriendFragment)frag).setListType(FirstFriendFragment.TYPE_LEADER);
        switchContent(frag, FirstFriendFragment.LOG_TAG);
    }
    public void showPassFragment()
    {
        switchContent(new SetProfileFragment(), SetProfileFragment.logTag);
    }
}
