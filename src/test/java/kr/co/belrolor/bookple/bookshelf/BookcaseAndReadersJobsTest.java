package kr.co.belrolor.bookple.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.bookdetail.BookDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemLeaderDetailFragment;
import kr.co.belrolor.bookple.bookdetail.ItemReaderListFragment;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;

/** Job 20: a book's readers, leaders and its readers' other books from the book detail; job 22: a cover's reading status, date and rating, and the shelf's sort option. */
@RunWith(RobolectricTestRunner.class)
public class BookcaseAndReadersJobsTest {
    private final AppDriver driver = new AppDriver();

    public BookcaseAndReadersJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    /** Sets a reading on the server as the given user's own device would. */
    private void shelve(BPLogin who, int item, int status, int rank) throws Exception {
        driver.call("method=UpdateReadStatus&token=" + who.mToken + "&ItemId=" + item + "&ReadStatus=" + status + "&ItemRank=" + rank);
    }

    @Test
    public void bookDetailLeadsToItsReadersLeadersAndOtherBooks() throws Exception {
        BPLogin reader = driver.storedUser(), ing = driver.storedUser(), wisher = driver.storedUser();
        shelve(reader, 1002, 2, 5);
        shelve(reader, 1005, 2, 4);
        shelve(ing, 1002, 3, 0);
        shelve(wisher, 1002, 4, 0);
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        main.showItemDetailById(1002, -1);
        assertTrue(AppDriver.waitFor(() -> group(main, R.id.BookDetail_templeteItemAndMore_bookRead) != null, 8000));

        int[][] groups = {{R.id.BookDetail_templeteItemAndMore_bookRead, 0}, {R.id.BookDetail_templeteItemAndMore_bookIngRead, 1},
                {R.id.BookDetail_templeteItemAndMore_bookwant, 2}};
        String[] tags = {ItemReaderListFragment.ITEM_READ, ItemReaderListFragment.ITEM_READING, ItemReaderListFragment.ITEM_WISH};
        BPLogin[] who = {reader, ing, wisher};
        for (int[] g : groups) {
            group(main, g[0]).titleText.performClick();
            ListView readers = list(main, tags[g[1]], R.id.listWithTab_listview);
            assertTrue(AppDriver.waitFor(() -> rows(readers) != null && rows(readers).getCount() == 1, 8000));
            assertTrue(AppDriver.shows(rows(readers).getView(0, null, readers), who[g[1]].user.szNickName));
            main.getSupportFragmentManager().popBackStackImmediate();
        }

        // The leaders: the leader group opens the readers' related leaders, and a leader title the leaders of that field.
        group(main, R.id.BookDetail_templeteItemAndMore_bookleader).titleText.performClick();
        ListView related = list(main, ItemReaderListFragment.ITEM_MANIA, R.id.listWithTab_listview);
        assertTrue(AppDriver.waitFor(() -> rows(related) != null && rows(related).getCount() > 0, 8000));
        View first = rows(related).getView(0, null, related);
        assertTrue(AppDriver.shows(first, reader.user.szNickName));
        first.findViewById(R.id.itemReaderTitle_view_title).performClick();
        ListView leaders = list(main, ItemLeaderDetailFragment.TAG, R.id.fragmentBPlistview_listView);
        assertTrue(AppDriver.waitFor(() -> rows(leaders) != null && rows(leaders).getCount() == 1, 8000));
        assertTrue(AppDriver.shows(rows(leaders).getView(0, null, leaders), reader.user.szNickName));
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();

        group(main, R.id.BookDetail_templeteItemAndMore_OtherBooksBox).titleText.performClick();
        ListView others = list(main, ItemOtherBooksFragment.tag, R.id.listviewOnly_listview);
        assertTrue(AppDriver.waitFor(() -> rows(others) != null && rows(others).getCount() == 1, 8000));
        assertTrue(contains(rows(others).getView(0, null, others), "The Quiet Cartographer"));
    }

    /** The title group of the book detail's first row, once the server's detail is shown in it. */
    private static TitleAndGroup group(MainActivity main, int id) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(BookDetailFragment.TAG);
        if (f == null || f.getView() == null) {
            return null;
        }
        ListView list = f.getView().findViewById(R.id.fragmentBookDetail_listView_bookDetail);
        if (rows(list) == null || rows(list).getCount() == 0) {
            return null;
        }
        TitleAndGroup g = rows(list).getView(0, null, list).findViewById(id);
        return g != null && g.getVisibility() == View.VISIBLE ? g : null;
    }

    private static ListView list(MainActivity main, String tag, int id) {
        AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        }, 5000);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private static ListAdapter rows(ListView list) {
        return list == null ? null : list.getAdapter();
    }

    /** Whether a text view under v holds part. */
    private static boolean contains(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
