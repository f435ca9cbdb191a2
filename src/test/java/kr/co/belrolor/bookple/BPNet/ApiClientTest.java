package kr.co.belrolor.bookple.BPNet;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.belrolor.bookple.config.BPUrlUtil;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void webAndApiCallsEachGetTheirOwnBase() {
        Application app = RuntimeEnvironment.getApplication();
        String api = BPUrlUtil.getDefaultUrl(app), web = BPUrlUtil.getAlternateUrl(app);
        assertEquals(api, ApiClient.getClient(app).baseUrl().toString());
        assertEquals(web, ApiClient.getClient(app, "W").baseUrl().toString());
        assertEquals(api, ApiClient.getClient(app).baseUrl().toString());
    }
}
