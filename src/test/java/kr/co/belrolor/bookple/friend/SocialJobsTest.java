package kr.co.belrolor.bookple.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.NewCountResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPNotiManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.fragment.Other.NotificationFragment;
import kr.co.belrolor.bookple.model.data.CommonData;

/** Notifications and the friend list in the main shell, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private final AppDriver driver = new AppDriver();

    public SocialJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void tappingANotificationReadsItAndOpensItsTarget() throws Exception {
        BPLogin friend = driver.storedUser();
        driver.storedUser();
        BPLogin me = driver.storedUser();
        driver.call("method=FriendRequest&token=" + friend.mToken + "&custkey=" + me.user.szCustKey);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationFragment notis = new NotificationFragment();
        notis.enableSideStart();
        main.switchContentInternal(notis, NotificationFragment.TAG, CommonData.EVENT_VALUE_PATH_SLIDE, true);
        assertTrue(AppDriver.waitFor(() -> notis.getView() != null && list(notis).getChildCount() == 1, 8000));
        RecyclerView list = list(notis);
        TextView msg = list.getChildAt(0).findViewById(R.id.fragmentNotiItem_TextView_msg);
        assertTrue(msg.getText().toString().startsWith(friend.user.szNickName));
        assertEquals(1, newCount());

        list.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FriendListFragment.FRIENDS_TAG) != null, 8000));
        assertEquals(0, newCount());
    }

    private static RecyclerView list(NotificationFragment notis) {
        return notis.getView().findViewById(R.id.fragmentNoti_listView_notilist);
    }

    private int newCount() {
        AtomicReference<Message> reply = new AtomicReference<>();
        new BPNotiManager(driver.app).getNewNotiCount(new Handler() {
            @Override
            public void handleMessage(Message m) {
                reply.set(Message.obtain(m));
            }
        });
        assertTrue(AppDriver.waitFor(() -> reply.get() != null, 5000));
        return ((NewCountResponse) reply.get().obj).getNewCount();
    }
}
