package kr.co.belrolor.bookple.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.ReadingDateDialog;
import kr.co.belrolor.bookple.dialog.YearMonth2;
import kr.co.belrolor.bookple.widget.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ReadingWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void readingDateDialogGivesBackTheYearAndMonthTurnedTo() {
        YearMonth2 start = new YearMonth2();
        start.year = 2015;
        start.month = 6;
        ReadingDateDialog dialog = new ReadingDateDialog(activity, start);
        List<YearMonth2> confirmed = new ArrayList<>();
        dialog.setOnDismissListener(d -> confirmed.add(((ReadingDateDialog) d).getOption()));
        dialog.show();
        WheelView years = dialog.findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_year);
        WheelView months = dialog.findViewById(R.id.customDialogBooksOptionReadingDate_WheelView_month);
        assertEquals(2015 - 1970, years.getCurrentItem());
        assertEquals(6 - 1, months.getCurrentItem());

        years.setCurrentItem(2010 - 1970, true);
        settle();
        months.setCurrentItem(3 - 1, true);
        settle();
        dialog.findViewById(R.id.customDialogBooksOptionReadingDate_Button_confirm).performClick();

        assertEquals(1, confirmed.size());
        assertEquals(2010, confirmed.get(0).year);
        assertEquals(3, confirmed.get(0).month);
    }

    @Test
    public void ratingBarTellsUserChangesApartFromItsOwnSetRating() {
        CustomRatingBar bar = new CustomRatingBar(activity);
        bar.setNumStars(5);
        bar.setStepSize(1f);
        List<String> changes = new ArrayList<>();
        bar.setOnCustomRatingBarChangeListener(
                (RatingChangeListener) (ratingBar, rating, fromUser) -> changes.add(rating + (fromUser ? " user" : " set")));
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 60);

        bar.setRating(2f);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 490, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 490, 30, 0));

        assertEquals(List.of("2.0 set", "5.0 user"), changes);
    }
}
