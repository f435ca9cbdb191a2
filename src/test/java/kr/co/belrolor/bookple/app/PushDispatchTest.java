/*
 * Drives the app under Robolectric against the server that AppDriver reaches. It feeds push
 * payloads straight into MyFirebaseMessagingService and reads the posted notifications from the
 * shadow NotificationManager. The notification tests share the service, manager and notices fields
 * of the test instance, and tap replays each notification's content intent into an already resumed
 * MainActivity through its ActivityController. The token test seeds firebase-iid's preferences by
 * reflection before the refresh service starts, then reads the server's user record by reflection.
 * The shell tests launch MainActivity and poll for the stored mall list, or for the network bar
 * after replaying the connectivity broadcast to the registered receivers.
 */
package kr.co.belrolor.bookple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNotificationManager;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.bookdetail.BookDetailFragment;
import kr.co.belrolor.bookple.feed.FeedDetailFragment;
import kr.co.belrolor.bookple.feed.TodayFragment;
import kr.co.belrolor.bookple.friend.FriendListFragment;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.reward2.RewardDailyFragment;
import kr.co.belrolor.bookple.reward2.RewardSettingFragment;
import kr.co.belrolor.bookple.stamp.LeaderSummaryFragment;
import kr.co.belrolor.bookple.stamp.StampDetailFragment;
import kr.co.belrolor.bookple.stamp.UserProfileFragment;

