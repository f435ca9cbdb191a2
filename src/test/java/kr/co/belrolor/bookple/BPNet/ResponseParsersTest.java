package kr.co.belrolor.bookple.BPNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.DefineData.BPDefineAPIData;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Intent> broadcasts() {
        return Shadows.shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void loginReplyBecomesBPLogin() {
        BPLogin ok = new BPLoginJSONParser(app).parseLogin("{\"Result\":1,\"ErrMsg\":\"\","
                + "\"LoginResult\":{\"Blog\":{\"Custkey\":\"c1\",\"NickName\":\"n\",\"FaceImage\":\"f\"},"
                + "\"Token\":\"t1\",\"UID\":\"u1\",\"IsBookple\":true},\"Email\":\"a@b.c\"}");
        assertEquals(1, ok.nErrorResult);
        assertEquals("c1", ok.user.szCustKey);
        assertEquals("t1", ok.mToken);
        assertEquals("u1", ok.mUID);
        assertEquals("a@b.c", ok.mEmail);
        assertTrue(ok.isBookple);

        BPLogin expired = new BPLoginJSONParser(app).parseLogin("{\"Result\":-99,\"ErrMsg\":\"expired\"}");
        assertEquals(-99, expired.nErrorResult);
        assertEquals("expired", expired.ErrorMessage);
        assertEquals(-99, broadcasts().get(0).getIntExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, 0));
    }

    @Test
    public void resultCodes() {
        assertEquals(1, ApiResponseParser.parseApiResultJson("{\"Result\":1}", app).nErrorResult);
        assertEquals(7, ApiResponseParser.parseApiResultJson("{\"Result\":7,\"ErrMsg\":\"x\"}", app).nErrorResult);
        assertTrue(broadcasts().isEmpty());

        assertEquals(-99, ApiResponseParser.parseApiResultJson("{\"Result\":-99}", app).nErrorResult);
        assertEquals(-104, ApiResponseParser.parseApiResultJson("{\"Result\":-104}", app).nErrorResult);
        assertEquals(2, broadcasts().size());
        assertEquals(ApiResponseParser.sendAction, broadcasts().get(0).getAction());
        assertEquals(-99, broadcasts().get(0).getIntExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, 0));
        assertEquals(-104, broadcasts().get(1).getIntExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, 0));

        assertEquals(-2, ApiResponseParser.parseApiResultJson("{\"ErrMsg\":\"x\"}", app).nErrorResult);
    }
}
