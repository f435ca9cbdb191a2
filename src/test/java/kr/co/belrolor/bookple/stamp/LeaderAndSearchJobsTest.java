/*
 * Robolectric tests of the search, leader, web view, contact and quick start screens, each reached
 * through the driver's side menu. Before that, each test stores a user and may write server state,
 * by driver.call queries or BPItemManager. Tests then poll views with AppDriver.waitFor. They read
 * list rows by asking the adapter for a fresh view, or from the laid-out children when a tap or a
 * position is needed. PostingWebView, registered in @Config, records what the statistics page
 * posts. Logger.debugEnabled is static state that one test turns on and stop() turns off.
 */
package kr.co.belrolor.bookple.stamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import app.logging.Logger;
import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.WebPage;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.bookdetail.BookDetailFragment;
import kr.co.belrolor.bookple.fragment.Other.QuickStartFragment;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

/** Search in the main screen, leader summary and detail, and web pages, quick start and contact us, from the side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LeaderAndSearchJobsTest.PostingWebView.class)
public class LeaderAndSearchJobsTest {
    private final AppDriver driver = new AppDriver();

    public LeaderAndSearchJobsTest() throws Exception {
    }

    @After
    public void stop() {
        // Put back before the driver stops, since quickStartOpensOnlyInDebugBuilds sets this
        // static flag and it must not carry into another test.
        Logger.debugEnabled = false;
        driver.stop();
    }

    @Test
    public void searchSuggestsAndListsTheBookAndEachTabOrdersByItsKey() throws Exception {
        BPLogin buyer = driver.storedUser();
        driver.call("method=SaveOrderAdd&token=" + buyer.mToken + "&CommunityType=12&ItemId=1012"); // bought: the sales tab's first
        driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_Button_topSearch);
        EditText word = main.findViewById(R.id.templeteItemSearch_EditText_title);
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // empty: no search
        // The tabs row stays GONE: with an empty word the search action shows no results.
        assertEquals(View.GONE, main.findViewById(R.id.fragmentItemSearch_layout_radio).getVisibility());

        word.setText("lantern");
        ListView suggestions = main.findViewById(R.id.fragmentItemSearch_autoComplte);
        // Typing alone, with no search action yet, must fill the suggestions with exactly one
        // entry, whose view shows the title.
        assertTrue(AppDriver.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1
                && AppDriver.shows(suggestions.getAdapter().getView(0, null, suggestions), "Paper Lanterns at Dusk"), 8000));

        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = main.findViewById(R.id.fragmentItemSearch_listview_radio);
        // getView with a null convertView builds a new row from the adapter, so the check is on
        // the data, not on what happens to be laid out.
        assertTrue(AppDriver.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                && AppDriver.covers(results.getAdapter().getView(0, null, results), "Paper Lanterns at Dusk"), 8000));
        View tabRow = main.findViewById(R.id.fragmentItemSearch_layout_radio); // each result tab names what it sorts by
        for (String tab : new String[] {"Best match", "Newest", "Best selling", "Title"}) {
            assertTrue(tab, AppDriver.shows(tabRow, tab));
        }

        // the publisher's six books, three to a row: the tabs send relevance (no title holds the word: catalog order), newest, sales, title
        word.setText("한낮출판");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CustomRadioGroupTextLine tabs = main.findViewById(R.id.fragmentItemSearch_CustRadioGroup);
        // first[i] is the book expected at the head of the results once the i-th tab is tapped;
        // under the title tab the Latin-letter title is expected ahead of the Hangul ones.
        String[] first = {"달빛 우체국 1", "생각의 지도", "말과 사물의 거리", "Ledger of Tomorrow"};
        for (int i = 0; i < first.length; i++) {
            AppDriver.tap(tabs.radioGroup.checkBoxes.get(i)); // a finger on the tab
            // Copied to a local because the lambda below may only capture effectively final
            // variables, which the loop index is not.
            String book = first[i];
            assertTrue(book, AppDriver.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                    && book.equals(firstCover(results.getAdapter().getView(0, null, results))), 8000));
        }

        word.setText("ellison"); // the author's two books: one row, their covers side by side at the size the adapter sets
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Laid-out children this time, not fresh adapter views, since the checks below need real
        // sizes and positions.
        assertTrue(AppDriver.waitFor(() -> results.getChildCount() > 0 && AppDriver.covers(results.getChildAt(0), "The Quiet Cartographer"), 8000));
        View left = results.getChildAt(0).findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_1);
        View right = results.getChildAt(0).findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_2);
        // The left cover's drawn width must equal the width its coverBook layout params ask for.
        assertEquals(((RoundedImageViewSSmall) left).coverBook.getLayoutParams().width, left.getWidth());
        // Side by side: a positive width, the right cover starting at or past the left cover's
        // right edge, and both on the same top.
        assertTrue(left.getWidth() > 0 && right.getLeft() >= left.getRight() && right.getTop() == left.getTop());
    }

    @Test
    public void searchShowsTheEventAndTheRecentlyReadBooks() {
        driver.storedUser();
        // Item 1005 gets ReadStatus 1 before the search screen opens, so the section checked below
        // has a book to show.
        new BPItemManager(driver.app).getUpdateReadStatus(1005, Collections.singletonMap("ReadStatus", 1));
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_Button_topSearch);
        ListView assist = main.findViewById(R.id.fragmentItemSearch_listview);
        // Exactly five assist rows must load, the first showing the event title.
        assertTrue(AppDriver.waitFor(() -> assist.getAdapter() != null && assist.getAdapter().getCount() == 5, 8000));
        assertTrue(AppDriver.shows(assist.getAdapter().getView(0, null, assist), "가을 독서 마라톤"));

        int read = 2; // after the event row and the orders row
        assertTrue(AppDriver.shows(assist.getAdapter().getView(read, null, assist), main.getString(R.string.search_assist_read)));
        // Taps the laid-out child at index 2, which is adapter position 2 only while the list is
        // scrolled to its top.
        AppDriver.tap(assist.getChildAt(read).findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_view_clickableBoundary));
        // After the tap, position 2 must carry a cover of the book read above.
        assertTrue(AppDriver.waitFor(() -> AppDriver.covers(assist.getAdapter().getView(read, null, assist), "The Quiet Cartographer"), 8000));
    }

    @Test
    public void leaderSummaryAndDetailShowTheBookTheUserLeads() {
        driver.storedUser();
        // Item 1002 gets ReadStatus 1; the summary's first row must then show Paper Lanterns at
        // Dusk.
        new BPItemManager(driver.app).getUpdateReadStatus(1002, Collections.singletonMap("ReadStatus", 1));
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionLeader);
        ListView summary = main.findViewById(R.id.fragmentLeaederSummary_listView);
        assertTrue(AppDriver.waitFor(() -> rows(summary) != null && rows(summary).getCount() > 0, 8000));
        View first = rows(summary).getView(0, null, summary);
        assertTrue(AppDriver.shows(first, "Paper Lanterns at Dusk"));
        // A BitmapDrawable in the first row's cover view is taken as the group picture having
        // loaded.
        assertTrue(AppDriver.waitFor(() -> ((ImageView) summary.getChildAt(0).findViewById(R.id.templeteBookcover_ImageView)).getDrawable() instanceof BitmapDrawable, 8000)); // the group's picture

        AppDriver.tap(summary.getChildAt(0).findViewById(R.id.leadersummaryItem_title));
        assertTrue(AppDriver.waitFor(() -> {
            // Found again on every poll, since the detail list only exists once the fragment
            // opened by the tap has its view.
            ListView detail = main.findViewById(R.id.fragmentBPlistview_listView);
            // One adapter row and one laid-out child, showing the same title.
            return rows(detail) != null && rows(detail).getCount() == 1 && detail.getChildCount() == 1 && AppDriver.shows(detail.getChildAt(0), "Paper Lanterns at Dusk");
        }, 8000));

        // The detail row's text opens the books the user leads in.
        ListView detail = main.findViewById(R.id.fragmentBPlistview_listView);
        AppDriver.tap(detail.getChildAt(0).findViewById(R.id.leadersummaryItem_data));
        assertTrue(AppDriver.waitFor(() -> {
            // The shelf list is likewise looked up on every poll.
            ListView shelf = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
            return rows(shelf) != null && rows(shelf).getCount() > 0 && AppDriver.shows(rows(shelf).getView(0, null, shelf), "Paper Lanterns at Dusk");
        }, 8000));
    }

    @Test
    public void leaderSummaryOfAUserWhoLeadsNothingIsEmpty() {
        driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionLeader);
        ListView summary = main.findViewById(R.id.fragmentLeaederSummary_listView);
        // A non-null adapter is the sign that loading finished; only then does the zero count
        // below mean anything.
        assertTrue(AppDriver.waitFor(() -> rows(summary) != null, 8000));
        assertEquals(0, rows(summary).getCount());
        // The empty view is looked up through the list's parent, and it must show the
        // leaderSummary_empty text.
        assertTrue(AppDriver.shows(((View) summary.getParent()).findViewById(android.R.id.empty), main.getString(R.string.leaderSummary_empty)));
    }

    @Test
    public void statisticsAndFaqLoadFromThisMachine() throws Exception {
        BPLogin me = driver.storedUser();
        // One book marked finished (ReadStatus 2), which the statistics page must count.
        driver.call("method=UpdateReadStatus&token=" + me.mToken + "&ItemId=1002&ReadStatus=2");
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionStatistics);
        // Shadow.extract returns a PostingWebView because @Config registers that shadow for
        // WebView.
        PostingWebView stats = Shadow.extract(main.findViewById(R.id.fragmentWebView_web));
        assertEquals(driver.server.baseUrl() + "aladin/www/", stats.posted);
        assertTrue(stats.form.contains("method=WebLoginForBookpleApp") && stats.form.contains("lcustkey=" + me.user.szCustKey));
        // The page fetched with the recorded URL and form must report the one finished book.
        assertTrue(WebPage.load(stats.posted, stats.form).contains("다 읽은 책 1권")); // the user's own counts

        AppDriver.tap(main.findViewById(R.id.main_menu_imgbtn));
        AppDriver.settle(300); // the menu slides open
        AppDriver.tap(main.findViewById(R.id.sidemenu_LinearLayout_guideFAQ));
        AppDriver.settle(300);
        WebView faq = main.findViewById(R.id.fragmentWebView_web);
        // The FAQ is loaded rather than posted: the last loaded URL must be the mcscenter page
        // with pType=faqmain on the loopback server, on any port.
        assertTrue(shadowOf(faq).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/m/mcscenter\\.aspx\\?pType=faqmain.*"));
        assertTrue(WebPage.load(shadowOf(faq).getLastLoadedUrl(), null).contains("자주 묻는 질문"));

        // A link in the page opens the book over the FAQ; Back shows the page again, in the box the screen shows.
        shadowOf(faq).getWebViewClient().shouldOverrideUrlLoading(faq, "bookple://open?ItemId=1002");
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe) instanceof BookDetailFragment, 8000));
        AppDriver.tap(main.findViewById(R.id.main_back_imgbtn));
        View page = main.findViewById(R.id.fragmentWebView_layout);
        // After Back, the same WebView instance must still sit in fragmentWebView_layout, be shown
        // and have a real height.
        assertTrue(faq.getParent() == page && faq.isShown() && page.getHeight() > 0);
    }

    /** The framework's WebView shadow keeps no posted page: this one does. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String posted, form;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            // Only the last post is kept; another postUrl call overwrites both fields.
            posted = url;
            form = new String(body, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void contactUsStartsAnEmail() {
        driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_contact);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("reader"));
    }

    @Test
    public void quickStartOpensOnlyInDebugBuilds() {
        driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_guideQuick);
        AppDriver.settle(300);
        // With debug logging off, choosing quick start must not put a QuickStartFragment in the
        // content frame.
        assertTrue(!(main.getSupportFragmentManager().findFragmentById(R.id.main_body_frag_contentframe) instanceof QuickStartFragment));
        main.finish();

        Logger.debugEnabled = true;
        MainActivity debug = driver.fromSideMenu(R.id.sidemenu_LinearLayout_guideQuick);
        AppDriver.settle(300);
        ListView covers = debug.findViewById(R.id.listview);
        // With the flag on, the quick start list of a new activity must show three rows.
        assertTrue(covers != null && covers.getAdapter().getCount() == 3);
    }

    /** The title of the first book cover under v, or null. */
    private static String firstCover(View v) {
        // Depth-first in child order, so the first cover found wins. A cover with no item gives
        // null, and the parent's loop then goes on to later siblings.
        if (v instanceof ImageViewCoverBook) {
            return ((ImageViewCoverBook) v).item == null ? null : ((ImageViewCoverBook) v).item.getTitle();
        }
        // The instanceof test in the loop condition makes a plain view, or a group with no
        // children, end here with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String title = firstCover(((ViewGroup) v).getChildAt(i));
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    private static ListAdapter rows(ListView list) {
        // Null-safe, so waitFor conditions may call it before findViewById has found the list.
        return list == null ? null : list.getAdapter();
    }
}
