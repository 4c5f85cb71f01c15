/*
 * Exercises the nearby map screens opened from NearbyPageActivity's grid. around picks a grid
 * item, and waitForMarkers counts the map view's child popups. tapCentre fires a touch just above
 * the centre so the centred marker's popup shows its text, and within switches the list screen's
 * distance filter and returns the listed names. The tests cover: the nearest hospitals at 1 and 2
 * km; offices with an empty default search and a dial intent at 1 km; keyword search; and that a
 * new search keeps the single device-position overlay while replacing the place markers.
 */
package cn.com.valmebex.mobapp.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.NearbyPageActivity;
import cn.com.valmebex.mobapp.activity.NearbyPageActivityTest;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 周边: the places around the device's position on the map and in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewActivity_NearbyTest {

    @Test
    public void hospitalsWithinOneKilometreComeNearestFirstAndTwoKilometresBringMore() {
        MapViewActivity_Nearby map = around(0);
        waitForMarkers(map, 1);
        // The popup over the centre belongs to the nearest hospital, which the 1 km list below
        // also puts first.
        assertEquals("天河区中医医院\n", names(tapCentre(map.findViewById(R.id.myMapView))));
        map.findViewById(R.id.btn_titleRight_first).performClick();
        MapViewActivity_Nearby_SearchList list = TestSupport.next(map, MapViewActivity_Nearby_SearchList.class);
        assertEquals("天河区中医医院\n广州市天河区人民医院\n", within(list, R.id.layout_1km, 2));
        // Only the end of the 2 km list is checked: a third hospital after the two already within
        // 1 km.
        assertTrue(within(list, R.id.layout_2km, 3).endsWith("\n中山大学附属第三医院\n"));
        ((ListView) list.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.btn_call).performClick();
        // This hospital has no phone number, so the call button only toasts; the office in the
        // next test has one and starts a dial intent instead.
        assertEquals("暂无电话号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noOfficeWithin500mButOneWithin1kmToDial() {
        MapViewActivity_Nearby map = around(2);
        // The default search finds no office, so only a toast appears and no marker is waited for.
        TestSupport.waitUntil(() -> "没有查询到指定条件的社保机构".equals(ShadowToast.getTextOfLatestToast()));
        map.findViewById(R.id.btn_titleRight_first).performClick();
        MapViewActivity_Nearby_SearchList list = TestSupport.next(map, MapViewActivity_Nearby_SearchList.class);
        assertEquals("天河区社会保险基金管理中心\n", within(list, R.id.layout_1km, 1));
        ((ListView) list.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:020-38883333", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void keywordSearchOnTheMapNeedsAWordAndMarksTheHospitalsNamed() {
        MapViewActivity_Nearby map = around(0);
        waitForMarkers(map, 1);
        map.findViewById(R.id.btn_search).performClick();
        // An empty keyword field is refused with a toast before any search runs.
        assertEquals("搜索关键字不可以为空", ShadowToast.getTextOfLatestToast());
        ((EditText) map.findViewById(R.id.et_keywords)).setText("人民");
        map.findViewById(R.id.btn_search).performClick();
        // Five popups: the one from the first search stays on the map beside the four added for
        // the keyword.
        waitForMarkers(map, 5);
        assertEquals("广州市天河区人民医院\n", names(tapCentre(map.findViewById(R.id.myMapView))));
    }

    @Test
    public void aNewSearchKeepsTheDevicePositionAndDropsTheOldMarkers() {
        MapViewActivity_Nearby map = around(0);
        waitForMarkers(map, 1);
        MapView mapView = map.findViewById(R.id.myMapView);
        // Exactly one device-position overlay after the first search; it must survive the keyword
        // search below.
        assertEquals(1, mapView.getOverlays().stream().filter(o -> o instanceof MyLocationOverlay).count());
        ((EditText) map.findViewById(R.id.et_keywords)).setText("人民");
        map.findViewById(R.id.btn_search).performClick();
        waitForMarkers(map, 5);
        // Only four marker overlays although the map holds five popups, so the first search's
        // marker overlay was removed while its popup view remained.
        assertEquals(4, mapView.getOverlays().stream().filter(o -> o instanceof OverItemT).count());
    }

    /** Opens the map of NearbyPageActivity's grid item (0 定点医院, 1 定点药店, 2 社保机构). */
    private static MapViewActivity_Nearby around(int item) {
        NearbyPageActivity page = NearbyPageActivityTest.nearbyPage();
        GridView grid = page.findViewById(R.id.gridView_nearby);
        // The item index is passed as both position and id, so the click handler sees the same
        // number either way.
        grid.performItemClick(grid.getChildAt(item), item, item);
        return TestSupport.next(page, MapViewActivity_Nearby.class);
    }

    /** Waits until the map holds that many markers' popups (they stay on the map from one search to the next). */
    private static void waitForMarkers(Activity map, int count) {
        // Counts the map view's direct children, which are the popup views, not the overlays.
        TestSupport.waitUntil(() -> ((ViewGroup) map.findViewById(R.id.myMapView)).getChildCount() == count);
    }

    /** Picks a distance in the list screen and gives the names listed once there are that many. */
    private static String within(Activity list, int distance, int count) {
        list.findViewById(R.id.tv_distance).performClick();
        list.findViewById(distance).performClick();
        ListView listView = list.findViewById(R.id.listView);
        // Waits on laid-out rows rather than adapter size, because names reads the text of the row
        // views.
        TestSupport.waitUntil(() -> listView.getChildCount() == count);
        return names(listView);
    }

    /** Taps the map just above its centre, where the marker of the place it centres on stands. */
    public static View tapCentre(View mapView) {
        TestSupport.idle();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. This sends a
        // lone ACTION_UP at the horizontal centre, 10 pixels above the vertical centre; e.g. a
        // 480×800 view is tapped at (240, 390).
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mapView.getWidth() / 2f,
                mapView.getHeight() / 2f - 10, 0));
        TestSupport.idle();
        return mapView;
    }

    private static String names(View view) {
        // In multiline mode ^ matches each line start, so whole lines that are button labels, or
        // an address starting with 天河区 and ending in 号, are removed. For example "天河区体育西路50号\n" is
        // dropped, while "天河区中医医院\n" is kept because it does not end in 号.
        return TestSupport.texts(view).replaceAll("(?m)^(地图|拨打|去这里|天河区[^\\n]*号)\\n", "");
    }
}
