/*
 * Exercises MainActivity with a stored user: the side-menu button and its notification badge,
 * moving between screens through the side menu, the offline bar with its settings and refresh
 * actions, and opening the side menu by a drag from the header's left edge. Each test makes users
 * through driver.storedUser, launches the app with a null intent to reach MainActivity, and drives
 * it through real taps and touch events. Asynchronous steps are covered by AppDriver.settle pauses
 * and AppDriver.waitFor polls. Server state comes from driver.call queries, and the driver is
 * stopped after each test.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.bookdetail.ItemSearchFragment;
import kr.co.belrolor.bookple.feed.NewsFeedFragment;

/** The main shell with a stored login user, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for every test, so each test has its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * The driver is built in a field initializer that runs inside this constructor, so a checked
     * exception from it must be declared here.
     */
    public MainActivityTest() throws Exception {
    }

    /**
     * Runs after every test, even a failed one, so the driver is always stopped.
     */
    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void sideMenuShowsTheServersNewNotificationCount() throws Exception {
        BPLogin friend = driver.storedUser();
        // The test treats the second stored user as the one the app opens with, so the request
        // from the first one is a new notification for it.
        BPLogin me = driver.storedUser();
        // The friend request is addressed by the receiver's customer key, and it is the one new
        // notification counted below.
        driver.call("method=FriendRequest&token=" + friend.mToken + "&custkey=" + me.user.szCustKey);

        MainActivity main = (MainActivity) driver.launch(null);
        View menu = main.findViewById(R.id.main_menu_imgbtn);
        assertTrue(menu.isShown() && menu.getWidth() > 0 && menu.getHeight() > 0); // a button a finger can find and tap
        View logo = main.findViewById(R.id.activityMain_View_BookPleIconBox);
        assertTrue(logo.isShown() && logo.getWidth() > 0 && logo.getHeight() > 0); // the app's mark beside it
        AppDriver.tap(menu);
        TextView badge = main.findViewById(R.id.sidemenu_TextView_notice);
        // The poll gives the badge time to appear after the server answers; the two assertions
        // below then check it.
        AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000);

        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the server's count, one request.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void menuOpensTheSideMenuAfterTheSearchScreen() {
        // Only a stored user is needed, so the launch opens MainActivity.
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        View menu = main.findViewById(R.id.main_menu_imgbtn);
        AppDriver.tap(menu);
        // Each pause lets the side menu's slide or the fragment change finish before the next view
        // is looked up.
        AppDriver.settle(500);
        assertTrue(AppDriver.shows(main.findViewById(R.id.sidemenu_Button_topSearch), "Search books")); // each row names the screen it opens
        AppDriver.tap(main.findViewById(R.id.sidemenu_Button_topSearch));
        AppDriver.settle(500);
        // The side menu's search row puts ItemSearchFragment into the main body frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe) instanceof ItemSearchFragment);
        AppDriver.tap(menu);
        AppDriver.settle(500);
        assertTrue(AppDriver.shows(main.findViewById(R.id.sidemenu_layout_myfeed), "News feed"));
        AppDriver.tap(main.findViewById(R.id.sidemenu_layout_myfeed));
        AppDriver.settle(500);
        // The news-feed row brings NewsFeedFragment back into the body frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe) instanceof NewsFeedFragment);

        AppDriver.tap(menu); // on the news feed, Menu opens the side menu again (it went back before)
        AppDriver.settle(500);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        // Menu on the news feed must not finish the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineBarsSettingsOpensTheWirelessSettingsAndItsRefreshChecksTheConnectionAgain() throws Exception {
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored for the refresh check.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clearing the network info sends no broadcast by itself, so the test delivers
        // CONNECTIVITY_ACTION by hand to each receiver registered for it.
        for (ShadowApplication.Wrapper w : shadowOf(driver.app).getRegisteredReceivers()) { // the connection drops
            if (w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                w.broadcastReceiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        View bar = main.findViewById(R.id.main_NetworkAlertBar);
        // The offline bar shows the no-internet text once the receiver has handled the broadcast.
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(bar, main.getString(R.string.network_NoInternet)), 3000));
        AppDriver.settle(1500); // the bar's slide-in runs out first

        AppDriver.tap(AppDriver.text(bar, main.getString(R.string.network_setting)::equals));
        // Settings starts the system's wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // AppDriver.text finds the view in the bar whose text equals the refresh label.
        View refresh = AppDriver.text(bar, main.getString(R.string.network_refresh)::equals);
        AppDriver.tap(refresh); // still offline: the bar stays
        AppDriver.settle(1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(up);
        AppDriver.tap(refresh);
        // Once a network is active again, refresh hides the bar.
        assertTrue(AppDriver.waitFor(() -> bar.getVisibility() != View.VISIBLE, 3000));
    }

    @Test
    public void dragFromTheHeadersLeftEdgeOpensTheSideMenuInTheWidthItShows() {
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        AppDriver.settle(500);
        View logo = main.findViewById(R.id.activityMain_View_BookPleIconBox);
        int[] at = new int[2];
        logo.getLocationInWindow(at);
        // y is the vertical middle of the logo box, in window coordinates.
        float y = at[1] + logo.getHeight() / 2f; // the header's bare edge, left of the app's mark: no control takes the touch
        View root = main.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The drag starts 2 px from the window's left edge.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each 50 px further right: x runs 52, 102, ... up to 502.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 2 + i * 50, y, 0));
        }
        // The finger lifts at x 502, 250 ms after it went down.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 502, y, 0));
        AppDriver.settle(500);
        assertTrue(main.getSlidingMenu().isMenuShowing());

        View row = main.findViewById(R.id.sidemenu_layout_myfeed); // a full-width row ends where the content's strip begins
        row.getLocationInWindow(at);
        // The strip is the sliding menu's width minus the offset left for the content. A menu 480
        // px wide with a 60 px offset ends its rows at x 420.
        int strip = main.getSlidingMenu().getWidth() - main.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
        // The row's right edge in the window lands exactly on the strip's start.
        assertEquals(strip, at[0] + row.getWidth());
    }
}
