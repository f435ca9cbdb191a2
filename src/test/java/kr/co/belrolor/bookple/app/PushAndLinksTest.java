/*
 * Drives each way into the app from outside and checks where it lands against the server reached
 * through AppDriver. A Firebase message is fed straight into MyFirebaseMessagingService, and the
 * notification's saved intent builds MainActivity. Links and share intents go through
 * driver.launch, or through open(), which resolves each link to IntroActivity and passes
 * IntroActivity's next started intent into one long-lived MainActivity via newIntent. A link
 * counts as opened when the fragment in the main content frame becomes a new instance of the
 * expected class. Shared text and image files must appear in NoteFormActivity.
 */
package kr.co.belrolor.bookple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.IntroActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.bookdetail.BookDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemLeaderDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemReaderListFragment;
import kr.co.belrolor.bookple.bookshelf.BookcaseFragment;
import kr.co.belrolor.bookple.feed.FeedDetailFragment;
import kr.co.belrolor.bookple.feed.HotNewsFragment;
import kr.co.belrolor.bookple.fragment.Other.NotificationFragment;
import kr.co.belrolor.bookple.fragment.Other.WebViewFragment;
import kr.co.belrolor.bookple.friend.FriendInviteFragment2;
import kr.co.belrolor.bookple.friend.FriendLeaderFragment;
import kr.co.belrolor.bookple.friend.FriendListFragment;
import kr.co.belrolor.bookple.friendrecom.LikeFragment;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.reward2.RewardDailyFragment;
import kr.co.belrolor.bookple.setting.NotificationSettingFragment;
import kr.co.belrolor.bookple.setting.SettingFragment;
import kr.co.belrolor.bookple.stamp.LeaderDetailFragment;
import kr.co.belrolor.bookple.stamp.LeaderSummaryFragment;
import kr.co.belrolor.bookple.stamp.StampDetailFragment;

