/*
 * Drives the app's start flow under Robolectric, from the launcher through joining, logging in,
 * logging out and the first-run lists of books, leaders and friends. Each test launches the app
 * through its own AppDriver and taps the real views of StartActivity's fragments. Most tests then
 * check the account's state on the server through driver.call queries, beside what the screen
 * shows. The helpers build the shared paths: startMenu skips the greeting, signedUp fills the join
 * form until the first-books list appears, logIn fills the e-mail form, and token joins extra
 * accounts directly on the server. Screens change asynchronously, so steps are separated by
 * AppDriver.settle pauses or AppDriver.waitFor polls, and content reads whichever fragment is in
 * the body frame at that moment.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.fragment.SignUp.FirstFriendFragment;
import kr.co.belrolor.bookple.fragment.SignUp.LoginFragment;
import kr.co.belrolor.bookple.fragment.SignUp.SetProfileFragment;
import kr.co.belrolor.bookple.fragment.SignUp.SignUpFragment;
import kr.co.belrolor.bookple.fragment.SignUp.StartListFragment;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxBase;
import kr.co.belrolor.bookple.widget.spinner.CustomSpinner;

/**
 * Sign up and log in with e-mail in StartActivity, then the first-run profile, books and
 * friends, from the launcher, against the API stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own driver and none
     * is shared between tests.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Field initializers run inside this constructor, so any checked exception from new
     * AppDriver() has to be declared here.
     */
    public AccountJobsTest() throws Exception {
    }

    /**
     * Runs after every test, failed ones included, so the driver is stopped even when an assertion
     * ended the test early.
     */
    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void signUpWithEmailChecksTheAddressThenJoinsAndIsRememberedAtTheNextStart() throws Exception {
        StartActivity start = startMenu();
        AppDriver.tap(start.findViewById(R.id.fragmentInitialMenu_Button_signUp));
        // A short pause lets the fragment transaction started by the tap commit before the body
        // frame is read.
        AppDriver.settle(100);
        // The join form is read back from the body frame instead of being kept from the menu,
        // because the tap replaced the menu fragment.
        Fragment form = content(start);
        assertTrue(form instanceof SignUpFragment);
        type(form, R.id.fragmentjoin_1_EditText_name, "새독자");
        type(form, R.id.fragmentjoin_1_EditText_email, "new.reader@mail");
        type(form, R.id.fragmentjoin_1_EditText_PW, "secret1");
        type(form, R.id.fragmentjoin_1_EditText_phone, "01012345678");
        AppDriver.tap(form.getView().findViewById(R.id.fragmentjoin_1_Button_next));
        AppDriver.settle(300);
        TextView alert = form.getView().findViewById(R.id.fragmentjoin_1_TextView_alert);
        // The first address is refused on the device: the alert shows the invalid-email string.
        assertEquals(start.getString(R.string.sign_alert_invalid_email), alert.getText().toString());
        // The server confirms the refusal: Login for that address still answers -1, so no account
        // was made.
        assertEquals(-1, login("new.reader@mail", "secret1").get("Result").getAsInt());

        // The corrected address goes into the same form, and the alert view found above still
        // belongs to it.
        type(form, R.id.fragmentjoin_1_EditText_email, "new.reader@mail.example");
        // The terms boxes start ticked: one unticked by a finger stops the join, ticked again lets it through.
        CheckBoxBase terms = form.getView().findViewById(R.id.fragmentjoin_1_CheckBoxImageText_agree2);
        // The form keeps its other fields, so only the terms box changes between the two Next taps
        // below.
        View next = form.getView().findViewById(R.id.fragmentjoin_1_Button_next);
        AppDriver.tap(terms);
        assertFalse(terms.isChecked());
        AppDriver.tap(next);
        AppDriver.settle(300);
        assertEquals(start.getString(R.string.need_to_agree_term), alert.getText().toString());
        // The refused join made no account either, so Login for the corrected address still
        // answers -1.
        assertEquals(-1, login("new.reader@mail.example", "secret1").get("Result").getAsInt());
        AppDriver.tap(terms);
        assertTrue(terms.isChecked());
        AppDriver.tap(next);
        // Only a successful join moves the body frame to StartListFragment, and the 8000 ms wait
        // leaves room for the join request's round trip.
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof StartListFragment, 8000));
        // The session now holds the user the server made, under the name typed into the form.
        assertEquals("새독자", SessionManager.getTokenUser(start).szNickName);
        // Login now answers 1 with the same address and password, so the account exists on the
        // server.
        assertEquals(1, login("new.reader@mail.example", "secret1").get("Result").getAsInt());

        // Not through the first-run screens yet: the next start resumes at the first books.
        StartActivity again = (StartActivity) driver.launch(null);
        // A second launch with no intent lands back on the first-books list, because the session
        // stored above survives into it.
        assertTrue(AppDriver.waitFor(() -> content(again) instanceof StartListFragment, 5000));
    }

    @Test
    public void logInWithEmailTellsAWrongPasswordThenOpensTheMainScreen() throws Exception {
        // The start setup is marked done on the server for this account. The login below is
        // expected to end in MainActivity, while the buyer test, which skips this call, ends on
        // the first-books list.
        driver.call("method=BookpleStartSet&token=" + token("old.reader@mail.example", "OldReader"));
        // token() joins accounts with the password "pass12", so "pass13" here is a wrong password.
        StartActivity start = logIn(startMenu(), "old.reader@mail.example", "pass13");
        Fragment form = content(start);
        assertTrue(form instanceof LoginFragment);
        TextView alert = form.getView().findViewById(R.id.fragmentLogin_TextView_alert);
        // The test-login button is hidden in this build, so the only way in is the form.
        assertFalse(form.getView().findViewById(R.id.fragmentLogin_Button_testlogin).isShown()); // a debug build's button
        // The wrong-password message arrives with the server's answer, so the test polls for it
        // instead of reading it at once.
        assertTrue(AppDriver.waitFor(() -> alert.getText().toString().equals("비밀번호가 맞지 않습니다."), 5000));
        // A failed login stores no session user.
        assertNull(SessionManager.getTokenUser(start));

        // Only the password is retyped. The address typed by logIn is still in the form.
        type(form, R.id.fragmentLogin_EditText_PW, "pass12");
        AppDriver.tap(form.getView().findViewById(R.id.fragmentLogin_Button_login));
        assertTrue(AppDriver.waitFor(start::isFinishing, 5000));
        // driver.follow returns the activity the finishing StartActivity started, which must be
        // the main screen.
        assertTrue(driver.follow(start) instanceof MainActivity);
        assertEquals("OldReader", SessionManager.getTokenUser(start).szNickName);
        // TokenValid answers 1 for the token the session stored, so the app holds a token the
        // server accepts.
        assertEquals(1, driver.call("method=TokenValid&token=" + SessionManager.getTokenUser(start).szToken).get("Result").getAsInt());
    }

    @Test
    public void aLogoutMadeOfflineReachesTheServerAtTheNextLogin() throws Exception {
        // The stored user makes the launch below open MainActivity directly. Its token and e-mail
        // are kept for the checks after the logout.
        BPLogin before = driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        ConnectivityManager network = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored once the logout has been made
        // offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the app sees itself as offline when it logs out.
        shadowOf(network).setActiveNetworkInfo(null);
        main.showSettingFragment();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.SettingListItem_Button_logout) != null, 8000));
        AppDriver.tap(main.findViewById(R.id.SettingListItem_Button_logout));
        // The logout asks for confirmation, and its positive button carries the logout out.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        StartActivity start = (StartActivity) driver.follow(main);
        // Made offline, the logout never reached the server: the old token still answers 1.
        assertEquals(1, driver.call("method=TokenValid&token=" + before.mToken).get("Result").getAsInt());

        // Back online before the next login, which is the moment the pending logout can be sent.
        shadowOf(network).setActiveNetworkInfo(online);
        // After a logout the StartActivity opens on its greeting again, so the greeting is skipped
        // to reach the menu.
        AppDriver.tap(start.findViewById(R.id.startAppGreeting_button_skip));
        AppDriver.settle(100);
        logIn(start, before.mEmail, "pass1");
        assertTrue(AppDriver.waitFor(start::isFinishing, 5000));
        // After the next login the old token answers -99 instead of 1, so the server has now
        // received the logout made offline.
        assertEquals(-99, driver.call("method=TokenValid&token=" + before.mToken).get("Result").getAsInt());
    }

    @Test
    public void firstBooksPickedReachTheServersShelvesAndShowChecked() throws Exception {
        StartActivity start = signedUp("picker@mail.example");
        ListView list = content(start).getView().findViewById(R.id.start_Listview);
        // The list fills after the server answers; the wait ends only when the adapter holds
        // exactly 20 books.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20, 5000));
        // With books listed, the empty-list text stays hidden.
        assertFalse(content(start).getView().findViewById(R.id.start_TextView_empty).isShown());
        TextView title = start.findViewById(R.id.fragment_title);
        assertEquals(0, title.getLayout().getEllipsisCount(0)); // the header's title shows whole beside its button
        // row() scrolls the row into view first, so the tapped check box belongs to a row that is
        // on screen.
        AppDriver.tap(row(list, 0).findViewById(R.id.buttonCoverGroup_CheckBoxWish));
        AppDriver.settle(300); // the tap's click runs before the list scrolls and rebinds the row
        AppDriver.tap(row(list, 1).findViewById(R.id.buttonCoverGroup_CheckBoxReading));
        AppDriver.settle(300);

        // The token is read from the session, which signedUp filled when the join succeeded.
        String token = SessionManager.getTokenUser(start).szToken;
        // The wish box on the first book puts it on the server's ReadStatus 4 shelf, and the
        // reading box on the second book puts it on the ReadStatus 3 shelf. Each shelf holds one
        // book.
        assertEquals(1, shelf(token, 4).getAsJsonArray("ReadingList").size());
        assertEquals(1, shelf(token, 3).getAsJsonArray("ReadingList").size());
        // getView with a null convertView builds a fresh row from the adapter's data, so the
        // checked state shown comes from the data and not from the tapped view.
        assertTrue(((CheckBoxBase) list.getAdapter().getView(0, null, list).findViewById(R.id.buttonCoverGroup_CheckBoxWish)).isChecked());
        assertTrue(((CheckBoxBase) list.getAdapter().getView(1, null, list).findViewById(R.id.buttonCoverGroup_CheckBoxReading)).isChecked());
    }

    @Test
    public void aBuyersFirstBooksAreTheirPurchases() throws Exception {
        String buyer = token("buyer@mail.example", "Buyer");
        // This records a purchase of item 1003 (CommunityType 12) for the buyer, made before the
        // app ever logs in.
        driver.call("method=SaveOrderAdd&token=" + buyer + "&CommunityType=12&ItemId=1003");
        StartActivity start = logIn(startMenu(), "buyer@mail.example", "pass12");
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof StartListFragment, 5000));
        ListView list = content(start).getView().findViewById(R.id.start_Listview);
        // For a buyer the first-books list holds exactly one row, the purchase, in place of the
        // general list of 20.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        assertTrue(AppDriver.shows(row(list, 0), "달빛 우체국 1"));
        AppDriver.tap(row(list, 0).findViewById(R.id.buttonCoverGroup_CheckBoxReading));
        AppDriver.settle(300);
        // Marking the purchase as reading puts it on the server's ReadStatus 3 shelf.
        assertEquals(1, shelf(SessionManager.getTokenUser(start).szToken, 3).getAsJsonArray("ReadingList").size());
    }

    @Test
    public void setProfileSavesTheNicknameAndTheUploadedPhoto() throws Exception {
        // An account already named "Taken" exists, so the first nickname tried below collides.
        token("taken@mail.example", "Taken");
        StartActivity start = signedUp("face@mail.example");
        // Next on the first-books list opens the profile screen.
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        AppDriver.settle(300);
        Fragment profile = content(start);
        assertTrue(profile instanceof SetProfileFragment);
        EditText nick = profile.getView().findViewById(R.id.startSetProfile_EditText_nick);
        // The nickname field shows a hint, and the complete button is at least 48 dp tall. 48
        // times the display density turns dp into pixels: at density 1.0 the button needs 48 px,
        // at 2.0 it needs 96.
        assertTrue(nick.getHint().length() > 0 && profile.getView().findViewById(R.id.startSetProfile_complete).getHeight() >= 48 * start.getResources().getDisplayMetrics().density);

        type(profile, R.id.startSetProfile_EditText_nick, "Taken");
        AppDriver.tap(profile.getView().findViewById(R.id.startSetProfile_complete));
        // The taken nickname is refused by the server and reported in a toast, so the test polls
        // for the toast's view to show that message.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppDriver.shows(ShadowToast.getLatestToast().getView(), "이미 쓰이는 닉네임입니다."), 5000));
        // After the refusal the profile screen stays in the body frame.
        assertTrue(content(start) instanceof SetProfileFragment);

        // Storage read permission is granted first, so the photo option can start the editor.
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.tap(profile.getView().findViewById(R.id.startSetProfile_View_editPhoto));
        // The photo dialog's first row starts EditPhotoActivity for a result.
        AppDriver.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        // The editor's start request is taken from StartActivity's queue, so its intent can be
        // used to run the editor and then to answer it.
        Intent edit = shadowOf(start).getNextStartedActivityForResult().intent;
        Intent photo = editPhoto(edit);
        // Handing the editor's result back to StartActivity sets the profile photo, as returning
        // from a real editor would.
        shadowOf(start).receiveResult(edit, Activity.RESULT_OK, photo);
        // The long pause gives the picked photo time to be handled before the nickname is saved.
        AppDriver.settle(1500);

        type(profile, R.id.startSetProfile_EditText_nick, "책벌레");
        AppDriver.tap(profile.getView().findViewById(R.id.startSetProfile_complete));
        // A successful save moves the start flow on to the first friends.
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof FirstFriendFragment, 5000));
        JsonObject blog = driver.call("method=GetBlog&token=" + SessionManager.getTokenUser(start).szToken).getAsJsonObject("Blog");
        assertEquals("책벌레", blog.get("NickName").getAsString());
        // The server's blog record names the face image, and the session keeps the same name.
        String face = blog.get("FaceImage").getAsString();
        assertEquals(face, SessionManager.getTokenUser(start).szFaceImage);
        // The uploaded file is fetched from the server under Community/myface/ and the image's
        // name.
        try (InputStream in = new URL(driver.server.baseUrl() + "Community/myface/" + face).openStream()) {
            byte[] stored = in.readAllBytes();
            // The server holds the editor's saved file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(photo.getStringExtra("IMAGE_PATH")).toPath()), stored);
            // The picture editPhoto paints is filled with 0x2E8B57, that is red 46, green 139
            // (0x8B) and blue 87. At pixel (15, 15) the stored image's green must be within 12 of
            // 139 and its red below 70.
            java.awt.Color middle = new java.awt.Color(ImageIO.read(new ByteArrayInputStream(stored)).getRGB(15, 15));
            assertTrue(middle.toString(), Math.abs(middle.getGreen() - 0x8B) < 12 && middle.getRed() < 70); // the picked green picture, not a blank one
        }
    }

    @Test
    public void firstFriendsFollowALeaderOfAPickedCategoryAndARecommendedReader() throws Exception {
        String leader = token("lead@mail.example", "Leader");
        // The leader reads two books (items 1001 and 1006) with ReadStatus 1, which puts the
        // account among the leaders of a category.
        driver.call("method=UpdateReadStatus&token=" + leader + "&ItemId=1001&ReadStatus=1");
        driver.call("method=UpdateReadStatus&token=" + leader + "&ItemId=1006&ReadStatus=1");
        // A second account gives the recommended-readers list a row.
        token("other@mail.example", "Other");
        StartActivity start = signedUp("friendly@mail.example");
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        AppDriver.settle(300);
        // Two Next taps go from the first books past the profile screen to the first friends. The
        // second tap leaves the nickname unchanged.
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof FirstFriendFragment, 5000));
        FirstFriendFragment leaders = (FirstFriendFragment) content(start);
        ListView list = leaders.getView().findViewById(R.id.start_Listview);
        // the first category's leaders (소설), then those of the category picked (에세이)
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000)); // header and the leader
        CustomSpinner categories = list.findViewById(R.id.FirtLeader_CustomSpinner_category2);
        // The category spinner in the list's header offers five categories.
        assertEquals(5, categories.getCount());
        // The first adapter is kept so the wait below can tell the new category's list from the
        // old one, since both have two rows.
        ListAdapter first = list.getAdapter();
        categories.setSelection(1);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != first && list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
        View row = row(list, 1);
        assertTrue(AppDriver.shows(row, "Leader"));
        // The row's stroke button follows the leader.
        AppDriver.tap(row.findViewById(R.id.friendListviewRowSection_ButtonStroke1));
        AppDriver.settle(2000);
        // A freshly built row for the leader now shows the cancel text, so the follow is held in
        // the adapter's data.
        assertTrue(AppDriver.shows(list.getAdapter().getView(1, null, list), start.getString(R.string.button_cancel)));

        // Next leaves the leaders for the recommended readers, which come in a new
        // FirstFriendFragment.
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        AppDriver.settle(1500);
        FirstFriendFragment recommended = (FirstFriendFragment) content(start);
        ListView list2 = recommended.getView().findViewById(R.id.start_Listview);
        assertTrue(AppDriver.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2, 5000));
        // Row 1 is the first reader after the header, here the account made as "Other".
        View other = row(list2, 1);
        assertTrue(AppDriver.shows(other, "Other"));
        assertFalse(list2.findViewById(R.id.FirtFriend_Button_allfavorite).isShown()); // the favourites' button, hidden with its group
        AppDriver.tap(other.findViewById(R.id.friendListviewRowSection_ButtonStroke1));
        AppDriver.settle(2000);

        JsonObject following = driver.call("method=FollowingList&token=" + SessionManager.getTokenUser(start).szToken);
        // The server lists two followings for the new user: the leader and the recommended reader.
        assertEquals(2, following.getAsJsonArray("FriendList").size());
    }

    @Test
    public void firstLeadersOfACategoryNoOneLeadsSayThereAreNone() throws Exception {
        // No leader account exists in this test, so every category's leader list comes back empty.
        StartActivity start = signedUp("alone@mail.example");
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        AppDriver.settle(300);
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof FirstFriendFragment, 5000));
        ListView list = content(start).getView().findViewById(R.id.start_Listview);
        // the first category's leaders have come (none): the header's wrapper holds a list
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null, 5000));
        // The first adapter is kept so the wait below sees when the picked category's list
        // replaces it.
        ListAdapter first = list.getAdapter();
        ((CustomSpinner) list.findViewById(R.id.FirtLeader_CustomSpinner_category2)).setSelection(1);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != first && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null, 5000));
        // The pause lets the new adapter's data settle before its count is read.
        AppDriver.settle(300);
        assertEquals(1, list.getAdapter().getCount()); // the header alone
        // The empty-list text is shown in place of leader rows.
        assertTrue(content(start).getView().findViewById(R.id.start_TextView_empty).isShown());
    }

    @Test
    public void aLoginWithFavoritesAsksThemAllAsFriendsThenShowsTheLeaders() throws Exception {
        String writer = token("writer@mail.example", "Writer"), followed = token("followed@mail.example", "Followed"),
                me = token("fan@mail.example", "Fan");
        // The writer's paper gives the fan an author to like. Its PaperId comes back in the
        // answer.
        int paper = driver.call("method=SavePaper&token=" + writer + "&PaperTitle=Note&PaperContent=A line.").get("PaperId").getAsInt();
        // The fan likes the writer's paper (LikeType 1).
        driver.call("method=PaperLike&token=" + me + "&PaperId=" + paper + "&LikeType=1");
        String followedKey = driver.call("method=GetBlog&token=" + followed).getAsJsonObject("Blog").get("Custkey").getAsString();
        // The fan sends a friend request to the second account, addressed by the Custkey read from
        // its blog.
        driver.call("method=FriendRequest&token=" + me + "&custkey=" + followedKey);

        StartActivity start = logIn(startMenu(), "fan@mail.example", "pass12");
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof StartListFragment, 5000));
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        AppDriver.settle(300);
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof FirstFriendFragment, 5000));
        ListView list = content(start).getView().findViewById(R.id.start_Listview);
        // Two rows: the header and the account the fan asked to be friends with.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
        assertTrue(AppDriver.shows(list.getAdapter().getView(1, null, list), "Followed"));

        Fragment favorites = content(start);
        // The all-favourites button shows only here, where the fan has favourites; the
        // recommended-readers test checks it hidden.
        assertTrue(list.findViewById(R.id.FirtFriend_Button_allfavorite).isShown());
        AppDriver.tap(list.findViewById(R.id.FirtFriend_Button_allfavorite));
        // The tap replaces the favourites list with a new FirstFriendFragment, so the wait
        // compares against the one held before.
        assertTrue(AppDriver.waitFor(() -> content(start) != favorites && content(start) instanceof FirstFriendFragment, 5000));
        // The new fragment is the leaders' list, since it carries the category spinner.
        assertNotNull(content(start).getView().findViewById(R.id.start_Listview).findViewById(R.id.FirtLeader_CustomSpinner_category2));
        // After the all-favourites button the server lists two followings for the fan.
        assertEquals(2, driver.call("method=FollowingList&token=" + me).getAsJsonArray("FriendList").size());
    }

    /** A new user's start screen, past the first-run greeting: the start menu. */
    private StartActivity startMenu() {
        // A null intent launches the app as the launcher would, and with no stored user it opens
        // StartActivity.
        StartActivity start = (StartActivity) driver.launch(null);
        // A first launch shows the greeting, and skipping it reveals the start menu.
        AppDriver.tap(start.findViewById(R.id.startAppGreeting_button_skip));
        AppDriver.settle(100);
        return start;
    }

    /** Signs a new user up through the start menu's form; the first books show next. */
    private StartActivity signedUp(String email) {
        StartActivity start = startMenu();
        AppDriver.tap(start.findViewById(R.id.fragmentInitialMenu_Button_signUp));
        AppDriver.settle(100);
        Fragment form = content(start);
        type(form, R.id.fragmentjoin_1_EditText_name, email.substring(0, email.indexOf('@')));
        type(form, R.id.fragmentjoin_1_EditText_email, email);
        // Every account joined here has the password "secret1" and the same phone number.
        type(form, R.id.fragmentjoin_1_EditText_PW, "secret1");
        type(form, R.id.fragmentjoin_1_EditText_phone, "01012345678");
        AppDriver.tap(form.getView().findViewById(R.id.fragmentjoin_1_Button_next));
        // The helper returns only once the join has succeeded and the first-books list is showing;
        // otherwise the wait fails the test.
        assertTrue(AppDriver.waitFor(() -> content(start) instanceof StartListFragment, 8000));
        return start;
    }

    /** Logs in through the start menu's e-mail form. */
    private static StartActivity logIn(StartActivity start, String email, String pw) {
        // The menu's login button replaces the menu with LoginFragment.
        AppDriver.tap(start.findViewById(R.id.fragmentInitialMenu_Button_aladinLogin));
        AppDriver.settle(300);
        // The body frame is read again for each field, after the pause above has let the login
        // fragment commit.
        type(content(start), R.id.fragmentLogin_EditText_ID, email);
        type(content(start), R.id.fragmentLogin_EditText_PW, pw);
        AppDriver.tap(content(start).getView().findViewById(R.id.fragmentLogin_Button_login));
        // The same activity is returned, so callers can chain this with startMenu and wait on its
        // screens.
        return start;
    }

    /** Runs the photo editor as started: a picture picked from the gallery, the square crop accepted, done; returns its result. */
    private Intent editPhoto(Intent edit) throws Exception {
        // setup() takes the editor through create, start and resume, during which it starts its
        // gallery pick for a result.
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup().get();
        File picked = new File(driver.app.getCacheDir(), "picked.png");
        // The picked picture is a 40 x 30 PNG filled with one green, 0x2E8B57, so its colour can
        // be checked after the upload.
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = picture.getGraphics();
        g.setColor(new java.awt.Color(0x2E8B57));
        g.fillRect(0, 0, 40, 30);
        ImageIO.write(picture, "png", picked);
        // The first pending request is the gallery pick. It is answered with the file's URI, as
        // the system picker would.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The next request, started once a picture arrives, is the crop. An OK with an empty
        // intent accepts the crop as it is.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        AppDriver.tap(editor.findViewById(R.id.templeteWriteHeaderButtons_Button_done));
        assertTrue(AppDriver.waitFor(editor::isFinishing, 5000));
        // The editor finishes with RESULT_OK, and its result intent names the saved picture's path
        // under IMAGE_PATH.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return shadowOf(editor).getResultIntent();
    }

    private static Fragment content(StartActivity start) {
        // The fragment currently in StartActivity's body frame, or null when none has been added.
        return start.getSupportFragmentManager().findFragmentById(R.id.fragment_body_frag_contentframe);
    }

    /**
     * Sets the text directly, as if typed, into the EditText with this id in the fragment's view.
     */
    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** The list's row at position, scrolled into view. */
    private static View row(ListView list, int position) {
        // setSelection scrolls the list so the position is on screen, and the pause lets the list
        // lay out its children.
        list.setSelection(position);
        AppDriver.settle(100);
        // Children are indexed from the first visible row. Position 5 with row 3 first visible is
        // child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Joins an account on the server, as from another device, and returns its token. */
    private String token(String email, String name) throws Exception {
        // Joins an account directly through the server with the password "pass12", so the app's
        // logins for these accounts use that password. The token comes from the answer's
        // LoginResult.
        return driver.call("method=CustomerJoin&Email=" + email + "&Password=pass12&PasswordVerify=pass12&CustomerName=" + name)
                .getAsJsonObject("LoginResult").get("Token").getAsString();
    }

    private JsonObject login(String email, String pw) throws Exception {
        // Login answers Result 1 on success and -1 when the pair matches no account, as the tests
        // check.
        return driver.call("method=Login&Id=" + email + "&Password=" + pw);
    }

    private JsonObject shelf(String token, int status) throws Exception {
        // The user's shelf for one ReadStatus. The tests read status 3 for books being read and 4
        // for wished books.
        return driver.call("method=myreadinglist&token=" + token + "&ReadStatus=" + status);
    }
}
