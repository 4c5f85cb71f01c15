package cn.com.valmebex.mobapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import cn.com.valmebex.mobapp.TestSupport;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server setting: every URL the code names, http or https, reaches the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlConnnectionTest {

    private static int newestVersion(String url) throws Exception {
        String body = new UrlConnnection(TestSupport.context(), url, "get").connection();
        return new JSONArray(new String(Base64.decode(body, Base64.DEFAULT))).getJSONObject(0).getInt("verCode");
    }

    @Test
    public void httpAndHttpsUrlsOfTheCodeReachTheServer() throws Exception {
        TestSupport.server();
        assertEquals(2, newestVersion("http://203.0.113.10:8080/mobs/device_config.jsp"));
        assertEquals(2, newestVersion("https://203.0.113.10:8899/mobs/device_config.jsp"));
    }

    @Test
    public void unknownPathGivesNull() {
        TestSupport.server();
        assertNull(new UrlConnnection(TestSupport.context(), "http://203.0.113.10:8080/mobs/none.jsp", "get").connection());
    }

    @Test
    public void postSendsTheFormFieldsIntact() throws Exception {
        TestSupport.server();
        String content = "缴费 & 到账 100%=满意";
        String reply = new UrlConnnection(TestSupport.context(), "http://203.0.113.10:8080/mobs/mobileFeedback.shtml", "post",
                Arrays.<NameValuePair>asList(new BasicNameValuePair("f.content", content),
                        new BasicNameValuePair("f.email", "a+b@example.com"))).connection();
        assertEquals("{\"message\":\"OK\"}", reply);
        assertEquals(content, stubserver.Mobs.lastFeedback().getString("content"));
        assertEquals("a+b@example.com", stubserver.Mobs.lastFeedback().getString("email"));
    }
}
