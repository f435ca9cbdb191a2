/*
 * A single Robolectric test stores a user and launches the app by an app link asking for the user
 * view. It then polls until the profile's nickname view contains the nickname of the stored login.
 */
package kr.co.belrolor.bookple.stamp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;

/** The user's own profile, reached by an app link, shows the nickname the server holds. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {
    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void ownProfileShowsTheNickname() throws Exception {
        // Made inside the test, whose throws clause covers the constructor; stop() uses this field
        // after the test.
        driver = new AppDriver();
        BPLogin me = driver.storedUser();
        Activity main = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bookple://move?view=user")));
        assertTrue(AppDriver.waitFor(() -> {
            TextView nick = main.findViewById(R.id.feedUser_TextView_usernick);
            // contains rather than equals, so extra text around the nickname still passes.
            return nick != null && nick.getText().toString().contains(me.user.szNickName);
        }, 8000));
    }
}
