/*
 * Clicks every home tile and two tab-bar buttons. It then compares the view names carried by all
 * broadcasts the application sent against one expected list, so tile order is checked too. A
 * separate assertion checks that the next started activity is BookRegisterActivity.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.book.BookRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page: what its fixed tiles, its "+" tile and its tab bar send.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPageViewTest {

    private static List<String> sent() {
        List<String> views = new ArrayList<>();
        // Reads every broadcast the application shadow recorded, in send order, and keeps only the
        // WHICH_VIEW extra. A broadcast without that extra adds null.
        for (Intent broadcast : shadowOf((Application) TestSupport.context()).getBroadcastIntents()) {
            views.add(broadcast.getStringExtra(MainActivity.WHICH_VIEW));
        }
        return views;
    }

    @Test
    public void tilesAndTabsSendTheViewsTheCodeNames() {
        MainActivity app = TestSupport.startApp().get();
        GridView tiles = app.findViewById(R.id.gridView_function);
        // Clicks run in adapter order so the broadcasts line up with the expected list. The item
        // id passed equals the position.
        for (int i = 0; i < tiles.getCount(); i++) {
            tiles.performItemClick(tiles.getChildAt(i), i, i);
        }
        app.findViewById(R.id.tab_nearby).performClick();
        app.findViewById(R.id.tab_personInfo).performClick();
        // The expected text is List.toString output: tile views first, then the nearby and
        // personal-centre tabs.
        assertEquals("[investmentView, civicNewsView, talentMarketView, barcodeScanView, convenientBoxsView, "
                + "quickLookDoctorView, healthChannelView, useFlowView, addApplicationShortcutView, nearbyPageView, "
                + "personalCenterView]", sent().toString());
        // Also checks that one of the clicks started the registration screen.
        assertEquals(BookRegisterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
