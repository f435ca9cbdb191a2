/*
 * Writes a full review the way a user would and then checks how it was stored and how it is shown.
 * The test launches IntroActivity into MainActivity, opens NoteFormActivity from the side menu's
 * write button, and builds every child screen (item search, the content editor) from the intent
 * the form started. Each child's result is handed back with receiveResult. After saving, the
 * review's fields are read back from the server through driver.call. The main screen is then
 * resumed to find the review in the news feed and its detail. Finally, a second form picks the
 * same book again and must come with the earlier rating.
 */
package kr.co.belrolor.bookple.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.BPWriteNote.BPCommunityType;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.IntroActivity;
import kr.co.belrolor.bookple.activity.ItemSearchActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.feed.FeedDetailFragment;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.item.NoteItemView;
import kr.co.belrolor.bookple.widget.layout.WriteHeaderButtonGroup;

/** A review written from the side menu's write button, with its book picked in the form's own search and a quote with its page. */
@RunWith(RobolectricTestRunner.class)
public class NoteFormJobTest {
    /**
     * Long enough to span several lines, so it also tests that the content box grows. The stored
     * PaperContent must match it exactly, and its opening words are how the feed row and the
     * detail are found.
     */
    private static final String REVIEW = "저녁마다 한 장씩 읽었다. 등불이 강을 따라 흘러가는 장면에서 오래 멈췄고, 마지막 장을 덮고도 한참 그 풍경을 떠올렸다. "
            + "조용한 문장들이 천천히 쌓여 큰 울림이 되는 책이라 친구들에게 권하고 싶다.";
    /**
     * Each test method gets its own instance and so its own driver. Because this initializer can
     * throw a checked exception, the constructor must declare it.
     */
    private final AppDriver driver = new AppDriver();

    public NoteFormJobTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    @Config(qualifiers = "h2000dp") // the detail's rows all on screen
    public void reviewWithItsBookRatingCategoryAndVisibilityShowsInTheFeedAndItsDetail() throws Exception {
        // The returned login's token authorizes every later server query in this test.
        BPLogin me = driver.storedUser();
        ActivityController<MainActivity> shell = launch();
        MainActivity main = shell.get();
        AppDriver.tap(main.findViewById(R.id.main_menu_imgbtn));
        AppDriver.settle(300); // the menu slides open
        AppDriver.tap(main.findViewById(R.id.sidemenu_Button_write));
        // The captured request intent builds the form here and is used again later to route the
        // form's result back to the main screen.
        ShadowActivity.IntentForResult write = shadowOf(main).getNextStartedActivityForResult();
        // Pausing and stopping here is what lets restart() later run the return path, as when
        // coming back from the form.
        shell.pause().stop(); // the form covers the main screen
        NoteFormActivity form = Robolectric.buildActivity(NoteFormActivity.class, write.intent).setup().get();
        ListView categories = form.findViewById(R.id.activityNoteForm_ListView_category);
        // Categories arrive after the form is set up, so this waits until the list holds its three
        // rows.
        assertTrue(AppDriver.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3, 8000));
        AppDriver.tap(form.findViewById(R.id.activityNote_button_viewInfoOK)); // the first visit's guide
        assertFalse(form.findViewById(R.id.activityNote_RelativeLayout_viewInfo).isShown() || form.findViewById(R.id.activityNote_button_guide_x).isShown()
                || form.findViewById(R.id.activityNoteForm_templeteFeedSharecontent).isShown()); // a plain note: no guide, no shared post

        // the book, found in the form's own search, then rated: a tap on the fourth of five stars
        RatingBar stars = pickLanterns(form).ratingBar;
        AppDriver.settle(300);
        // The tap's x lies three quarters into the fourth star. For example, with 40 px stars and
        // 8 px left padding, x = 8 + 3.75 × 40 = 158, which falls inside the fourth star's span of
        // 128 to 168. A rating of 4 therefore holds whichever way the bar rounds.
        AppDriver.tapAt(stars, stars.getPaddingLeft() + 3.75f * form.getDrawable(R.drawable.rating_star_on).getIntrinsicWidth());
        assertEquals(4, stars.getRating(), 0);

