/*
 * Checks that a paper saved with the app's own BPPaperManager under a stored login appears in
 * MainActivity's news feed list after launch. The steps run in order: the user is stored, the
 * paper sent, then the activity launched and its list polled. The poll and the final assert both
 * use shows, a depth-first search of the view tree for a TextView whose text contains the phrase.
 */
package kr.co.belrolor.bookple.feed;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPPaper.SavePaperParams;
import kr.co.belrolor.bookple.BPMessageManager.BPPaperManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** The news feed and a feed's detail, reached from the launcher with a stored login, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver, which stop
     * releases after the test.
     */
    private final AppDriver driver = new AppDriver();

    public FeedJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void savedPaperShowsInTheNewsFeed() {
        driver.storedUser();
        savePaper("좋은 문장이 많은 책");

        MainActivity main = (MainActivity) driver.launch(null);
        ListView list = main.findViewById(R.id.newsFeed_listview_newsFeed);
        // The boolean from waitFor is dropped here. If the text never appears within 5000 ms, the
        // assert below fails.
        AppDriver.waitFor(() -> shows(list, "좋은 문장이 많은 책"), 5000);

        assertTrue(shows(list, "좋은 문장이 많은 책"));
    }

    private void savePaper(String text) {
        SavePaperParams p = new SavePaperParams();
        p.setCommunityType(1);
        p.setCategoryId(1);
        p.setSecretLevel(1);
        p.setPaperContent(text);
        // The paper lists exactly one item id.
        p.setPaperItemIdList(Collections.singletonList(1005));
        new BPPaperManager(driver.app).sendSavePaperForNote(p);
    }

    /** True when a view under root shows the text. */
    static boolean shows(View root, String text) {
        // A match is a substring test, so a row whose longer text contains the phrase also counts.
        // An empty text matches the first TextView reached.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // Children are searched in index order, and the search stops at the first match.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
