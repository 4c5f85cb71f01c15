/*
 * Follows the appointment booking path from the home grid to the dialer. Tapping home tile 6 opens
 * BookRegisterActivity, whose grid lists three cities. Tapping the third city opens DialDialog
 * with that city's number, and the dial button must start a dial intent and close the dialog.
 */
package cn.com.valmebex.mobapp.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.DialDialog;
import cn.com.valmebex.mobapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 预约挂号 offers 北京, 上海 and 广州; the chosen city's booking number is shown and dialled.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRegisterActivityTest {

    @Test
    public void theChosenCitysBookingNumberIsShownAndDialled() {
        MainActivity app = TestSupport.startApp().get();
        GridView home = app.findViewById(R.id.gridView_function);
        // performItemClick takes the child view, the position and the id, and position 6 is the
        // booking tile.
        home.performItemClick(home.getChildAt(6), 6, 6);
        BookRegisterActivity book = TestSupport.next(app, BookRegisterActivity.class);
        GridView cities = book.findViewById(R.id.contentGridView);
        // Line breaks are stripped so the check depends only on the city names and their order.
        assertEquals("北京上海广州", TestSupport.texts(cities).replace("\n", ""));
        // Index 2 is 广州, the third city in the order just asserted.
        cities.performItemClick(cities.getChildAt(2), 2, 2);
        DialDialog dial = TestSupport.next(book, DialDialog.class);
        assertEquals("广州：020-12320", ((TextView) dial.findViewById(R.id.contentTextView)).getText() + "");
        dial.findViewById(R.id.dialButton).performClick();
        Intent call = shadowOf(dial).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the tel: number filled in, and that number must match
        // the one shown in the dialog.
        assertEquals(Intent.ACTION_DIAL + " tel:020-12320", call.getAction() + " " + call.getDataString());
        // isFinishing confirms the dialog closed itself after starting the dial intent.
        assertTrue(dial.isFinishing());
    }
}
