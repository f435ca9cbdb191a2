/*
 * Checks that a token the server rejects sends the user back to StartActivity and clears the
 * stored login. One test saves the stored user with a changed token and then an empty one, and
 * launches the app each time. The other logs the real token out on the server while MainActivity
 * is showing, then calls showBookcaseDefault. It waits for the login to be cleared and
 * StartActivity to be started.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.config.SessionManager;

/** A session that ends (token the server no longer knows) lands back in StartActivity, at the start or while in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void expiredOrEmptiedTokenEndsInStartActivityAndClearsTheLogin() {
        BPLogin login = driver.storedUser();
        // Each token is saved with the stored user's other fields unchanged, so only the token
        // differs. The second pass starts after the first one has cleared the login.
        for (String token : new String[] {"expired-" + login.mToken, ""}) {
            SessionManager.saveTokenUser(driver.app, new BPTokenUser(login.user.szCustKey, login.user.szNickName,
                    login.user.szFaceImage, token, login.mUID, login.mEmail));

            assertTrue(driver.launch(null) instanceof StartActivity);
            assertNull(SessionManager.getTokenUser(driver.app));
        }
    }

    @Test
    public void tokenEndedWhileInTheMainScreenGoesToStart() throws Exception {
        BPLogin login = driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        driver.call("method=Logout&token=" + login.mToken);
        // Called after the logout so the main screen uses the token the server no longer knows.
        main.showBookcaseDefault();
        assertTrue(AppDriver.waitFor(() -> SessionManager.getTokenUser(driver.app) == null, 8000));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