/**
 * Each push type's notification, tapped while the main screen is open, brings up its screen, and a refreshed
 * FCM token reaches the server; and the main shell's background work: the branch and browse lists, the
 * network alert bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver, service
     * and notification shadow. The service is created once here and receives every message a test
     * sends.
     */
    private final AppDriver driver = new AppDriver();
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Reads what the service posted; tap cancels all notifications first, so index 0 in its list
     * is always the one just posted.
     */
    private final ShadowNotificationManager notices = shadowOf(manager);

    /**
     * Declared to throw because Java requires a constructor to declare the checked exceptions its
     * field initializers can throw, such as those from new AppDriver().
     */
    public PushDispatchTest() throws Exception {
    }

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed.
        driver.stop();
    }

    @Test
    public void eachNotificationTypeOpensItsScreen() throws Exception {
        // Two users: friend's cust key becomes the link of the profile and leader types, and me
        // posts the feed whose id the feed types link to.
        BPLogin friend = driver.storedUser();
        BPLogin me = driver.storedUser();
        int feed = driver.call("method=SavePaper&token=" + me.mToken + "&PaperContent=" + "밤에 읽은 시집")
                .getAsJsonObject("Feed").get("FeedId").getAsInt();
        driver.call("method=SettingSet&token=" + me.mToken + "&StepsGoal=5000"); // reward pushes come to users who started the reward
        int user = Integer.parseInt(friend.user.szCustKey);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both arrays are indexed by NotiType, so index 0 is unused. A null screen means the tap
        // must leave the top fragment's class as it was: types 8, 9 and 12.
        Class<?>[] screens = {null, FeedDetailFragment.class, FeedDetailFragment.class, FeedDetailFragment.class, BookDetailFragment.class,
                FriendListFragment.class, UserProfileFragment.class, FeedDetailFragment.class, null, null, LeaderSummaryFragment.class,
                StampDetailFragment.class, null, TodayFragment.class, RewardDailyFragment.class, RewardDailyFragment.class, RewardSettingFragment.class};
        // The link sent with each type: the new feed's id for types 1 to 3 and 7, item 1002 for
        // type 4, the friend's cust key for types 6 and 10, 1 for type 11, and 0 elsewhere.
        int[] links = {0, feed, feed, feed, 1002, 0, user, feed, 0, 0, user, 1, 0, 0, 0, 0, 0};

        for (int type = 1; type <= 16; type++) {
            // Taken before the tap, so a null-screen type is checked against whatever the previous
            // type left on top. For example, type 8 follows type 7 and so expects
            // FeedDetailFragment to still be there.
            Class<?> before = top(main.get()).getClass();
            tap(main, type, links[type]);
            Class<?> expected = screens[type] == null ? before : screens[type];
            // Polls for up to 5000 ms; the message names the type that failed.
            assertTrue("type " + type, AppDriver.waitFor(() -> expected.isInstance(top(main.get())), 5000));
        }
    }

    @Test
    public void refreshedTokenIsRegisteredWithTheServer() throws Exception {
        BPLogin me = driver.storedUser();
        driver.launch(null);
        // The token has to be in firebase-iid's store before the refresh service runs, because
        // nothing in this environment fetches one.
        fcmHandsTheToken("fcm-device-7");

        // Creates the refresh service with the TOKEN_REFRESH intent and starts it with flags 0 and
        // start id 1.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);
        // The upload may finish after startCommand returns, so the server's copy is polled rather
        // than read once.
        assertTrue(AppDriver.waitFor(() -> "fcm-device-7".equals(heldToken(me.user.szCustKey)), 5000));
    }

    @Test
    public void messageWithABadIdShowsNoNotification() {
        driver.storedUser();
        // The BlogNotiId "x1" is not a number and no NotiLinkId is sent; the expected outcome is
        // no notification at all.
        service.onMessageReceived(new RemoteMessage.Builder("bookple@fcm.example").addData("BlogNotiId", "x1")
                .addData("NotiType", "7").addData("alert", "새 댓글").build());
        // Success here is an absence, which waitFor cannot detect, so the test waits a fixed
        // second before counting.
        AppDriver.settle(1000);
        assertEquals(0, notices.size());
    }

    @Test
    public void startLoadsTheBranchAndBrowseLists() {
        driver.storedUser();
        driver.launch(null); // MainActivity starts InitialProcessService, which runs as on a device
        // The list is stored by background work, so the test polls until it is not empty.
        assertTrue(AppDriver.waitFor(() -> !ShareData.getStoredMallInfo(driver.app).isEmpty(), 5000));
        BPMallInfo mall = ShareData.getStoredMallInfo(driver.app).get(0);
        assertEquals("국내도서", mall.getName());
        assertEquals("소설", mall.marryBrowseList.get(0).getName());
    }

    @Test
    public void networkAlertBarFollowsTheConnection() {
        driver.storedUser();
        Activity main = driver.launch(null);
        View bar = main.findViewById(R.id.main_NetworkAlertBar);
        ConnectivityManager connectivity = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(connectivity);
        // Kept so the connected state can be put back later.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        assertEquals(View.GONE, bar.getVisibility());

        // No active network, which the app reads as offline.
        net.setActiveNetworkInfo(null);
        connectivityChanged(main);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(bar, main.getString(R.string.network_NoInternet)), 3000));
        // If the connection returned while the slide-in was still running, the hide might be
        // overtaken, so the test waits first.
        AppDriver.settle(1500); // the bar's slide-in runs out first
        net.setActiveNetworkInfo(up);
        connectivityChanged(main);
        // Accepts any state but VISIBLE, so a bar hidden as either GONE or INVISIBLE passes.
        assertTrue(AppDriver.waitFor(() -> bar.getVisibility() != View.VISIBLE, 3000));
    }

    /** Posts a message of the type, then taps its notification as the open main screen receives it. */
    private void tap(ActivityController<MainActivity> main, int type, int link) {
        // Clears earlier notifications so that only this message's notification is at index 0.
        manager.cancelAll();
        // Each type gets its own BlogNotiId: 500 + type, for example 503 for type 3.
        service.onMessageReceived(new RemoteMessage.Builder("bookple@fcm.example").addData("BlogNotiId", String.valueOf(500 + type))
                .addData("NotiType", String.valueOf(type)).addData("NotiLinkId", String.valueOf(link)).addData("title", "북플")
                .addData("alert", "알림 " + type).build());
        assertTrue(AppDriver.waitFor(() -> notices.size() > 0, 5000));
        // The intent that the notification's PendingIntent would start when tapped.
        Intent tapped = shadowOf(notices.getAllNotifications().get(0).contentIntent).getSavedIntent();
        // An intent reaches a running activity only through onNewIntent between pause and resume,
        // so the controller replays that order.
        main.pause().newIntent(tapped).resume();
    }

    /**
     * FCM hands the device its token (Google Play services fetch it on a device): firebase-iid keeps it in the
     * preferences of its store, which it makes once per process (so with the first test's context).
     */
    private void fcmHandsTheToken(String token) throws ReflectiveOperationException {
        // Makes the library create its store, so the static field scanned below holds an instance.
        FirebaseInstanceId.getInstance();
        // For each static field of FirebaseInstanceId, it looks through the declared fields of
        // that field's type for the SharedPreferences. The entry is keyed by the default sender
        // id, and its JSON value holds the token, an app version and the current time. commit()
        // writes it synchronously, so the entry is there before the service runs.
        for (Field store : FirebaseInstanceId.class.getDeclaredFields()) {
            for (Field prefs : store.getType().getDeclaredFields()) {
                if (Modifier.isStatic(store.getModifiers()) && prefs.getType() == SharedPreferences.class) {
                    store.setAccessible(true);
                    prefs.setAccessible(true);
                    ((SharedPreferences) prefs.get(store.get(null))).edit().putString("|T|" + driver.app.getString(R.string.gcm_defaultSenderId)
                            + "|*", "{\"token\":\"" + token + "\",\"appVersion\":\"1\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
                }
            }
        }
    }

    /** The device token the server holds for the user (the stand-in keeps it with the user's settings; no API call reads it back). */
    private Object heldToken(String custKey) {
        try {
            // Follows driver.server, then api, then users (keyed by the numeric cust key), then
            // the user's set map, then its AppToken entry.
            Object api = field(driver.server, "api");
            Object user = ((Map<?, ?>) field(api, "users")).get(Integer.parseInt(custKey));
            return ((Map<?, ?>) field(user, "set")).get("AppToken");
        } catch (ReflectiveOperationException e) {
            // Turns reflective failures into an unchecked AssertionError, so the method can be
            // used inside the waitFor lambda.
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField only searches the runtime class itself, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The system's broadcast to the receivers registered for it, with the activity that registered them as context, as on a device. */
    private void connectivityChanged(Activity main) {
        // Calls onReceive directly on each receiver registered for CONNECTIVITY_ACTION, passing
        // the activity as context.
        for (ShadowApplication.Wrapper w : shadowOf(driver.app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                w.broadcastReceiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    private static Fragment top(MainActivity main) {
        // The fragment in the main content frame, which the tests treat as the screen on top.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe);
    }
}
