/*
 * Covers two guide flows. A bare activity built directly shows the four-page first-start guide,
 * and the home tile at position 8 shows a seven-page usage flow. Each test moves the pager to its
 * last page, presses that page's button and checks that the home screen text appears. It then
 * advances the main looper by 500 ms before reading any started activity, so a delayed launch is
 * caught.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.CitiesActivity;
import cn.com.valmebex.mobapp.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The usage guide, on the first start and from the home tile 使用流程.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartGuideViewTest {

    private static String shown(MainActivity app) {
        return TestSupport.texts(app.findViewById(R.id.mainLayout));
    }

    @Test
    public void firstStartShowsTheGuideWhoseStartLeadsHomeAndToTheCities() {
        // Built directly instead of through TestSupport.startApp; the guide is what this bare
        // setup shows.
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = app.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(shown(app).contains("社保查询随身带"));
        // Index 3 is the last of the four pages. The start button is looked up only after the
        // pager has settled.
        pager.setCurrentItem(3);
        TestSupport.idle();
        app.findViewById(R.id.btn_startUse).performClick();
        TestSupport.idle();
        assertTrue(shown(app).contains("办事大厅"));
        // The city-choice start is read only after the main looper moves 500 ms, which covers a
        // launch delayed by up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(CitiesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void useFlowTileShowsAllPagesAndTheLastOneLeadsHome() {
        MainActivity app = TestSupport.startApp().get();
        GridView tiles = app.findViewById(R.id.gridView_function);
        // Position 8 is the 使用流程 tile in this grid.
        tiles.performItemClick(tiles.getChildAt(8), 8, 8);
        TestSupport.idle();
        ViewPager pager = app.findViewById(R.id.viewPager);
        assertEquals(7, pager.getAdapter().getCount());
        // Index 6 is the last of the seven pages, where the button to leave appears.
        pager.setCurrentItem(6);
        TestSupport.idle();
        assertTrue(shown(app).contains("第三步：查询"));
        app.findViewById(R.id.view_lastUseFlow).performClick();
        TestSupport.idle();
        assertTrue(shown(app).contains("办事大厅"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Same 500 ms wait as the first test. Here it shows that leaving from the menu tile starts
        // no further activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
