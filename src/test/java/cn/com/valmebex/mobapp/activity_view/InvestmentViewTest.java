/*
 * Exercises the service hall and its edit mode, with a user logged in and a query city set before
 * startup. The helpers share the app field, so loggedInApp must run first. tap clicks a grid item
 * and idles, and pin wraps a tap between two presses of the title's right button to enter and
 * leave editing. Pinned functions then appear as home tiles after 使用流程. The last test reads the
 * broadcasts those pinned tiles send.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.util.Util;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service hall and pinning its functions (and those of 社会保险 / 医疗保险) on the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestmentViewTest {

    /**
     * Set only by loggedInApp; every other helper reads views from it.
     */
    private MainActivity app;

    /**
     * The login and query city are written before the activity starts, so the first screen already
     * reflects them.
     */
    private MainActivity loggedInApp(String queryCity) {
        TestSupport.loginAs("440106198001011234", "123456");
        Util.setQueryCity(TestSupport.context(), queryCity);
        return app = TestSupport.startApp().get();
    }

    /**
     * The item id equals the position. Idling afterwards lets the screen switch finish before the
     * next view lookup.
     */
    private void tap(int grid, int position) {
        GridView tiles = app.findViewById(grid);
        tiles.performItemClick(tiles.getChildAt(position), position, position);
        TestSupport.idle();
    }

    /**
     * The first press enters edit mode and the second leaves it; the tap in between is made in
     * edit mode.
     */
    private void pin(int grid, int position) {
        app.findViewById(R.id.btn_titleRight_first).performClick();
        tap(grid, position);
        app.findViewById(R.id.btn_titleRight_first).performClick();
    }

    /** The views the last taps sent (UPDATE_VIEW), oldest first. */
    private static String sent(int taps) {
        // Takes the last `taps` broadcasts. For example, with five recorded and taps 2 it reads
        // entries 3 and 4. If taps exceeds the count, the negative start index makes subList throw
        // IndexOutOfBoundsException.
        List<Intent> sent = shadowOf((Application) TestSupport.context()).getBroadcastIntents();
        StringBuilder views = new StringBuilder();
        for (Intent broadcast : sent.subList(sent.size() - taps, sent.size())) {
            views.append(broadcast.getStringExtra(MainActivity.WHICH_VIEW)).append(' ');
        }
        return views.toString().trim();
    }

    private String shown() {
        // Collapses runs of newlines into one, so empty text views do not break the expected
        // substrings.
        return TestSupport.texts(app.findViewById(R.id.mainLayout)).replaceAll("\n+", "\n");
    }

    @Test
    public void hallShowsItsFunctionsAndOpensTheOneTapped() {
        loggedInApp("广州");
        tap(R.id.gridView_function, 0);
        // Expects the title, the 编辑 button, then the hall's seven categories in grid order.
        assertTrue(shown(), shown().contains("办事大厅\n编辑\n社会保险\n医疗保险\n劳动就业\n培训鉴定\n政策法规\n办事指南\n系统维护\n"));
        tap(R.id.gridView_Investment, 0);
        assertTrue(shown(), shown().contains("社会保险\n编辑\n个人信息查询\n缴费历史查询\n"));
        // Shows the hall again by name before tapping the third category, index 2.
        TestSupport.show("investmentView");
        tap(R.id.gridView_Investment, 2);
        assertTrue(shown(), shown().contains("劳动就业\n该功能正在建设中，敬请期待\n"));
    }

    @Test
    public void tangshanHallIsItsOwnScreen() {
        loggedInApp("唐山");
        tap(R.id.gridView_function, 0);
        // The short class name is relative to the package, hence the leading dot.
        assertEquals(".activity.tangshan.TangshanInvestmentActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void pinnedFunctionAppearsOnTheHomePageAndOpensItsView() {
        loggedInApp("广州");
        tap(R.id.gridView_function, 0);
        pin(R.id.gridView_Investment, 1);
        // The title's left button goes back to the home page.
        app.findViewById(R.id.btn_titleLeft_first).performClick();
        TestSupport.idle();
        assertTrue(shown(), shown().contains("使用流程\n医疗保险\n"));
        // Index 9 is the tile that was just pinned.
        tap(R.id.gridView_function, 9);
        assertTrue(shown(), shown().contains("医疗保险\n编辑\n医疗个人缴费记录\n"));
    }

    @Test
    public void lastSocialAndMedicalFunctionsPinTheirOwnTiles() {
        loggedInApp("广州");
        TestSupport.show("socialInsuranceView");
        // Indexes 10 and 8 are the last items of these two grids, as the test name states.
        pin(R.id.gridView_SocialInsurance, 10);
        TestSupport.show("medicalInsuranceView");
        pin(R.id.gridView_MedicalInsurance, 8);
        TestSupport.show("firstPageView");
        assertTrue(shown(), shown().contains("使用流程\n养老个人账户查询\n医疗保险药品目录\n"));
        GridView tiles = app.findViewById(R.id.gridView_function);
        tiles.performItemClick(tiles.getChildAt(9), 9, 9);
        tiles.performItemClick(tiles.getChildAt(10), 10, 10);
        // Home tiles 9 and 10 are the two pinned functions, in pin order.
        assertEquals("pensionPersonalAccountQueryView drugDirectoryView", sent(2));
    }
}
