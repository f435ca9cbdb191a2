/*
 * Drives StartActivity through AppDriver under Robolectric and, after each step, uses content() to
 * read back which fragment fills the body frame. The first test pages through the four-page
 * greeting pager, skips it, and relaunches to check that only the start menu appears. The second
 * test stores a user, opens the friend picks and follows the seven-page guide pager until its skip
 * button finishes the activity and starts MainActivity. The selected page is read from the
 * indicator's private field, and settle() runs after each page change or tap before the next
 * check.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.fragment.SignUp.AppGreetingFragment;
import kr.co.belrolor.bookple.fragment.SignUp.AppGuideFragment;
import kr.co.belrolor.bookple.fragment.SignUp.StartMenuFragment;
import kr.co.belrolor.bookple.widget.viewpagerindicator.CirclePageIndicator;

/** A new user's first start shows the greeting pager; the guide pager follows the friend picks. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Created fresh before each test and stopped after it, so launches only share state within one
     * test.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private static Fragment content(StartActivity start) {
        // Returns the fragment occupying the body frame, or null if none is there; an instanceof
        // check on null simply fails the assertion.
        return start.getSupportFragmentManager().findFragmentById(R.id.fragment_body_frag_contentframe);
    }

    /**
     * Returns the view's vertical position in its window. Comparing it with the content root's top
     * shows whether anything is drawn above the fragment.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Reads the indicator's private current field by reflection, which is the page it draws as
     * selected. If that field is renamed, getDeclaredField throws NoSuchFieldException and every
     * check that uses this fails.
     */
    private static int dot(CirclePageIndicator indicator) throws Exception {
        Field current = CirclePageIndicator.class.getDeclaredField("current");
        current.setAccessible(true);
        return current.getInt(indicator);
    }

    @Test
    public void firstStartShowsGreetingPagerThenStartMenuFromThenOn() throws Exception {
        // A null intent is a plain launch with no link or extras.
        StartActivity start = (StartActivity) driver.launch(null);
        Fragment greeting = content(start);
        assertTrue(greeting instanceof AppGreetingFragment);
        View window = start.findViewById(android.R.id.content);
        assertEquals(top(window), top(greeting.getView())); // no band above the greeting while the header is gone
        ViewPager pager = greeting.getView().findViewById(R.id.startAppGreeting_pager);
        CirclePageIndicator indicator = greeting.getView().findViewById(R.id.startAppGreeting_indicator);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, dot(indicator));

        // Moving the pager to page 2 must move the selected dot to 2, which shows that the
        // indicator follows this pager.
        pager.setCurrentItem(2);
        AppDriver.settle(100);
        assertEquals(2, dot(indicator));

        AppDriver.tap(greeting.getView().findViewById(R.id.startAppGreeting_button_skip));
        AppDriver.settle(100);
        assertTrue(content(start) instanceof StartMenuFragment);
        // The start menu replaces the greeting in the same frame and must also begin at the
        // window's top.
        assertEquals(top(window), top(content(start).getView()));

        // A second launch on the same driver must open on the start menu, so a skip taken once is
        // kept for later starts.
        assertTrue(content((StartActivity) driver.launch(null)) instanceof StartMenuFragment);
    }

    @Test
    public void friendPicksOpenTheGuidePagerAndSkippingItGoesToMain() throws Exception {
        StartActivity start = (StartActivity) driver.launch(null);
        // The user is stored after the launch and before the friend-pick screen is shown.
        driver.storedUser();
        start.showSnsTypeFragment();
        // The longer pause lets the friend-pick screen finish loading before its next button is
        // tapped.
        AppDriver.settle(1500);
        AppDriver.tap(start.findViewById(R.id.fragment_Button_next));
        AppDriver.settle(100);
        Fragment guide = content(start);
        assertTrue(guide instanceof AppGuideFragment);
        ViewPager pager = guide.getView().findViewById(R.id.startAppGuide_pager);
        CirclePageIndicator indicator = guide.getView().findViewById(R.id.startAppGuide_indicator);
        assertEquals(7, pager.getAdapter().getCount());

        // On page 5 the indicator still tracks the page but is hidden; stepping back to page 4
        // must show it again.
        pager.setCurrentItem(5);
        AppDriver.settle(100);
        assertEquals(5, dot(indicator));
        assertEquals(View.GONE, indicator.getVisibility());
        pager.setCurrentItem(4);
        AppDriver.settle(100);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        AppDriver.tap(guide.getView().findViewById(R.id.startAppGuide_button_skip));
        // Skipping must finish the activity within 5 seconds. The intent it started next must name
        // MainActivity.
        assertTrue(AppDriver.waitFor(start::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
