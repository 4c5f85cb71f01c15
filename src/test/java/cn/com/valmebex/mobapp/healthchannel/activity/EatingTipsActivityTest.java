/*
 * Opens the second health-channel tile without logging in and waits until both tips are laid out.
 * It checks that collecting is refused until a login is stored, that it then succeeds once, and
 * that the tip lands in the local store. Finally it checks that sharing hands the tip text to the
 * share screen.
 */
package cn.com.valmebex.mobapp.healthchannel.activity;

import static cn.com.valmebex.mobapp.healthchannel.HealthEncyclopediaViewTest.assertShared;
import static cn.com.valmebex.mobapp.healthchannel.HealthEncyclopediaViewTest.collect;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.dao.EatingTipDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 健康频道 → 健康有道 lists the disease tips; a tip is collected once when logged in, and shared.
 */
@RunWith(RobolectricTestRunner.class)
public class EatingTipsActivityTest {

    @Test
    public void healthTipsAreTheDiseaseTipsCollectedOnceWhenLoggedIn() {
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("healthChannelView");
        GridView channel = app.findViewById(R.id.contentGridView);
        channel.performItemClick(channel.getChildAt(1), 1, 1);
        EatingTipsActivity tips = TestSupport.next(app, EatingTipsActivity.class);
        ListView list = tips.findViewById(R.id.contentListView);
        // Both the adapter count and the child count must reach 2, because the row buttons are
        // found through getChildAt and so need the rows laid out.
        TestSupport.waitUntil(() -> list.getCount() == 2 && list.getChildCount() == 2);
        String shown = TestSupport.texts(tips.getWindow().getDecorView());
        assertTrue(shown, shown.contains("健康有道\n糖尿病患者应定时定量进餐，随身携带糖果以防低血糖。\n收藏\n分享\n胃病"));
        View collect = list.getChildAt(0).findViewById(R.id.collecteButton);
        collect(collect, "未登陆");
        // The login is stored after the row was built, so the same button is expected to read the
        // login state at click time.
        TestSupport.loginAs("440106198001011234", "123456");
        collect(collect, "收藏成功", "已经收藏");
        assertNotNull(new EatingTipDao(tips).findEatingTipModelById("34"));
        list.getChildAt(0).findViewById(R.id.shareButton).performClick();
        assertShared(tips, "糖尿病患者应定时定量进餐");
    }
}
