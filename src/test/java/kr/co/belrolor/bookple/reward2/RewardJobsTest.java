package kr.co.belrolor.bookple.reward2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** The reward screens in the main shell, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
    private final AppDriver driver = new AppDriver();
    private final LocalDate day = LocalDate.now().withDayOfMonth(5);

    public RewardJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void monthCalendarShowsTheDaysReadingStamp() {
        driver.storedUser();
        send(h -> new BPRewardManager(driver.app).getReadingSet(day.toString(), 1002, h));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showRewardMonth(null, day.format(DateTimeFormatter.ofPattern("yyyy-MM")));

        assertTrue(AppDriver.waitFor(() -> stamped(main.getWindow().getDecorView(), "5"), 8000));
    }

    @Test
    public void historyChartsTheServersSteps() {
        driver.storedUser();
        send(h -> new BPRewardManager(driver.app).getWalkingSet(day.toString(), 7000, h));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RewardHistoryFragment history = new RewardHistoryFragment();
        history.enableHomeMode();
        main.switchContent(history, RewardHistoryFragment.TAG);

        assertTrue(AppDriver.waitFor(() -> charted(main.findViewById(R.id.bar_chart_history), 7000), 8000));
        BarChart chart = main.findViewById(R.id.bar_chart_history);
        assertEquals("5일", chart.getXAxis().getValueFormatter().getAxisLabel(5, chart.getXAxis())); // the x axis names days
    }

    private static boolean charted(BarChart chart, float steps) {
        if (chart == null || chart.getData() == null) {
            return false;
        }
        IBarDataSet set = chart.getData().getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getY() == steps) {
                return true;
            }
        }
        return false;
    }

    /** Whether the calendar's cell for the day shows its event icon, with a size on screen (so it can be seen and tapped). */
    private static boolean stamped(View v, String dayText) {
        View icon = v.findViewById(R.id.iv_event);
        TextView text = v.findViewById(R.id.tv_day);
        if (icon != null && text != null && icon.getParent() == v && dayText.equals(text.getText().toString())
                && icon.getVisibility() == View.VISIBLE && icon.getGlobalVisibleRect(new Rect())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (stamped(((ViewGroup) v).getChildAt(i), dayText)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void send(Consumer<Handler> call) {
        Message[] got = {null};
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        assertTrue(AppDriver.waitFor(() -> got[0] != null && got[0].what == 1, 8000));
    }
}
