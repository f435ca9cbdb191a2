package kr.co.belrolor.bookple.bookshelf;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** The bookcase and book detail screens in the main shell, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {
    private final AppDriver driver = new AppDriver();

    public BookJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void readingShelfListsTheBooksPutOnIt() {
        BPLogin me = driver.storedUser();
        for (int item : new int[] {1001, 1002}) {
            new BPItemManager(driver.app).getUpdateReadStatus(item, Collections.singletonMap("ReadStatus", 3));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showIngBooks(me.user.szCustKey);
        assertTrue(AppDriver.waitFor(() -> shelf(main) != null && shelf(main).getCount() == 3, 8000)); // two rows and the footer

        ListView list = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        View first = shelf(main).getView(0, null, list), second = shelf(main).getView(1, null, list);
        assertTrue(AppDriver.shows(first, "Paper Lanterns at Dusk") && AppDriver.shows(second, "바람이 머무는 정원")
                || AppDriver.shows(first, "바람이 머무는 정원") && AppDriver.shows(second, "Paper Lanterns at Dusk"));
    }

    private static ListAdapter shelf(MainActivity main) {
        ListView list = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        return list == null ? null : list.getAdapter();
    }

    @Test
    public void bookDetailShowsTheServersTitle() {
        driver.storedUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showItemDetailById(1002, -1);

        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));
    }
}
