package kr.co.belrolor.bookple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import java.util.Collections;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;

/** A push message's notification and a shared web link, each opening the main screen at its target, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinksTest {
    private final AppDriver driver = new AppDriver();

    public PushAndLinksTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void pushNotificationOpensTheBookItNames() {
        driver.storedUser();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("bookple@fcm.example").addData("BlogNotiId", "77")
                .addData("NotiType", "4").addData("NotiLinkId", "1002").addData("title", "북플").addData("alert", "새 책 소식").build());
        ShadowNotificationManager notices = shadowOf((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(AppDriver.waitFor(() -> notices.size() > 0, 5000));

        Notification shown = notices.getAllNotifications().get(0);
        assertEquals("새 책 소식", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));
    }

    @Test
    public void sharedProductLinkOpensTheBookInTheMainScreen() {
        driver.storedUser();
        Activity main = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/~r/product/9791190042475")));

        assertTrue(main instanceof MainActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));
    }

    @Test
    public void appLinkOpensTheReadingShelf() {
        driver.storedUser();
        new BPItemManager(driver.app).getUpdateReadStatus(1002, Collections.singletonMap("ReadStatus", 3));
        Activity main = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bookple://move?view=book&type=ing")));

        ListView list = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        assertTrue(AppDriver.waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2, 8000)); // the row and the footer
        assertTrue(AppDriver.shows(list.getAdapter().getView(0, null, list), "Paper Lanterns at Dusk"));
    }
}
