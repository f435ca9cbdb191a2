/*
 * Drives the start screen in Robolectric through AppDriver to check joining and logging in with
 * outside providers. Each test sets a bookple.<provider>.account system property and opens the SNS
 * list with snsList. It then taps a provider and either fills the agreement form with agreeAndJoin
 * or answers alert dialogs. Results are read from the fragment in the content frame, toasts,
 * dialog messages, SessionManager's stored user and direct server calls made with driver.call.
 * emailAccount and logsInAgainToMain set up the server-side accounts that the conflict and
 * second-login cases need. tearDown stops the driver and clears the four account properties.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import app.login.NaverLoginManager;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.fragment.SignUp.FacebookWebFragment;
import kr.co.belrolor.bookple.fragment.SignUp.LoginFragment;
import kr.co.belrolor.bookple.fragment.SignUp.SignSnsAgreementFragment;
import kr.co.belrolor.bookple.fragment.SignUp.StartListFragment;
import kr.co.belrolor.bookple.fragment.SignUp.StartWebViewFragment;
import kr.co.belrolor.bookple.network.ServiceUrls;

/** Log in and join with Naver, Google, Twitter and Samsung Pass from the start screen's SNS list. */
@RunWith(RobolectricTestRunner.class)
public class ProviderLoginJobsTest {
    /**
     * A fresh driver is made in setUp for every test. The helpers and tests use it for the app
     * context, for launching screens and for server calls.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
        // The loop clears the same four keys the tests set, so a property set by one test is gone
        // before the next test starts. Clearing a key that was never set does nothing.
        for (String p : new String[]{"naver", "twitter", "google", "samsungpass"}) System.clearProperty("bookple." + p + ".account");
    }

    /** Starts the app as a new user, passes the greeting and opens the SNS login list from the start menu. */
    private StartActivity snsList() {
        // The cast expects the launch to land in StartActivity, as it does for a new user. The
        // skip button is tapped only when it is found, because the greeting may not be showing.
        StartActivity start = (StartActivity) driver.launch(null);
        View skip = start.findViewById(R.id.startAppGreeting_button_skip);
        if (skip != null) {
            AppDriver.tap(skip);
            AppDriver.settle(100);
        }
        View sns = start.findViewById(R.id.fragmentInitialMenu_View_snsLogin);
        assertEquals(start.findViewById(R.id.fragmentInitialMenu_Button_signUp).getHeight(), sns.getHeight()); // a button as tall as Sign Up
        ImageView pass = start.findViewById(R.id.fragmentInitialMenu_img_spass);
        assertTrue(pass.isShown() && pass.getDrawable() != null); // the Samsung Pass badge shows its picture
        // The pause lets the tap swap fragments before callers look at the content frame.
        AppDriver.tap(sns);
        AppDriver.settle(100);
        return start;
    }

    /**
     * Returns the fragment now in the start screen's content frame. Tests poll it with waitFor to
     * see which step of the flow is showing.
     */
    private static Fragment content(StartActivity start) {
        return start.getSupportFragmentManager().findFragmentById(R.id.fragment_body_frag_contentframe);
    }

