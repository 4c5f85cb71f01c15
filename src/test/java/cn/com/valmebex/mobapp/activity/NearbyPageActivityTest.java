/*
 * Robolectric tests of the 附近 tab. They open it from the home page, wait for the location text to
 * fill in, and check what was stored in the default shared preferences. Relocation reads the
 * mobapp.location system property when refresh is pressed. Taking away the active network before
 * the tab opens leaves the address empty.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 附近: the device's position from the map stand-in and its address.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyPageActivityTest {

    @Test
    public void tabNearbyShowsTheAddressOfTheDevice() {
        nearbyPage();
        SharedPreferences prefs = TestSupport.prefs();
        assertEquals("广州市", prefs.getString("locationCity", null));
        // The latitude is stored as an int, so it is read with getInt.
        assertEquals(23112066, prefs.getInt("latitude", 0));
    }

    @Test
    public void relocatingInTangshanKeepsTheNewAddressAndCityTangshan() {
        NearbyPageActivity page = nearbyPage();
        // Set only after the page has shown its first address. It is cleared in finally so that
        // later tests start at the default position again.
        System.setProperty("mobapp.location", "39.6243,118.2008");
        try {
            page.findViewById(R.id.btn_refresh).performClick();
            TestSupport.waitUntil(() -> "河北省唐山市路北区".equals(location(page)));
        } finally {
            System.clearProperty("mobapp.location");
        }
        SharedPreferences prefs = TestSupport.prefs();
        // The key "city" is separate from "locationCity", and it holds the short name 唐山 rather
        // than the full city name.
        assertEquals("唐山", prefs.getString("city", null));
    }

    @Test
    public void withoutNetworkNothingIsLocated() {
        MainActivity app = TestSupport.startApp().get();
        // The network is removed before the tab is tapped, so the page finds no connection when it
        // is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.findViewById(R.id.tab_nearby).performClick();
        TestSupport.idle();
        NearbyPageActivity page = TestSupport.next(app, NearbyPageActivity.class);
        TestSupport.idle();
        assertEquals("网络连接不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("", location(page));
    }

    /** The 附近 tab of the home page, once it shows the address of the stand-in's default position. */
    public static NearbyPageActivity nearbyPage() {
        MainActivity app = TestSupport.startApp().get();
        app.findViewById(R.id.tab_nearby).performClick();
        TestSupport.idle();
        NearbyPageActivity page = TestSupport.next(app, NearbyPageActivity.class);
        // The address is filled in asynchronously. Waiting for a non-empty text and then asserting
        // the exact default address means every caller starts from 广州 天河区.
        TestSupport.waitUntil(() -> !"".equals(location(page)));
        assertEquals("广东省广州市天河区", location(page));
        return page;
    }

    private static String location(NearbyPageActivity page) {
        return ((TextView) page.findViewById(R.id.tv_location)).getText().toString();
    }
}
