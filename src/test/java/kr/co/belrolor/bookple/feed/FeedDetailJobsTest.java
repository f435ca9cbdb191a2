package kr.co.belrolor.bookple.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** Jobs 16-19: the topic and "on this day" feeds, a feed's detail, who liked it, a book's posts; against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailJobsTest {
    private final AppDriver driver = new AppDriver();

    public FeedDetailJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void topicFeedFromTheSideMenuPutsTheMostLikedPostFirst() throws Exception {
        BPLogin writer = driver.storedUser();
        int older = paper(writer, "먼저 쓴 글, 좋아요 받음");
        paper(writer, "나중에 쓴 글");
        BPLogin me = driver.storedUser();
        driver.call("method=PaperLike&LikeType=1&token=" + me.mToken + "&PaperId=" + older);

        MainActivity main = (MainActivity) driver.launch(null);
        ListAdapter rows = menuScreen(main, R.id.sidemenu_layout_feedtopic, 2);

        ListView list = main.findViewById(R.id.feed_listview);
        assertTrue(AppDriver.shows(rows.getView(0, null, list), "먼저 쓴 글, 좋아요 받음"));
    }

    @Test
    public void onThisDayFeedListsOnlyLastYearsPostOfToday() throws Exception {
        BPLogin me = driver.storedUser();
        int old = paper(me, "작년 오늘 쓴 글");
        paper(me, "오늘 쓴 글");
        backdateOneYear(old);

        MainActivity main = (MainActivity) driver.launch(null);
        ListAdapter rows = menuScreen(main, R.id.sidemenu_LinearLayout_oldTodayFeed, 1);

        assertTrue(AppDriver.shows(rows.getView(0, null, main.findViewById(R.id.feed_listview)), "작년 오늘 쓴 글"));
        assertEquals(View.GONE, main.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void likeCountOnAFeedRowListsWhoLikedThePaper() throws Exception {
        BPLogin friend = driver.storedUser(), stranger = driver.storedUser(), me = driver.storedUser();
        befriend(me, friend);
        int paper = paper(me, "좋아요를 받은 글");
        for (BPLogin u : new BPLogin[] {friend, stranger}) {
            driver.call("method=PaperLike&LikeType=1&token=" + u.mToken + "&PaperId=" + paper);
        }

        MainActivity main = (MainActivity) driver.launch(null);
        ListView feed = main.findViewById(R.id.newsFeed_listview_newsFeed);
        assertTrue(AppDriver.waitFor(() -> feed.getChildCount() > 0 && AppDriver.shows(feed.getChildAt(0), "2"), 8000));
        feed.getChildAt(0).findViewById(R.id.templeteFeedButtons_TempleteImageAndText_likeCount).performClick();

        assertTrue(AppDriver.waitFor(() -> {
            ListView l = main.findViewById(R.id.listWithTab_listview);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2;
        }, 8000));
        ListView likers = main.findViewById(R.id.listWithTab_listview);
        View tabs = main.findViewById(R.id.listWithTab_CustRadioGroupTextLine);
        assertTrue(AppDriver.shows(likers.getAdapter().getView(0, null, likers), friend.user.szNickName));
        assertTrue(AppDriver.shows(likers.getAdapter().getView(1, null, likers), stranger.user.szNickName));
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(tabs, main.getString(R.string.tab_friend_members) + "(1)"), 5000));
    }

    @Test
    public void bookFeedOfFriendsListsOnlyFriendsPostsAboutTheBook() throws Exception {
        BPLogin friend = driver.storedUser(), me = driver.storedUser();
        befriend(me, friend);
        paper(friend, "친구가 이 책에 쓴 글");
        driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperItemId=1002&PaperContent=other&token=" + friend.mToken);
        paper(me, "내가 이 책에 쓴 글");

        MainActivity main = (MainActivity) driver.launch(null);
        main.showItemFriendFeed(true, 1005);
        AppDriver.settle(500);
        View screen = main.getSupportFragmentManager().findFragmentByTag(ItemFriendFeedFragment.logTag).getView();
        ListView list = screen.findViewById(R.id.newsFeed_listview_newsFeed);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && AppDriver.shows(list, "친구가 이 책에 쓴 글"), 8000));
        assertEquals(2, list.getAdapter().getCount()); // the friend's post and the paging footer
    }

    private void befriend(BPLogin a, BPLogin b) throws Exception {
        driver.call("method=FriendRequest&token=" + a.mToken + "&custkey=" + b.user.szCustKey);
        driver.call("method=FriendRequest&token=" + b.mToken + "&custkey=" + a.user.szCustKey);
    }

    /** Opens the side menu, taps a row and waits for the feed list it opens to hold count rows. */
    private static ListAdapter menuScreen(MainActivity main, int row, int count) {
        main.findViewById(R.id.main_menu_imgbtn).performClick();
        main.findViewById(row).performClick();
        assertTrue(AppDriver.waitFor(() -> {
            ListView l = main.findViewById(R.id.feed_listview);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count;
        }, 8000));
        return ((ListView) main.findViewById(R.id.feed_listview)).getAdapter();
    }

    /** Posts a note as the user from another device; returns its paper id. */
    private int paper(BPLogin user, String text) throws Exception {
        return driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperItemId=1005&token=" + user.mToken
                + "&PaperContent=" + java.net.URLEncoder.encode(text, "UTF-8")).get("PaperId").getAsInt();
    }

    /** The server can't be asked to date a post back, so the test moves the stored feed's time a year back. */
    private void backdateOneYear(int paperId) throws Exception {
        Object api = field(driver.server, "api");
        for (Object feed : ((Map<?, ?>) field(api, "feeds")).values()) {
            if ((int) field(feed, "paper") == paperId) {
                Field time = feed.getClass().getDeclaredField("time");
                time.setAccessible(true);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time.getLong(feed));
                c.add(Calendar.YEAR, -1);
                time.setLong(feed, c.getTimeInMillis());
            }
        }
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
