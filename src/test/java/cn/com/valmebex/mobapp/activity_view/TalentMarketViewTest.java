/*
 * Loads the talent market list for the search city, narrows it with the salary spinner and checks
 * paging. names flattens a list's JobModel titles into one comma-separated string, and the search
 * test also uses it. The test first waits for an unfiltered job to appear and then applies the
 * fourth salary option. It expects a first page of 30 rows, then fires the scroll listener by hand
 * and expects 4 more rows from page two.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.model.JobModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The talent market lists the jobs of the search city, filtered by salary band, 30 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentMarketViewTest {

    /** The titles of the jobs a list holds, each followed by a comma. */
    public static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Every item is cast to JobModel, so this works only for lists whose adapter holds
        // JobModel rows.
        for (int i = 0; i < list.getCount(); i++) {
            names.append(((JobModel) list.getItemAtPosition(i)).getJobName()).append(',');
        }
        return names.toString();
    }

    @Test
    public void salaryBandListsOnlyItsJobsAndScrollingToTheEndLoadsPageTwo() {
        TestSupport.prefs().edit().putString("searchCity", "广州").commit();
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("talentMarketView");
        ListView list = app.findViewById(R.id.listView);
        // Waiting for 销售总监 shows the unfiltered list has loaded before the filter changes; the
        // same title is asserted absent once the filter is applied.
        TestSupport.waitUntil(() -> names(list).contains("销售总监"));
        ((Spinner) app.findViewById(R.id.spinner_pay)).setSelection(3);
        TestSupport.idle();
        app.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(() -> list.getCount() == 30);
        // Row 29 is the last of the 30 rows, so selecting it brings the end of the list into view
        // before the idle event is sent.
        list.setSelection(29);
        TestSupport.idle();
        // No real scrolling happens here, so the listener registered on the list is called
        // directly with SCROLL_STATE_IDLE.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 34 is the 30 rows of page one plus 4 rows from page two.
        TestSupport.waitUntil(() -> list.getCount() == 34);
        assertFalse(names(list).contains("销售总监"));
        // Index 33 is the last row, so it is the final job of page two.
        assertEquals("档案管理员", ((JobModel) list.getItemAtPosition(33)).getJobName());
    }
}
