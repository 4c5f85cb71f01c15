/*
 * Robolectric test of the city choice asked by the 办事大厅 tile when no one is logged in. Choosing a
 * city both starts that city's screen and stores the query city.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 办事大厅 when not logged in asks the insurance city; 广州 and 唐山 open their own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryCityActivityTest {

    private static String choose(Activity activity, int city) {
        activity.findViewById(city).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns the started screen's short class name and the stored query city, so one string
        // shows both effects of the choice.
        return started.getComponent().getShortClassName() + " " + Util.getQueryCity(activity);
    }

    @Test
    public void hallAsksTheCityWhoseChoiceOpensItsScreen() {
        MainActivity app = TestSupport.startApp().get();
        GridView tiles = app.findViewById(R.id.gridView_function);
        // The first tile of the home grid is tapped, with the child view, position and id passed
        // to the click listener.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        TestSupport.idle();
        Activity queryCity = TestSupport.next(app, QueryCityActivity.class);
        assertEquals(".activity.tangshan.GuangzhouPersonLoginActivity 广州", choose(queryCity, R.id.guangzhouLL));
        // getNextStartedActivity consumes each intent, so this call sees only the Tangshan start.
        assertEquals(".activity.tangshan.TangshanInvestmentActivity 唐山", choose(queryCity, R.id.tangshanLL));
    }
}
