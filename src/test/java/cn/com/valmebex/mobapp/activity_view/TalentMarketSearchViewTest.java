/*
 * Drives the job search screen through MainActivity under Robolectric. search writes the search
 * city preference, starts the app, shows the search view and types the keywords, and each test
 * then presses the search button. One test checks that a title search lists exactly one matching
 * job and that tapping it starts an activity carrying jobID 103. The other checks the toast for
 * empty keywords and the no-data view for a company name that matches nothing.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching the jobs of the search city by title or company.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentMarketSearchViewTest {

    private static MainActivity search(String keywords) {
        // commit writes synchronously, so the city is stored before startApp runs and before the
        // search view is shown.
        TestSupport.prefs().edit().putString("searchCity", "广州").commit();
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("talentMarketSearchView");
        ((EditText) app.findViewById(R.id.et_keywords)).setText(keywords);
        return app;
    }

    @Test
    public void titleSearchListsTheCitysJobsOfThatTitleAndOpensOne() {
        MainActivity app = search("焊工");
        app.findViewById(R.id.btn_serach).performClick();
        ListView list = app.findViewById(R.id.listView);
        // The count is polled through waitUntil rather than read once right after the click.
        TestSupport.waitUntil(() -> list.getCount() > 0);
        // names ends each title with a comma, so "焊工," means the list holds exactly one row.
        assertEquals("焊工,", TalentMarketViewTest.names(list));
        list.performItemClick(null, 0, 0);
        TestSupport.idle();
        // getNextStartedActivity returns the intent that the item click launched.
        assertEquals("103", shadowOf(app).getNextStartedActivity().getStringExtra("jobID"));
    }

    @Test
    public void emptyKeywordsAreRefusedAndAnUnknownCompanyShowsNoJobs() {
        MainActivity app = search("");
        app.findViewById(R.id.btn_serach).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        app.findViewById(R.id.tv_byCompanyName).performClick();
        ((EditText) app.findViewById(R.id.et_keywords)).setText("广州无此公司");
        app.findViewById(R.id.btn_serach).performClick();
        // The by-company search returns no rows, so the test passes only once tv_noData has become
        // visible.
        TestSupport.waitUntil(() -> app.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
    }
}
