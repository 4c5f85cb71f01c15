package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.map.MapViewActivity_NearbyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J55 搜索: designated places of the city by type and name, in a list and on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class NearBySearchActivityTest {

    @Test
    public void pharmacySearchListsTheMatchingPharmaciesAndMapsTheOneChosen() {
        NearbyPageActivity page = NearbyPageActivityTest.nearbyPage();
        page.findViewById(R.id.locationButton).performClick();
        NearBySearchActivity search = NearbyPageActivityTest.follow(page, NearBySearchActivity.class);
        search.findViewById(R.id.dingdianYaodianTextView).performClick();
        ((EditText) search.findViewById(R.id.searchContentTextView)).setText("药店");
        search.findViewById(R.id.searchButton).performClick();
        ListView list = search.findViewById(R.id.resultListView);
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        String shown = TestSupport.texts(list);
        assertTrue(shown, shown.contains("大参林药店体育西店") && shown.contains("采芝林药店北京路店"));
        list.getChildAt(1).performClick();
        View map = MapViewActivity_NearbyTest.tapCentre(search.findViewById(R.id.mapView));
        assertEquals("采芝林药店北京路店\n越秀区北京路200号\n去这里\n", TestSupport.texts(map));
    }
}
