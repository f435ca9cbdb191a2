/*
 * Drives MainActivity's settings fragment under Robolectric. Each test stores a user, launches the
 * activity, opens settings and waits for its views, then taps a control. It then polls the result
 * away from the screen: the user settings read back through BPUserManager, or the session and the
 * next started activity.
 */
package kr.co.belrolor.bookple.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.kyleduo.switchbutton.SwitchButton;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.config.SessionManager;

/** The settings screen from the main shell, a privacy switch flipped and kept by the server; log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    public SettingJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void privacySwitchIsKeptByTheServer() {
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        main.showSettingFragment();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.switch_secretLevel_readStats) != null
                && main.findViewById(R.id.setting_TextView_change).getVisibility() == android.view.View.VISIBLE, 8000));
        SwitchButton stats = main.findViewById(R.id.switch_secretLevel_readStats);
        // The opposite of the starting state, so the test holds whichever way the stored setting
        // begins.
        boolean wanted = !stats.isChecked();
        AppDriver.tap(stats);
        BPUserManager users = new BPUserManager(driver.app);
        // Example: if the switch was off before the tap, wanted is true and the level must become
        // 1; if it was on, any level but 1 passes.
        assertTrue(AppDriver.waitFor(() -> (users.getUserSettings().getStatSecretLevel() == 1) == wanted, 5000));
    }

    @Test
    public void logoutFromSettingsLandsOnStart() {
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        main.showSettingFragment();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.SettingListItem_Button_logout) != null, 8000));
        AppDriver.tap(main.findViewById(R.id.SettingListItem_Button_logout));
        // The positive button of the latest dialog is the one that confirms the logout.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppDriver.waitFor(() -> SessionManager.getTokenUser(driver.app) == null, 5000));
        // The oldest intent main started and not yet taken must name StartActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
