package cn.com.valmebex.mobapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import cn.com.valmebex.mobapp.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server setting: every URL the code names, http or https, reaches the replacement server; one it does not
 * answer gives its callers null.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlConnnectionTest {

    private static String get(String url) {
        // connection() gives the response body, or null when the server does not answer the URL.
        return new UrlConnnection(TestSupport.context(), url, "get").connection();
    }

    private static int newestVersion(String url) throws Exception {
        // The body is Base64 of a JSON array, and its first object holds verCode.
        return new JSONArray(new String(Base64.decode(get(url), Base64.DEFAULT))).getJSONObject(0).getInt("verCode");
    }

    @Test
    public void httpAndHttpsUrlsOfTheCodeReachTheServer() throws Exception {
        // The server must be running before the first request.
        TestSupport.server();
        assertEquals(2, newestVersion("http://203.0.113.10:8080/mobs/device_config.jsp"));
        // The https URL on its own port must reach the same server.
        assertEquals(2, newestVersion("https://203.0.113.10:8899/mobs/device_config.jsp"));
        // An unanswered path gives null, not an exception.
        assertNull(get("http://203.0.113.10:8080/mobs/none.jsp"));
    }
}
