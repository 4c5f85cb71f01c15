/*
 * Robolectric test of the Tangshan job market. It builds the screen directly, waits for the list,
 * and searches by keyword on the search screen it opens. Clicking a found row starts the detail
 * with that job's id.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity_view.TalentMarketViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Tangshan service hall's job market lists and searches only Tangshan jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class TangshanTalentMarketActivityTest {

    @Test
    public void listsOnlyTangshanJobsAndSearchOpensTheDetail() {
        // The server must be running before the screen is built, because the list loads on
        // creation.
        TestSupport.server();
        TangshanTalentMarketActivity market = Robolectric.buildActivity(TangshanTalentMarketActivity.class,
                new Intent(TestSupport.context(), TangshanTalentMarketActivity.class)).setup().get();
        ListView list = market.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() > 0);
        // Names are joined with a trailing comma in list order, giving six Tangshan jobs.
        assertEquals("焊工,陶瓷设计师,炼钢工,仓库管理员,港口装卸工,电气工程师,", TalentMarketViewTest.names(list));
        market.findViewById(R.id.btn_serach).performClick();
        TangshanTalentMarketSearchActivity search = TestSupport.next(market, TangshanTalentMarketSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_keywords)).setText("焊工");
        search.findViewById(R.id.btn_serach).performClick();
        ListView found = search.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> found.getCount() > 0);
        assertEquals("焊工,", TalentMarketViewTest.names(found));
        found.performItemClick(null, 0, 0);
        // The detail is started with the job's id as the jobID extra, here 146.
        assertEquals("146", shadowOf(search).getNextStartedActivity().getStringExtra("jobID"));
    }
}
