/*
 * Exercises the bookshelf and book-detail screens end to end. shelve and driver.call seed
 * readings, notes, orders and friend requests on the server; the test then launches MainActivity,
 * directly or through fromSideMenu, and drives it with taps. The helpers group, list, rows and
 * titles return null or an empty list until the fragment and its rows exist, and shownGroup polls
 * until the group is shown, so most checks wrap them in waitFor. The detail test walks the back
 * stack with popBackStackImmediate, so each pop has to land on the fragment whose views the next
 * lookup expects. Dialog steps take the latest dialog from ShadowDialog after tapping the option
 * button.
 */
package kr.co.belrolor.bookple.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.bookdetail.BookDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemLeaderDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemReaderListFragment;
import kr.co.belrolor.bookple.dialog.ReadingDateDialog;
import kr.co.belrolor.bookple.feed.FeedDetailFragment;
import kr.co.belrolor.bookple.dialog.SortOptionDialog;
import kr.co.belrolor.bookple.dialog.YearMonth2;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.stamp.UserProfileFragment;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxBase;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxDone;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.wheel.WheelView;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;

/** A book's rating, readers, leaders and its readers' other books from the book detail; a cover's reading status, date and rating, the shelf's sort options, a leader's author shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookcaseAndReadersJobsTest {
    /**
     * A new driver for each test method, stopped in stop().
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Declared to throw because the AppDriver field initializer may throw checked exceptions.
     */
    public BookcaseAndReadersJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    /** Sets a reading on the server as the given user's own device would. */
    private void shelve(BPLogin who, int item, int status, int rank) throws Exception {
        // In these tests status 2 is read, 3 is reading and 4 is wished, as the reader, ing and
        // wisher groups below pair them. A rank of 0 leaves the book unrated.
        driver.call("method=UpdateReadStatus&token=" + who.mToken + "&ItemId=" + item + "&ReadStatus=" + status + "&ItemRank=" + rank);
    }

    @Test
    public void bookDetailLeadsToItsReadersLeadersAndOtherBooks() throws Exception {
        // Four users with different readings of item 1002. second shelves its books only later, so
        // the first pass sees a single reader in each group.
        BPLogin reader = driver.storedUser(), ing = driver.storedUser(), wisher = driver.storedUser(), second = driver.storedUser();
        shelve(reader, 1002, 2, 5);
        shelve(reader, 1005, 2, 4);
        shelve(ing, 1002, 3, 0);
        shelve(wisher, 1002, 4, 0);
        shelve(ing, 1004, 3, 0); // on its readers' shelves, but read by none: not among the books they read
        shelve(wisher, 1003, 4, 0);
        shelve(wisher, 1009, 2, 0); // read by one who only wishes the book: not a book its readers read
        // One more user, with no readings, is stored before launch.
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        main.showItemDetailById(1002, -1);
        // Polls until the detail fragment's first row is on screen with its Read group visible.
        assertTrue(AppDriver.waitFor(() -> group(main, R.id.BookDetail_templeteItemAndMore_bookRead) != null, 8000));
        ListView detail = main.getSupportFragmentManager().findFragmentByTag(BookDetailFragment.TAG).getView().findViewById(R.id.fragmentBookDetail_listView_bookDetail);
        // With reader as 1002's only rater, at rank 5, the average shown is 5.
        assertTrue(AppDriver.waitFor(() -> detail.getChildCount() > 0 // its one reader gave 5, once the list has laid out its rows
                && ((RatingBar) detail.getChildAt(0).findViewById(R.id.BookDetail_RatingBar_TotalRate)).getRating() == 5f, 8000));
        assertTrue(AppDriver.shows(detail.getChildAt(0), String.format(main.getString(R.string.item_rating_count), "1"))); // and the rating counted

        // Each pair is a group id and an index into tags and who. For example, {bookIngRead, 1}
        // opens ITEM_READING and expects ing's nickname.
        int[][] groups = {{R.id.BookDetail_templeteItemAndMore_bookRead, 0}, {R.id.BookDetail_templeteItemAndMore_bookIngRead, 1},
                {R.id.BookDetail_templeteItemAndMore_bookwant, 2}};
        String[] tags = {ItemReaderListFragment.ITEM_READ, ItemReaderListFragment.ITEM_READING, ItemReaderListFragment.ITEM_WISH};
        BPLogin[] who = {reader, ing, wisher};
        for (int[] g : groups) {
            AppDriver.tap(shownGroup(main, g[0]).titleText);
            ListView readers = list(main, tags[g[1]], R.id.listWithTab_listview);
            // Each status has exactly one user, so each list must have exactly one row.
            assertTrue(AppDriver.waitFor(() -> rows(readers) != null && rows(readers).getCount() == 1, 8000));
            assertTrue(AppDriver.shows(rows(readers).getView(0, null, readers), who[g[1]].user.szNickName));
            // Returns to the detail before the next group; shownGroup then waits for it to be laid
            // out again.
            main.getSupportFragmentManager().popBackStackImmediate();
        }

        // The leaders: the group shows the book's leader under its title, opens the readers' related leaders, and a leader title the leaders of that field.
        TitleAndGroup leaderGroup = shownGroup(main, R.id.BookDetail_templeteItemAndMore_bookleader);
        assertTrue(AppDriver.shows(leaderGroup.titleText, main.getString(R.string.header_Bookleader)));
        assertTrue(AppDriver.shows(leaderGroup.itemContainer, reader.user.szNickName) && AppDriver.shows(leaderGroup.itemContainer, "Leader rank 1"));
        View face = leaderGroup.itemContainer.findViewById(R.id.bookReaderItem_CircleImageView1), name = leaderGroup.itemContainer.findViewById(R.id.BookReaderItem_TextView_NickName);
        // Window coordinates: the face's right edge, f[0] + width, must not pass the name's left
        // edge n[0].
        int[] f = new int[2], n = new int[2];
        face.getLocationInWindow(f);
        name.getLocationInWindow(n);
        assertTrue(face.isShown() && f[0] + face.getWidth() <= n[0]); // the leader's face left of its name, not above or under it
        AppDriver.tap(leaderGroup.titleText);
        ListView related = list(main, ItemReaderListFragment.ITEM_MANIA, R.id.listWithTab_listview);
        // In this list, rows with the itemReaderTitle view are the ones that carry a leader title.
        assertTrue(AppDriver.waitFor(() -> related.getChildCount() > 0 && related.getChildAt(0).findViewById(R.id.itemReaderTitle_view_title) != null, 8000));
        // Its tabs switch on touch: all members lists the book's readers, the related leaders' tab its leaders again.
        List<CheckBoxBase> tabs = ((CustomRadioGroupTextLine) main.findViewById(R.id.listWithTab_CustRadioGroupTextLine)).radioGroup.checkBoxes;
        // Tab 0 lists members: its first row has no title view and shows reader.
        AppDriver.tap(tabs.get(0));
        assertTrue(AppDriver.waitFor(() -> related.getChildCount() > 0 && related.getChildAt(0).findViewById(R.id.itemReaderTitle_view_title) == null
                && AppDriver.shows(related.getChildAt(0), reader.user.szNickName), 8000));
        // Tab 2 goes back to the rows with leader titles.
        AppDriver.tap(tabs.get(2));
        assertTrue(AppDriver.waitFor(() -> related.getChildCount() > 0 && related.getChildAt(0).findViewById(R.id.itemReaderTitle_view_title) != null, 8000));
        View first = related.getChildAt(0);
        assertTrue(AppDriver.shows(first, reader.user.szNickName));
        // The leader's group title opens the leaders of its field, the leader's row the leader's profile.
        AppDriver.tap(first.findViewById(R.id.itemReaderTitle_view_title));
        // The leader title opens ItemLeaderDetailFragment, which is expected to list only reader.
        ListView leaders = list(main, ItemLeaderDetailFragment.TAG, R.id.fragmentBPlistview_listView);
        assertTrue(AppDriver.waitFor(() -> rows(leaders) != null && rows(leaders).getCount() == 1, 8000));
        assertTrue(AppDriver.shows(rows(leaders).getView(0, null, leaders), reader.user.szNickName));
        main.getSupportFragmentManager().popBackStackImmediate();
        // The list is looked up again after the pop, because the fragment's views may be new.
        ListView back = list(main, ItemReaderListFragment.ITEM_MANIA, R.id.listWithTab_listview);
        assertTrue(AppDriver.waitFor(() -> back.getChildCount() > 0 && back.getChildAt(0).findViewById(R.id.itemReaderTitle_view_title) != null, 8000));
        AppDriver.tap(back.getChildAt(0).findViewById(R.id.bookReaderItem_RelativeLayout_parent));
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe) instanceof UserProfileFragment, 8000));
        // The profile's view is found once the UserProfileFragment is on top, then polled for its
        // friend count.
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe).getView();
        assertTrue(AppDriver.waitFor(() -> { // the profile loaded: its friend count bound
            View friends = profile.findViewById(R.id.feedUser_templeteCicle43_4x4_friend);
            return friends != null && ((TextView) friends.findViewById(R.id.templeteCircle43_4x4_TextView_title)).length() > 0;
        }, 8000));
        // Two pops: first off the profile, then off the related-leaders list, back to the book
        // detail.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();

        // Only reader has both read 1002 and read another book, 1005. ing's 1004 is only being
        // read, and 1009 was read by wisher, who only wishes 1002, so one cover remains.
        assertEquals(1, shownGroup(main, R.id.BookDetail_templeteItemAndMore_OtherBooksBox).itemContainer.getChildCount()); // the one book its readers read
        AppDriver.tap(shownGroup(main, R.id.BookDetail_templeteItemAndMore_OtherBooksBox).titleText);
        ListView others = list(main, ItemOtherBooksFragment.tag, R.id.listviewOnly_listview);
        assertTrue(AppDriver.waitFor(() -> rows(others) != null && rows(others).getCount() == 1, 8000));
        assertTrue(AppDriver.contains(rows(others).getView(0, null, others), "The Quiet Cartographer"));
        // The row's text must include "Readers: 1".
        assertTrue(AppDriver.contains(rows(others).getView(0, null, others), "Readers: 1")); // the row reads its readers' count

        // A second reader: the Read group's rows stand one under another, its face opens its profile; the more controls and covers take taps.
        shelve(second, 1002, 2, 3);
        shelve(second, 1003, 2, 3);
        // Reloads the detail so that it fetches the new readings.
        main.showItemDetailById(1002, -1);
        // Requires the second row to have a width, which means it has been laid out and its
        // geometry can be compared.
        assertTrue(AppDriver.waitFor(() -> group(main, R.id.BookDetail_templeteItemAndMore_bookRead) != null
                && group(main, R.id.BookDetail_templeteItemAndMore_bookRead).itemContainer.getChildCount() == 2
                && group(main, R.id.BookDetail_templeteItemAndMore_bookRead).itemContainer.getChildAt(1).getWidth() > 0, 8000));
        TitleAndGroup read = group(main, R.id.BookDetail_templeteItemAndMore_bookRead);
        View row1 = read.itemContainer.getChildAt(0), row2 = read.itemContainer.getChildAt(1);
        // Same width, and the second row starts at or below the first row's bottom: stacked, not
        // side by side.
        assertTrue(row2.getWidth() == row1.getWidth() && row2.getTop() >= row1.getBottom() && AppDriver.shows(row2, second.user.szNickName));
        AppDriver.tap(row2.findViewById(R.id.bookReaderItem_CircleImageView1));
        assertTrue(AppDriver.waitFor(() -> shown(main, UserProfileFragment.class, second.user.szNickName) // its summary bound too, before Back
                && main.findViewById(R.id.feedUer_View_userActvitiy).isShown(), 8000));
        main.getSupportFragmentManager().popBackStackImmediate();
        // Parallel arrays: the more control in group i must open the fragment tagged opens[i].
        int[] withMore = {R.id.BookDetail_templeteItemAndMore_bookRead, R.id.BookDetail_templeteItemAndMore_bookIngRead, R.id.BookDetail_templeteItemAndMore_OtherBooksBox};
        String[] opens = {ItemReaderListFragment.ITEM_READ, ItemReaderListFragment.ITEM_READING, ItemOtherBooksFragment.tag};
        for (int i = 0; i < withMore.length; i++) {
            AppDriver.settle(300); // back on the detail: laid out again at its kept scroll before a finger reaches it
            TitleAndGroup g = shownGroup(main, withMore[i]);
            // i == 0 is the Read group.
            ImageView more = i == 0 ? g.moreImage : g.middleMoreButton; // the title bar's in the vertical Read group, under the row elsewhere
            assertTrue(more.isShown() && more.getDrawable() != null);
            AppDriver.tap(more);
            String tag = opens[i];
            // Each target fragment is found by its tag, then popped, so the next iteration starts
            // from the detail again.
            assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null, 8000));
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        TitleAndGroup books = shownGroup(main, R.id.BookDetail_templeteItemAndMore_OtherBooksBox);
        View cover1 = books.itemContainer.getChildAt(0), cover2 = books.itemContainer.getChildAt(1);
        // Same top, and the second cover starts at or right of the first cover's right edge: laid
        // out in one row.
        assertTrue(cover1.getTop() == cover2.getTop() && cover2.getLeft() >= cover1.getRight()); // its readers' books in a row
        AppDriver.tap(cover1.findViewById(R.id.templeteBookcover_ImageView));
        // The first cover is 1005, so its detail must show that book's title.
        assertTrue(AppDriver.waitFor(() -> shown(main, BookDetailFragment.class, "The Quiet Cartographer"), 8000));
    }

    /** Whether the screen on top is a fragment of this class showing text. */
    private static boolean shown(MainActivity main, Class<?> screen, String text) {
        // Returns false when another fragment is on top or the fragment's view has not been
        // created yet.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe);
        return screen.isInstance(f) && f.getView() != null && AppDriver.shows(f.getView(), text);
    }

    @Test
    public void coverMarksABookReadWithItsDateAndRating() throws Exception {
        BPLogin me = driver.storedUser();
        // Puts item 1005 on the reading shelf, which the side menu then opens.
        shelve(me, 1005, 3, 0);
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_booksIng);
        ListView shelf = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        // Two adapter rows: the book and a footer. Having children means the rows are laid out.
        assertTrue(AppDriver.waitFor(() -> rows(shelf) != null && rows(shelf).getCount() == 2 && shelf.getChildCount() > 0, 8000)); // the book and the footer
        assertFalse(main.findViewById(R.id.ListviewRefreshingWithTab_TextView_emptyMessage).isShown()); // no "empty shelf" under a book
        View row = shelf.getChildAt(0);
        BPItemCover cover = row.findViewById(R.id.booksListItem_BPItemCover);
        // Measures the row at the list's exact width with an unspecified height, so the rating bar
        // reports whether it had to shrink.
        row.measure(View.MeasureSpec.makeMeasureSpec(shelf.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The TOO_SMALL bit of the measured state must be clear.
        assertEquals(0, cover.starBox.ratingBar.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL); // all five stars fit the row

        CheckBoxDone done = cover.starBox.coverButtons.doneCheckBox;
        // The server's copy is read right after the tap, with no polling; the tap must set status
        // 2 and the current year.
        AppDriver.tap(done);
        JsonObject reading = reading(me, 1005);
        assertEquals(2, reading.get("ReadStatus").getAsInt());
        assertEquals(new YearMonth2().year, reading.get("ReadYear").getAsInt());

        AppDriver.tap(done.dateText);
        ReadingDateDialog dates = (ReadingDateDialog) ShadowDialog.getLatestDialog();
        ((WheelView) dates.findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_year)).setCurrentItem(2020 - 1970, true);
        // Lets the animated wheel scroll finish before the next wheel or the confirm button is
        // touched.
        AppDriver.settle(1000);
        ((WheelView) dates.findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_month)).setCurrentItem(3 - 1, true);
        AppDriver.settle(1000);
        AppDriver.tap(dates.findViewById(R.id.customDialogBooksOptionReadingDate_Button_confirm));
        reading = reading(me, 1005);
        assertEquals(2020, reading.get("ReadYear").getAsInt());
        assertEquals(3, reading.get("ReadMonth").getAsInt());

        CustomRatingBar stars = cover.starBox.ratingBar;
        // The x position is the width minus the right padding minus 2 px, inside the last star,
        // which gives rank 5.
        AppDriver.tapAt(stars, stars.getWidth() - stars.getPaddingRight() - 2); // a finger on the fifth star
        assertEquals(5, reading(me, 1005).get("ItemRank").getAsInt());

        // The shelf: the book has left the reading shelf for the read one.
        TabLayout tabs = main.findViewById(R.id.tab_books);
        // Tab 2 is the read shelf, where the book now sits along with the footer row.
        AppDriver.tap(tabs.getTabAt(2).view);
        assertTrue(AppDriver.waitFor(() -> rows(shelf) != null && rows(shelf).getCount() == 2
                && AppDriver.shows(rows(shelf).getView(0, null, shelf), "The Quiet Cartographer"), 8000));
        AppDriver.tap(tabs.getTabAt(1).view);
        // Tab 1 is the reading shelf, which is now empty and shows its empty layout.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.ListviewRefreshingWithTab_layout_empty).getVisibility() == View.VISIBLE, 8000));
        assertTrue(main.findViewById(R.id.ListviewRefreshingWithTab_TextView_emptyMessage).isShown());
    }

    @Test
    public void sortOptionChosenOrdersTheReadShelf() throws Exception {
        BPLogin me = driver.storedUser();
        // Pairs of item and rank.
        int[][] rated = {{1002, 5}, {1005, 2}, {1001, 4}};
        for (int[] book : rated) {
            shelve(me, book[0], 2, book[1]);
            // Keeps the shelving times apart. The default order expected below is the reverse of
            // the shelving order: 1001, then 1005, then 1002.
            Thread.sleep(5);
        }
        // A note on 1001; the shelf row of that book then carries a line that ends with the book's
        // title.
        driver.call("method=SavePaper&token=" + me.mToken + "&ItemId=1001&PaperItemId=1001&PaperContent=note"); // a note with no title
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_booksRead);
        ListView shelf = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        assertTrue(AppDriver.waitFor(() -> titles(shelf).equals(List.of("바람이 머무는 정원", "The Quiet Cartographer", "Paper Lanterns at Dusk")), 8000));
        assertTrue(AppDriver.waitFor(() -> AppDriver.contains(rows(shelf).getView(0, null, shelf), me.user.szNickName + " 님이 다 읽었습니다."), 8000));
        assertTrue(AppDriver.text(rows(shelf).getView(0, null, shelf), t -> t.endsWith("에 바람이 머무는 정원")) != null); // the note's line names its book

        // the options: the malls and their categories, which the app's start stored (InitialProcessService)
        AppDriver.tap(main.findViewById(R.id.main_option_imgbtn));
        SortOptionDialog options = (SortOptionDialog) ShadowDialog.getLatestDialog();
        Spinner malls = options.findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1);
        // Picking mall 1 fills the category spinner, which is then checked for more than one
        // entry.
        malls.setSelection(1);
        AppDriver.settle(300);
        assertTrue(malls.getCount() > 1 && ((Spinner) options.findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category2)).getCount() > 1);
        AppDriver.tap(options.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok));
        // Position 6 sorts by title: the Latin titles come before the Hangul one.
        sort(main, 6); // by title
        assertTrue(AppDriver.waitFor(() -> titles(shelf).equals(List.of("Paper Lanterns at Dusk", "The Quiet Cartographer", "바람이 머무는 정원")), 8000));
        // Position 7 sorts by rating, 5 then 4 then 2: items 1002, 1001, 1005.
        sort(main, 7); // by my rating: every rated book stays
        assertTrue(AppDriver.waitFor(() -> titles(shelf).equals(List.of("Paper Lanterns at Dusk", "바람이 머무는 정원", "The Quiet Cartographer")), 8000));

        // the note's line opens the note
        shelf.setSelection(1); // its book's row scrolled to
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(shelf, t -> t.endsWith("에 바람이 머무는 정원")) != null, 8000));
        AppDriver.tap(AppDriver.text(shelf, t -> t.endsWith("에 바람이 머무는 정원")));
        // Polls until FeedDetailFragment is on top and one of its adapter rows shows the note's
        // text.
        assertTrue(AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe);
            ListView post = f instanceof FeedDetailFragment && f.getView() != null ? f.getView().findViewById(R.id.feedDetail_listView_feedDetail) : null;
            for (int i = 0; rows(post) != null && i < rows(post).getCount(); i++) {
                if (AppDriver.shows(rows(post).getView(i, null, post), "note")) {
                    return true;
                }
            }
            return false;
        }, 8000));
    }

    @Test
    public void friendsShelfFiltersLeaveJustTheBooksTheyName() throws Exception {
        // friend shelves the three books shown on its profile; me shelves 1002 as read and 1006 as
        // reading, which the my-shelf filter compares against.
        BPLogin friend = driver.storedUser(), me = driver.storedUser();
        shelve(me, 1002, 2, 0);
        shelve(me, 1006, 3, 0);
        shelve(friend, 1002, 2, 5); // two novels, one rated, and a rated essay: the news feed's newest rows
        shelve(friend, 1003, 2, 0);
        shelve(friend, 1006, 2, 3);
        // A friend request from me to friend, made before launch.
        driver.call("method=FriendRequest&token=" + me.mToken + "&custkey=" + friend.user.szCustKey);
        MainActivity main = (MainActivity) driver.launch(null);
        // the friend's name on their news feed row, then their read books on their profile
        ListView news = main.findViewById(R.id.newsFeed_listview_newsFeed);
        // Waits for a news feed row showing the friend's nickname, then taps that text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(news, t -> t.equals(friend.user.szNickName)) != null, 8000));
        AppDriver.tap(AppDriver.text(news, t -> t.equals(friend.user.szNickName)));
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.feedUer_templeteItemAndMore_ReadBookAll) != null
                && AppDriver.shows(main.findViewById(R.id.feedUer_templeteItemAndMore_ReadBookAll), main.getString(R.string.tab_books_finished_reading)), 8000));
        ListView profile = main.findViewById(R.id.userFeed_listView_feed);
        // Scrolls down half the list's height to bring the read-books group into view.
        profile.scrollListBy(profile.getHeight() / 2); // down to the book groups
        AppDriver.settle(100);
        AppDriver.tap(AppDriver.text(profile, main.getString(R.string.tab_books_finished_reading)::equals));
        // The friend's read shelf, found by its fragment tag.
        ListView shelf = list(main, BookcaseFragment.SCREEN_READ, R.id.ListviewRefreshingWithTab_ListView);
        assertTrue(AppDriver.waitFor(() -> titles(shelf).size() == 3, 8000));

        String novelRated = "Paper Lanterns at Dusk", novel = "달빛 우체국 1", essay = "아침 산책의 기술";
        // Each entry holds a mall position, a category position, a rating option, a my-shelf
        // option and the titles expected to remain. For example, {1, 0, 2, 0} keeps only the
        // unrated novel, and {1, 0, 0, 1} keeps only 1002, which me also read.
        Object[][] filters = {{1, 2, 0, 0, List.of(essay)}, {1, 0, 1, 0, List.of(novelRated, essay)}, {1, 0, 2, 0, List.of(novel)},
                {1, 0, 0, 1, List.of(novelRated)}, {1, 0, 0, 2, List.of(essay)}}; // mall, category, rating, my own shelf: what stays
        for (Object[] f : filters) {
            AppDriver.tap(main.findViewById(R.id.main_option_imgbtn));
            SortOptionDialog options = (SortOptionDialog) ShadowDialog.getLatestDialog();
            choose(options.findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1), (int) f[0]);
            choose(options.findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category2), (int) f[1]);
            AppDriver.tap(((CustomRadioGroup) options.findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_2)).checkBoxes.get((int) f[2]));
            AppDriver.tap(((CustomRadioGroup) options.findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_3)).checkBoxes.get((int) f[3]));
            AppDriver.tap(options.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok));
            // Compared as sets, so the row order does not matter.
            assertTrue(f[4].toString(), AppDriver.waitFor(() -> new HashSet<>(titles(shelf)).equals(new HashSet<>((List<?>) f[4])), 8000));
        }
    }

    @Test
    public void mallBackToAllTakesItsCategoryAlong() throws Exception {
        BPLogin me = driver.storedUser();
        shelve(me, 1002, 2, 0); // read: a novel and a humanities book; bought: a novel and a science book
        shelve(me, 1009, 2, 0);
        for (int item : new int[] {1003, 1013}) {
            // CommunityType 12 adds each item as an order, which fills the purchased shelf.
            driver.call("method=SaveOrderAdd&token=" + me.mToken + "&CommunityType=12&ItemId=" + item);
        }
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_booksRead);
        // The same checks run on the read shelf and then on the purchased shelf, opened from the
        // side menu.
        for (String tag : new String[] {BookcaseFragment.SCREEN_READ, BookcaseFragment.SCREEN_PURCHASED}) {
            if (tag.equals(BookcaseFragment.SCREEN_PURCHASED)) {
                AppDriver.tap(main.findViewById(R.id.main_menu_imgbtn));
                AppDriver.settle(300);
                AppDriver.tap(main.findViewById(R.id.sidemenu_LinearLayout_booksPurchase));
            }
            ListView shelf = list(main, tag, R.id.ListviewRefreshingWithTab_ListView);
            assertTrue(tag, AppDriver.waitFor(() -> titles(shelf).size() == 2, 8000));
            // {1, 1} picks the mall and its first category and expects 2 − 1 = 1 title; {0, -1}
            // sets the mall back to all, leaves the category alone, and expects 2 titles.
            for (int[] pick : new int[][] {{1, 1}, {0, -1}}) { // the mall and 소설, then the mall back to "All"
                AppDriver.tap(main.findViewById(R.id.main_option_imgbtn));
                SortOptionDialog options = (SortOptionDialog) ShadowDialog.getLatestDialog();
                choose(options.findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1), pick[0]);
                if (pick[1] >= 0) {
                    choose(options.findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category2), pick[1]);
                }
                AppDriver.tap(options.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok));
                assertTrue(tag, AppDriver.waitFor(() -> titles(shelf).size() == 2 - pick[0], 8000));
            }
            AppDriver.tap(main.findViewById(R.id.main_option_imgbtn)); // reopened, it shows what is in force
            SortOptionDialog options = (SortOptionDialog) ShadowDialog.getLatestDialog();
            for (int id : new int[] {R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1, R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category2}) {
                // Both spinners must show search_all: putting the mall back to all must reset the
                // category as well.
                assertEquals(main.getString(R.string.search_all), ((Spinner) options.findViewById(id)).getSelectedItem());
            }
            AppDriver.tap(options.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok));
        }
    }

    /** Opens the drop-down by a tap and taps its row. */
    private static void choose(Spinner spinner, int position) {
        AppDriver.tap(spinner);
        // Reads the Spinner's private mPopup field to reach its drop-down list, then taps the row
        // at that position.
        AppDriver.tapRow(((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).getListView(), position);
    }

    @Test
    public void fiveStarShelfsOptionsAreItsViewStyleOnly() throws Exception {
        driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_booksFiveStar);
        AppDriver.tap(main.findViewById(R.id.main_option_imgbtn));
        SortOptionDialog sort = (SortOptionDialog) ShadowDialog.getLatestDialog();
        // On the 5-star shelf, the rating and my-shelf groups, the sort spinner and the mall
        // spinner must be hidden.
        for (int id : new int[] {R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_2, R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_3,
                R.id.custeomDialogBooksOptionForFriend_CustomSpinner_sort, R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1}) {
            assertFalse(sort.findViewById(id).isShown()); // the options the 5-star shelf hides
        }
        // Toggles the view style, the one option left, and confirms.
        AppDriver.tap(sort.findViewById(R.id.customDialogBooksOption_CheckBoxOnOff_viewstyle));
        AppDriver.tap(sort.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok));
        assertFalse(sort.isShowing());
        // The choice is stored in ShareData after the dialog closes.
        assertTrue(ShareData.isBooksSmall(main)); // small covers from now on
    }

    private static void sort(MainActivity main, int position) {
        AppDriver.tap(main.findViewById(R.id.main_option_imgbtn));
        SortOptionDialog sort = (SortOptionDialog) ShadowDialog.getLatestDialog();
        ((Spinner) sort.findViewById(R.id.custeomDialogBooksOptionForFriend_CustomSpinner_sort)).setSelection(position);
        AppDriver.settle(300);
        AppDriver.tap(sort.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok));
    }

    @Test
    public void leadersAuthorRowListsThatAuthorsBooks() throws Exception {
        BPLogin me = driver.storedUser();
        // Items 1003, 1004 and 1001 are shelved as read, unrated.
        for (int item : new int[] {1003, 1004, 1001}) { // two books by 정하람, one by 한서윤
            shelve(me, item, 2, 0);
        }
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionLeader);
        ListView summary = main.findViewById(R.id.fragmentLeaederSummary_listView);
        assertTrue(AppDriver.waitFor(() -> rows(summary) != null && rows(summary).getCount() > 0, 8000));
        // Looks for the summary row whose title shows the author, scrolls it into view, and taps
        // its data view. The laid-out child is at i minus the first visible position.
        for (int i = 0; i < rows(summary).getCount(); i++) {
            if (AppDriver.shows(rows(summary).getView(i, null, summary).findViewById(R.id.leadersummaryItem_itemTitle), "정하람")) {
                summary.setSelection(i); // scrolled to, then tapped on screen
                AppDriver.settle(100);
                AppDriver.tap(summary.getChildAt(i - summary.getFirstVisiblePosition()).findViewById(R.id.leadersummaryItem_data));
                break;
            }
        }
        AppDriver.settle(300);
        ListView shelf = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        // The two books may come in either order.
        assertTrue(AppDriver.waitFor(() -> titles(shelf).equals(List.of("달빛 우체국 1", "달빛 우체국 2"))
                || titles(shelf).equals(List.of("달빛 우체국 2", "달빛 우체국 1")), 8000));
    }

    /** The user's reading of the item as the server holds it. */
    private JsonObject reading(BPLogin me, int item) throws Exception {
        // Reads the user's reading of the item straight from the server, without going through the
        // app.
        return driver.call("method=MyReading&token=" + me.mToken + "&ItemId=" + item).getAsJsonObject("Reading");
    }

    /** The titles of the shelf's rows, in order. */
    private static List<String> titles(ListView shelf) {
        List<String> out = new ArrayList<>();
        // Calls rows() again on every pass, so a missing adapter gives an empty list. getView with
        // a null convertView builds a fresh row for each position.
        for (int i = 0; rows(shelf) != null && i < rows(shelf).getCount(); i++) {
            TextView title = rows(shelf).getView(i, null, shelf).findViewById(R.id.BookListItem_TextView_BookTitle);
            // Rows without a title view, such as the footer, are skipped.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /** The title group of the book detail's first row on screen, once the server's detail is shown in it. */
    private static TitleAndGroup group(MainActivity main, int id) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(BookDetailFragment.TAG);
        // Null while the detail fragment or its view does not exist yet.
        if (f == null || f.getView() == null) {
            return null;
        }
        ListView list = f.getView().findViewById(R.id.fragmentBookDetail_listView_bookDetail);
        // Null until the server's detail has filled the adapter.
        if (rows(list) == null || rows(list).getCount() == 0) {
            return null;
        }
        // Null while the list is scrolled away from its first row or has not laid out any child.
        if (list.getFirstVisiblePosition() != 0 || list.getChildCount() == 0) {
            return null;
        }
        TitleAndGroup g = list.getChildAt(0).findViewById(id);
        // The group must also be VISIBLE, so a group hidden for lack of data counts as not shown.
        return g != null && g.getVisibility() == View.VISIBLE ? g : null;
    }

    /** The title group once the detail shows it on screen (after Back it is laid out again). */
    private static TitleAndGroup shownGroup(MainActivity main, int id) {
        // Asserts the group appears within 8000 ms, then looks it up again to return it.
        assertTrue(AppDriver.waitFor(() -> group(main, id) != null, 8000));
        return group(main, id);
    }

    private static ListView list(MainActivity main, String tag, int id) {
        // Waits up to 5000 ms for the tagged fragment's view, then finds the view by id inside it.
        AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        }, 5000);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private static ListAdapter rows(ListView list) {
        // Null-tolerant, so helpers can pass a list that has not been found yet.
        return list == null ? null : list.getAdapter();
    }
}