    /** Fills the agreement screen: the phone number typed, the three terms ticked, then join. */
    private static void agreeAndJoin(StartActivity start, String phone) {
        ((EditText) start.findViewById(R.id.fragmentSignSnsAgreement_edit_phone)).setText(phone);
        // The boxes are tapped, not set, so this expects them unticked. The Twitter test taps join
        // on its own for its second try instead of calling this again.
        AppDriver.tap(start.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement1));
        AppDriver.tap(start.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement2));
        AppDriver.tap(start.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement3));
        AppDriver.tap(start.findViewById(R.id.fragmentSignFacebookAgreement_Button_join));
    }

    /** The text of the last toast (ToastHelper shows its text in a view of its own). */
    private static String toast() {
        // Reads only the latest toast, so it must be called right after the action that shows it.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static boolean dialogShows(String start) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // True only when the latest alert dialog exists, is still showing and has a message that
        // starts with the given prefix. A dismissed dialog does not count. The tests poll this
        // inside waitFor.
        return d != null && d.isShowing() && shadowOf(d).getMessage().toString().startsWith(start);
    }

    @Test
    public void naverNewAccountJoinsThroughTheTermsAndGoesOnToTheFirstBooks() throws Exception {
        // Set before snsList so it is in place when the Naver button is tapped. tearDown clears
        // it.
        System.setProperty("bookple.naver.account", "naver.reader@mail.example");
        StartActivity start = snsList();
        AppDriver.tap(start.findViewById(R.id.fragmentSignSnslist_naver));
        // The agreement form appears only after the provider login finishes, so the test polls for
        // up to 5000 ms.
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof SignSnsAgreementFragment, 5000));
        // Naver gives the name and e-mail: their rows are hidden, and so is the Samsung Pass password row
        assertFalse(start.findViewById(R.id.fragmentSignSnsAgreement_edit_name).isShown());
        assertFalse(start.findViewById(R.id.fragmentSignSnsAgreement_edit_email).isShown());
        assertFalse(start.findViewById(R.id.fragmentSignSnsAgreement_edit_pwd).isShown());

        // When join is tapped on an empty form, the refusal toast asks for the phone number.
        AppDriver.tap(start.findViewById(R.id.fragmentSignFacebookAgreement_Button_join));
        assertEquals(start.getString(R.string.need_to_agree_phone), toast());

        agreeAndJoin(start, "01012345678");
        // Reaching StartListFragment means the join went through.
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof StartListFragment, 5000));
        String uid = SessionManager.getTokenUser(driver.app).szUID;
        // A new NaverLogin with the same token must return Result 1 and the UID stored locally
        // after joining. This shows the join tied the Naver account to this user.
        JsonObject again = driver.call("method=NaverLogin&NaverToken.Access_Token=naver.reader@mail.example");
        assertEquals(1, again.get("Result").getAsInt());
        assertEquals(uid, again.getAsJsonObject("LoginResult").get("UID").getAsString());
    }

    /** An account made with e-mail on another device, its first books set; returns its UID. */
    private String emailAccount(String email) throws Exception {
        // Creates the account on the server directly, not through the UI, so the app's own session
        // is untouched. BookpleStartSet with the new token sets its first books.
        JsonObject login = driver.call("method=CustomerJoin&Email=" + email + "&Password=pass1&PasswordVerify=pass1&CustomerName=other")
                .getAsJsonObject("LoginResult");
        driver.call("method=BookpleStartSet&token=" + login.get("Token").getAsString());
        return login.get("UID").getAsString();
    }

    /** The joined account sets its first books (on the server), logs out, and logs in again with the provider: it lands in MainActivity. */
    private void logsInAgainToMain(Consumer<StartActivity> signIn) throws Exception {
        // The UID is read before the session is cleared so it can be compared after the next
        // login.
        String uid = SessionManager.getTokenUser(driver.app).szUID;
        driver.call("method=BookpleStartSet&token=" + SessionManager.getTokenUser(driver.app).szToken);
        // With the stored user cleared, snsList's launch lands in StartActivity again.
        SessionManager.clearTokenUser(driver.app);
        StartActivity start = snsList();
        signIn.accept(start);
        // follow returns the activity that start opened. It must be MainActivity holding the same
        // UID, so the provider login found the joined account instead of making a new one.
        assertTrue(driver.follow(start) instanceof MainActivity);
        assertEquals(uid, SessionManager.getTokenUser(driver.app).szUID);
    }

    @Test
    public void naverCodesEmptyTokenRetriesThenMatchedAccountLogsInToMain() throws Exception {
        // The e-mail account exists first, so the later Naver login is matched to it.
        String uid = emailAccount("n.reader@mail.example");
        System.setProperty("bookple.naver.account", "n.reader@mail.example");
        StartActivity start = snsList();
        // -9: the server can't take the Naver token (here an empty one); the app drops the Naver session and offers a new login
        start.startNaverLoginThread("", "", 0, "bearer", null);
        assertTrue(AppDriver.waitFor(() -> dialogShows(start.getString(R.string.fail_bookpleJoin_withNaver)), 5000));
        // The dropped Naver session shows as a null access token.
        assertEquals(null, NaverLoginManager.getAccessToken(start));

        // Accepting the offered new login leads to a dialog that names the existing e-mail
        // account. Accepting that dialog logs in as that account.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppDriver.waitFor(() -> dialogShows("n.reader@mail.example 계정이 이미 있습니다."), 5000));
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(driver.follow(start) instanceof MainActivity);
        assertEquals(uid, SessionManager.getTokenUser(driver.app).szUID);
    }

    @Test
    public void naverJoinOfAnEmailTakenMeanwhileOffersTheEmailLoginThatLinksNaver() throws Exception {
        System.setProperty("bookple.naver.account", "late.reader@mail.example");
        StartActivity start = snsList();
        AppDriver.tap(start.findViewById(R.id.fragmentSignSnslist_naver));
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof SignSnsAgreementFragment, 5000));
        // The e-mail account is made only after the agreement form is open, so the join that
        // follows meets an e-mail that was taken in the meantime.
        String uid = emailAccount("late.reader@mail.example");

        agreeAndJoin(start, "01012345678");
        assertTrue(AppDriver.waitFor(() -> dialogShows("late.reader@mail.example 은(는) 이미 가입된 이메일입니다."), 5000));
        // Accepting the dialog opens LoginFragment with the taken e-mail filled in. The password
        // typed next is the one emailAccount set.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.settle(100);
        assertTrue(content(start) instanceof LoginFragment);
        assertEquals("late.reader@mail.example", ((EditText) start.findViewById(R.id.fragmentLogin_EditText_ID)).getText().toString());
        ((EditText) start.findViewById(R.id.fragmentLogin_EditText_PW)).setText("pass1");
        AppDriver.tap(start.findViewById(R.id.fragmentLogin_Button_login));
        assertTrue(driver.follow(start) instanceof MainActivity);
        // After the e-mail login, a NaverLogin with the same token returns the e-mail account's
        // UID, so that login linked Naver to it.
        JsonObject naver = driver.call("method=NaverLogin&NaverToken.Access_Token=late.reader@mail.example");
        assertEquals(uid, naver.getAsJsonObject("LoginResult").get("UID").getAsString());
    }

    /** Taps Google; the sign-in screen it starts answers StartActivity with the account, as on a device. */
    private void googleSignIn(StartActivity start) {
        AppDriver.tap(start.findViewById(R.id.fragmentSignSnslist_google));
        // getNextStartedActivity takes the intent the Google button started. Building
        // SignInHubActivity from it and handing its result code and intent to StartActivity
        // replays what the sign-in screen returns.
        Intent signIn = shadowOf(driver.app).getNextStartedActivity();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).create().get();
        shadowOf(start).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    @Test
    public void googleNewAccountJoinsThenLogsInAgainToMain() throws Exception {
        System.setProperty("bookple.google.account", "g.reader@mail.example");
        StartActivity start = snsList();
        googleSignIn(start);
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof SignSnsAgreementFragment, 5000));

        agreeAndJoin(start, "01012345678");
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof StartListFragment, 5000));
        // googleSignIn is reused as the second-login step.
        logsInAgainToMain(this::googleSignIn);
    }

    @Test
    public void twitterNewAccountTypesNameAndEmailJoinsThenLogsInAgainToMain() throws Exception {
        System.setProperty("bookple.twitter.account", "tw_reader");
        StartActivity start = snsList();
        AppDriver.tap(start.findViewById(R.id.fragmentSignSnslist_twitter));
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof SignSnsAgreementFragment, 5000));
        // Unlike the Naver form, the name row is shown. Joining with phone and terms filled but no
        // name is refused with the no-name toast.
        assertTrue(start.findViewById(R.id.fragmentSignSnsAgreement_edit_name).isShown());
        agreeAndJoin(start, "01012345678");
        assertEquals(start.getString(R.string.sign_alert_no_name), toast());

        ((EditText) start.findViewById(R.id.fragmentSignSnsAgreement_edit_name)).setText("트위터독자");
        ((EditText) start.findViewById(R.id.fragmentSignSnsAgreement_edit_email)).setText("tw.reader@mail.example");
        // The boxes stay ticked from agreeAndJoin, so only join is tapped again.
        AppDriver.tap(start.findViewById(R.id.fragmentSignFacebookAgreement_Button_join));
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof StartListFragment, 5000));
        // For Twitter the second login is only the button tap, and no activity result has to be
        // handed back.
        logsInAgainToMain(s -> AppDriver.tap(s.findViewById(R.id.fragmentSignSnslist_twitter)));
    }

    @Test
    public void samsungPassRefusedLicenceEndsInTheRegisterDialog() {
        System.setProperty("bookple.samsungpass.account", "pass.reader@mail.example");
        StartActivity start = snsList();
        // the Pass overlay and its spinner show only once a Pass login runs
        assertFalse(start.findViewById(R.id.fragmentSignSnslist_view_spassWhiteback).isShown());
        assertFalse(start.findViewById(R.id.fragmentSignSnslist_progress_center).isShown());
        // The tap starts a Pass login, which is refused and ends in the dialog. After that, no
        // user is stored.
        AppDriver.tap(start.findViewById(R.id.fragmentSignSnslist_ssPass));
        assertTrue(AppDriver.waitFor(() -> dialogShows("삼성패스 계정에 문제가 있습니다."), 5000));
        // The check is for GONE, so the overlay is fully removed rather than only invisible.
        assertEquals(View.GONE, start.findViewById(R.id.fragmentSignSnslist_view_spassWhiteback).getVisibility());
        assertEquals(null, SessionManager.getTokenUser(driver.app));
    }

    @Test
    public void termsAndFacebookEndPagesOpenInTheStartScreen() {
        // A Naver account is set because the second half of the test opens the agreement form
        // through Naver.
        System.setProperty("bookple.naver.account", "terms.reader@mail.example");
        StartActivity start = snsList();
        AppDriver.tap(start.findViewById(R.id.fragmentSignSnsList_end_facebook));
        // The Facebook end link asks for confirmation first, and accepting it opens
        // FacebookWebFragment.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.settle(100);
        assertTrue(content(start) instanceof FacebookWebFragment);
        WebView facebook = (WebView) start.findViewById(R.id.wv_reward_guide);
        assertTrue(shadowOf(facebook).getLastLoadedUrl().contains("IsFacebookShutdown=1"));
        // Calls the page's WebView client directly with an mlogin.aspx URL, as a link in the page
        // would. The client turns the account parameter into LoginFragment with that ID filled in,
        // here fb.reader.
        shadowOf(facebook).getWebViewClient().shouldOverrideUrlLoading(facebook, "https://www.bookshop.example/m/mlogin.aspx?account=fb.reader");
        AppDriver.settle(100);
        assertTrue(content(start) instanceof LoginFragment);
        assertEquals("fb.reader", ((EditText) start.findViewById(R.id.fragmentLogin_EditText_ID)).getText().toString());
        // Back returns to the SNS list so the Naver button can be tapped.
        start.onBackPressed();
        AppDriver.settle(100);

        AppDriver.tap(start.findViewById(R.id.fragmentSignSnslist_naver));
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof SignSnsAgreementFragment, 5000));
        // Tapping the second term's text opens StartWebViewFragment. Its WebView must load exactly
        // ServiceUrls.getProvisionUrl(2), the page for that term's number.
        AppDriver.tap(start.findViewById(R.id.fragmentSignFacebookAgreement_text_agreement2));
        AppDriver.settle(100);
        assertTrue(content(start) instanceof StartWebViewFragment);
        WebView terms = (WebView) content(start).getView().findViewById(R.id.fragmentWebView_web);
        assertEquals(ServiceUrls.getProvisionUrl(2), shadowOf(terms).getLastLoadedUrl());
    }
}
