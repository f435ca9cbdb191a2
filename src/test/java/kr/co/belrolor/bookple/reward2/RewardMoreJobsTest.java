/*
 * Drives the reward screens reached from the side menu: daily, ranking, settings, intro and guide.
 * Server records are seeded through driver.call, and device inputs come through the
 * bookple.google.account and bookple.steps system properties and through Robolectric shadows. The
 * sign-in and book-search screens are built as separate activities, and their results are passed
 * back to the main activity with receiveResult. row and bind bind adapter rows without layout, day
 * and cover search the view tree, record and settings read the server, and grantRecognition
 * accepts the permission steps. stop undoes the process-wide state so that it does not carry over
 * to the next test.
 */
package kr.co.belrolor.bookple.reward2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.WebPage;
import kr.co.belrolor.bookple.activity.ItemSearchActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.TextureVideoView;

/** Daily reward, ranking, and reward settings, alarms, intro and guide, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class RewardMoreJobsTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Fixed when the instance is built, so every date stamp and record() call in a test uses the
     * same day.
     */
    private final String today = LocalDate.now().toString();

    public RewardMoreJobsTest() throws Exception {
    }

    @After
    public void stop() {
        // System properties are process-wide, so they would still be set in the next test unless
        // cleared here.
        System.clearProperty("bookple.google.account");
        System.clearProperty("bookple.steps");
        zzp.zzd(driver.app).clear(); // the sign-in store keeps its account in a static copy the next test would see
        driver.stop();
    }

    /**
     * The server's reward settings for the user. The first-start test relies on its Result being
     * -1 before any setup.
     */
    private JsonObject settings(BPLogin user) throws Exception {
        return driver.call("method=Settings&token=" + user.mToken);
    }

    /** Binds row i of a recycler view's adapter to a fresh view. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    @Test
    public void dailyStepsFromGoogleFitABookForTheDayAndTheMission() throws Exception {
        BPLogin me = driver.storedUser();
        // A goal of 6000 makes today's 7200 steps meet it and the other day's 3100 fall short.
        driver.call("method=SettingSet&token=" + me.mToken + "&StepsGoal=6000");
        System.setProperty("bookple.google.account", "walker@mail.example");
        // Yesterday, or tomorrow when today is Sunday, so that the picked day stays in the same
        // week calendar as today.
        LocalDate other = LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY ? LocalDate.now().plusDays(1) : LocalDate.now().minusDays(1);
        // A bare number is today's count, and a date=steps pair gives another day's count: 7200
        // today, 3100 on the other day.
        System.setProperty("bookple.steps", "7200," + other + "=3100");
        driver.call("method=SavePaper&token=" + me.mToken + "&ItemId=1002&under_id=0&under_comment=" + URLEncoder.encode("등불 아래의 문장", "UTF-8"));
        // Built directly rather than through the driver so the test holds the controller and can
        // pause and resume the shell around the search activity.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        AppDriver.tap(main.findViewById(R.id.main_menu_imgbtn));
        AppDriver.settle(300); // the menu slides open
        AppDriver.tap(main.findViewById(R.id.sidemenu_ll_Reward_Daily));
        AppDriver.settle(1500);
        // the first visit asks for Google Fit: the sign-in screen answers
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(main).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        grantRecognition(main); // then activity recognition, asked and granted
        // Steps are shown with a thousands separator, so 7200 reads 7,200.
        assertTrue(AppDriver.waitFor(() -> "7,200".equals(((TextView) main.findViewById(R.id.tv_day_steps)).getText().toString()), 8000));
        assertEquals(7200, record(me).get("Steps").getAsInt());
        assertTrue(main.findViewById(R.id.ll_completed_steps).isSelected()); // the day's walking goal is met

        // a book for the day, picked in the search screen
        AppDriver.tap(main.findViewById(R.id.ll_completed_read));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The shell is paused while the search screen is in front and resumed after its result
        // arrives, like a real switch between the two screens.
        shell.pause();
        ItemSearchActivity search = Robolectric.buildActivity(ItemSearchActivity.class, pick).setup().get();
        EditText word = search.findViewById(R.id.templeteItemSearch_EditText_title);
        // "Lanterns" must find the book the pager is later checked for, "Paper Lanterns at Dusk".
        word.setText("Lanterns");
        // Runs the search as the keyboard's search key would.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.activitySearch_ListView_searchResult);
        assertTrue(AppDriver.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0 && results.getChildCount() > 0, 8000));
        // Tapping the first result's cover picks that book and finishes the search screen, which
        // is awaited next.
        AppDriver.tap(cover(results.getChildAt(0)));
        assertTrue(AppDriver.waitFor(search::isFinishing, 8000));
        shadowOf(main).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The server must hold the day's book before the shell resumes and reloads.
        assertTrue(AppDriver.waitFor(() -> record(me).getAsJsonArray("RewardReadingList").size() == 1, 8000));
        shell.resume();
        ViewPager pages = main.findViewById(R.id.pager_feed);
        assertTrue(AppDriver.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1
                && AppDriver.shows(pages, "Paper Lanterns at Dusk"), 8000));
        RecyclerView underlines = pages.findViewById(R.id.lv_feed_underlines); // the day's underlines of the book
        // The underline saved earlier for book 1002 appears under the day's book, read through
        // row() because it may not be laid out.
        assertTrue(underlines.getAdapter().getItemCount() > 0 && AppDriver.shows(row(underlines, 0), "등불 아래의 문장"));

        // steps and a book: the mission is done, its animation plays, then the review question
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(popup != null && popup.getContentView().findViewById(R.id.item_vv_mission_completed) instanceof TextureVideoView);
        byte[] clip = main.getResources().openRawResource(R.raw.mission_completed).readAllBytes();
        // Decoding as ISO-8859-1 maps each byte to one character, so a plain substring search
        // works on the binary clip.
        assertTrue(new String(clip, StandardCharsets.ISO_8859_1).contains("vide")); // the clip it plays holds a video track
        // The mission popup must close on its own, and the review question follows it. The
        // negative button declines the review.
        assertTrue(AppDriver.waitFor(() -> !popup.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(main.getString(R.string.reward_go_to_review_message)), 6000));
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));

        // removing the book from the day
        AppDriver.tap(pages.findViewById(R.id.item_btn_delete));
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After the confirmed delete, both the server's reading list for today and the screen must
        // be empty; view_none_feed is what shows when there is no book.
        assertTrue(AppDriver.waitFor(() -> record(me).getAsJsonArray("RewardReadingList").size() == 0
                && main.findViewById(R.id.view_none_feed).getVisibility() == View.VISIBLE, 8000));

        // another day of the week calendar: its own steps
        String label = other.getDayOfMonth() == 1 ? other.getMonthValue() + "/1" : String.valueOf(other.getDayOfMonth());
        AppDriver.tap(day(main.findViewById(R.id.week_calendar), label));
        assertTrue(AppDriver.waitFor(() -> "3,100".equals(((TextView) main.findViewById(R.id.tv_day_steps)).getText().toString()), 8000));
        // The other day's 3100 steps must reach the server under its own date, not today's.
        assertEquals(3100, driver.call("method=Record&token=" + me.mToken + "&DateStamp=" + other).get("Steps").getAsInt());
    }

    @Test
    public void theDaysBookIsShownOnceAfterStepsAreRefusedTwice() throws Exception {
        BPLogin me = driver.storedUser();
        driver.call("method=SettingSet&token=" + me.mToken + "&StepsGoal=6000");
        // Today's book is on the server before the screen opens, and no step count is set, so the
        // refused step questions are the only changes.
        driver.call("method=ReadingSet&token=" + me.mToken + "&DateStamp=" + today + "&ItemId=1002");
        System.setProperty("bookple.google.account", "walker@mail.example");
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Daily);
        AppDriver.settle(1500);
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(main).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        ViewPager pages = main.findViewById(R.id.pager_feed);
        // The first pass refuses the question that follows sign-in. The second asks for steps
        // again by tapping the steps box and refuses again. Each time the pager must hold the book
        // exactly once, so a reload after a refusal must not add it a second time.
        for (int refused = 0; refused < 2; refused++) {
            if (refused == 1) {
                AppDriver.tap(main.findViewById(R.id.ll_completed_steps)); // the steps asked for again
            }
            AppDriver.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
            assertTrue(AppDriver.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0, 8000));
            // A short extra wait lets a second copy appear, if one would, before the count is
            // checked.
            AppDriver.settle(500);
            assertEquals(1, pages.getAdapter().getCount());
        }
    }

    /** The screen's reason for activity recognition accepted, then the system's question for it granted. */
    private void grantRecognition(MainActivity main) {
        // Accepts the app's explanation dialog, which makes it request the permission. The request
        // must be for activity recognition.
        AppDriver.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.settle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, asked.requestedPermissions[0]);
        // The shadow records the request but gives no answer, so the grant is set on the app and
        // the result is delivered to the activity by hand.
        shadowOf(driver.app).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AppDriver.settle(100);
    }

    /** The calendar's day cell showing label. */
    private static View day(View v, String label) {
        // Matches only an enabled, clickable text view whose text equals label, then recurses
        // depth-first and returns the first match or null.
        if (v instanceof TextView && v.isEnabled() && v.hasOnClickListeners() && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = day(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Wraps checked exceptions as AssertionError so the method can be called inside the lambdas
     * passed to waitFor.
     */
    private JsonObject record(BPLogin user) {
        try {
            return driver.call("method=Record&token=" + user.mToken + "&DateStamp=" + today);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The first ImageViewCoverBook under v in depth-first order, or null; in a result row, that is
     * the book's cover.
     */
    private static View cover(View v) {
        if (v instanceof ImageViewCoverBook) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cover(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rankingOpensOnYesterdaysWalkerFirst() throws Exception {
        BPLogin other = driver.storedUser(), hidden = driver.storedUser();
        driver.storedUser(); // no record: not ranked
        BPLogin me = driver.storedUser();
        driver.call("method=WalkingSet&token=" + me.mToken + "&DateStamp=" + LocalDate.now().minusDays(1) + "&Steps=7000");
        driver.call("method=WalkingSet&token=" + other.mToken + "&DateStamp=" + today + "&Steps=9000"); // today's walk, not yet ranked
        driver.call("method=WalkingSet&token=" + hidden.mToken + "&DateStamp=" + LocalDate.now().minusDays(1) + "&Steps=9000");
        driver.call("method=SettingSet&token=" + hidden.mToken + "&OnMyRanking=0"); // hidden from the ranking in the reward settings
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Ranking);
        RecyclerView list = main.findViewById(R.id.lv_ranking);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 8000)); // the walker and the footer slot
        View first = row(list, 0);
        // My row must show the nickname, rank 1 and yesterday's 7,000 steps.
        assertTrue(AppDriver.shows(first, me.user.szNickName) && AppDriver.shows(first, "1") && AppDriver.shows(first, "7,000걸음"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.findViewById(R.id.tv_my_total_steps), "7,000걸음"), 5000));
        AppDriver.tap(main.findViewById(R.id.tv_rank_notice)); // its question mark: how the ranking counts, and a Close button
        PopupWindow help = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(help.isShowing() && AppDriver.shows(help.getContentView(), main.getString(R.string.reward_rank_question_monthly)));
        AppDriver.tap(help.getContentView().findViewById(R.id.btn_close));
        assertTrue(!help.isShowing());

        // the monthly tab: a row bound for the day before shows none of the day's numbers
        RecyclerView.ViewHolder held = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        bind(list, held);
        assertTrue(shown(held.itemView, R.id.item_tv_steps));
        AppDriver.tap(main.findViewById(R.id.btn_rank_monthly));
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.findViewById(R.id.tv_my_total_steps_m), "7,000걸음")
                && list.getAdapter().getItemCount() > 1, 8000)); // a walker's row beside the footer slot
        bind(list, held);
        assertTrue(!shown(held.itemView, R.id.item_tv_steps) && shown(held.itemView, R.id.item_tv_nickname));

        // a month still to come: no one has a record there, the screen says there is no ranking
        YearMonth coming = YearMonth.now().plusMonths(1);
        // The month is padded with a space to width two, so single-digit months match the
        // calendar's header text.
        String label = String.format("%4d년 %2d월", coming.getYear(), coming.getMonthValue());
        TextView month = main.findViewById(R.id.calendar_month_year_textview);
        // At most two taps: one reaches next month, and a second is needed when the tab opened on
        // the month before.
        for (int i = 0; i < 2 && !label.equals(month.getText().toString()); i++) { // on the 1st the tab opens on the month before
            AppDriver.tap(main.findViewById(R.id.calendar_right_arrow));
            AppDriver.settle(1500);
        }
        assertEquals(label, month.getText().toString());
        // An empty month shows the no-data view, and the adapter holds only the footer.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.view_ranking_no_data).isShown() && list.getAdapter().getItemCount() == 1, 8000)); // the footer slot only

        AppDriver.tap(main.findViewById(R.id.btn_rank_yesterday)); // back to yesterday's list: the walker's profile
        // Two children are my row and the hidden footer. Tapping my row opens my profile, which is
        // awaited by nickname.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 8000)); // and the footer, hidden
        AppDriver.tap(list.getChildAt(0));
        assertTrue(AppDriver.waitFor(() -> {
            TextView nick = main.findViewById(R.id.feedUser_TextView_usernick);
            return nick != null && nick.getText().toString().contains(me.user.szNickName);
        }, 8000));
    }

    @Test
    public void theRankingsFooterLoadsTheNextPage() throws Exception {
        // Walker i walks 1000 + i steps, so walker 1, with 1001 steps, is the lowest and is the
        // one pushed past the first hundred.
        for (int i = 1; i <= 101; i++) { // one walker more than the first page's hundred
            // Joins through the server directly and uses the token from its LoginResult, without
            // storing the user in the app.
            JsonObject joined = driver.call("method=CustomerJoin&Email=walker" + i + "@mail.example&Password=pass1&PasswordVerify=pass1&CustomerName=walker" + i);
            String token = joined.getAsJsonObject("LoginResult").get("Token").getAsString();
            driver.call("method=WalkingSet&token=" + token + "&DateStamp=" + LocalDate.now().minusDays(1) + "&Steps=" + (1000 + i));
        }
        BPLogin me = driver.storedUser(); // the reward started, no record: not ranked
        driver.call("method=SettingSet&token=" + me.mToken + "&StepsGoal=6000");
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Ranking);
        RecyclerView list = main.findViewById(R.id.lv_ranking);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 101, 8000)); // the first page and the footer slot
        list.scrollToPosition(100); // to the end of the list
        AppDriver.settle(300);
        TextView more = AppDriver.text(list, main.getString(R.string.reward_rank_more)::equals);
        assertTrue(more != null);
        AppDriver.tap(more);
        // 102 is all 101 walkers plus the footer, and row 100 is the last walker with 1,001 steps.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 102 && AppDriver.shows(row(list, 100), "1,001걸음"), 8000)); // the last walker
        list.scrollToPosition(101);
        AppDriver.settle(300);
        // With every walker loaded, the footer no longer shows the more label.
        assertTrue(AppDriver.text(list, main.getString(R.string.reward_rank_more)::equals) == null); // nothing more to load
    }

    /**
     * Rebinds the holder to position 0 of whatever data the adapter holds now, so the same view
     * can be checked after a tab switch.
     */
    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView list, RecyclerView.ViewHolder holder) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, 0);
    }

    /** Whether the view with this id under row shows: it and each parent up to row are visible. */
    private static boolean shown(View row, int id) {
        // Walks from the view up to row without checking row itself. The id must lie under row;
        // otherwise findViewById returns null and the loop throws.
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void yesterdaysRankingGoesByBooksAndTheMonthsByMissionDays() throws Exception {
        BPLogin walker = driver.storedUser(), reader = driver.storedUser(), both = driver.storedUser();
        // A second day in the same month as yesterday: the 1st, or the 2nd when yesterday is
        // itself the 1st.
        LocalDate yesterday = LocalDate.now().minusDays(1), again = yesterday.getDayOfMonth() == 1 ? yesterday.plusDays(1) : yesterday.withDayOfMonth(1);
        for (LocalDate day : new LocalDate[] {yesterday, again}) { // two days walked, no book: no mission day
            driver.call("method=WalkingSet&token=" + walker.mToken + "&DateStamp=" + day + "&Steps=9000");
        }
        for (int item : new int[] {1002, 1005}) { // two books on a day not walked: no mission day
            driver.call("method=ReadingSet&token=" + reader.mToken + "&DateStamp=" + yesterday + "&ItemId=" + item);
        }
        driver.call("method=WalkingSet&token=" + both.mToken + "&DateStamp=" + yesterday + "&Steps=7000"); // a book and the walk: the one mission day
        driver.call("method=ReadingSet&token=" + both.mToken + "&DateStamp=" + yesterday + "&ItemId=1002");
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Ranking);
        RecyclerView list = main.findViewById(R.id.lv_ranking);
        // The three members each have a record in the period, plus the footer slot.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 8000)); // three members and the footer slot

        AppDriver.tap(main.findViewById(R.id.btn_rank_yesterday));
        // Yesterday's ranking goes by books read, so reader, with two books, comes first even
        // though the others walked more.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4 && AppDriver.shows(row(list, 0), reader.user.szNickName), 8000));
        AppDriver.tap(main.findViewById(R.id.btn_rank_monthly));
        // The monthly ranking goes by mission days, and both is the only member to have read and
        // walked on the same day: one day.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4 && AppDriver.shows(row(list, 0), both.user.szNickName)
                && AppDriver.shows(row(list, 0), "미션 완료 1일"), 8000));
    }

    @Test
    public void firstStartShowsTheIntroThenStartsWithAnEveningAlarm() throws Exception {
        BPLogin me = driver.storedUser();
        // -1 means the user has no reward settings yet, which is what makes the screen show the
        // intro.
        assertEquals(-1, settings(me).get("Result").getAsInt());
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Ranking);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.tv_reward_intro_quotation) != null, 8000));

        AppDriver.tap(main.findViewById(R.id.btn_start_reward));
        grantRecognition(main);
        AlertDialog google = (AlertDialog) ShadowAlertDialog.getLatestDialog(); // granted: on to the Google sign-in step
        assertEquals(main.getString(R.string.oauth_google_request), shadowOf(google).getMessage().toString());
        // Refusing Google Fit still finishes the start and saves the defaults.
        AppDriver.tap(google.getButton(DialogInterface.BUTTON_NEGATIVE)); // no Google Fit
        assertTrue(AppDriver.waitFor(() -> {
            RecyclerView alarms = main.findViewById(R.id.lv_alarm_list);
            return alarms != null && alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 1;
        }, 8000));
        // The default alarm is 10 PM, shown in the 12-hour Korean form and stored as hour 22
        // beside a default goal of 5000.
        assertTrue(AppDriver.shows(row(main.findViewById(R.id.lv_alarm_list), 0), "오후10:00"));
        JsonObject kept = settings(me);
        assertEquals(5000, kept.getAsJsonObject("Default").get("StepsGoal").getAsInt());
        assertEquals(22, kept.getAsJsonArray("AlarmList").get(0).getAsJsonObject().get("Hour").getAsInt());
    }

    @Test
    public void aSwitchFlippedRightAfterTheFirstStartReachesTheServer() throws Exception {
        BPLogin me = driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Ranking);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.btn_start_reward) != null, 8000));
        AppDriver.tap(main.findViewById(R.id.btn_start_reward));
        grantRecognition(main);
        AppDriver.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(AppDriver.waitFor(() -> {
            RecyclerView alarms = main.findViewById(R.id.lv_alarm_list);
            return alarms != null && alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 1;
        }, 8000)); // the defaults are saved
        SwitchButton rank = main.findViewById(R.id.switch_open_rank);
        // The ranking switch starts on both on screen and on the server. Flipping it right after
        // the defaults are saved must still reach the server.
        assertTrue(rank.isChecked() && kept(me, "onMyRanking"));
        AppDriver.tap(rank);
        assertTrue(AppDriver.waitFor(() -> !kept(me, "onMyRanking"), 5000));
    }

    @Test
    public void settingsSwitchAndAlarmsReachTheServer() throws Exception {
        BPLogin me = driver.storedUser();
        driver.call("method=SettingSet&token=" + me.mToken + "&StepsGoal=6000");
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Settings);
        SwitchButton rank = main.findViewById(R.id.switch_open_rank);
        assertTrue(AppDriver.waitFor(rank::isChecked, 8000));
        AppDriver.settle(300);
        AppDriver.tap(rank);
        assertTrue(AppDriver.waitFor(() -> !kept(me, "onMyRanking"), 5000));

        AppDriver.tap(main.findViewById(R.id.btn_add_read_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 shows as the morning form of 7:05 and is stored as hour 7.
        picker.updateTime(7, 5);
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        RecyclerView alarms = main.findViewById(R.id.lv_alarm_list);
        assertTrue(AppDriver.waitFor(() -> alarms.getAdapter().getItemCount() == 1 && alarms.getChildCount() == 1, 5000));
        View alarm = alarms.getChildAt(0);
        assertTrue(AppDriver.shows(alarm, "오전7:05"));
        assertEquals(7, settings(me).getAsJsonArray("AlarmList").get(0).getAsJsonObject().get("Hour").getAsInt());

        AppDriver.tap(alarm.findViewById(R.id.btn_delete_time));
        // Deleting an alarm empties the adapter at once, without a wait, and the server's alarm
        // list too.
        assertEquals(0, alarms.getAdapter().getItemCount());
        assertEquals(0, settings(me).getAsJsonArray("AlarmList").size());
    }

    private boolean kept(BPLogin user, String key) {
        try {
            return settings(user).getAsJsonObject("Default").get(key).getAsBoolean();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void guideLoadsItsPageFromThisMachine() throws Exception {
        driver.storedUser();
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Guide);
        WebView page = main.findViewById(R.id.wv_reward_guide);
        // The guide page comes from the loopback address on any port, at the reward_guide.html
        // path.
        assertTrue(shadowOf(page).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/editor/app/reward_guide\\.html"));
        // Fetches the same page and checks that it has the element with id stamp.
        assertTrue(WebPage.load(shadowOf(page).getLastLoadedUrl(), null).contains("id=\"stamp\"")); // the part the guide's stamp link opens
    }
}
