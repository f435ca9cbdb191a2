/*
 * Writes reading and walking records for days of the current month through BPRewardManager, then
 * opens the monthly calendar and the step history from the side menu and checks what they draw.
 * send blocks until each manager reply has what == 1, so every record is on the server before the
 * screen first loads. The calendar test searches the whole decor view with icon and stamped for a
 * day cell's event icon. The history test reads the bar chart's first data set with charted, then
 * its limit line, axis labels and count views.
 */
package kr.co.belrolor.bookple.reward2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** From the side menu: the reward month's marks and the month's step history, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
    private final AppDriver driver = new AppDriver();
    /**
     * The 5th of the current month; days up to the 12th are derived from it, and every month has
     * them, so the test works on any date.
     */
    private final LocalDate day = LocalDate.now().withDayOfMonth(5);

    public RewardJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void monthCalendarMarksTheDaysReadAndTheDaysWalkedToTheGoal() throws Exception {
        BPLogin me = driver.storedUser();
        // The same goal on weekdays and weekends, so the result does not depend on which weekday
        // each test day falls on.
        driver.call("method=SettingSet&token=" + me.mToken + "&StepsGoal=6500&StepsGoalWeekEnd=6500");
        send(h -> new BPRewardManager(driver.app).getReadingSet(day.toString(), 1002, h));
        send(h -> new BPRewardManager(driver.app).getReadingSet(day.withDayOfMonth(9).toString(), 1002, h));
        // Steps against the 6500 goal: the 6th is one short at 6499, the 7th has 0, the 8th is
        // exactly at the goal and the 9th is over it. So only the 8th and 9th meet the goal, and
        // the 5th and 9th are the days read.
        for (int[] walk : new int[][] {{6, 6499}, {7, 0}, {8, 6500}, {9, 7000}}) {
            send(h -> new BPRewardManager(driver.app).getWalkingSet(day.withDayOfMonth(walk[0]).toString(), walk[1], h));
        }
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Monthly);
        View screen = main.getWindow().getDecorView();

        // The 5th is marked for reading alone, the 8th for walking alone and the 9th for both.
        assertTrue(AppDriver.waitFor(() -> stamped(screen, "5") && stamped(screen, "8") && stamped(screen, "9"), 8000));
        assertFalse(stamped(screen, "6") || stamped(screen, "7")); // below the goal: no mark
        // a mission day needs both: only the 9th, read and walked, has the success stamp
        Drawable.ConstantState success = main.getDrawable(R.drawable.stamp_success).getConstantState();
        // Drawables loaded from one resource share a ConstantState, so comparing the states tells
        // which image a cell shows without comparing pixels.
        assertEquals(success, icon(screen, "9").getDrawable().getConstantState());
        assertTrue(success != icon(screen, "5").getDrawable().getConstantState() && success != icon(screen, "8").getDrawable().getConstantState());
        for (int id : new int[] {R.id.btn_guide, R.id.item_btn_exchange, R.id.item_btn_detail}) { // the buttons' words read clearly
            TextView button = main.findViewById(id);
            // 4.5 is the usual minimum contrast ratio for normal-size text. The background must be
            // a ColorDrawable, or the cast fails.
            assertTrue(ColorUtils.calculateContrast(button.getCurrentTextColor(), ((ColorDrawable) button.getBackground()).getColor()) >= 4.5);
        }
    }

    @Test
    public void historyChartsEachDaysStepsOnItsDateScaledByTheMonthsBest() throws Exception {
        BPLogin me = driver.storedUser();
        // Saves an underline on book 1002. The comment is URL-encoded because it travels in the
        // query string.
        driver.call("method=SavePaper&token=" + me.mToken + "&ItemId=1002&under_id=0&under_comment=" + URLEncoder.encode("오늘의 밑줄", "UTF-8"));
        send(h -> new BPRewardManager(driver.app).getWalkingSet(day.toString(), 3000, h));
        // 11050 on the 12th is the month's best, so it sets the chart's scale, and 3000 on the 5th
        // sits well under it.
        send(h -> new BPRewardManager(driver.app).getWalkingSet(day.withDayOfMonth(12).toString(), 11050, h));
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_History);

        assertTrue(AppDriver.waitFor(() -> charted(main.findViewById(R.id.bar_chart_history), 5, 3000)
                && charted(main.findViewById(R.id.bar_chart_history), 12, 11050), 8000));
        BarChart chart = main.findViewById(R.id.bar_chart_history);
        // With a best day of 11050 the top line is expected at 11000, so any change in how the
        // line is derived from the best day fails here.
        assertEquals(11000f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f); // the top line follows the best day
        // X value 5 must format as the day of the month with the suffix, as the bars are placed by
        // day number.
        assertEquals("5일", chart.getXAxis().getValueFormatter().getAxisLabel(5, chart.getXAxis())); // the x axis names days
        // the underline and stamp counts say which is which
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.findViewById(R.id.item_tv_underlines), "1"), 8000));
        assertTrue(AppDriver.shows((View) main.findViewById(R.id.item_tv_underlines).getParent(), "Underlines"));
        assertTrue(AppDriver.shows(main.findViewById(R.id.item_btn_stamps), "Stamps") && AppDriver.shows(main.findViewById(R.id.item_tv_stamps), "0"));
    }

    /** Whether the chart's bar for the day of the month stands at steps. */
    private static boolean charted(BarChart chart, int day, float steps) {
        // The chart has no data until the history loads, so this returns false and lets waitFor
        // keep polling.
        if (chart == null || chart.getData() == null) {
            return false;
        }
        // Only the first data set is read. Comparing floats exactly holds because the step counts
        // are whole numbers that a float stores without loss.
        IBarDataSet set = chart.getData().getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == day && set.getEntryForIndex(i).getY() == steps) {
                return true;
            }
        }
        return false;
    }

    /** Whether the calendar's cell for the day shows its event icon, with a size on screen (so it can be seen and tapped). */
    private static boolean stamped(View v, String dayText) {
        ImageView icon = icon(v, dayText);
        // getGlobalVisibleRect returns false when no part of the icon is on screen, so a visible
        // icon with no size or scrolled out of view does not count.
        return icon != null && icon.getGlobalVisibleRect(new Rect());
    }

    /** The shown event icon of the calendar's cell for the day, or null. */
    private static ImageView icon(View v, String dayText) {
        View icon = v.findViewById(R.id.iv_event);
        TextView text = v.findViewById(R.id.tv_day);
        // The icon must be a direct child of the same view as the day text. findViewById returns
        // the first match below v, so without this check a container holding many cells could pair
        // one day's text with another day's icon.
        if (icon != null && text != null && icon.getParent() == v && dayText.equals(text.getText().toString())
                && icon.getVisibility() == View.VISIBLE) {
            return (ImageView) icon;
        }
        // Otherwise recurses depth-first into the children and returns the first cell that
        // matches, or null when none does.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = icon(((ViewGroup) v).getChildAt(i), dayText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void send(Consumer<Handler> call) {
        // A one-element array gives the anonymous Handler a slot it can write to from an
        // effectively final local.
        Message[] got = {null};
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        // Only a reply with what == 1 counts. Any other reply keeps the wait going until it runs
        // out and the assertion fails.
        assertTrue(AppDriver.waitFor(() -> got[0] != null && got[0].what == 1, 8000));
    }
}
