/*
 * Robolectric test of the talent market's advanced filter. It opens the filter from the talent
 * market view on the home page, chooses a city from the A–Z list, confirms, and reads the jobs on
 * the result screen.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity_view.TalentMarketViewTest;
import cn.com.valmebex.mobapp.view.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The advanced filter of the talent market, here by a city of the A–Z list.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentMarketAdvanceSearchActivityTest {

    @Test
    public void cityFilterListsOnlyThatCitysJobs() {
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("talentMarketView");
        app.findViewById(R.id.advacesearchLinearlayout).performClick();
        TalentMarketAdvanceSearchActivity filter = TestSupport.next(app, TalentMarketAdvanceSearchActivity.class);
        filter.findViewById(R.id.btn_titleRight_first).performClick();
        // Confirming with no criterion chosen is refused with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.tv_byCompanyName).performClick();
        ListView cities = filter.findViewById(R.id.cityListView);
        // Scans the adapter's SortModel items for 佛山's position, because the list is sorted and
        // the index is not fixed.
        int foshan = 0;
        while (!"佛山".equals(((SortModel) cities.getItemAtPosition(foshan)).getName())) {
            foshan++;
        }
        // The view argument is null and the id equals the position, which is enough for the list's
        // item-click listener.
        cities.performItemClick(null, foshan, foshan);
        filter.findViewById(R.id.btn_titleRight_first).performClick();
        ListView list = TestSupport.next(filter, TalentMarketAdvanceSearchResultActivity.class).findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() > 0);
        // The helper joins job names, each followed by a comma.
        assertEquals("家具销售,模具工程师,", TalentMarketViewTest.names(list));
    }
}
