/*
 * Robolectric tests of the profile and stamp screens. Each test stores users, writes server state
 * through driver.call and opens a screen on MainActivity, directly or by an app link. It then
 * checks the views, and, where an action should reach the server, a later API reply such as
 * BlogDetail. pickFromAlbum and header serve the header photo test, and top() compares heights on
 * screen in window coordinates. Views are looked up again after popBackStackImmediate because the
 * fragment views they sat in are laid out again.
 */
package kr.co.belrolor.bookple.stamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.EditPhotoActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.bookshelf.BookcaseFragment;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;

/** Another user's profile (activity summary, posts, follow) and the header photo of one's own; a stamp's detail from the stamps page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndStampJobsTest {
    private final AppDriver driver = new AppDriver();

    public ProfileAndStampJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void anotherUsersProfileShowsTheirReadingAndTakesAFollow() throws Exception {
        BPLogin other = driver.storedUser();
        // Two finished books (ReadStatus 2, rank 4) are recorded for other before me is stored.
        driver.call("method=UpdateReadStatus&token=" + other.mToken + "&ItemId=1002&ReadStatus=2&ItemRank=4");
        driver.call("method=UpdateReadStatus&token=" + other.mToken + "&ItemId=1005&ReadStatus=2&ItemRank=4");
        BPLogin me = driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        main.showUserProfile(other.user.szCustKey);

        // Waits for more than one feed row, since row 1 is the one checked.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.userFeed_listView_feed) != null
                && ((ListView) main.findViewById(R.id.userFeed_listView_feed)).getCount() > 1, 8000));
        ListView posts = main.findViewById(R.id.userFeed_listView_feed);
        ListAdapter rows = posts.getAdapter();
        // Row 1 must contain other's nickname followed by the finished-reading message.
        assertTrue(AppDriver.contains(rows.getView(1, null, posts), other.user.szNickName + " 님이 다 읽었습니다."));
        TitleAndGroup read = main.findViewById(R.id.feedUer_templeteItemAndMore_ReadBookAll);
        assertEquals(View.VISIBLE, read.getVisibility());
        // The finished-books group counts 2, the two books recorded above, formatted with
        // count_string.
        assertEquals(main.getString(R.string.count_string, "2"), read.titleCount.getText().toString());
        assertTrue(AppDriver.shows(read, main.getString(R.string.tab_books_finished_reading))); // what the count counts

        Button follow = main.findViewById(R.id.fragmentFeedUserItemHeader_Button_addfriend);
        // The follow button starts with the friend_0 text and must change to friend_2 after the
        // tap.
        assertEquals(main.getString(R.string.feedUser_header_friend_0), follow.getText().toString());
        AppDriver.tap(follow);
        assertTrue(AppDriver.waitFor(() -> main.getString(R.string.feedUser_header_friend_2).equals(follow.getText().toString()), 8000));
        // Asked with me's token about other, so the status is seen from me's side.
        JsonObject seen = driver.call("method=BlogDetail&token=" + me.mToken + "&custkey=" + other.user.szCustKey);
        assertEquals(2, seen.get("FriendStatus").getAsInt()); // asked

        // Its book groups and leaders run in a row; a cover, a leader's picture and a group's more control open the matching list.
        for (int id : new int[] {R.id.feedUer_templeteItemAndMore_ReadBookAll, R.id.feedUer_templeteItemAndMore_bookLeader}) {
            // The read-books group must open the bookcase's SCREEN_READ fragment and the leader
            // group LeaderSummaryFragment; the poll below looks up that tag.
            String list = id == R.id.feedUer_templeteItemAndMore_bookLeader ? LeaderSummaryFragment.TAG : BookcaseFragment.SCREEN_READ;
            // Pass 0 taps the second item's cover, and pass 1 the group's middle more button.
            for (int more = 0; more < 2; more++) {
                TitleAndGroup group = main.findViewById(id); // laid out again after Back
                View first = group.itemContainer.getChildAt(0), second = group.itemContainer.getChildAt(1);
                // The first two items are laid out in a row: same top, with the second starting at
                // or past the first's right edge. Both must exist, so each group needs at least
                // two items.
                assertTrue(first.getTop() == second.getTop() && second.getLeft() >= first.getRight());
                View tapped = more == 0 ? second.findViewById(R.id.templeteBookcover_ImageView) : group.middleMoreButton;
                assertTrue(tapped.isShown());
                AppDriver.tap(tapped);
                assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(list) != null, 8000));
                // Back to the profile before the next pass; the short settle lets it lay out
                // again.
                main.getSupportFragmentManager().popBackStackImmediate();
                AppDriver.settle(300);
            }
        }
    }

    @Test
    public void headerPhotoPickedIsUploadedAndKeptByTheServer() throws Exception {
        BPLogin me = driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        main.showUserProfile(me.user.szCustKey);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.feedUser_TextView_usernick) != null
                && ((TextView) main.findViewById(R.id.feedUser_TextView_usernick)).getText().toString().equals(me.user.szNickName), 8000));
        // The read permission is granted before any album pick.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Cancelled in the photo editor: nothing is sent.
        Intent edit = pickFromAlbum(main);
        // The editor result is cancelled, so the stored header must stay the empty string.
        shadowOf(main).receiveResult(edit, Activity.RESULT_CANCELED, null);
        AppDriver.settle(500);
        assertEquals("", header(me));

        edit = pickFromAlbum(main);
        File photo = File.createTempFile("header", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 20 PNG on disk, whose path goes back in the result's IMAGE_PATH extra.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
        // The header must become an uploaded image URL on the loopback server, on any port, named
        // header followed by two numbers.
        assertTrue(AppDriver.waitFor(() -> header(me).matches("http://127\\.0\\.0\\.1:\\d+/images/upload/header-\\d+-\\d+\\.png"), 8000));
    }

    /** Taps the photo word on the header background and the album choice; returns the photo editor's start intent. */
    private static Intent pickFromAlbum(MainActivity main) {
        ImageView photo = main.findViewById(R.id.feedUser_Imageview_photo);
        assertNotNull(photo.getDrawable());
        AppDriver.tap(photo); // the tap goes through to the header background under it
        // Taken right after the tap, so it is the dialog that tap opened.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's list rows are laid out later, so the test waits for them before tapping
        // row 0.
        assertTrue(AppDriver.waitFor(() -> chooser.getListView().getChildCount() > 0, 3000));
        AppDriver.tapRow(chooser.getListView(), 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    private String header(BPLogin me) {
        try {
            // BlogDetail is asked with me's token and no custkey; its HeaderImage is returned as a
            // string.
            return driver.call("method=BlogDetail&token=" + me.mToken).get("HeaderImage").getAsString();
        } catch (Exception e) {
            // A failing call becomes an AssertionError, so header declares no checked exception
            // and can sit inside the waitFor lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void stampOnTheStampsPageOpensItsDetail() throws Exception {
        BPLogin me = driver.storedUser();
        // One finished book: enough for the first-shelf stamp, but one of ten for the ten-books
        // mission.
        driver.call("method=UpdateReadStatus&token=" + me.mToken + "&ItemId=1002&ReadStatus=2");
        MainActivity main = (MainActivity) driver.launch(null);
        main.showMissionStamps(me.user.szCustKey, true);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.grid_my_stamp) != null
                && ((GridView) main.findViewById(R.id.grid_my_stamp)).getCount() == 1, 8000)); // the one stamp earned
        ViewGroup tabs = main.findViewById(R.id.segm_group_stamp);
        AppDriver.tap(tabs.getChildAt(0)); // the missions: the five stamps not earned yet
        RecyclerView missions = main.findViewById(R.id.lv_ing_stamp);
        // The missions list must hold five items right after the tab tap; the settle that follows
        // lets its rows lay out before one is tapped.
        assertEquals(5, missions.getAdapter().getItemCount());
        AppDriver.settle(300);
        AppDriver.tap(missions.getChildAt(0).findViewById(R.id.item_stamp_cell)); // 열 권 완독: its detail tells the mission
        assertTrue(AppDriver.waitFor(() -> {
            TextView desc = main.findViewById(R.id.fragmentStamp_Textview_desc);
            // The mission's text view holds just its name and target count.
            return desc != null && desc.getText().toString().equals("열 권 완독: 10회");
        }, 8000));
        // Its progress, one book of ten, shows in a separate view.
        assertTrue(AppDriver.shows(main.findViewById(R.id.fragmentStamp_view_desc2), "1 / 10")); // and how far the user is
        main.getSupportFragmentManager().popBackStackImmediate();
        AppDriver.settle(300);
        // Found again after popping the detail, as the earlier view may no longer be on screen.
        tabs = main.findViewById(R.id.segm_group_stamp);
        AppDriver.tap(tabs.getChildAt(1));
        GridView grid = main.findViewById(R.id.grid_my_stamp);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 1, 3000));
        AppDriver.tap(grid.getChildAt(0).findViewById(R.id.item_iv_stamp)); // 첫 서재: one book read
        assertTrue(AppDriver.waitFor(() -> {
            TextView desc = main.findViewById(R.id.fragmentStamp_Textview_desc);
            // Unlike the mission, an earned stamp's text holds its name and count, a line break,
            // then its progress, 1 / 1.
            return desc != null && desc.getText().toString().equals("첫 서재: 1회\n1 / 1");
        }, 8000));
    }

    @Test
    public void stampsPageHasItsTabsOnTopWordsWhenNoStampIsEarnedAndMyStampsInColumns() throws Exception {
        BPLogin me = driver.storedUser();
        // An app link asking for the stamp view; the same intent is launched again later.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bookple://move?view=stamp"));
        MainActivity main = (MainActivity) driver.launch(link);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.lv_ing_stamp) != null
                && ((RecyclerView) main.findViewById(R.id.lv_ing_stamp)).getChildCount() > 0, 8000)); // the missions
        ViewGroup tabs = main.findViewById(R.id.segm_group_stamp);
        AppDriver.tap(tabs.getChildAt(1)); // my stamps: none yet
        View empty = main.findViewById(R.id.ll_list_empty);
        assertTrue(AppDriver.shows(empty, main.getString(R.string.stamp_mystamp_empty_header)));
        assertTrue(AppDriver.shows(empty, main.getString(R.string.stamp_mystamp_empty_text)));
        // The tabs must sit above the empty message on screen.
        assertTrue(top(tabs) < top(empty));

        driver.call("method=UpdateReadStatus&token=" + me.mToken + "&ItemId=1002&ReadStatus=2"); // two stamps: first shelf, first note
        driver.call("method=SavePaper&CommunityType=1&CategoryId=1&SecretLevel=1&PaperItemId=1005&PaperContent=note&token=" + me.mToken);
        // A second launch with the same link loads the stamps page again, now that the two stamps
        // are earned.
        MainActivity again = (MainActivity) driver.launch(link);
        assertTrue(AppDriver.waitFor(() -> again.findViewById(R.id.segm_group_stamp) != null, 8000));
        AppDriver.tap(((ViewGroup) again.findViewById(R.id.segm_group_stamp)).getChildAt(1));
        GridView grid = again.findViewById(R.id.grid_my_stamp);
        // Two laid-out cells in the grid, one for each earned stamp.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 2, 8000));
        assertTrue(top(again.findViewById(R.id.segm_group_stamp)) < top(grid));
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop()); // side by side

        AppDriver.tap(grid.getChildAt(0).findViewById(R.id.item_iv_stamp)); // a stamp's detail, then back: the list shown is the selected tab's
        assertTrue(AppDriver.waitFor(() -> again.findViewById(R.id.fragmentStamp_Textview_desc) != null, 8000));
        again.getSupportFragmentManager().popBackStackImmediate();
        AppDriver.settle(300);
        SegmentedButtonGroup tabsNow = again.findViewById(R.id.segm_group_stamp);
        // After Back, the missions list must be shown exactly when the selected tab is position 0,
        // so the list matches whichever tab is selected.
        assertEquals(tabsNow.getPosition() == 0, again.findViewById(R.id.lv_ing_stamp).isShown());
    }

    private static int top(View v) {
        // getLocationInWindow gives window coordinates, so views under different parents can be
        // compared, which getTop, relative to the parent, would not allow.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