/**
 * A push message's notification, app links and web links, each opening the main screen at its target,
 * and shared text and images landing in the note form, against the API stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinksTest {
    /**
     * Each test method gets its own instance and so its own driver. Because this initializer can
     * throw a checked exception, the constructor must declare it.
     */
    private final AppDriver driver = new AppDriver();

    public PushAndLinksTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void pushNotificationOpensTheBookItNames() {
        driver.storedUser();
        // The service is created through Robolectric, and the message is handed to
        // onMessageReceived directly, with its fields as a data map.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("bookple@fcm.example").addData("BlogNotiId", "77")
                .addData("NotiType", "4").addData("NotiLinkId", "1002").addData("title", "북플").addData("alert", "새 책 소식").build());
        ShadowNotificationManager notices = shadowOf((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Posting the notification may lag the call, so this polls the shadow NotificationManager
        // for up to 5 seconds.
        assertTrue(AppDriver.waitFor(() -> notices.size() > 0, 5000));

        Notification shown = notices.getAllNotifications().get(0);
        assertEquals("새 책 소식", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Building MainActivity from the notification's saved content intent stands in for a tap
        // on it. The linked id 1002 must open the book with that title.
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));
    }

    @Test
    public void sharedProductLinkOpensTheBookInTheMainScreen() {
        driver.storedUser();
        // The product URL is built by ServiceUrls from an ISBN, the same way the app forms its
        // shareable links.
        Activity main = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.getProductUrl("9791190042475"))));

        assertTrue(main instanceof MainActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));

        // an e-book's link names it by its own id, here as long as an ISBN
        Activity ebook = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bookple://move?view=product&ebookuuid=9791190042840")));
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(ebook.getWindow().getDecorView(), "달빛 우체국 1"), 8000));
    }

    @Test
    public void appLinkOpensTheReadingShelf() {
        driver.storedUser();
        // Sets item 1002's read status through BPItemManager before the link opens, so the shelf
        // it opens has this book in it.
        new BPItemManager(driver.app).getUpdateReadStatus(1002, Collections.singletonMap("ReadStatus", 3));
        Activity main = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bookple://move?view=book&type=ing")));

        ListView list = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        assertTrue(AppDriver.waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2, 8000)); // the row and the footer
        // Builds the first row straight from the adapter, since the row may not be laid out on
        // screen yet.
        assertTrue(AppDriver.shows(list.getAdapter().getView(0, null, list), "Paper Lanterns at Dusk"));
    }

    @Test
    public void eachLinkKindOpensItsScreen() throws Exception {
        // Two stored users. Links to the friend's blog name it by nickname or by customer key,
        // while the me-links use me's key.
        BPLogin friend = driver.storedUser();
        BPLogin me = driver.storedUser();
        // Saves a paper so that its FeedId exists for the feeddetail, open, feed-URL and blog-post
        // links below.
        String feed = driver.call("method=SavePaper&token=" + me.mToken + "&PaperContent=" + "창가에서 읽은 소설")
                .getAsJsonObject("Feed").get("FeedId").getAsString();
        driver.call("method=SettingSet&token=" + me.mToken + "&StepsGoal=5000"); // started the reward, so its day page stays
        String bp = "https://app.bookstore.example/bp/", move = "bookple://move?view=";
        // Each row pairs a link with the fragment class expected on top of the main content frame
        // once it is opened. Rows run in order against one activity.
        Object[][] links = {{move + "web&url=http%3A%2F%2F127.0.0.1%2Fevent", WebViewFragment.class},
                {move + "feed&type=hot", HotNewsFragment.class}, {move + "feeddetail&type=like&feedid=" + feed, FeedDetailFragment.class},
                {move + "book&type=wish", BookcaseFragment.class}, {move + "friend&type=follower", FriendListFragment.class},
                {move + "findfriend", FriendInviteFragment2.class}, {move + "readuser&type=read&itemid=1002", ItemReaderListFragment.class},
                {move + "readuser&type=leader&cid=1001", ItemLeaderDetailFragment.class}, {move + "leader&leadertype=1", LeaderDetailFragment.class},
                {move + "findleader", FriendLeaderFragment.class}, {move + "like&type=comment", LikeFragment.class},
                {move + "stamp&stampid=1", StampDetailFragment.class}, {move + "setting", SettingFragment.class},
                {move + "notisetting", NotificationSettingFragment.class}, {move + "notilist", NotificationFragment.class},
                {move + "reward&type=day&date=2026-12-01", RewardDailyFragment.class}, {"bookple://open?FeedId=" + feed, FeedDetailFragment.class},
                {ServiceUrls.getFeedUrl(feed), FeedDetailFragment.class}, {bp + me.user.szCustKey + "/" + feed, FeedDetailFragment.class},
                {bp + friend.user.szNickName + "/book/star", BookcaseFragment.class}, {bp + me.user.szCustKey + "/stats", WebViewFragment.class},
                {bp + friend.user.szNickName + "/mania", LeaderSummaryFragment.class}, {bp + friend.user.szCustKey + "/friend", FriendListFragment.class},
                {"http://app.bookstore.example/hotnews", HotNewsFragment.class}, {"kakao0://kakaolink?ItemId=1002", BookDetailFragment.class}};
        // One MainActivity, built without a link, receives every link through newIntent, as a
        // screen that is already open would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        for (Object[] link : links) {
            Fragment before = top(main.get());
            open(main, (String) link[0]);
            // The top fragment must both differ from the one before and be of the expected class.
            // For example, the three FeedDetailFragment links near the end run back to back, so
            // each one passes only if it put up a new detail. The link is the failure message.
            assertTrue((String) link[0], AppDriver.waitFor(() -> top(main.get()) != before && ((Class<?>) link[1]).isInstance(top(main.get())), 5000));
        }
        Fragment last = top(main.get());
        open(main, bp + "nobody/mania"); // a blog the server doesn't know opens nothing
        AppDriver.settle(1500);
        // After 1.5 seconds the same fragment instance must still be on top.
        assertSame(last, top(main.get()));
    }

    @Test
    public void sharedTextLandsInTheNoteForm() {
        driver.storedUser();
        // A plain-text share carrying both a subject and a body.
        Activity form = driver.launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "오늘의 문장").putExtra(Intent.EXTRA_TEXT, "바다는 늘 거기 있었다"));

        assertTrue(form instanceof NoteFormActivity);
        EditText text = form.findViewById(R.id.activityNoteForm_EditText_content);
        // The subject and the body are joined by a carriage return and line feed into the note's
        // text.
        assertEquals("오늘의 문장\r\n바다는 늘 거기 있었다", text.getText().toString());
        assertTrue(text.isShown() && text.getHeight() >= text.getLayout().getHeight()); // and can be seen whole
    }

    @Test
    public void sharedImagesLandInTheNoteForm() throws Exception {
        driver.storedUser();
        // Granted so that the form can read the shared image files.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<Uri> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(driver.app.getCacheDir(), "shared" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Three small 40×30 PNG files in the app's cache directory, shared by their file
                // URIs.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(Uri.fromFile(f));
        }
        Activity one = driver.launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photos.get(0)));
        // A single-image SEND with the first file, and a SEND_MULTIPLE carrying all three as a
        // list.
        Activity two = driver.launch(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos));

        assertTrue(one instanceof NoteFormActivity && two instanceof NoteFormActivity);
        // The images load after the form opens, so this waits for one thumbnail in the first form
        // and three in the second.
        assertTrue(AppDriver.waitFor(() -> images(one).getChildCount() == 1 && images(two).getChildCount() == 3, 5000));
        Rect seen = new Rect();
        // getGlobalVisibleRect is true only if part of the third image is visible, and a width
        // equal to the view's own means none of it is clipped.
        assertTrue(images(two).getChildAt(2).getGlobalVisibleRect(seen) && seen.width() == images(two).getChildAt(2).getWidth()); // the third not cut off
    }

    private static ViewGroup images(Activity form) {
        // Returns the form's row that holds the shared image thumbnails.
        return form.findViewById(R.id.activityNoteForm_LinearLayout_imageViewContainer);
    }

    /** The system hands the link to IntroActivity, which passes it on to the main screen already open. */
    private void open(ActivityController<MainActivity> main, String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!link.startsWith("kakao")) { // KakaoTalk's scheme carries the app's Kakao key, which the manifest doesn't name
            // The manifest's intent filters must resolve the link to IntroActivity, which shows
            // the link reaches the app at all.
            assertEquals(link, IntroActivity.class.getName(), driver.app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        Robolectric.buildActivity(IntroActivity.class, view).setup();
        // Waits up to 5 seconds for IntroActivity to start its next activity for the link.
        assertTrue(AppDriver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 5000));
        // getNextStartedActivity consumes the intent, so the next call's peek waits for a fresh
        // start. Pausing before newIntent and resuming after it follows the lifecycle of a screen
        // that is already showing.
        main.pause().newIntent(shadowOf(driver.app).getNextStartedActivity()).resume();
    }

    private static Fragment top(MainActivity main) {
        // Returns the fragment in the main screen's content frame, which is what every link check
        // compares.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe);
    }
}
