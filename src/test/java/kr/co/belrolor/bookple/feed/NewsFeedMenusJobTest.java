package kr.co.belrolor.bookple.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** The news feed pages on scrolling, and its row menus change the server's state and the list. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedMenusJobTest {
    private final AppDriver driver = new AppDriver();

    public NewsFeedMenusJobTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderPagesByTheServersKey() throws Exception {
        BPLogin me = driver.storedUser();
        for (int i = 1; i <= 32; i++) {
            paper(me, "글 " + i);
        }
        MainActivity main = (MainActivity) driver.launch(null);
        ListView list = main.findViewById(R.id.newsFeed_listview_newsFeed);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getCount() == 31, 8000)); // a page of 30 and the footer
        AppDriver.settle(1000);
        assertEquals(31, list.getCount()); // nothing more until the user scrolls
        assertEquals(View.VISIBLE, main.findViewById(R.id.newsfeedFooter_progressbar).getVisibility());

        scrollToEnd(list);
        assertTrue(AppDriver.waitFor(() -> list.getCount() == 33, 8000)); // the two older feeds after the server's bottom key
        assertEquals(serverFeedIds(me), shownFeedIds(list));

        scrollToEnd(list); // no older feeds: the footer shows its end buttons
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.newsfeedFooter_moreLayout).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, main.findViewById(R.id.newsfeedFooter_progressbar).getVisibility());
        assertEquals(33, list.getCount());
    }

    @Test
    public void rowMenusChangeTheSecretLevelDeleteOwnFeedAndHideAFriendsFeed() throws Exception {
        BPLogin friend = driver.storedUser(), me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + friend.user.szCustKey);
        paper(friend, "친구의 글");
        paper(me, "내 글");
        MainActivity main = (MainActivity) driver.launch(null);
        ListView list = main.findViewById(R.id.newsFeed_listview_newsFeed);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getCount() == 3 && list.getChildCount() > 0, 8000));

        rowMenu(list, 0, 1); // own feed: friends only
        assertTrue(AppDriver.waitFor(() -> newsFeed(me).get(0).getAsJsonObject().get("SecretLevel").getAsInt() == 2, 5000));
        assertTrue(AppDriver.waitFor(() -> ((Feed) list.getItemAtPosition(0)).getSecretLevel() == 2, 5000));
        assertEquals(R.drawable.icon_view_friend, shadowOf(list.getChildAt(0).findViewById(R.id.TempleteFeed_templeteUserRating)
                .findViewById(R.id.TempleteReplyUserInfo_ImageView_secret).getBackground()).getCreatedFromResId());

        rowMenu(list, 0, 4); // own feed: delete, then confirm
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(AppDriver.waitFor(() -> list.getCount() == 2, 5000));
        assertEquals(0, driver.call("method=myfeedlist&token=" + me.mToken + "&custkey=" + me.user.szCustKey).getAsJsonArray("FeedList").size());
        assertTrue(AppDriver.waitFor(() -> FeedJobsTest.shows(list.getChildAt(0), "친구의 글"), 5000));

        rowMenu(list, 0, 0); // a friend's feed: hide, then confirm
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(AppDriver.waitFor(() -> list.getCount() == 1, 5000)); // only the footer
        assertEquals(0, newsFeed(me).size());
        assertEquals(1, driver.call("method=myfeedlist&token=" + friend.mToken + "&custkey=" + friend.user.szCustKey).getAsJsonArray("FeedList").size());
    }

    /**
     * Drags the list up, a screen at a time as a finger does, until its last row shows. The looper waits till the end:
     * Robolectric's window is not in touch mode, so a layout pass between drags would bring the list back to its selected first row.
     */
    private static void scrollToEnd(ListView list) {
        for (int i = 0; i < 2000 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
    }

    /** Taps the edit button of the row on screen at index and picks a row of the menu it drops down, away from its word. */
    private static void rowMenu(ListView list, int index, int item) {
        AppDriver.tap(list.getChildAt(index).findViewById(R.id.TempleteFeed_templeteUserRating).findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialogVeticalList_listview);
        assertTrue(AppDriver.waitFor(() -> items.getChildCount() > item, 3000));
        View row = items.getChildAt(item);
        AppDriver.tapAt(row, row.getWidth() - 10); // near its right end: the whole row takes the tap
        AppDriver.settle(500);
    }

    private JsonArray newsFeed(BPLogin user) {
        try {
            return driver.call("method=NewsFeedList&ViewRowCount=100&token=" + user.mToken).getAsJsonArray("FeedList");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<String> serverFeedIds(BPLogin user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement f : newsFeed(user)) {
            ids.add(f.getAsJsonObject().get("FeedId").getAsString());
        }
        return ids;
    }

    private static List<String> shownFeedIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Feed) {
                ids.add(((Feed) list.getItemAtPosition(i)).getFeedId());
            }
        }
        return ids;
    }

    private void paper(BPLogin user, String text) throws Exception {
        driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperItemId=1005&token=" + user.mToken
                + "&PaperContent=" + java.net.URLEncoder.encode(text, "UTF-8"));
    }
}
