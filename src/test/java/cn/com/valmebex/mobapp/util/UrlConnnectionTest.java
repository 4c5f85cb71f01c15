package cn.com.valmebex.mobapp.util;

import static org.junit.Assert.assertNull;

import cn.com.valmebex.mobapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server setting: a URL of the code that the server does not answer gives its callers null.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlConnnectionTest {

    @Test
    public void unknownPathGivesNull() {
        TestSupport.server();
        assertNull(new UrlConnnection(TestSupport.context(), "http://203.0.113.10:8080/mobs/none.jsp", "get").connection());
    }
}
