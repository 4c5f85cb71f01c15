/*
 * Checks the doctor search that opens from QuickLookDoctorActivity's title button. open clicks a
 * view, idles and takes the activity started by that click from TestSupport.next. search starts
 * the replacement server and opens the search screen. tapRow finds a row by its text and clicks
 * it. One test drives the advanced form with a department and a city, and the other checks name
 * search, the empty-input toast and the no-result toast.
 */
package cn.com.valmebex.mobapp.doctor.activity;

import static cn.com.valmebex.mobapp.doctor.activity.QuickLookDoctorActivityTest.names;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.view.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching doctors by name, or by title, department and city, from 快速找医生's search button.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorSearchActivityTest {

    /** Clicks a view of a screen; returns the screen it started. */
    private static Activity open(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.idle();
        // TestSupport.next turns the activity the click started into the screen the test works on
        // next.
        return TestSupport.next(screen);
    }

    private static Activity search() {
        // The server is started before the first screen is built, so it is ready for the screens'
        // requests.
        TestSupport.server();
        return open(Robolectric.buildActivity(QuickLookDoctorActivity.class).setup().get(), R.id.nextDefaultButton);
    }

    /**
     * Rows are found by text, not position, so the test does not depend on the order of
     * departments or cities.
     */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // SortModel rows are compared by getName, and any other row object is compared
            // directly with equals. A miss clicks nothing, and the test then fails at the
            // condition check.
            if (text.equals(row instanceof SortModel ? ((SortModel) row).getName() : row)) {
                // A null view is passed; only the position and id are supplied to the click.
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    @Test
    public void advancedSearchFindsTheDepartmentsDoctorsInTheChosenCity() {
        Activity advanced = open(search(), R.id.advancedSearchLinearLayout);
        // Pressing search with no condition chosen must be refused with a toast.
        advanced.findViewById(R.id.nextDefaultButton).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        advanced.findViewById(R.id.divisionButton).performClick();
        tapRow(advanced.findViewById(R.id.divisionGridView), "心血管内科");
        advanced.findViewById(R.id.cityButton).performClick();
        tapRow(advanced.findViewById(R.id.cityListView), "北京");
        // conditionTextView shows the department and the city joined by "/".
        assertEquals("心血管内科/北京", ((TextView) advanced.findViewById(R.id.conditionTextView)).getText() + "");
        // The results grid reuses the familyMedicineGridView id, and names from
        // QuickLookDoctorActivityTest turns it into comma-separated names.
        GridView found = open(advanced, R.id.nextDefaultButton).findViewById(R.id.familyMedicineGridView);
        TestSupport.waitUntil(() -> found.getCount() > 0);
        assertEquals("王建军,", names(found));
    }

    @Test
    public void nameSearchNeedsANameAndSaysWhenNoDoctorHasIt() {
        Activity search = search();
        search.findViewById(R.id.doctorSearchButton).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.contentEditText)).setText("林");
        GridView found = open(search, R.id.doctorSearchButton).findViewById(R.id.familyMedicineGridView);
        TestSupport.waitUntil(() -> found.getCount() > 0);
        assertEquals("林晓梅,", names(found));
        ((EditText) search.findViewById(R.id.contentEditText)).setText("孙");
        open(search, R.id.doctorSearchButton);
        TestSupport.waitUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
