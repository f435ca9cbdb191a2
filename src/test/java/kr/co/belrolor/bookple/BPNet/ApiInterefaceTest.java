package kr.co.belrolor.bookple.BPNet;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiInterefaceTest {

    @Test
    public void underlineModifyIsAFormPostCarryingTheText() {
        ApiIntereface api = ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiIntereface.class);
        FormBody body = (FormBody) api.getUnderlineModify("UnderlineModify", "t", "c", new HashMap<String, String>(),
                "new text", "1.0.0", "20150514", 11217).request().body();
        assertEquals("Underline", body.name(3));
        assertEquals("new text", body.value(3));
    }
}
