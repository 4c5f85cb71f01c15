/*
 * Checks, under Robolectric, Util's empty-value helpers, MD5Encryption's digest of a known
 * password and TimeTool's day difference with its display text.
 */
package cn.com.valmebex.mobapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens rest on: empty server values, the login's MD5 and the login expiry day count.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void emptyValuesAreBlankOrADash() {
        assertEquals("", Util.isNull(null));
        // The literal text "null" counts as empty, as a missing value does.
        assertEquals("", Util.isNull("null"));
        assertEquals("张三", Util.isNull("张三"));
        assertEquals("-", Util.isNullNOtDisplay(null));
        // An empty string also shows a dash.
        assertEquals("-", Util.isNullNOtDisplay(""));
        assertEquals("2100.00", Util.isNullNOtDisplay("2100.00"));
    }

    @Test
    public void passwordDigestIsLowerCaseHexMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Encryption.md5Encode("123456"));
    }

    @Test
    public void loginDaysAndTheirDisplay() {
        long now = System.currentTimeMillis();
        // The format drops milliseconds, so the extra minute keeps the parsed time more than five
        // whole days back.
        String fiveDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 5 * 86400000L - 60000));
        long then = TimeTool.formatTimeToMillisecond(fiveDaysAgo).getTime();
        assertEquals(5L, (long) TimeTool.calculatingTimeDifference(then, now).get("day"));
        // The map from the two-argument call feeds the one-argument overload, which turns five
        // days into "5天前".
        assertEquals("5天前", TimeTool.calculatingTimeDifference(TimeTool.calculatingTimeDifference(then, now)));
        // An empty time string must still parse to a time at least five days back.
        assertTrue(TimeTool.calculatingTimeDifference(TimeTool.formatTimeToMillisecond("").getTime(), now).get("day") >= 5);
    }
}
