/*
 * Runs the app's feed screens end to end under Robolectric against a test server reached through
 * `AppDriver`. Each test first seeds the server with `driver.call` query strings (users, papers,
 * comments, likes, friend requests). It then launches MainActivity, drives it with taps, key
 * events and timed waits, and checks both what the screen shows and what the server reports when
 * asked again. The helpers fall into a few kinds: finders that return a view or null so they can
 * sit inside `waitFor` conditions, pickers for the dialogs a tap drops down, and wrappers that
 * turn server errors into AssertionError. Reflection reaches into the server's stored feeds where
 * no API call can change a post's date.
 */
package kr.co.belrolor.bookple.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.bookdetail.BookDetailFragment;
import kr.co.belrolor.bookple.fragment.Other.ImageViewFragment;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxBase;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewLarge;

/** The topic and "on this day" feeds (its Share, the note form's share mode), a feed's detail (from a notification too), who liked it, a book's posts; against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailJobsTest {
    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own driver and
     * server state; `stop` ends it after the test.
     */
    private final AppDriver driver = new AppDriver();

    public FeedDetailJobsTest() throws Exception {
    }

    @After
    public void stop() {
        // Ends what the driver started for this test so the next test begins from nothing.
        driver.stop();
    }

    @Test
    public void topicFeedFromTheSideMenuPutsTheMostLikedPostFirst() throws Exception {
        // The writer posts twice and only the earlier post gets a like, so the topic feed can show
        // it first only by ordering on likes, not on time.
        BPLogin writer = driver.storedUser();
        int older = paper(writer, "먼저 쓴 글, 좋아요 받음");
        paper(writer, "나중에 쓴 글");
        BPLogin me = driver.storedUser();
        driver.call("method=PaperLike&LikeType=1&token=" + me.mToken + "&PaperId=" + older);

        MainActivity main = (MainActivity) driver.launch(null);
        // Waits until the topic list holds exactly the two posts, then hands back its adapter.
        ListAdapter rows = menuScreen(main, R.id.sidemenu_layout_feedtopic, 2);

        ListView list = main.findViewById(R.id.feed_listview);
        // Row 0 is built straight from the adapter, so the check does not depend on what is laid
        // out on screen.
        assertTrue(AppDriver.shows(rows.getView(0, null, list), "먼저 쓴 글, 좋아요 받음"));
        assertEquals(View.GONE, main.findViewById(android.R.id.empty).getVisibility()); // the "on this day" message is not the topics'
    }

    @Test
    public void onThisDayFeedListsOnlyLastYearsPostOfToday() throws Exception {
        BPLogin me = driver.storedUser();
        int old = paper(me, "작년 오늘 쓴 글");
        paper(me, "오늘 쓴 글");
        // Moving only the first post back a year leaves exactly one post dated this day last year,
        // which is why the menu screen below waits for a single row.
        backdateOneYear(old);

        MainActivity main = (MainActivity) driver.launch(null);
        ListAdapter rows = menuScreen(main, R.id.sidemenu_LinearLayout_oldTodayFeed, 1);

        View row = rows.getView(0, null, main.findViewById(R.id.feed_listview));
        assertTrue(AppDriver.shows(row, "작년 오늘 쓴 글"));
        // The years-ago count is joined in front of the string resource, so a post one year old
        // shows "1" followed by that title.
        assertTrue(AppDriver.shows(row, "1" + main.getString(R.string.feed_onThisDay_title))); // a year ago
        assertEquals(View.GONE, main.findViewById(android.R.id.empty).getVisibility());

        // its Share opens the note form in share mode; the new post's row shows the original, not that it was deleted
        ListView list = main.findViewById(R.id.feed_listview);
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.newsFeedItem_onThisDay_shareBtn));
        // The Share tap starts the note form activity; `follow` returns it so the test can fill it
        // in.
        Activity form = driver.follow(main);
        AppDriver.tap(form.findViewById(R.id.activityNote_button_viewInfoOK)); // the first visit's guide
        ((EditText) form.findViewById(R.id.activityNoteForm_EditText_content)).setText("같이 읽어요");
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_Button_done));
        // Posting finishes the form; waiting for that, up to 8000 ms, makes sure the save went
        // through before the news feed is reopened.
        assertTrue(AppDriver.waitFor(form::isFinishing, 8000));
        // Launched again so the news feed loads and shows the new shared post.
        ListView news = ((MainActivity) driver.launch(null)).findViewById(R.id.newsFeed_listview_newsFeed);
        assertTrue(AppDriver.waitFor(() -> news.getChildCount() > 0 && AppDriver.shows(news.getChildAt(0), "같이 읽어요"), 8000));
        View shared = news.getChildAt(0).findViewById(R.id.newsFeedItem_view_share);
        assertTrue(AppDriver.shows(shared, "작년 오늘 쓴 글") && AppDriver.shows(shared, me.user.szNickName));
        // The share block's feed number view stays hidden, which this row shows when the shared
        // original is intact.
        assertFalse(shared.findViewById(R.id.TempleteShareFeed_TextView_feedNO).isShown());
        // its "1 years ago" label stands above the user line, clear of the Edit button, which takes a tap: the row's menu
        View ago = news.getChildAt(0).findViewById(R.id.TempleteFeed_YearsAgo_label), edit = news.getChildAt(0).findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit);
        // Window coordinates, [x, y], are used because the two views sit in different parents;
        // with a label top of 100 and height 20, the Edit button's top must be at 120 or lower for
        // the check to pass.
        int[] a = new int[2], e = new int[2];
        ago.getLocationInWindow(a);
        edit.getLocationInWindow(e);
        assertTrue(AppDriver.shows(ago, "1" + main.getString(R.string.feed_onThisDay_title)) && edit.isShown() && a[1] + ago.getHeight() <= e[1]);
        AppDriver.tap(edit);
        // The Edit tap opens the vertical list menu dialog, found by its list's id.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialogVeticalList_listview));
    }

    @Test
    public void onThisDayFeedWithNoPastPostsSaysSo() throws Exception {
        paper(driver.storedUser(), "오늘 쓴 글");
        // With only today's post there is nothing from past years, so the content frame must show
        // the empty message instead of a list.
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_oldTodayFeed);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.findViewById(R.id.main_body_frag_contentframe), main.getString(R.string.feed_onThisDay_empty)), 8000));
    }

    /**
     * The qualifier gives a phone-sized screen so the row's like count is laid out with a width.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the row's like count is on it
    public void likeCountOnAFeedRowListsWhoLikedThePaper() throws Exception {
        // Three users, and only the friend is befriended, so of the two likers just one falls
        // under the friends tab counted at the end.
        BPLogin friend = driver.storedUser(), stranger = driver.storedUser(), me = driver.storedUser();
        befriend(me, friend);
        int paper = paper(me, "좋아요를 받은 글");
        for (BPLogin u : new BPLogin[] {friend, stranger}) {
            driver.call("method=PaperLike&LikeType=1&token=" + u.mToken + "&PaperId=" + paper);
        }

        MainActivity main = (MainActivity) driver.launch(null);
        ListView feed = main.findViewById(R.id.newsFeed_listview_newsFeed);
        // Waits until the first row shows the like count "2" from the friend and the stranger.
        assertTrue(AppDriver.waitFor(() -> feed.getChildCount() > 0 && AppDriver.shows(feed.getChildAt(0), "2"), 8000));
        View likeCount = feed.getChildAt(0).findViewById(R.id.templeteFeedButtons_TempleteImageAndText_likeCount);
        // A width above zero proves both the count and the like label were laid out, not merely
        // present in the tree.
        assertTrue(likeCount.isShown() && likeCount.getWidth() > 0 && feed.getChildAt(0).findViewById(R.id.templeteFeedButtons_Text_like).getWidth() > 0);
        AppDriver.tap(likeCount);

        assertTrue(AppDriver.waitFor(() -> {
            ListView l = main.findViewById(R.id.listWithTab_listview);
            // Both the adapter count and the child count must be 2, so both liker rows are drawn
            // before their heights are measured.
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2 && l.getChildCount() == 2;
        }, 8000));
        ListView likers = main.findViewById(R.id.listWithTab_listview);
        View tabs = main.findViewById(R.id.listWithTab_CustRadioGroupTextLine);
        BPLogin[] who = {friend, stranger};
        // Rows are expected in the order the likes were made: friend first, then stranger.
        for (int i = 0; i < 2; i++) { // one compact row each: the face and the nickname
            View row = likers.getChildAt(i);
            assertTrue(AppDriver.shows(row, who[i].user.szNickName));
            // A row less than twice the height of its face image holds one line beside the
            // picture, not a stacked layout.
            assertTrue(row.getHeight() < 2 * row.findViewById(R.id.friendListviewRowSection_CircleImageView2).getHeight());
        }
        // "(1)" after the friends tab label counts the one befriended liker.
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(tabs, main.getString(R.string.tab_friend_members) + "(1)"), 5000));
    }

    @Test
    public void bookFeedOfFriendsListsOnlyFriendsPostsAboutTheBook() throws Exception {
        BPLogin friend = driver.storedUser(), me = driver.storedUser();
        befriend(me, friend);
        paper(friend, "친구가 이 책에 쓴 글");
        // The friend's second post is about item 1002, not book 1005, so it must not show in the
        // book feed below.
        driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperItemId=1002&PaperContent=other&token=" + friend.mToken);
        paper(me, "내가 이 책에 쓴 글");

        MainActivity main = (MainActivity) driver.launch(null);
        // 1005 is the item every `paper` post is written about; the book feed for it should list
        // only the friend's post, not the user's own.
        main.showItemFriendFeed(true, 1005);
        AppDriver.settle(500);
        View screen = main.getSupportFragmentManager().findFragmentByTag(ItemFriendFeedFragment.logTag).getView();
        ListView list = screen.findViewById(R.id.newsFeed_listview_newsFeed);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && AppDriver.shows(list, "친구가 이 책에 쓴 글"), 8000));
        // Selecting the last row scrolls to the end, which triggers paging; the footer goes once
        // the server has no further page.
        list.setSelection(list.getCount() - 1); // scrolled to the end: past the last post the paging footer goes
        assertTrue(AppDriver.waitFor(() -> list.getFooterViewsCount() == 0, 8000));
        // Only the friend's post about this book remains after paging ends: one row.
        assertEquals(1, list.getAdapter().getCount()); // the friend's post
    }

    @Test
    @Config(qualifiers = "h2000dp") // the detail opens at its comments: every row on screen
    public void commentLikeNotificationOpensItsPostAndADeletedPostClosesWithTheServersWord() throws Exception {
        BPLogin writer = driver.storedUser(), me = driver.storedUser();
        // The saved reply carries both PaperId, used for the comment, and Feed.FeedId, used later
        // to delete the feed.
        JsonObject saved = driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperItemId=1005&token=" + writer.mToken
                + "&PaperContent=" + enc("댓글이 달린 글"));
        int comment = driver.call("method=CommentWrite&comment=" + enc("내 댓글") + "&PaperId=" + saved.get("PaperId").getAsInt() + "&token=" + me.mToken)
                .getAsJsonObject("Comment").get("CommentId").getAsInt();
        // The writer liking the user's comment is what produces the single notification the user
        // opens below.
        driver.call("method=CommentLike&LikeType=1&commentId=" + comment + "&token=" + writer.mToken);

        MainActivity main = driver.fromSideMenu(R.id.sidemenu_Button_notice);
        // `notis` returns null until the notification screen is inflated, so the wait checks both
        // that the screen exists and that it has one row.
        assertTrue(AppDriver.waitFor(() -> notis(main) != null && notis(main).getChildCount() == 1, 8000));
        AppDriver.tap(notis(main).getChildAt(0));
        assertTrue(AppDriver.waitFor(() -> AppDriver.contains(main.getWindow().getDecorView(), "댓글이 달린 글"), 8000));

        // The feed is deleted on the server while the app still lists its notification, so the
        // second tap opens a post that is gone.
        driver.call("method=FeedDelete&feedid=" + saved.getAsJsonObject("Feed").get("FeedId").getAsString() + "&token=" + writer.mToken);
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> notis(main) != null && notis(main).getChildCount() == 1, 8000));
        AppDriver.tap(notis(main).getChildAt(0));
        // The toast must carry the server's text, and the detail fragment must then be removed
        // instead of staying open on an empty post.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppDriver.shows(ShadowToast.getLatestToast().getView(), "삭제되었거나 볼 수 없는 글입니다."), 8000));
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FeedDetailFragment.LOG_TAG) == null, 5000));
    }

    /**
     * Null until the notification fragment has inflated its view.
     */
    private static RecyclerView notis(MainActivity main) {
        return main.findViewById(R.id.fragmentNoti_listView_notilist);
    }

    @Test
    @Config(qualifiers = "h2000dp") // every row of the detail on screen
    public void commentReplyAndLikesInAFeedsDetailReachTheServer() throws Exception {
        BPLogin writer = driver.storedUser(), me = driver.storedUser();
        // Only the user sends a request, so the writer's paper reaches the user's news feed
        // without the two being mutual friends.
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + writer.user.szCustKey);
        int paper = paper(writer, "댓글을 기다리는 글");
        // The first comment's id is kept to check that a later reply is stored with it as
        // ParentId.
        int first = driver.call("method=CommentWrite&comment=" + enc("작가의 댓글") + "&PaperId=" + paper + "&token=" + writer.mToken)
                .getAsJsonObject("Comment").get("CommentId").getAsInt();
        MainActivity main = (MainActivity) driver.launch(null);
        View detail = openDetail(main, "댓글을 기다리는 글");
        ListView list = detail.findViewById(R.id.feedDetail_listView_feedDetail);
        assertTrue(AppDriver.waitFor(() -> reply(list, "작가의 댓글") != null, 8000));

        // Sending with an empty box must add nothing; the count of 2 checked next is the writer's
        // comment plus the one typed after.
        AppDriver.tap(detail.findViewById(R.id.feedDetail_Button_reply)); // nothing typed: nothing sent
        write(detail, "내 댓글");
        assertTrue(AppDriver.waitFor(() -> comments(paper).size() == 2, 5000));
        assertEquals("내 댓글", comments(paper).get(1).getAsJsonObject().get("Comment").getAsString());

        // Tapping a comment and choosing write from its menu makes the next message a reply to
        // that comment, which the ParentId check below proves.
        AppDriver.tap(onScreen(list, "작가의 댓글"));
        menu(R.string.commentListUI_writeComment);
        write(detail, "작가 댓글에 답글");
        assertTrue(AppDriver.waitFor(() -> comments(paper).size() == 3, 5000));
        assertEquals(first, comments(paper).get(2).getAsJsonObject().get("ParentId").getAsInt());
        // The child mark image has a drawable only on rows drawn as replies.
        assertNotNull(((ImageView) reply(list, "작가 댓글에 답글").findViewById(R.id.feedDeatilUserReply_ImageView_childMark)).getDrawable()); // marked as a reply

        String like = main.getString(R.string.commentLike_like), liked = main.getString(R.string.commentLike_liked);
        assertTrue(AppDriver.shows(reply(list, "작가의 댓글"), like) && !AppDriver.shows(reply(list, "작가의 댓글"), liked));
        // Likes the comment, then the paper's own like box; the wait below requires both the
        // comment's LikeCount and the paper's like count to reach 1 on the server.
        AppDriver.tap(onScreen(list, "작가의 댓글").findViewById(R.id.feedDeatilUserReply_CheckBoxTextLike));
        View paperLike = detail.findViewById(R.id.adapterContactItem_CheckBoxImageText_like);
        assertNotNull(paperLike.findViewById(R.id.widgetCheckboxImageText_ImageView).getBackground()); // the like box draws its state
        AppDriver.tap(paperLike);
        assertTrue(AppDriver.waitFor(() -> comments(paper).get(0).getAsJsonObject().get("LikeCount").getAsInt() == 1
                && likes(paper) == 1, 5000));
        assertTrue(AppDriver.shows(reply(list, "작가의 댓글"), "1"));
        assertTrue(AppDriver.shows(reply(list, "작가의 댓글"), liked) && !AppDriver.shows(reply(list, "작가의 댓글"), like));

        // Sending another comment redraws the list; the paper's like box must still be checked
        // afterwards, not reset by the redraw.
        write(detail, "하나 더"); // the list is drawn again: the paper stays liked on screen
        assertTrue(AppDriver.waitFor(() -> comments(paper).size() == 4, 5000));
        assertTrue(((CheckBoxBase) detail.findViewById(R.id.adapterContactItem_CheckBoxImageText_like)).isChecked());

        // The comment's like count view opens the likers list, which must hold one row with the
        // user who liked it.
        AppDriver.tap(onScreen(list, "작가의 댓글").findViewById(R.id.feedDeatilUserReply_TempleteImageAndText)); // who liked the comment
        assertTrue(AppDriver.waitFor(() -> {
            ListView likers = main.findViewById(R.id.listWithTab_listview);
            return likers != null && likers.getAdapter() != null && likers.getAdapter().getCount() == 1
                    && AppDriver.shows(likers.getAdapter().getView(0, null, likers), me.user.szNickName);
        }, 8000));
    }

    @Test
    @Config(qualifiers = "h2000dp") // every row of the detail on screen
    public void replyTypedOnAKeyboardStaysAReply() throws Exception {
        BPLogin writer = driver.storedUser(), me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + writer.user.szCustKey);
        int paper = paper(writer, "답글을 기다리는 글");
        int first = driver.call("method=CommentWrite&comment=" + enc("작가의 댓글") + "&PaperId=" + paper + "&token=" + writer.mToken)
                .getAsJsonObject("Comment").get("CommentId").getAsInt();
        MainActivity main = (MainActivity) driver.launch(null);
        View detail = openDetail(main, "답글을 기다리는 글");
        ListView list = detail.findViewById(R.id.feedDetail_listView_feedDetail);
        assertTrue(AppDriver.waitFor(() -> reply(list, "작가의 댓글") != null, 8000));

        AppDriver.tap(onScreen(list, "작가의 댓글"));
        menu(R.string.commentListUI_writeComment);
        // Letter key codes run in alphabet order from KEYCODE_A, so `c - 'a'` gives the offset:
        // 'e' is 4 past 'a' and maps to KEYCODE_E; each key is sent down then up through the
        // activity.
        for (char c : "reply".toCharArray()) { // key by key, through the window
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A + c - 'a'));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A + c - 'a'));
        }
        // The typed letters must land in the reply box, which shows the keyboard path keeps the
        // reply box focused after the menu choice.
        assertEquals("reply", ((EditText) detail.findViewById(R.id.feedDetail_replyEdit)).getText().toString());
        AppDriver.tap(detail.findViewById(R.id.feedDetail_Button_reply));
        assertTrue(AppDriver.waitFor(() -> comments(paper).size() == 2, 5000));
        // The comment typed key by key is still stored as a reply to the first comment, not as a
        // new top-level one.
        assertEquals(first, comments(paper).get(1).getAsJsonObject().get("ParentId").getAsInt()); // sent as a reply to the comment
    }

    @Test
    public void anotherUsersSecretCommentShowsOnlyItsMark() throws Exception {
        BPLogin writer = driver.storedUser(), me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + writer.user.szCustKey);
        int paper = paper(writer, "비밀 댓글이 달린 글");
        // isSecret=1 makes the writer's comment secret; the user viewing it is not its writer.
        driver.call("method=CommentWrite&isSecret=1&comment=" + enc("작가만 보는 댓글") + "&PaperId=" + paper + "&token=" + writer.mToken);
        View detail = openDetail((MainActivity) driver.launch(null), "비밀 댓글이 달린 글");
        // "" matches any comment row; the secret comment is the paper's only one.
        View row = reply(detail.findViewById(R.id.feedDetail_listView_feedDetail), "");
        assertFalse(AppDriver.contains(row, "작가만 보는 댓글"));
        ImageView mark = row.findViewById(R.id.feedDeatilUserReply_ImageView_secret);
        assertTrue(mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null);
    }

    @Test
    @Config(qualifiers = "h2000dp") // every row of the detail on screen: the comment under the book
    public void ownCommentIsEditedAndDeleted() throws Exception {
        BPLogin writer = driver.storedUser(), me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + writer.user.szCustKey);
        int paper = paper(writer, "남의 글");
        // The comment is the user's own on someone else's paper, so its menu offers edit and
        // delete.
        driver.call("method=CommentWrite&comment=" + enc("고칠 댓글") + "&PaperId=" + paper + "&token=" + me.mToken);
        MainActivity main = (MainActivity) driver.launch(null);
        View detail = openDetail(main, "남의 글");
        ListView list = detail.findViewById(R.id.feedDetail_listView_feedDetail);

        AppDriver.tap(onScreen(list, "고칠 댓글"));
        menu(R.string.commentListUI_edit);
        write(detail, "고친 댓글");
        // Editing replaces the text of the same comment, so the first entry in the server's list
        // must now carry the new text.
        assertTrue(AppDriver.waitFor(() -> comments(paper).get(0).getAsJsonObject().get("Comment").getAsString().equals("고친 댓글"), 5000));

        AppDriver.tap(onScreen(list, "고친 댓글"));
        menu(R.string.commentListUI_delete);
        // Deleting asks for confirmation; the positive button sends it, and the server then lists
        // no comments.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Row 0 is the writer row, and this user is not the paper's writer, so it must have no
        // Edit button.
        assertTrue(AppDriver.waitFor(() -> comments(paper).size() == 0, 5000));
        // a reader gets no Edit button on the writer row (the code shows it to the writer alone): a friend's post is hidden from its news feed row's menu
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit).getVisibility());
    }

    @Test
    public void writerChangesTheSecretLevelThenDeletesTheFeed() throws Exception {
        BPLogin me = driver.storedUser();
        int paper = paper(me, "내 글");
        // A comment is added because `openDetail` waits for a comment row before returning.
        driver.call("method=CommentWrite&comment=x&PaperId=" + paper + "&token=" + me.mToken);
        MainActivity main = (MainActivity) driver.launch(null);
        ListView list = openDetail(main, "내 글").findViewById(R.id.feedDetail_listView_feedDetail);

        // Menu row 1 is the friends-only level, which the server then reports as SecretLevel 2.
        ownerMenu(list, 1); // friends only
        assertTrue(AppDriver.waitFor(() -> feedOf(me).get("SecretLevel").getAsInt() == 2, 5000));

        // Menu row 4 deletes the feed after the confirm dialog; the detail closes and the user's
        // feed list on the server is empty.
        ownerMenu(list, 4); // delete
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FeedDetailFragment.LOG_TAG) == null, 5000));
        assertEquals(0, driver.call("method=myfeedlist&token=" + me.mToken + "&custkey=" + me.user.szCustKey).getAsJsonArray("FeedList").size());
    }

    @Test
    @Config(qualifiers = "h2000dp") // every row of the detail on screen: the photo under the book
    public void photoInAFeedOpensFullScreen() throws Exception {
        BPLogin me = driver.storedUser();
        // The photo's URL points at the test server, so the image loader fetches a real file.
        String photo = driver.server.baseUrl() + "upload/photo.png";
        driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperContent=" + enc("사진 글") + "&PaperImage=" + enc(photo)
                + "&token=" + me.mToken);
        MainActivity main = (MainActivity) driver.launch(null);
        ListView feed = main.findViewById(R.id.newsFeed_listview_newsFeed);
        // `AppDriver.text` finds a view whose text equals the post's text; tapping it opens the
        // detail.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(feed, "사진 글"::equals) != null, 8000));
        AppDriver.tap(AppDriver.text(feed, "사진 글"::equals));
        // The wait ends only when the image holds a bitmap, meaning the download finished, since
        // the tap below should open a loaded picture.
        assertTrue(AppDriver.waitFor(() -> photo(main) != null && ((ImageView) photo(main)).getDrawable() instanceof BitmapDrawable, 8000)); // shown once loaded
        AppDriver.settle(300);
        AppDriver.tap(photo(main));
        // The full-screen viewer is a fragment found by its TAG, and its image view must be
        // inflated before its drawable is checked.
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ImageViewFragment.TAG) != null
                && main.findViewById(R.id.fragment_other_imageView) != null, 5000));
        // the picture fetched from the server (the loading and error placeholders are shapes, not bitmaps)
        assertTrue(AppDriver.waitFor(() -> ((ImageView) main.findViewById(R.id.fragment_other_imageView)).getDrawable() instanceof BitmapDrawable, 5000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // covers drawn with their pixels
    @Config(qualifiers = "h2000dp") // every row of the detail on screen
    public void aPostsBooksShowOneCoverEachThatOpensItsBook() throws Exception {
        BPLogin me = driver.storedUser();
        String[] notes = {"책 한 권의 글", "책 두 권의 글"};
        // The first note is about one book and the second about two; a second PaperItemId
        // parameter is added only when the book array has two entries.
        int[][] books = {{1002}, {1001, 1006}};
        for (int n = 0; n < 2; n++) {
            driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperContent=" + enc(notes[n]) + "&token=" + me.mToken
                    + "&PaperItemId=" + books[n][0] + (books[n].length > 1 ? "&PaperItemId=" + books[n][1] : ""));
        }
        MainActivity main = (MainActivity) driver.launch(null);
        for (int n = 0; n < 2; n++) {
            String note = notes[n];
            // Looked up again on each pass because going back redraws the news feed.
            ListView feed = main.findViewById(R.id.newsFeed_listview_newsFeed); // drawn again on the way back
            assertTrue(AppDriver.waitFor(() -> AppDriver.text(feed, note::equals) != null, 8000));
            AppDriver.tap(AppDriver.text(feed, note::equals));
            assertTrue(AppDriver.waitFor(() -> row(main, R.id.feedDetail_LinearLayout_all) != null, 8000));
            AppDriver.settle(500);
            ListView list = main.findViewById(R.id.feedDetail_listView_feedDetail);
            // Each row holding a post text view must be exactly as tall as that text, or 0 high
            // when the text is hidden, so no empty band shows under the book part.
            for (int i = 0; i < list.getChildCount(); i++) { // no blank band: a text row is as tall as its text, the book part's own row takes no room
                View text = list.getChildAt(i).findViewById(R.id.feedDetailItemReview_Textview_post);
                if (text != null) {
                    assertEquals(text.getVisibility() == View.VISIBLE ? text.getHeight() : 0, list.getChildAt(i).getHeight());
                }
            }
            // Three cover slots: a note with one book shows only the first, a note with two shows
            // the first two.
            int[] covers = {R.id.feedDetail_RoundedImageLarge_1, R.id.feedDetail_RoundedImageLarge_2, R.id.feedDetail_RoundedImageLarge_3};
            for (int c = 0; c < 3; c++) {
                View coverRow = row(main, R.id.feedDetail_LinearLayout_all); // the detail is drawn again on the way back from a book
                RoundedImageViewLarge cover = coverRow.findViewById(covers[c]);
                assertEquals(c < books[n].length, cover.getVisibility() == View.VISIBLE); // one cover a book
                if (c < books[n].length) {
                    // Takes the RGB of one fixed pixel of the server's cover image; masking with
                    // 0xFFFFFF drops the alpha byte so only colour is compared.
                    int colour = ImageIO.read(new URL(driver.server.baseUrl() + "images/cover/" + books[n][c] + ".png")).getRGB(30, 43) & 0xFFFFFF;
                    assertTrue(AppDriver.waitFor(() -> cover.coverBook.getDrawable() instanceof BitmapDrawable, 8000)); // its book's cover picture
                    Bitmap shown = ((BitmapDrawable) cover.coverBook.getDrawable()).getBitmap();
                    // The shown bitmap is scaled, so its centre pixel is compared instead of the
                    // same coordinates.
                    assertEquals(colour, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xFFFFFF);
                    // Each later cover must start to the right of the one before it.
                    assertTrue(c == 0 || cover.getLeft() > coverRow.findViewById(covers[c - 1]).getRight()); // side by side
                    AppDriver.tap(cover.coverBook);
                    // The book's title is read from the server so the opened book screen can be
                    // checked for it.
                    String title = driver.call("method=ItemDetail&ItemId=" + books[n][c]).getAsJsonObject("Item").get("Title").getAsString();
                    assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe) instanceof BookDetailFragment
                            && AppDriver.contains(main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe).getView(), title), 8000));
                    // Returns to the detail; the wait after it re-finds the cover row, since the
                    // detail is redrawn.
                    main.getSupportFragmentManager().popBackStackImmediate();
                    assertTrue(AppDriver.waitFor(() -> row(main, R.id.feedDetail_LinearLayout_all) != null, 8000));
                }
            }
            // Returns from the detail to the news feed before the next note is tried.
            main.getSupportFragmentManager().popBackStackImmediate();
            AppDriver.settle(300);
        }
    }

    /** The feed detail's row on screen holding the view with this id, or null. */
    private static View row(MainActivity main, int id) {
        // Looks only at children laid out on screen, so a null result can mean the row is off
        // screen as well as absent.
        ListView list = main.findViewById(R.id.feedDetail_listView_feedDetail);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The photo of the feed detail's list as the list shows it, or null. */
    private static View photo(MainActivity main) {
        // Returns the first visible image view in a laid-out row; hidden image views in rows
        // without a photo are skipped.
        ListView list = main.findViewById(R.id.feedDetail_listView_feedDetail);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.feedDetailItemReview_ImageView_img);
            if (image != null && image.getVisibility() == View.VISIBLE) {
                return image;
            }
        }
        return null;
    }

    /** Taps the edit button of the detail's writer row and picks a row of the menu it drops down. */
    private static void ownerMenu(ListView list, int position) {
        // Child 0 of the detail list is the writer row carrying the Edit button.
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit));
        menuRow(position);
    }

    /** Picks a row of the menu dropped down last. */
    private static void menuRow(int position) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialogVeticalList_listview);
        // Waits until the menu has laid out more rows than the position, so the row tapped exists
        // as a view.
        assertTrue(AppDriver.waitFor(() -> items.getChildCount() > position, 3000));
        AppDriver.tap(items.getChildAt(position).findViewById(R.id.dialogVerticalItem_Textview));
        AppDriver.settle(500);
    }

    /**
     * Reads the first entry of the user's own feed list; any failure becomes an AssertionError, so
     * no checked exception escapes and it can be used inside a `waitFor` condition.
     */
    private JsonObject feedOf(BPLogin user) {
        try {
            return driver.call("method=myfeedlist&token=" + user.mToken + "&custkey=" + user.user.szCustKey).getAsJsonArray("FeedList").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void befriend(BPLogin a, BPLogin b) throws Exception {
        // Both users send a request to each other; the two calls together make them friends for
        // the tests that need it.
        driver.call("method=FriendRequest&token=" + a.mToken + "&custkey=" + b.user.szCustKey);
        driver.call("method=FriendRequest&token=" + b.mToken + "&custkey=" + a.user.szCustKey);
    }

    /** Taps a news feed row's text and returns the view of the feed detail screen it opens, once a comment row shows. */
    private static View openDetail(MainActivity main, String text) {
        // Needs the paper to have at least one comment, since the wait below ends only when a
        // comment row can be drawn.
        ListView feed = main.findViewById(R.id.newsFeed_listview_newsFeed);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(feed, text::equals) != null, 8000));
        AppDriver.tap(AppDriver.text(feed, text::equals));
        assertTrue(AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(FeedDetailFragment.LOG_TAG);
            return f != null && f.getView() != null && reply(f.getView().findViewById(R.id.feedDetail_listView_feedDetail), "") != null;
        }, 8000));
        // Returns the detail fragment's root view, which the callers search for the list, the
        // reply box and the send button.
        return main.getSupportFragmentManager().findFragmentByTag(FeedDetailFragment.LOG_TAG).getView();
    }

    /** Types into the detail's comment box and taps send. */
    private static void write(View detail, String text) {
        ((EditText) detail.findViewById(R.id.feedDetail_replyEdit)).setText(text);
        // Settles after sending so the server call and redraw can run before the caller checks
        // anything.
        AppDriver.tap(detail.findViewById(R.id.feedDetail_Button_reply));
        AppDriver.settle(300);
    }

    /** Picks the item with the label from the dialog shown last. */
    private static void menu(int label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        // The label is looked up among drawn views, so the wait holds until every item of the list
        // has a view.
        assertTrue(AppDriver.waitFor(() -> items.getChildCount() == items.getCount(), 3000));
        // The label is resolved through the dialog's own context, giving the same text the menu
        // shows.
        AppDriver.tap(AppDriver.text(items, dialog.getContext().getString(label)::equals));
        AppDriver.settle(300);
    }

    /** A comment row of the detail's list (as its adapter draws it) showing the text ("": any), or null. */
    private static View reply(ListView list, String text) {
        // Draws rows from the adapter rather than reading the screen, so comments off screen are
        // found too; only ReplyItem entries count as comment rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FeedDetailFragment.ReplyItem) {
                View row = list.getAdapter().getView(i, null, list);
                // An empty text accepts the first comment row; anything else must match a view's
                // full text exactly.
                if (text.isEmpty() || AppDriver.text(row, text::equals) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The comment row showing the text as the list has it on screen, or null. */
    private static View onScreen(ListView list, String text) {
        // Unlike `reply`, only rows laid out on screen are searched, so the returned view can take
        // a tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.text(list.getChildAt(i), text::equals) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private JsonArray comments(int paper) {
        try {
            // Asks the server for the paper's comments; failures become AssertionError so it works
            // inside `waitFor` conditions.
            return driver.call("method=CommentList&PaperId=" + paper).getAsJsonArray("CommentList");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private int likes(int paper) {
        try {
            // Same pattern for the paper's like count.
            return driver.call("method=PaperLikeCounting&PaperId=" + paper).get("LikeCount").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) throws Exception {
        // Encodes as UTF-8 for a query string, so Korean text and spaces survive the call.
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    /** Opens the side menu, taps a row and waits for the feed list it opens to hold count rows. */
    private static ListAdapter menuScreen(MainActivity main, int row, int count) {
        // The side menu opens with the menu button and needs time to slide in before its row can
        // be tapped.
        AppDriver.tap(main.findViewById(R.id.main_menu_imgbtn));
        AppDriver.settle(300); // the menu slides open
        AppDriver.tap(main.findViewById(row));
        assertTrue(AppDriver.waitFor(() -> {
            ListView l = main.findViewById(R.id.feed_listview);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count;
        }, 8000));
        // The wait above already proved the list and its adapter exist.
        return ((ListView) main.findViewById(R.id.feed_listview)).getAdapter();
    }

    /** Posts a note as the user from another device; returns its paper id. */
    private int paper(BPLogin user, String text) throws Exception {
        // Every note from here is about item 1005 at secret level 1, the book whose friend feed is
        // checked above.
        return driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperItemId=1005&token=" + user.mToken
                + "&PaperContent=" + java.net.URLEncoder.encode(text, "UTF-8")).get("PaperId").getAsInt();
    }

    /** The server can't be asked to date a post back, so the test moves the stored feed's time a year back. */
    private void backdateOneYear(int paperId) throws Exception {
        // Reaches the server's private `api` object and its `feeds` map by reflection, then shifts
        // the `time` of each feed whose `paper` equals the id.
        Object api = field(driver.server, "api");
        for (Object feed : ((Map<?, ?>) field(api, "feeds")).values()) {
            if ((int) field(feed, "paper") == paperId) {
                Field time = feed.getClass().getDeclaredField("time");
                time.setAccessible(true);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time.getLong(feed));
                // Calendar subtracts a calendar year, not a fixed number of milliseconds: 1 March
                // stays 1 March, and 29 February becomes 28 February.
                c.add(Calendar.YEAR, -1);
                time.setLong(feed, c.getTimeInMillis());
            }
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // `getDeclaredField` sees only fields declared on the object's own class, not inherited
        // ones, and `setAccessible` lets a private field be read.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
