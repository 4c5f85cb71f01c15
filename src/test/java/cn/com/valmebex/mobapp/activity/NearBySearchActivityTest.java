/*
 * Robolectric tests of the nearby search screen, reached from the nearby page's location button.
 * Each search types a keyword, presses search and then waits on the result list, because results
 * arrive asynchronously. The same list view is read across searches, and the last check follows a
 * chosen row onto the map. A second test points the server property at an unreachable address and
 * restores it afterwards.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.map.MapViewActivity_NearbyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 搜索: designated places of the city by type and name, in a list and on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class NearBySearchActivityTest {

    @Test
    public void pharmacySearchListsTheMatchingPharmaciesAndMapsTheOneChosen() {
        NearbyPageActivity page = NearbyPageActivityTest.nearbyPage();
        page.findViewById(R.id.locationButton).performClick();
        NearBySearchActivity search = TestSupport.next(page, NearBySearchActivity.class);
        search.findViewById(R.id.dingdianYaodianTextView).performClick();
        // An empty keyword is refused with a toast. The returned list view is kept for the later
        // searches, because the helper returns the same view each time.
        ListView list = search(search, "");
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        search(search, "药店");
        // Rows appear only after the response, so the test polls the child count instead of
        // asserting at once.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("大参林药店体育西店|采芝林药店北京路店|", names(list));
        search(search, "同仁堂");
        TestSupport.waitUntil(() -> list.getChildCount() == 0);
        // An empty result shows as zero rows plus a visible no-data text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.noDataTextView).getVisibility());
        search(search, "北京路");
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        assertEquals("采芝林药店北京路店|", names(list));
        list.getChildAt(0).performClick();
        // Clicking a row centres the map on that place. Tapping the map centre yields its callout,
        // which is filtered by the same name rule as the list rows.
        assertEquals("采芝林药店北京路店|", names(MapViewActivity_NearbyTest.tapCentre(search.findViewById(R.id.mapView))));
    }

    @Test
    public void aSearchWhoseRequestFailsShowsNoData() {
        NearbyPageActivity page = NearbyPageActivityTest.nearbyPage();
        page.findViewById(R.id.locationButton).performClick();
        NearBySearchActivity search = TestSupport.next(page, NearBySearchActivity.class);
        String server = System.getProperty("mobapp.server");
        // Nothing listens on port 1 of the loopback address, so the request fails. The finally
        // block puts the previous server back for the other tests.
        System.setProperty("mobapp.server", "http://127.0.0.1:1");
        try {
            search(search, "医院");
            TestSupport.waitUntil(() -> search.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("mobapp.server", server);
        }
    }

    /**
     * Sets the keyword, presses search and returns the result list.
     */
    private static ListView search(NearBySearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.searchContentTextView)).setText(keyword);
        search.findViewById(R.id.searchButton).performClick();
        return search.findViewById(R.id.resultListView);
    }

    /** The names shown, each followed by |. */
    private static String names(View view) {
        // Drops every line that contains 区, 去这里, 地图 or 拨打, together with its newline, then turns
        // the remaining newlines into bars. For example, "采芝林药店北京路店\n越秀区…\n去这里\n" becomes
        // "采芝林药店北京路店|".
        return TestSupport.texts(view).replaceAll("(?m)^.*(区|去这里|地图|拨打).*\n", "").replace('\n', '|');
    }
}
