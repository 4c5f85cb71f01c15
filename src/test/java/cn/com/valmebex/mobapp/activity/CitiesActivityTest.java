/*
 * Tests of the city picker. From the home title, touching a side-bar letter scrolls the list to
 * that letter's cities, and tapping one closes the picker and updates the title. Typing text lists
 * the matching cities, and a tap stores the search city.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Choosing the search city from the home title, by the side-bar letter and by typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class CitiesActivityTest {

    private static void tap(ListView list, int position) {
        // ListView children cover only the visible rows, so the adapter position is offset by the
        // first visible one.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Touches a letter of the side bar ("#", A…Z). */
    private static void touch(View sideBar, char letter) {
        // Aims at the middle of the letter's slot among 27. "#" takes slot 0 and A slot 1, so 'T'
        // gives 19 + 1.5 = 20.5 slots down, which SideBar truncates to 20, "T". The bar must
        // already be laid out with a nonzero height.
        float y = sideBar.getHeight() * (letter - 'A' + 1.5f) / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        TestSupport.idle();
    }

    @Test
    public void sideBarLetterJumpsToItsCitiesAndTheChoiceShowsOnTheHomeTitle() {
        ActivityController<MainActivity> app = TestSupport.startApp();
        TextView title = app.get().findViewById(R.id.locationCityTextView);
        title.performClick();
        app.pause();
        CitiesActivity cities = TestSupport.next(app.get(), CitiesActivity.class);
        touch(cities.findViewById(R.id.firstSidrbar), 'T');
        ListView list = cities.findViewById(R.id.firstCityListView);
        assertTrue(TestSupport.texts(list).startsWith("T\n太原\n"));
        // The third T row, which the title check below expects to be 唐山.
        tap(list, list.getFirstVisiblePosition() + 2);
        assertTrue(cities.isFinishing());
        app.resume();
        assertEquals("唐山", title.getText().toString());
    }

    @Test
    public void typedTextFindsTheCitiesContainingIt() {
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class).setup().get();
        ((EditText) cities.findViewById(R.id.searchContentKeyEditText)).setText("州");
        ListView found = cities.findViewById(R.id.searchResultCitiesListViews);
        // Polls until rows exist, rather than assuming the list fills at once.
        TestSupport.waitUntil(() -> found.getChildCount() > 0);
        assertTrue(TestSupport.texts(found).startsWith("常州\n福州\n广州\n"));
        tap(found, 2);
        assertEquals("广州", Util.getSearchCity(cities));
    }
}
