/*
 * Logs in, writes bookmarks straight through the DAOs, then drives the bookmarks screen. The jobs
 * tab must list both saved jobs, and a keyword search narrows the list. An item click starts a
 * screen with the job ID, and a long click with dialog confirmation deletes the job. Logging in
 * again and reopening the screen checks that the deletion was stored, not only removed from the
 * shown list.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.dao.T_CollectionNewsDao;
import cn.com.valmebex.mobapp.dao.T_CollectionPositionDao;
import cn.com.valmebex.mobapp.model.JobModel;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My bookmarks: the jobs tab, keyword search, opening and deleting a saved job, kept for the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionViewTest {

    /**
     * Only the ID and name are set; other job fields keep the JobModel defaults.
     */
    private static void save(MainActivity app, String jobID, String jobName) {
        JobModel job = new JobModel();
        job.setJobID(jobID);
        job.setJobName(jobName);
        new T_CollectionPositionDao(app).insertRecord(job);
    }

    /**
     * Reads each adapter row as a map and joins its title entry with a trailing comma. An empty
     * list gives an empty string.
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            titles.append(((Map<?, ?>) list.getItemAtPosition(i)).get("title")).append(',');
        }
        return titles.toString();
    }

    @Test
    public void bookmarksFindOpenAndDeleteASavedJob() {
        TestSupport.loginAs("440106198001011234", "123456");
        MainActivity app = TestSupport.startApp().get();
        save(app, "103", "焊工");
        save(app, "109", "护工");
        ContentValues news = new ContentValues();
        news.put("newsID", "7");
        news.put("newsTitle", "焊工技能培训开班");
        // Ties the news row to the logged-in user through the stored userID preference, or an
        // empty string if it is absent.
        news.put("userIDCode", TestSupport.prefs().getString("userID", ""));
        new T_CollectionNewsDao(app).insertRecord(news);
        TestSupport.show("myCollectionView");
        // Gives the screen 200 ms of main-looper time before the tab switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        app.findViewById(R.id.btn_talentMarket).performClick();
        ListView list = app.findViewById(R.id.listView);
        // Two rows means both saved jobs are listed; the news bookmark is not in this tab.
        TestSupport.waitUntil(() -> list.getCount() == 2);
        ((EditText) app.findViewById(R.id.et_keywords)).setText("焊");
        app.findViewById(R.id.btn_serach).performClick();
        // The keyword matches the news title and one job, so the result holds both rows, news
        // first.
        TestSupport.waitUntil(() -> "焊工技能培训开班,焊工,".equals(titles(list)));
        // Position 1 is the job with ID 103 in the search result.
        list.performItemClick(null, 1, 1);
        assertEquals("103", shadowOf(app).getNextStartedActivity().getStringExtra("jobID"));
        // Calls the long-click listener directly; it opens a confirm dialog, and that dialog's
        // positive button deletes the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // Afterwards only the other saved job is listed.
        TestSupport.waitUntil(() -> "护工,".equals(titles(list)));
        // Logs in again with the same account and reopens the screen, so the list is read from
        // storage afresh.
        TestSupport.loginAs("440106198001011234", "123456");
        TestSupport.show("myCollectionView");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        app.findViewById(R.id.btn_talentMarket).performClick();
        ListView again = app.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> "护工,".equals(titles(again)));
    }
}
