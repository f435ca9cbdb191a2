/*
 * Seeds a server with users and follow requests through driver.call, then drives the main
 * activity's notification and friend-list screens and checks both the widgets and the server's own
 * replies. In every test the last stored user is the one the requests target and the one whose
 * screens are checked. The helpers rows and list poll views that appear only after loading, and
 * newCount asks the server for the unread count through the app's BPNotiManager, blocking in
 * waitFor until the Handler has a reply. stop shuts the driver down after each test.
 */
package kr.co.belrolor.bookple.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.NewCountResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.BPMessageManager.BPNotiManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.fragment.Other.NotificationFragment;

/** Notifications and the friend list in the main shell, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver, which stop()
     * shuts down afterwards.
     */
    private final AppDriver driver = new AppDriver();

    public SocialJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void tappingANotificationReadsItAndOpensItsTarget() throws Exception {
        // friend's token and my custkey make friend follow me, which is what produces my
        // notification; the middle stored user takes no part.
        BPLogin friend = driver.storedUser();
        driver.storedUser();
        BPLogin me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + friend.mToken + "&custkey=" + me.user.szCustKey);

        MainActivity main = driver.fromSideMenu(R.id.sidemenu_Button_notice);
        NotificationFragment notis = (NotificationFragment) main.getSupportFragmentManager().findFragmentByTag(NotificationFragment.TAG);
        // The getView() check must come first, because list() dereferences the fragment's view and
        // would throw before it exists.
        assertTrue(AppDriver.waitFor(() -> notis.getView() != null && list(notis).getChildCount() == 1, 8000));
        RecyclerView list = list(notis);
        TextView msg = list.getChildAt(0).findViewById(R.id.fragmentNotiItem_TextView_msg);
        assertEquals(main.getColor(R.color.bp_color_4), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor()); // the row shows it unread
        assertTrue(msg.getText().toString().startsWith(friend.user.szNickName));
        // One unread before the tap and zero after it show that the tap both marks the
        // notification read and opens the friend list.
        assertEquals(1, newCount());

        AppDriver.tap(list.getChildAt(0));
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FriendListFragment.FRIENDS_TAG) != null, 8000));
        assertEquals(0, newCount());
    }

    @Test
    public void followingAFollowerFromTheListAddsThemToTheServersFollowings() throws Exception {
        BPLogin follower = driver.storedUser();
        BPLogin me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + follower.mToken + "&custkey=" + me.user.szCustKey);

        MainActivity main = (MainActivity) driver.launch(null);
        // The second argument picks the list to open; with 2 it is the followers list that the
        // follower's row shows up in.
        main.showFriendList(null, 2);
        assertTrue(AppDriver.waitFor(() -> rows(main) != null && rows(main).getCount() == 2, 8000)); // the follower and the footer
        ListView list = main.findViewById(R.id.ListviewWithTabFriend_listview);
        // The first row's button follows this follower back. Its row then leaves the followers
        // list, leaving only the footer (count 1).
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.friendListviewRowSection_ButtonStroke1));

        AtomicReference<Message> reply = new AtomicReference<>();
        assertTrue(AppDriver.waitFor(() -> rows(main).getCount() == 1, 8000));
        // Reads my followings from the server with the app's own manager, page 1. Message.obtain
        // copies the reply, because the looper recycles the original once handleMessage returns.
        new BPFriendManager(driver.app).getMyFollowingList(me.user.szCustKey, 1, new Handler() {
            @Override
            public void handleMessage(Message m) {
                reply.set(Message.obtain(m));
            }
        });
        assertTrue(AppDriver.waitFor(() -> reply.get() != null, 5000));
        List<Friend> followings = ((FriendListResponse) reply.get().obj).getFriendList();
        assertEquals(1, followings.size());
        assertEquals(follower.user.szCustKey, followings.get(0).getBlog().getCustKey());
    }

    @Test
    public void followersPastTheFirstPageAreAddedBelowIt() throws Exception {
        List<BPLogin> followers = new ArrayList<>();
        for (int i = 0; i < 51; i++) { // one more than a page of fifty
            followers.add(driver.storedUser());
        }
        BPLogin me = driver.storedUser();
        for (BPLogin follower : followers) {
            driver.call("method=FriendRequest&token=" + follower.mToken + "&custkey=" + me.user.szCustKey);
        }

        MainActivity main = (MainActivity) driver.launch(null);
        main.showFriendList(null, 2);
        // The first page holds fifty of the fifty-one followers, and the footer row brings the
        // adapter to 51.
        assertTrue(AppDriver.waitFor(() -> rows(main) != null && rows(main).getCount() == 51, 8000)); // fifty and the footer
        ListView list = main.findViewById(R.id.ListviewWithTabFriend_listview);
        list.setSelection(50); // scrolled to the end: the next page comes
        // 51 followers plus the footer give 52, so the second page is appended below the first
        // rather than replacing it.
        assertTrue(AppDriver.waitFor(() -> rows(main).getCount() == 52, 8000)); // all fifty-one and the footer
    }

    @Test
    public void findFriendsUnderTheFriendListSaysWhatItDoesAndOpensFindFriends() {
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        // Tab 0, the tab under which the find-friends button is checked.
        main.showFriendList(null, 0);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.ListviewWithTabFriend_ButtonStroke_findFriends) != null, 8000));
        View find = main.findViewById(R.id.ListviewWithTabFriend_ButtonStroke_findFriends);
        assertTrue(AppDriver.shows(find, "Find friends"));
        AppDriver.tap(find);
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FriendInviteFragment2.fragmentName) != null, 5000));
    }

    /**
     * Returns null until the list view is inflated, which is why the waitFor conditions test for
     * null before calling getCount.
     */
    private static ListAdapter rows(MainActivity main) {
        ListView list = main.findViewById(R.id.ListviewWithTabFriend_listview);
        return list == null ? null : list.getAdapter();
    }

    /**
     * Precondition: the fragment has a view; otherwise getView() is null and this throws.
     */
    private static RecyclerView list(NotificationFragment notis) {
        return notis.getView().findViewById(R.id.fragmentNoti_listView_notilist);
    }

    /**
     * Blocks until the server's unread-notification count arrives, so the number reflects the
     * server's state at that moment and not the screen's.
     */
    private int newCount() {
        AtomicReference<Message> reply = new AtomicReference<>();
        new BPNotiManager(driver.app).getNewNotiCount(new Handler() {
            @Override
            public void handleMessage(Message m) {
                reply.set(Message.obtain(m));
            }
        });
        assertTrue(AppDriver.waitFor(() -> reply.get() != null, 5000));
        return ((NewCountResponse) reply.get().obj).getNewCount();
    }
}
