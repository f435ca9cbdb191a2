/*
 * Checks the monthly reward screen's stamp exchange from start to end. The test stores days of
 * walking and reading through driver.call, opens the screen from the side menu and exchanges ten
 * stamps. It then checks the toast, the count on screen and the server's total. Last, it checks
 * that a second exchange with two stamps left is refused and leaves the total as it was.
 */
package kr.co.belrolor.bookple.reward2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** The stamp exchange of the monthly reward screen, opened from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class StampExchangeJobTest {
    private final AppDriver driver = new AppDriver();

    public StampExchangeJobTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    private static boolean toasted(String text) {
        return ShadowToast.getLatestToast() != null && AppDriver.shows(ShadowToast.getLatestToast().getView(), text);
    }

    @Test
    public void tenStampsAreExchangedAndTheRestIsTooFew() throws Exception {
        BPLogin me = driver.storedUser();
        for (int i = 0; i < 14; i++) { // twelve days of a book and walking past the goal: twelve stamps; a day of walking only, a day of a book only: none
            // Each pass sets day i back from today, so the fourteen passes cover today and the
            // thirteen days before it.
            if (i != 13) {
                driver.call("method=WalkingSet&token=" + me.mToken + "&DateStamp=" + LocalDate.now().minusDays(i) + "&Steps=20000");
            }
            if (i != 12) {
                driver.call("method=ReadingSet&token=" + me.mToken + "&DateStamp=" + LocalDate.now().minusDays(i) + "&ItemId=1002");
            }
        }
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ll_Reward_Monthly);
        // The count label appears and fills in only after the screen has loaded, so the wait, with
        // a limit of 8000, has to pass before any view is read.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.item_tv_stamp_count) != null
                && "12개".equals(((TextView) main.findViewById(R.id.item_tv_stamp_count)).getText().toString()), 8000));
        TextView count = main.findViewById(R.id.item_tv_stamp_count);
        Spinner amount = main.findViewById(R.id.item_spinner_stamp);
        // The item is compared as a boxed object, so this passes only when the spinner's default
        // entry is the Integer 10.
        assertEquals(10, amount.getSelectedItem());

        // The outer button opens the exchange and the inner one confirms it; both taps are needed
        // before anything reaches the server.
        AppDriver.tap(main.findViewById(R.id.item_btn_exchange));
        AppDriver.tap(main.findViewById(R.id.item_btn_exchange_inner));
        // The expected toast puts together the amount exchanged, ten stamps, and 500, using the
        // two message halves from resources.
        String done = "10" + main.getString(R.string.reward_msg_success_ex_1) + " 500" + main.getString(R.string.reward_msg_success_ex_2);
        // The count on screen drops from 12 to 12 - 10 = 2.
        assertTrue(AppDriver.waitFor(() -> toasted(done) && "2개".equals(count.getText().toString()), 8000));
        assertEquals(2, driver.call("method=Get&token=" + me.mToken).get("StampTotalCount").getAsInt());

        // two stamps left: fewer than ten can't be exchanged
        AppDriver.tap(main.findViewById(R.id.item_btn_exchange));
        // The refusal is checked only through the latest toast, which must be the fail message.
        assertTrue(AppDriver.waitFor(() -> toasted(main.getString(R.string.reward_msg_fail_ex)), 3000));
        assertEquals(2, driver.call("method=Get&token=" + me.mToken).get("StampTotalCount").getAsInt());
    }
}
