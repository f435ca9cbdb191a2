package kr.co.belrolor.bookple;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartApp).
 * Starts the API stand-in server on 127.0.0.1, then the app from its launcher under Robolectric,
 * once as a new user and once as a user whose login was stored before (with one post in the news
 * feed); prints each screen reached
 * and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void newUser() throws Exception {
        driver = new AppDriver();
        run("new-user");
    }

    @Test
    public void storedUser() throws Exception {
        driver = new AppDriver();
        String token = driver.storedUser().mToken;
        driver.call("method=SavePaper&token=" + token + "&PaperTitle=First note&PaperContent=A line from the book.");
        run("stored-user");
    }

    private void run(String who) throws Exception {
        driver.launch(null);
        int n = 0;
        for (Activity a : driver.screens) {
            String name = who + "-" + (++n) + "-" + a.getClass().getSimpleName();
            System.out.println("screen: " + name + " -> " + AppDriver.screenshot(a, name));
        }
    }
}
