/*
 * Opens friend-related screens from MainActivity's side menu and checks their rows against what
 * each test has set up on the server. The setup calls the server with driver.call under each
 * user's token: read ratings, papers, likes, comments and friend requests. In each test the last
 * stored user is the one searching, so the other users are the members to be found. Where a test
 * acts through the UI, it then reads the server's lists to confirm the change arrived. Each check
 * polls with waitFor up to a timeout, and rows waits for an adapter of an exact size before any
 * row is read.
 */
package kr.co.belrolor.bookple.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageLike;

/** From the side menu: find friends, 5-star friends, leaders by category, my likes, the recommendation log; against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendFindJobsTest {
    /**
     * JUnit creates a fresh instance per test, so each test gets its own driver, and stop ends it.
     */
    private final AppDriver driver = new AppDriver();

    public FriendFindJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Only the most recent toast is checked, so a later toast hides an earlier one.
     */
    private static boolean toasted(String text) {
        return ShadowToast.getLatestToast() != null && AppDriver.shows(ShadowToast.getLatestToast().getView(), text);
    }

    @Test
    public void searchedMemberCanBeAskedToBeAFriendAndOneselfIsRefused() throws Exception {
        // me is stored last and is the searching user, so searching me's own nickname finds the
        // asker's own row.
        BPLogin other = driver.storedUser(), me = driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_LeaderFriends);
        // The search field exists only once the fragment opened from the side menu is attached.
        // Until then findViewById returns null.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch) != null, 5000));
        // one's own row: the server refuses, and its reason shows
        ((EditText) main.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch)).setText(me.user.szNickName);
        AppDriver.tap(main.findViewById(R.id.fragmentFriendinvite_ImageButton_search));
        ListView mine = main.findViewById(R.id.fragmentFriendinvite_listview);
        assertTrue(AppDriver.waitFor(() -> mine.getAdapter() != null && mine.getChildCount() == 1 && AppDriver.shows(mine.getChildAt(0), me.user.szNickName), 8000));
        // Tapping the request button on one's own row should be refused by the server, and the
        // refusal's text is shown as a toast.
        AppDriver.tap(mine.getChildAt(0).findViewById(R.id.friendListviewRowSection_ButtonStroke1));
        assertTrue(AppDriver.waitFor(() -> toasted("친구로 맺을 수 없는 회원입니다."), 5000));

        ((EditText) main.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch)).setText(other.user.szNickName);
        AppDriver.tap(main.findViewById(R.id.fragmentFriendinvite_ImageButton_search));

        ListView list = main.findViewById(R.id.fragmentFriendinvite_listview);
        // The header is the friendSearch_hint format filled with the nickname and a count of 1. It
        // shows in the same single child row as the member, which the next lines also check.
        String found = String.format(main.getString(R.string.friendSearch_hint), other.user.szNickName, 1); // one member found
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1 && AppDriver.shows(list.getChildAt(0), found), 8000));
        // The adapter is kept before the tap so that the check after the request can build a fresh
        // row from it.
        ListAdapter rows = list.getAdapter();
        View row = list.getChildAt(0);
        assertTrue(AppDriver.shows(row, other.user.szNickName));
        AppDriver.tap(row.findViewById(R.id.friendListviewRowSection_ButtonStroke1));

        // getView with a null convert view renders row 0 from the adapter's current data, so the
        // button's change to the cancel label is read even if the row on screen was not redrawn.
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(rows.getView(0, null, list), main.getString(R.string.button_cancel)), 5000));
        assertTrue(AppDriver.waitFor(() -> toasted(other.user.szNickName + " 님에게 친구를 신청했습니다."), 3000)); // what was done
        // The server's following list for me must hold exactly one entry, the other member,
        // proving the request reached the server.
        JsonArray followings = driver.call("method=FollowingList&token=" + me.mToken + "&custkey=" + me.user.szCustKey).getAsJsonArray("FriendList");
        assertEquals(1, followings.size());
        assertEquals(other.user.szCustKey, followings.get(0).getAsJsonObject().getAsJsonObject("Blog").get("Custkey").getAsString());
    }

    @Test
    public void searchingAgainAfterAProfileAndBackSearchesTheNewName() throws Exception {
        BPLogin first = driver.storedUser(), second = driver.storedUser();
        // This third user is the one searching, so both first and second are other members.
        driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_LeaderFriends);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch) != null, 5000));
        ((EditText) main.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch)).setText(first.user.szNickName);
        AppDriver.tap(main.findViewById(R.id.fragmentFriendinvite_ImageButton_search));
        String foundFirst = String.format(main.getString(R.string.friendSearch_hint), first.user.szNickName, 1);
        assertTrue(AppDriver.waitFor(() -> searchShows(main, foundFirst), 8000));

        // Tapping the row opens the member's profile, and the search list then leaves the view
        // tree.
        AppDriver.tapRow(main.findViewById(R.id.fragmentFriendinvite_listview), 0); // the member's profile
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.fragmentFriendinvite_listview) == null, 5000));
        // After back, the first search's header must show again before the second name is
        // searched. This checks that the new query is used.
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> searchShows(main, foundFirst), 8000)); // the search shows again

        ((EditText) main.findViewById(R.id.fragmentFriendinvite_EditText_aladinSearch)).setText(second.user.szNickName);
        AppDriver.tap(main.findViewById(R.id.fragmentFriendinvite_ImageButton_search));
        String foundSecond = String.format(main.getString(R.string.friendSearch_hint), second.user.szNickName, 1);
        assertTrue(AppDriver.waitFor(() -> searchShows(main, foundSecond), 8000));
    }

    /**
     * Null-checks the list because it is absent while the profile is shown.
     */
    private static boolean searchShows(MainActivity main, String header) {
        ListView list = main.findViewById(R.id.fragmentFriendinvite_listview);
        return list != null && list.getAdapter() != null && list.getChildCount() == 1 && AppDriver.shows(list.getChildAt(0), header);
    }

    @Test
    public void fiveStarFriendsAreReadersWhoRatedMyBooksHighly() throws Exception {
        // All three users rate the same item: fan 5, critic 1, me 3. The test expects only fan in
        // the 5-star list.
        BPLogin fan = driver.storedUser(), critic = driver.storedUser(), me = driver.storedUser();
        read(fan, 1001, 5);
        read(critic, 1001, 1);
        read(me, 1001, 3);

        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_Rank4list);
        // Exactly one row, which should be fan.
        ListAdapter rows = rows(main, R.id.fragmentFriendinvite_listview, 1);
        assertTrue(AppDriver.shows(rows.getView(0, null, main.findViewById(R.id.fragmentFriendinvite_listview)), fan.user.szNickName));

        // find friends opens on them too, under its 5-star and leader tabs
        AppDriver.tap(main.findViewById(R.id.main_menu_imgbtn));
        AppDriver.settle(300); // the menu slides open
        AppDriver.tap(main.findViewById(R.id.sidemenu_LinearLayout_LeaderFriends));
        // Find friends is reached again from the menu, and the test waits until its tab group
        // shows both the 5-star and the leader tab labels.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.fragmentFriendinvite_custradio_aladin) != null
                && AppDriver.shows(main.findViewById(R.id.fragmentFriendinvite_custradio_aladin), main.getString(R.string.tab_friend_rank4))
                && AppDriver.shows(main.findViewById(R.id.fragmentFriendinvite_custradio_aladin), main.getString(R.string.tab_friend_leaders)), 8000));
        // Under find friends the list again holds one row, the same fan.
        ListAdapter found = rows(main, R.id.fragmentFriendinvite_listview, 1);
        assertTrue(AppDriver.shows(found.getView(0, null, main.findViewById(R.id.fragmentFriendinvite_listview)), fan.user.szNickName));
    }

    @Test
    public void leadersChangeWithTheCategoryPicked() throws Exception {
        BPLogin novels = driver.storedUser(), essays = driver.storedUser();
        // The two members each rate a different item at rank 4.
        read(novels, 1001, 4);
        read(essays, 1006, 4);
        read(driver.storedUser(), 1003, 5); // the one asking leads novels too: not offered to themselves

        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_InviteFriends);
        ListAdapter rows = rows(main, R.id.friendLeader_Listview, 2); // the category header and one leader
        ListView list = main.findViewById(R.id.friendLeader_Listview);
        // Row 0 is the category header, so the first leader is at row 1.
        assertTrue(AppDriver.shows(rows.getView(1, null, list), novels.user.szNickName));

        ((Spinner) main.findViewById(R.id.FirtLeader_CustomSpinner_category2)).setSelection(1); // 에세이
        // The adapter must be a different object from the one captured, so the two-row result
        // comes from a reload for the picked category.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != rows && list.getAdapter().getCount() == 2
                && AppDriver.shows(list.getAdapter().getView(1, null, list), essays.user.szNickName), 8000));
    }

    @Test
    public void myLikesListThePapersLikedAndUnlikingOneReachesTheServer() throws Exception {
        BPLogin writer = driver.storedUser(), me = driver.storedUser();
        for (String text : new String[] {"첫 글", "둘째 글"}) {
            // SavePaper answers with the new PaperId, which me then likes. After the loop me likes
            // both of writer's papers.
            int paper = driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperContent="
                    + java.net.URLEncoder.encode(text, "UTF-8") + "&token=" + writer.mToken).get("PaperId").getAsInt();
            driver.call("method=PaperLike&LikeType=1&PaperId=" + paper + "&token=" + me.mToken);
        }

        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionLike);
        ListAdapter rows = rows(main, R.id.like_listview_paper, 2);
        // The paper tab's label has the liked count appended in parentheses, here "(2)".
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.findViewById(R.id.like_CustRadioGroup), main.getString(R.string.tab_like_content) + "(2)"), 5000));
        View first = ((ListView) main.findViewById(R.id.like_listview_paper)).getChildAt(0);
        assertTrue(AppDriver.shows(first, writer.user.szNickName));
        CheckBoxImageLike like = first.findViewById(R.id.likeContentListItem_CheckBoxImageLike);
        // The liked state is read from the checkbox's checkedIcon: visible and holding a drawable.
        assertTrue(like.checkedIcon.getVisibility() == View.VISIBLE && like.checkedIcon.getDrawable() != null); // the liked picture shows
        // Tapping a liked checkbox unlikes the paper.
        AppDriver.tap(like);

        // driver.call throws checked exceptions, which the condition lambda cannot throw, so they
        // are rethrown as AssertionError. The server's paper like count must drop from 2 to 1.
        assertTrue(AppDriver.waitFor(() -> {
            try {
                return driver.call("method=LikeCounting&token=" + me.mToken + "&custkey=" + me.user.szCustKey).get("PaperLikeCount").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000));
    }

    @Test
    public void myLikesPageOnAfterGoingToTheCommentTabAndBack() throws Exception {
        BPLogin writer = driver.storedUser(), me = driver.storedUser();
        // After the loop, paper holds the id of the 11th paper, which receives the comment.
        int paper = 0;
        for (int i = 1; i <= 11; i++) { // one more than a page of ten
            paper = driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperContent="
                    + java.net.URLEncoder.encode("글 " + i, "UTF-8") + "&token=" + writer.mToken).get("PaperId").getAsInt();
            driver.call("method=PaperLike&LikeType=1&PaperId=" + paper + "&token=" + me.mToken);
        }
        // writer comments on the last paper and me likes that comment, so the comment tab has
        // exactly one row.
        int comment = driver.call("method=CommentWrite&comment=" + java.net.URLEncoder.encode("댓글", "UTF-8") + "&PaperId=" + paper
                + "&token=" + writer.mToken).getAsJsonObject("Comment").get("CommentId").getAsInt();
        driver.call("method=CommentLike&LikeType=1&commentId=" + comment + "&token=" + me.mToken);

        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionLike);
        ListAdapter firstPage = rows(main, R.id.like_listview_paper, 11); // ten rows and the loading footer
        ViewGroup tabs = main.findViewById(R.id.like_CustRadioGroup);
        // Child 1 of the tab group is the comment tab and child 0 the paper tab, as the lists
        // waited on show.
        AppDriver.tap(tabs.getChildAt(1));
        rows(main, R.id.like_listview_comment, 1);
        AppDriver.tap(tabs.getChildAt(0));
        ListView papers = main.findViewById(R.id.like_listview_paper);
        // Returning to the paper tab must install a new adapter, so the list has been rebuilt
        // rather than kept.
        assertTrue(AppDriver.waitFor(() -> papers.getVisibility() == View.VISIBLE && papers.getAdapter() != firstPage, 5000));
        assertEquals(11, papers.getAdapter().getCount()); // the ten rows and one loading footer, as before

        // Selecting the last position, the loading footer, brings the list to its end and requests
        // the next page.
        papers.setSelection(papers.getAdapter().getCount() - 1); // scrolled to the end: the next page comes
        // After the second page the count stays 11, but as 11 papers with no footer instead of ten
        // papers and a footer, since nothing older remains.
        assertTrue(AppDriver.waitFor(() -> papers.getFooterViewsCount() == 0 && papers.getAdapter().getCount() == 11, 8000));
    }

    @Test
    public void recommendationLogListsTheServersRecommendations() throws Exception {
        BPLogin stranger = driver.storedUser(), fellow = driver.storedUser(), me = driver.storedUser();
        read(fellow, 1001, 4);
        read(me, 1001, 3);

        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionLog);
        // Two rows are expected: fellow, who rated the same item as me, and stranger, who rated
        // nothing.
        ListAdapter rows = rows(main, R.id.listviewNoTabNoProgress_listview, 2);
        ListView list = main.findViewById(R.id.listviewNoTabNoProgress_listview);
        // The server's own recommendation list is checked first, with fellow in first place.
        JsonArray recommended = driver.call("method=RecomList&token=" + me.mToken).getAsJsonArray("FriendList");
        assertEquals(fellow.user.szNickName, recommended.get(0).getAsJsonObject().getAsJsonObject("Blog").get("NickName").getAsString());
        // Row 0 shows fellow with the together-count label followed by " 1", the single item both
        // fellow and me rated.
        assertTrue(AppDriver.shows(rows.getView(0, null, list), fellow.user.szNickName)
                && AppDriver.shows(rows.getView(0, null, list), main.getString(R.string.find_friends_togetherCount) + " 1"));
        // stranger still appears, after fellow.
        assertTrue(AppDriver.shows(rows.getView(1, null, list), stranger.user.szNickName));
    }

    /**
     * Looks the list up again on every poll, since it may not exist yet or may be replaced. Up to
     * 8000 ms it waits until the adapter's count, which includes any header or footer rows, equals
     * count exactly, then returns that adapter.
     */
    private static ListAdapter rows(MainActivity main, int listId, int count) {
        assertTrue(AppDriver.waitFor(() -> {
            ListView l = main.findViewById(listId);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count;
        }, 8000));
        return ((ListView) main.findViewById(listId)).getAdapter();
    }

    /**
     * Marks the item read with ReadStatus=1 and the given rank under the user's token.
     */
    private void read(BPLogin user, int item, int rank) throws Exception {
        driver.call("method=UpdateReadStatus&ReadStatus=1&ItemId=" + item + "&ItemRank=" + rank + "&token=" + user.mToken);
    }
}
