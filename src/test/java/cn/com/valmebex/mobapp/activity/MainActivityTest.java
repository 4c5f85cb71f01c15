/*
 * Checks that, after a start with the guide already seen, the home layout shows all nine function
 * tiles.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertTrue;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void laterStartShowsTheHomePageTiles() {
        MainActivity app = TestSupport.startApp().get();
        String shown = TestSupport.texts(app.findViewById(R.id.mainLayout));
        for (String tile : new String[] { "办事大厅", "社保新闻", "人才市场", "条码扫描", "生活助手", "快速找医生", "预约挂号", "健康频道", "使用流程" }) {
            // The message carries the collected texts, so a failure shows what was on screen.
            assertTrue(tile + " in " + shown, shown.contains(tile));
        }
    }
}