        // no text yet: the form says so and sends nothing
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_Button_done));
        AppDriver.settle(500);
        // The alert must carry the need-content message, and the form must stay open.
        assertEquals(form.getString(R.string.write_need_contentText), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(form.isFinishing());
        // A still-empty feed shows that nothing was sent; this relies on the newly stored user
        // starting with an empty feed.
        assertEquals(0, driver.call("method=NewsFeedList&token=" + me.mToken).getAsJsonArray("FeedList").size());

        AppDriver.tap(form.findViewById(R.id.activityNoteForm_ImageButton_browse));
        AppDriver.settle(1000);
        // The row at index 1 is the review category; this relies on the order in which the server
        // lists the categories.
        View review = categories.getChildAt(1);
        AppDriver.tap(review); // 리뷰
        AppDriver.settle(1000);
        assertTrue(((Checkable) review).isChecked() && AppDriver.shows(review.findViewById(R.id.activityWriteListViewSection_RelativeLayout), "리뷰")); // picked, its word in its box
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_RelativeLayout_share));
        AppDriver.settle(1000);
        // The row at index 1 of the share list is the friends-only choice.
        View friends = ((ListView) form.findViewById(R.id.activityNoteForm_ListView_share)).getChildAt(1);
        AppDriver.tap(friends); // friends only
        AppDriver.settle(1000);
        assertTrue(((Checkable) friends.findViewById(R.id.activityWriteListviewRowShare_InertCheckBox)).isChecked()
                && AppDriver.shows(friends.findViewById(R.id.activityWriteListviewRowShare_RelativeLayout), form.getString(R.string.write_share_friend)));
        EditText text = form.findViewById(R.id.activityNoteForm_EditText_content);
        text.setText(REVIEW);
        AppDriver.settle(300);
        // The EditText must be at least as tall as the laid-out text, so no line is clipped.
        assertTrue(text.isShown() && text.getHeight() >= text.getLayout().getHeight()); // the whole text can be seen

        // the title editor asks for no page
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_TextView_title));
        Intent title = shadowOf(form).getNextStartedActivityForResult().intent;
        // The title opens the same WriteContentActivity as a quote, but with its page field
        // hidden.
        assertFalse(Robolectric.buildActivity(WriteContentActivity.class, title).setup().get().findViewById(R.id.activityWriteContent_EditText_page).isShown());

        // two quotes, the second typed with its page, which shows under it; the first one's Delete removes just that one,
        // the other's page comes back when it is edited; the last one's Delete hides the box, and the quote is typed again
        AppDriver.tap(word(form, R.id.activityNoteForm_ImageButton_addUnderLine, R.string.write_button_quote));
        AppDriver.settle(1000);
        // Only the first quote shows the scan guide, so the later adds go straight to the quote
        // panel.
        AppDriver.tap(form.findViewById(R.id.activityNote_button_guide_x)); // the scan guide, shown once
        // An empty page gives this quote no page line under it.
        ViewGroup quotes = quote(form, "강물 위로 바람이 불었다", "");
        AppDriver.tap(word(form, R.id.activityNoteForm_ImageButton_addUnderLine, R.string.write_button_quote));
        quote(form, "등불이 하나씩 켜졌다", "27");
        // The second quote's page must be shown under it in the form " - 27 page".
        assertTrue(quotes.getChildCount() == 2 && AppDriver.shows(quotes, "강물 위로 바람이 불었다") && AppDriver.shows(quotes, " - 27 page"));
        // Closing the first child must remove only that quote and leave the second in place.
        AppDriver.tap(quotes.getChildAt(0).findViewById(R.id.feedDetailItemUnderline_RelativeLayout_close));
        assertTrue(quotes.getChildCount() == 1 && AppDriver.shows(quotes, "등불이 하나씩 켜졌다") && !AppDriver.shows(quotes, "강물 위로 바람이 불었다"));
        AppDriver.tap(quotes.getChildAt(0));
        // Tapping the remaining quote reopens the editor, and its page field must be filled again
        // with 27.
        Intent again = shadowOf(form).getNextStartedActivityForResult().intent;
        EditText page = Robolectric.buildActivity(WriteContentActivity.class, again).setup().get().findViewById(R.id.activityWriteContent_EditText_page);
        assertEquals("27", page.getText().toString());
        AppDriver.tap(quotes.getChildAt(0).findViewById(R.id.feedDetailItemUnderline_RelativeLayout_close));
        // Removing the last quote also hides the empty quote box.
        assertTrue(quotes.getChildCount() == 0 && !quotes.isShown());
        AppDriver.tap(word(form, R.id.activityNoteForm_ImageButton_addUnderLine, R.string.write_button_quote));
        // Typed again, so the saved note carries exactly the one quote with page 27 that is
        // checked below.
        quote(form, "등불이 하나씩 켜졌다", "27");

        AppDriver.tap(form.findViewById(R.id.activityNoteForm_Button_done));
        // The form finishes only once the save has gone through; this waits up to 8 seconds.
        assertTrue(AppDriver.waitFor(form::isFinishing, 8000));

        // The newest feed entry is this review. Its PaperId is used to fetch the stored paper
        // through writeconfig.
        JsonObject feed = driver.call("method=NewsFeedList&token=" + me.mToken).getAsJsonArray("FeedList").get(0).getAsJsonObject();
        JsonObject paper = driver.call("method=writeconfig&token=" + me.mToken + "&PaperId=" + feed.get("PaperId").getAsInt()).getAsJsonObject("Paper");
        assertEquals(BPCommunityType.REVIEW, paper.get("CommunityType").getAsInt());
        // The category picked at list index 1 must be stored as CategoryId 2, and the friends-only
        // share as SecretLevel 2.
        assertEquals(2, paper.get("CategoryId").getAsInt());
        assertEquals(2, paper.get("SecretLevel").getAsInt());
        assertEquals(4, paper.get("ReviewRank").getAsInt());
        // 1002 is the item id of the book that pickLanterns chose.
        assertEquals(1002, paper.getAsJsonObject("Item").get("ItemId").getAsInt());
        assertEquals(REVIEW, paper.getAsJsonObject("PaperBody").get("PaperContent").getAsString());
        assertEquals("27", paper.getAsJsonArray("Underline").get(0).getAsJsonObject().get("under_pageno").getAsString());

        // back on the main screen: the news feed lists the review, and its row opens the detail
        shadowOf(main).receiveResult(write.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shell.restart().start().resume().postResume();
        ListView news = main.findViewById(R.id.newsFeed_listview_newsFeed);
        // The feed reloads after the return, so this waits up to 8 seconds for a row containing
        // the review's opening words.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(news, t -> t.contains("저녁마다 한 장씩")) != null, 8000));
        AppDriver.tap(AppDriver.text(news, t -> t.contains("저녁마다 한 장씩")));
        // The detail fragment is looked up by its LOG_TAG. It must show both the review text and
        // the book's title before the rating is checked.
        assertTrue(AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(FeedDetailFragment.LOG_TAG);
            return f != null && f.getView() != null && AppDriver.text(f.getView(), t -> t.contains("저녁마다 한 장씩")) != null
                    && AppDriver.contains(f.getView(), "Paper Lanterns at Dusk");
        }, 8000));
        View detail = main.getSupportFragmentManager().findFragmentByTag(FeedDetailFragment.LOG_TAG).getView();
        assertEquals(4, ((RatingBar) detail.findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating)).getRating(), 0);

        // the next form: the review's stars are the reader's own rating, which the book comes with when picked again
        NoteFormActivity next = Robolectric.buildActivity(NoteFormActivity.class, write.intent).setup().get();
        assertEquals(4, pickLanterns(next).ratingBar.getRating(), 0);
    }

    /** In the form: "Paper Lanterns at Dusk" found in the form's own search and picked; its view in the form. */
    private static NoteItemView pickLanterns(NoteFormActivity form) {
        // Checks that the book button is visible with its label, taps it, and builds the search
        // screen from the intent it started.
        AppDriver.tap(word(form, R.id.activityNoteForm_ImageButton_searchItem, R.string.write_button_book));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ItemSearchActivity search = Robolectric.buildActivity(ItemSearchActivity.class, pick.intent).setup().get();
        EditText word = search.findViewById(R.id.templeteItemSearch_EditText_title);
        word.setText("Lanterns");
        // Starts the search through the keyboard's search action, as a user would, rather than
        // through a button.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.activitySearch_ListView_searchResult);
        assertTrue(AppDriver.waitFor(() -> results.getChildCount() > 0, 8000));
        // Taps the cover in the first result row that matches the title; the search screen must
        // then finish with its pick.
        AppDriver.tap(cover(results.getChildAt(0), "Paper Lanterns at Dusk"));
        assertTrue(AppDriver.waitFor(search::isFinishing, 8000));
        shadowOf(form).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ViewGroup books = form.findViewById(R.id.activityNoteForm_LinearLayout_BPItemViewBox);
        // Exactly one book may be in the form's item box. A form that already holds a book would
        // fail here.
        assertEquals(1, books.getChildCount());
        return (NoteItemView) books.getChildAt(0);
    }

    /** A quote typed in the editor that the open quote panel's text row opens, with its page (or none); the form's quote box. */
    private static ViewGroup quote(NoteFormActivity form, String text, String page) {
        // Waits for the quote panel opened by the preceding tap, taps its text row and builds the
        // editor from the intent it started.
        AppDriver.settle(500); // the quote panel opens
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_LinearLayout_underLineText));
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        WriteContentActivity editor = Robolectric.buildActivity(WriteContentActivity.class, open.intent).setup().get();
        ((EditText) editor.findViewById(R.id.activityWriteContent_EditText_content)).setText(text);
        EditText pageField = editor.findViewById(R.id.activityWriteContent_EditText_page);
        // For quotes the page field must be shown and carry a hint. An empty page string is
        // accepted and gives no page line.
        assertTrue(pageField.isShown() && pageField.getHint().length() > 0);
        pageField.setText(page);
        AppDriver.tap(((WriteHeaderButtonGroup) editor.findViewById(R.id.activityWriteContent_WriteHeaderButtonGroup)).doneButton);
        // Hands the editor's result back to the form, which adds the quote to its box before the
        // box is returned.
        shadowOf(form).receiveResult(open.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppDriver.settle(300);
        return form.findViewById(R.id.activityNoteForm_LinearLayout_underLineBox);
    }

    /** The launcher's start with a stored login: IntroActivity, then the main screen it starts, held by its controller. */
    private ActivityController<MainActivity> launch() {
        // A launcher intent to IntroActivity. With a stored login, it must start MainActivity
        // within 8 seconds.
        Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // peek leaves the intent queued, and get then consumes it, so a later wait sees only newer
        // starts.
        assertTrue(AppDriver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 8000));
        Intent next = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Gives the main screen time to load before the test taps its menu.
        AppDriver.settle(1500);
        return shell;
    }

    /** The tool bar button with its word. */
    private static View word(NoteFormActivity form, int id, int word) {
        // Returns the toolbar button only after asserting that it is visible and that its text
        // equals the given string resource.
        TextView button = form.findViewById(id);
        assertTrue(button.isShown() && button.getText().toString().equals(form.getString(word)));
        return button;
    }

    private static ImageViewCoverBook cover(View v, String title) {
        // A depth-first search that checks the view itself, then each child in order, and returns
        // the first cover that covers the title, or null.
        if (v instanceof ImageViewCoverBook && AppDriver.covers(v, title)) {
            return (ImageViewCoverBook) v;
        }
        // For a view that is not a ViewGroup, the loop condition fails at once, so leaves end the
        // search.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageViewCoverBook found = cover(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
