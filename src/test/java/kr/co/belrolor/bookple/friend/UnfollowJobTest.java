/*
 * Cancels a follow from the following tab of the friend list opened from the side menu, once with
 * a network and once without. Each test makes me follow other with a FriendRequest call, opens the
 * tab with openFollowingTab and taps the first row's button. The test with a network then checks
 * the list, the toast, the tab's count and both users' server records. The test without one checks
 * the error toast, that the row stays and that the server still lists the following.
 */
package kr.co.belrolor.bookple.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;

/** Unfollowing from the friend list reached by the side menu, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UnfollowJobTest {
    private final AppDriver driver = new AppDriver();

    public UnfollowJobTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void cancelInTheFollowingTabDropsTheUserFromTheListTheCountAndTheServer() throws Exception {
        BPLogin other = driver.storedUser(), me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + other.user.szCustKey);
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_friendList);
        ListView list = openFollowingTab(main);

        AppDriver.tap(list.getChildAt(0).findViewById(R.id.friendListviewRowSection_ButtonStroke1)); // cancel
        assertTrue(AppDriver.waitFor(() -> list.getCount() == 1, 8000)); // only the footer
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppDriver.shows(ShadowToast.getLatestToast().getView(), other.user.szNickName + " 님과의 친구 맺기를 취소했습니다."), 3000));
        View tabs = main.findViewById(R.id.ListviewWithTabFriend_CustomRadioGroupTextLine);
        // The tab label carries the following count and must drop to 0 as well as the row.
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(tabs, main.getString(R.string.tab_friend_following) + " (0)"), 5000));
        // Checks both sides on the server: my followings list is empty, and other's follower count
        // is back to 0.
        assertEquals(0, driver.call("method=FollowingList&token=" + me.mToken + "&custkey=" + me.user.szCustKey).getAsJsonArray("FriendList").size());
        assertEquals(0, driver.call("method=FriendCounting&token=" + other.mToken + "&custkey=" + other.user.szCustKey).get("FollowerCount").getAsInt());
    }

    @Test
    public void cancelWithoutANetworkSaysSoAndKeepsTheFollowing() throws Exception {
        BPLogin other = driver.storedUser(), me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + other.user.szCustKey);
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_friendList);
        ListView list = openFollowingTab(main);

        // With no active network info the app sees itself offline, so the cancel must stop before
        // it reaches the server.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.friendListviewRowSection_ButtonStroke1));
        // There is no condition to wait for in the offline case, so the app is given a fixed time
        // to answer before the checks.
        AppDriver.settle(2000);

        assertEquals(main.getString(R.string.network_error), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // 2 is the followed user's row and the footer, so the row was not removed.
        assertEquals(2, list.getCount());
        assertEquals(1, driver.call("method=FollowingList&token=" + me.mToken + "&custkey=" + me.user.szCustKey).getAsJsonArray("FriendList").size());
    }

    /** Waits for the friend list opened from the side menu, taps its following tab and waits for the one followed user's row. */
    private static ListView openFollowingTab(MainActivity main) {
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.ListviewWithTabFriend_CustomRadioGroupTextLine) != null, 8000));
        CustomRadioGroupTextLine tabs = main.findViewById(R.id.ListviewWithTabFriend_CustomRadioGroupTextLine);
        // Index 1 of the tab strip's check boxes is the following tab.
        AppDriver.tap(tabs.radioGroup.checkBoxes.get(1));
        ListView list = main.findViewById(R.id.ListviewWithTabFriend_listview);
        // Count 2 is the single followed user plus the footer. getChildCount() > 0 makes sure the
        // row's view is laid out, so the caller's getChildAt(0) is not null.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getCount() == 2 && list.getChildCount() > 0, 8000));
        return list;
    }
}
