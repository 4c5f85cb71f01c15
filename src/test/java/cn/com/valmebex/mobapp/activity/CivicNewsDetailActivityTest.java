/*
 * Tests of a news detail page reached from the 社保新闻 list. The page shows the seed item's title,
 * time, source and the start of its body. Its collect button stores the item only when logged in,
 * and refuses a second copy.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.dao.T_CollectionNewsDao;
import cn.com.valmebex.mobapp.model.CivicNewsModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A news item's detail, opened from the 社保新闻 list, and collecting it for 我的收藏.
 */
@RunWith(RobolectricTestRunner.class)
public class CivicNewsDetailActivityTest {

    /** 社保新闻 → taps the first news item → its detail page, loaded. */
    private static CivicNewsDetailActivity openFirstNews() {
        MainActivity app = TestSupport.startApp().get();
        // Broadcasts UPDATE_VIEW the way the home buttons do, since the news list is shown inside
        // MainActivity.
        TestSupport.show("civicNewsView");
        ListView list = (ListView) app.findViewById(R.id.listView_news);
        // The list fills from the server, so the test waits for a row before tapping.
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.idle();
        CivicNewsDetailActivity detail = TestSupport.next(app, CivicNewsDetailActivity.class);
        // The detail also loads in the background; a nonempty title marks it as done.
        TestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_newsTitle)).length() > 0);
        return detail;
    }

    @Test
    public void detailOfANewsItemAndCollectingIt() {
        // Logs in first, because collecting checks for a session.
        TestSupport.loginAs("440106198001011234", "123456");
        CivicNewsDetailActivity detail = openFirstNews();
        String shown = TestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("社保缴费基数\n2014-06-20 09:30:00\n广州市人力资源和社会保障局\n自2014年7月1日起"));
        View collect = detail.findViewById(R.id.btn_titleRight_second);
        collect.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        collect.performClick();
        // The second tap finds the same item already stored.
        assertEquals("这条资讯已收藏过", ShadowToast.getTextOfLatestToast());
        List<CivicNewsModel> collected = new T_CollectionNewsDao(detail).getAll();
        // Uses one combined string so a failure shows the count and the ID together: exactly one
        // row, news 101.
        assertEquals("1 101", collected.size() + " " + collected.get(0).getNewsID());
    }

    @Test
    public void collectingNeedsLogin() {
        // No loginAs here, so the prefs hold no session.
        CivicNewsDetailActivity detail = openFirstNews();
        detail.findViewById(R.id.btn_titleRight_second).performClick();
        assertEquals("对不起，未登录状态不可进行收藏操作", ShadowToast.getTextOfLatestToast());
        assertTrue(new T_CollectionNewsDao(detail).getAll().isEmpty());
    }
}
