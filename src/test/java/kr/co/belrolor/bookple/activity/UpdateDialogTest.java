/*
 * Sets the two version system properties before each launch and then looks for the update dialog
 * with Robolectric's latest-AlertDialog lookup. When only the latest version is above the app's,
 * the dialog holds the launch on the first screen. When the usable version is also above it, the
 * user still reaches the main screen, and the dialog appears there with its unsupported-version
 * message and Update button. Both properties are cleared after every test.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.R;

/** A stored login whose app is older than the server's latest version is asked to update first; one below the usable version, in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private AppDriver driver;

    /**
     * Clears both properties so that a later test in the same JVM does not inherit them, then
     * stops the driver the test created.
     */
    @After
    public void stop() {
        System.clearProperty("bookple.api.latestVersion");
        System.clearProperty("bookple.api.usableVersion");
        driver.stop();
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogInsteadOfMain() throws Exception {
        driver = new AppDriver();
        driver.storedUser();
        // Both properties are set after storing the user but before the launch, so they are in
        // place when it runs. Latest 1.2.0 is above the app, while usable 1.0.0 is not.
        System.setProperty("bookple.api.latestVersion", "1.2.0");
        System.setProperty("bookple.api.usableVersion", "1.0.0");
        driver.launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, driver.screens.size()); // still on IntroActivity
    }

    @Test
    public void appBelowTheUsableVersionGetsTheUpdateDialogInTheMainScreen() throws Exception {
        driver = new AppDriver();
        driver.storedUser();
        System.setProperty("bookple.api.latestVersion", "1.1.0");
        System.setProperty("bookple.api.usableVersion", "1.1.0"); // the app is 1.0.0
        // Reaches the main screen by way of the side menu's action-leader entry, so the dialog is
        // looked for only once the user is past the intro.
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_actionLeader);
        // The dialog can appear some time after the main screen opens, so this polls for up to 8
        // seconds for one that is showing.
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 8000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This version of Bookple is no longer supported. Please update the app.", shadowOf(dialog).getMessage().toString());
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
