package kr.co.belrolor.bookple.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void storedLoginUserRoundTripsAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager.saveTokenUser(context,
                new BPTokenUser("c1", "nick", "face.png", "tok", "uid1", "a@b.c"));

        BPTokenUser stored = TokenPrefs.loadTokenUser(context);
        assertEquals("c1,nick,face.png,tok,uid1,a@b.c", stored.toString());
        assertEquals("c1", SessionManager.getCustKey(context));

        SessionManager.clearTokenUser(context);
        assertNull(SessionManager.getTokenUser(context));
    }
}
