package cn.com.valmebex.mobapp.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.doctor.model.DoctorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 快速找医生 lists the doctors of the search city; a doctor's profile shows the photo the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLookDoctorActivityTest {

    /** The names of the doctors a grid holds, each followed by a comma. */
    static String names(GridView grid) {
        // Each name is followed by a comma, so an empty grid gives "" and a full one ends with a
        // comma.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            names.append(((DoctorModel) grid.getItemAtPosition(i)).dName).append(',');
        }
        return names.toString();
    }

    /** Taps a row or tile of a screen; returns the screen it started. */
    static Activity tap(Activity screen, int listId, int position) {
        AdapterView<?> list = screen.findViewById(listId);
        // getChildAt counts from the first visible row, so this holds only while the position is
        // on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        TestSupport.idle();
        return TestSupport.next(screen);
    }

    @Test
    public void doctorsOfTheSearchCityAndAProfileWithItsPhoto() {
        // The city is stored before the app starts, so the doctor grid is loaded for it.
        TestSupport.prefs().edit().putString("searchCity", "广州").commit();
        Activity doctors = tap(TestSupport.startApp().get(), R.id.gridView_function, 5);
        GridView grid = doctors.findViewById(R.id.familyMedicineGridView);
        // The grid fills after the list arrives, so wait instead of reading it at once.
        TestSupport.waitUntil(() -> grid.getCount() > 0);
        assertEquals("陈志强,林晓梅,黄伟明,梁国华,何丽娟,", names(grid));
        assertTrue(TestSupport.texts(grid).startsWith("陈志强\n主任医师\n心血管内科\n"));
        ImageView photo = tap(doctors, R.id.familyMedicineGridView, 0).findViewById(R.id.doctorImg);
        TestSupport.waitUntil(() -> photo.getDrawable() != null);
        // A width of 61 checks the decoded server image, not just that some drawable was set.
        assertEquals(61, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        String shown = TestSupport.texts(photo.getRootView());
        assertTrue(shown, shown.contains("陈志强\n主任医师\n心血管内科\n中山大学附属第一医院\n冠心病"));
    }
}
