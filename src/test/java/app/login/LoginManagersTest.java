package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;
import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.R;

/** Each sign-in manager hands the app a provider token that the app's login call takes to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagersTest {
    private static ApiServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearAccounts() {
        for (String p : new String[]{"naver", "twitter", "google", "samsungpass"}) System.clearProperty("bookple." + p + ".account");
    }

    @Test
    public void naverLoginHandsTheAccountTokenToTheServer() {
        final List<Boolean> outcome = new ArrayList<>();
        OAuthLoginHandler handler = new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                outcome.add(success);
            }
        };
        NaverLoginManager.getOAuthLogin(activity).startOauthLoginActivity(activity, handler);
        System.setProperty("bookple.naver.account", "naver.reader@example.com");
        NaverLoginManager.getOAuthLogin(activity).startOauthLoginActivity(activity, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false, true]", outcome.toString());
        String token = NaverLoginManager.getAccessToken(activity);
        assertEquals("naver.reader@example.com", token);
        BPLogin login = new BPAuthManager(activity).naverLogin(token, NaverLoginManager.getRefreshToken(activity),
                NaverLoginManager.getTokenType(activity), NaverLoginManager.getExpiresAt(activity), null);
        assertEquals(-102, login.nErrorResult);
        NaverLoginManager.logout(activity);
        assertEquals(null, NaverLoginManager.getAccessToken(activity));
    }

    @Test
    public void twitterLoginMakesTheAccountTheActiveSession() {
        final List<Object> outcome = new ArrayList<>();
        TwitterLoginManager manager = new TwitterLoginManager();
        manager.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                outcome.add(result.data.getUserName());
            }

            @Override
            public void failure(TwitterException exception) {
                outcome.add(exception);
            }
        });
        System.setProperty("bookple.twitter.account", "tw_reader");
        manager.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[tw_reader]", outcome.toString());
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        TwitterLoginManager.saveLoginUser(activity, session.getAuthToken().token, session.getAuthToken().secret, true, session.getUserName());
        BPLogin login = new BPAuthManager(activity).twitterLogin(TwitterLoginManager.getToken(activity), TwitterLoginManager.getTokenSecret(activity), null);
        assertEquals(-102, login.nErrorResult);
    }

    @Test
    public void googleSignInIntentIsAnsweredWithTheAccount() throws Exception {
        System.setProperty("bookple.google.account", "g.reader@example.com");
        Intent signIn = Auth.GoogleSignInApi.getSignInIntent(new GoogleSignInManager().buildClient(activity));
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(shadowOf(hub).getResultIntent());
        assertTrue(result.isSuccess());
        assertEquals("g.reader@example.com", GoogleSignIn.getLastSignedInAccount(activity).getEmail());
        String token = GoogleAuthUtil.getToken(activity, result.getSignInAccount().getEmail(), "oauth2:profile email");
        assertEquals(-102, new BPAuthManager(activity).googleLogin(token, null).nErrorResult);
    }

    @Test
    public void samsungPassLoginEndsInTheRegisterDialog() {
        System.setProperty("bookple.samsungpass.account", "pass.reader@example.com");
        FrameLayout root = new FrameLayout(activity), inner = new FrameLayout(activity);
        ProgressBar progress = new ProgressBar(activity);
        progress.setId(R.id.fragmentSignSnslist_progress_center);
        root.addView(progress);
        TextView message = new TextView(activity);
        message.setId(R.id.fragmentSignSnslist_textview_spassWhiteback);
        inner.addView(message);
        Button cancel = new Button(activity);
        cancel.setId(R.id.fragmentSignSnslist_btn_spassWhiteback);
        inner.addView(cancel);
        final List<String> failures = new ArrayList<>();
        new SamsungPassLogin(activity, new Handler(Looper.getMainLooper()), root, inner, new LoginCallback<String>() {
            @Override
            public void onSuccess(String s) {
                failures.add("success " + s);
            }

            @Override
            public void onFailure(String s) {
                failures.add(s);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(""), failures);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("삼성패스 계정에 문제가 있습니다."));
        assertEquals(View.GONE, progress.getVisibility());
    }
}
